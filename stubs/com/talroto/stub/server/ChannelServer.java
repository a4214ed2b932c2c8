// Stand-in of the SDK's channel server (Config.URL = <stand-in>/channel): the policy answer
// (/v1/notice), the event log (/v1/sdk_log) and the init answer (/v1/init), whose api section points the log, login, pay and
// info endpoints at /channel/v1/<key> on the stand-in. Issues that bring those flows route them.
package com.talroto.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ChannelServer {

    public static void register(StandInServer server) {
        server.route("/channel/v1/notice", form -> notice(server, form));
        server.route("/channel/v1/sdk_log", ChannelServer::event);
        server.route("/channel/v1/init", form -> init(server, form));
    }

    /**
     * A signed request gets the privacy notice (to be shown: flag 1) and flag 0 (ask for
     * permissions).
     */
    static String notice(StandInServer server, Map<String, String> form) throws JSONException {
        if (isEmpty(form.get("sign")) || isEmpty(form.get("appid"))) {
            return StandInServer.envelope(403, "签名错误", "");
        }
        JSONObject notice = new JSONObject()
                .put("flag", 1)
                .put("notice", "感谢您使用本游戏！点击“同意”即表示您同意《隐私政策》与《用户服务协议》。")
                .put("user_agreement", server.url("/channel/agreement/user.html"))
                .put("privacy_policy", server.url("/channel/agreement/privacy.html"));
        return StandInServer.ok(StandInServer.encode(new JSONObject().put("notice", notice).put("flag", 0).toString()));
    }

    static String init(StandInServer server, Map<String, String> form) throws JSONException {
        if (isEmpty(form.get("appid"))) {
            return StandInServer.envelope(400, "缺少appid", "");
        }
        JSONObject api = new JSONObject()
                .put("logs", urls(server, "dev_init", "role_info", "sdk_runlog", "sdk_errlog", "sdk_log", "iaa_report", "collect"))
                .put("user", urls(server, "channel_login"))
                .put("pay", urls(server, "order_center"))
                .put("h5", urls(server, "game_url"))
                .put("info", urls(server, "game_role", "ad_back_check_2"));
        JSONObject data = new JSONObject()
                .put("api", api.toString())
                .put("cdata", new JSONObject().put("flag", "0"));
        return StandInServer.ok(StandInServer.encode(data.toString()));
    }

    /**
     * The SDK's event tags (sdk_log): taken when tagged.
     */
    static String event(Map<String, String> form) {
        return isEmpty(form.get("event_tag")) ? StandInServer.envelope(400, "缺少event_tag", "")
                : StandInServer.ok("");
    }

    static JSONObject urls(StandInServer server, String... keys) throws JSONException {
        JSONObject urls = new JSONObject();
        for (String key : keys) urls.put(key, server.url("/channel/v1/" + key));
        return urls;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
