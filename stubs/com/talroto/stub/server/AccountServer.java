// Stand-in of the SDK's account server (Config.WK_URL = <stand-in>/account): the init answer
// (/v1/init), whose api section points the account, pay and user-centre endpoints at
// /account/v1/<key> on the stand-in.
package com.talroto.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AccountServer {

    public static void register(StandInServer server) {
        server.route("/account/v1/init", form -> init(server, form));
        AccountUsers.register(server);
    }

    static String init(StandInServer server, Map<String, String> form) throws JSONException {
        if (ChannelServer.isEmpty(form.get("appid"))) {
            return StandInServer.envelope(400, "缺少appid", "");
        }
        JSONObject api = new JSONObject()
                .put("user", urls(server, "login", "mobile_verify_login", "token_login", "acount_reg", "mobile_reg",
                        "create_account", "mobile_vcode", "bind_mobile", "find_pwd", "certificate"))
                .put("pay", urls(server, "pay_center", "pay_referer"))
                .put("ball", urls(server, "float_center", "lrp_tips"))
                .put("other", urls(server, "user_agreement"));
        return StandInServer.ok(StandInServer.encode(new JSONObject().put("api", api.toString()).put("info", AccountUsers.info).toString()));
    }

    static JSONObject urls(StandInServer server, String... keys) throws JSONException {
        JSONObject urls = new JSONObject();
        for (String key : keys) urls.put(key, server.url("/account/v1/" + key));
        return urls;
    }
}
