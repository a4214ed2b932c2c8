// Stand-in of the SDK's channel server (Config.URL = <stand-in>/channel): the policy answer
// (/v1/notice, with its pages /agreement/user.html and privacy.html), the event log (/v1/sdk_log) and the init answer (/v1/init), whose api section points the log, login, pay and
// info endpoints at /channel/v1/<key> on the stand-in.
// The init answer also carries the game as the channel has it set up (the fields below, which a test
// may change): the latest APK (served at /channel/apk/game.apk), the notice page, the exit ad, the
// popups and the recharge discount.
package com.talroto.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

public class ChannelServer {

    public static String latestVersion = "1.0";
    /** Shown as a notice at init when not empty. */
    public static String noticePage = "";
    /** 1 = no discount. */
    public static double rechargeDiscount = 1;
    /** "1": the game runs on the SDK's own account system (cdata.flag). */
    public static String ownAccountFlag = "0";

    public static void register(StandInServer server) {
        byte[] apk = new byte[300_000];
        new Random(7).nextBytes(apk);
        server.file("/channel/apk/game.apk", apk);
        server.route("/channel/v1/notice", form -> notice(server, form));
        server.route("/channel/v1/sdk_log", ChannelServer::event);
        server.route("/channel/v1/init", form -> init(server, form));
        server.route("/channel/agreement/user.html", form -> PayCentreServer.page("用户服务协议", "<h1>用户服务协议</h1>"));
        server.route("/channel/agreement/privacy.html", form -> PayCentreServer.page("隐私政策", "<h1>隐私政策</h1>"));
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
        JSONObject info = new JSONObject()
                .put("update", new JSONObject().put("flag", "2").put("apk_url", server.url("/channel/apk/game.apk"))
                        .put("tips", "新版本 " + latestVersion).put("apk_ver", latestVersion))
                .put("exit", new JSONObject().put("flag", 1).put("img", server.url("/channel/exit/ad.png"))
                        .put("url", server.url("/channel/exit/index.html")))
                .put("active", new JSONObject().put("flag1", "2").put("flag2", "0").put("url1", noticePage).put("url2", ""))
                .put("popup_game", new JSONObject().put("flag", "0").put("url", server.url("/channel/popup/index.html")))
                .put("review_game", new JSONObject().put("flag", "0").put("url", server.url("/channel/review/index.html")));
        JSONObject discount = new JSONObject().put("flag", rechargeDiscount < 1 ? 1 : 0).put("value", rechargeDiscount);
        JSONObject data = new JSONObject()
                .put("api", api.toString())
                .put("info", info)
                .put("cdata", new JSONObject().put("flag", ownAccountFlag))
                .put("pay", new JSONObject().put("recharge_discount", discount));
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
