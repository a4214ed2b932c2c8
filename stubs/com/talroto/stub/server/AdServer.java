// Stand-in of the channel server's ad endpoints (Config.URL = <stand-in>/channel): the ad config
// (/v1/ad/init, for a logged-in user: the game's vivo media and position ids, made from its appid,
// and the switches of the automatic ads in ENHANCE) and the IAA ad report (/v1/iaa_report).
package com.talroto.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AdServer {
    /** The automatic-ad switches (ad_enhance_conf) that every game gets; a test may change them. */
    public static JSONObject enhance = defaults();

    public static void register(StandInServer server) {
        server.route("/channel/v1/ad/init", AdServer::init);
        server.route("/channel/v1/iaa_report", AdServer::iaa);
    }

    public static JSONObject defaults() {
        try {
            return new JSONObject("{init_ad_rime:1,interval_ad:300,interval_custom_ad:0,interval_inner_ad:0,"
                    + "on_show_ad:1,show_banner_ad:1,show_custom_ad:1,show_virtual_banner_ad:0,"
                    + "ball:{flag:1,custom_ad:1,close_ad:1}}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String init(Map<String, String> form) throws JSONException {
        if (ChannelServer.isEmpty(form.get("access_token"))) {
            return StandInServer.envelope(401, "请先登录", "");
        }
        String appid = form.get("appid");
        JSONObject adConf = new JSONObject().put("appid", "media-" + appid).put("appkey", "key-" + appid);
        for (String type : new String[]{"splash", "inner", "banner", "custom", "reward_video"}) {
            adConf.put(type, new JSONObject().put("pos_id", appid + "-" + type));
        }
        JSONObject data = new JSONObject().put("ad_conf", adConf).put("ad_enhance_conf", enhance);
        return StandInServer.ok(StandInServer.encode(data.toString()));
    }

    static String iaa(Map<String, String> form) {
        return ChannelServer.isEmpty(form.get("iaa_ad_id")) || ChannelServer.isEmpty(form.get("iaa_ad_type"))
                ? StandInServer.envelope(400, "缺少iaa_ad_id或iaa_ad_type", "") : StandInServer.ok("");
    }
}
