// Stand-in of the SDK's channel server, the endpoints of a player's session that its init answer
// hands out: channel_login (checks the channel's openid/token, opens an account, gives a token),
// order_center (orders of a logged-in token, with the vivo order data), role_info (role reports;
// "enter" answers the transfer popup the operator has set up), dev_init and collect (reports).
package com.talroto.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelPlayServer {
    /** The game's vivo app id (as in SDKmulti_info), put into the vivo order data. */
    public static final String VIVO_APP_ID = "105000001";
    /** The operator's transfer popup for roles entering the game; null: none. */
    public static volatile JSONObject transferPopup;
    /** "1": orders are paid on the SDK's own pay page (cdata.flag of the order answer). */
    public static volatile String ownPayFlag = "0";
    /** 1: logged-in players are ad users (ad_user of the login answer). */
    public static volatile int adUser = 0;

    private static final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** The account server's token behind each token of a login on the SDK's own account system. */
    private static final Map<String, String> accountTokens = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();

    public static void register(StandInServer server) {
        server.route("/channel/v1/channel_login", ChannelPlayServer::login);
        server.route("/channel/v1/order_center", form -> order(server, form));
        server.route("/channel/v1/role_info", ChannelPlayServer::role);
        server.route("/channel/v1/dev_init", form -> report(form, "pkg_name"));
        server.route("/channel/v1/collect", form -> report(form, "event_tag"));
    }

    static String login(Map<String, String> form) throws Exception {
        String data = form.get("cch_login_data");
        JSONObject login = new JSONObject(URLDecoder.decode(data == null ? "{}" : data, "UTF-8"));
        String openid = login.optString("openid");
        if (login.has("access_token")) { // the SDK's own account system: its token, checked at the account server
            JSONObject account = AccountUsers.byToken(Collections.singletonMap("access_token", login.optString("access_token")));
            openid = account == null ? "" : "sim_" + account.getString("vname");
            login.put("token", login.getString("access_token"));
        }
        if (openid.isEmpty() || login.optString("token").isEmpty()) {
            return StandInServer.envelope(401, "渠道登录校验失败", "");
        }
        boolean isNew = !uids.containsKey(openid);
        int uid = uids.computeIfAbsent(openid, k -> 100000 + uids.size() + 1);
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        if (login.has("access_token")) accountTokens.put(token, login.getString("access_token"));
        JSONObject uinfo = new JSONObject().put("uid", String.valueOf(uid)).put("uname", "v" + uid)
                .put("vname", openid).put("utype", "vivo").put("nick_name", "玩家" + uid).put("is_reg", isNew ? 1 : 0);
        return StandInServer.ok(new JSONObject().put("uinfo", StandInServer.encode(uinfo.toString()))
                .put("access_token", token).put("ad_user", adUser));
    }

    /** The account server's token behind a channel token (the one the SDK's pages carry), or null. */
    static String accountToken(String token) {
        return token == null ? null : accountTokens.get(token);
    }

    static String order(StandInServer server, Map<String, String> form) throws JSONException {
        Integer uid = tokens.get(String.valueOf(form.get("access_token")));
        if (uid == null) {
            return StandInServer.envelope(401, "登录已失效，请重新登录", "");
        }
        long fen;
        try {
            fen = Math.round(Double.parseDouble(form.get("order_amt")) * 100);
        } catch (RuntimeException e) {
            return StandInServer.envelope(400, "金额错误", "");
        }
        String orderNo = "M" + System.currentTimeMillis() + orders.incrementAndGet();
        JSONObject vivo = new JSONObject().put("appId", VIVO_APP_ID)
                .put("notifyUrl", server.url("/channel/v1/vivo_notify")).put("orderAmount", fen)
                .put("productName", String.valueOf(form.get("product_name")))
                .put("productDesc", String.valueOf(form.get("product_desc")))
                .put("vivoSignature", Integer.toHexString((VIVO_APP_ID + orderNo + fen).hashCode()))
                .put("extuid", String.valueOf(uid)).put("extInfo", String.valueOf(form.get("cp_order_no")));
        return StandInServer.ok(new JSONObject().put("m_order_no", orderNo).put("cch_data", vivo.toString())
                .put("cdata", StandInServer.encode(new JSONObject().put("flag", ownPayFlag).toString())));
    }

    static String role(Map<String, String> form) throws JSONException {
        String action = String.valueOf(form.get("action"));
        if (!action.matches("create|enter|up_level") || ChannelServer.isEmpty(form.get("role_info"))) {
            return StandInServer.envelope(400, "角色上报参数错误", "");
        }
        new JSONObject(form.get("role_info"));
        JSONObject popup = transferPopup;
        return StandInServer.ok("enter".equals(action) && popup != null
                ? new JSONObject().put("transfer_popup", popup) : "");
    }

    static String report(Map<String, String> form, String required) {
        return ChannelServer.isEmpty(form.get(required)) ? StandInServer.envelope(400, "缺少" + required, "")
                : StandInServer.ok("");
    }
}
