// Stand-in of the account server's user endpoints (/account/v1/<key>): account and phone-code
// login, SMS code, generated account, account and phone register, find password, the user
// centre's password change, bind phone and real-name certification. It holds the accounts
// registered on it, the code it last "sent" to each phone for each purpose (read with code();
// delivered nowhere), the tokens it handed out, and the switches that its init answer hands out
// (info).
package com.talroto.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountUsers {
    /** The switches of the init answer's "info" block; tests and admins change them. */
    public static final JSONObject info = new JSONObject();
    private static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static {
        try {
            info.put("bind_mobile", flag("1")).put("certificate", flag("1")).put("minors_login", flag(1))
                    .put("float_view", flag("1")).put("auto_login", flag("0")).put("sdk_ui", flag("0"))
                    .put("regist_type", flag("3"))
                    .put("kf_info", new JSONObject().put("desc", "客服在线时间 9:00-18:00").put("qq", "10001").put("mobile", "4000000000"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject flag(Object value) throws JSONException {
        return new JSONObject().put("flag", value);
    }

    /** The code last sent to mobile for vcode_type, or null. */
    public static String code(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    static void register(StandInServer server) {
        server.route("/account/v1/login", AccountUsers::login);
        server.route("/account/v1/mobile_verify_login", AccountUsers::phoneLogin);
        server.route("/account/v1/mobile_vcode", AccountUsers::sendCode);
        server.route("/account/v1/create_account", AccountUsers::createAccount);
        server.route("/account/v1/acount_reg", AccountUsers::accountRegister);
        server.route("/account/v1/mobile_reg", AccountUsers::phoneRegister);
        server.route("/account/v1/find_pwd", AccountUsers::findPassword);
        server.route("/account/v1/change_pwd", AccountUsers::changePassword);
        server.route("/account/v1/bind_mobile", AccountUsers::bindPhone);
        server.route("/account/v1/certificate", AccountUsers::certificate);
    }

    static String login(Map<String, String> form) throws JSONException {
        JSONObject uinfo = uinfo(form);
        JSONObject account = accounts.get(uinfo.optString("vname"));
        if (account == null || !account.getString("pwd").equals(uinfo.optString("pwd"))) {
            return StandInServer.envelope(401, "账号或密码错误", "");
        }
        return loggedIn(account);
    }

    static String phoneLogin(Map<String, String> form) throws JSONException {
        String phone = uinfo(form).optString("vname");
        if (!codeMatches(form, phone, "6")) {
            return StandInServer.envelope(402, "验证码错误", "");
        }
        JSONObject account = byMobile(phone);
        return loggedIn(account != null ? account : create(phone, "", phone));
    }

    static String sendCode(Map<String, String> form) {
        String mobile = String.valueOf(form.get("mobile"));
        String type = String.valueOf(form.get("vcode_type"));
        if (!mobile.matches("1\\d{10}")) {
            return StandInServer.envelope(400, "手机号格式错误", "");
        }
        if ((type.equals("1") || type.equals("2")) && byMobile(mobile) != null) {
            return StandInServer.envelope(409, "该手机号已被使用", "");
        }
        if (type.equals("3") && byMobile(mobile) == null) {
            return StandInServer.envelope(404, "该手机号未绑定账号", "");
        }
        codes.put(mobile + "/" + type, String.format("%06d", random.nextInt(1000000)));
        return StandInServer.envelope(200, "验证码已发送", "");
    }

    static String createAccount(Map<String, String> form) throws JSONException {
        String vname;
        do {
            vname = "sim" + String.format("%06d", random.nextInt(1000000));
        } while (accounts.containsKey(vname));
        JSONObject uinfo = new JSONObject().put("vname", vname).put("pwd", String.format("%08d", random.nextInt(100000000)));
        return StandInServer.ok(new JSONObject().put("uinfo", StandInServer.encode(uinfo.toString())));
    }

    static String accountRegister(Map<String, String> form) throws JSONException {
        JSONObject uinfo = uinfo(form);
        String vname = uinfo.optString("vname");
        String pwd = uinfo.optString("pwd");
        if (!vname.matches("[A-Za-z0-9_]{6,20}") || pwd.length() < 6) {
            return StandInServer.envelope(400, "账号需6-20位字母或数字，密码至少6位", "");
        }
        if (accounts.containsKey(vname)) {
            return StandInServer.envelope(409, "账号已存在", "");
        }
        return loggedIn(create(vname, pwd, null));
    }

    static String phoneRegister(Map<String, String> form) throws JSONException {
        JSONObject uinfo = uinfo(form);
        String phone = uinfo.optString("vname");
        if (!codeMatches(form, phone, "1")) {
            return StandInServer.envelope(402, "验证码错误", "");
        }
        if (byMobile(phone) != null) {
            return StandInServer.envelope(409, "该手机号已注册", "");
        }
        return loggedIn(create(phone, uinfo.optString("pwd"), phone));
    }

    static String findPassword(Map<String, String> form) throws JSONException {
        JSONObject uinfo = uinfo(form);
        String phone = uinfo.optString("vname");
        JSONObject account = byMobile(phone);
        if (!codeMatches(form, phone, "3") || account == null) {
            return StandInServer.envelope(402, "验证码错误", "");
        }
        account.put("pwd", uinfo.optString("pwd"));
        return loggedIn(account);
    }

    /**
     * The user centre's password change: the account behind the page's access_token (a channel
     * token of the SDK's own account system) gets pwd, at least 6 characters.
     */
    static String changePassword(Map<String, String> form) throws JSONException {
        String token = ChannelPlayServer.accountToken(form.get("access_token"));
        JSONObject account = byToken(Collections.singletonMap("access_token", token));
        String pwd = String.valueOf(form.get("pwd"));
        if (account == null) {
            return StandInServer.envelope(403, "登录已失效", "");
        }
        if (pwd.length() < 6) {
            return StandInServer.envelope(400, "密码至少6位", "");
        }
        account.put("pwd", pwd);
        return StandInServer.envelope(200, "修改成功", "");
    }

    static String bindPhone(Map<String, String> form) throws JSONException {
        JSONObject account = byToken(form);
        String mobile = String.valueOf(form.get("mobile"));
        if (account == null) {
            return StandInServer.envelope(403, "登录已失效", "");
        }
        if (!codeMatches(form, mobile, "2")) {
            return StandInServer.envelope(402, "验证码错误", "");
        }
        account.put("mobile", mobile);
        return StandInServer.envelope(200, "绑定成功", "");
    }

    /** The ID number must be well formed and not yet certified on another account. */
    static String certificate(Map<String, String> form) throws JSONException {
        JSONObject account = byToken(form);
        String id = String.valueOf(form.get("id_num")).toUpperCase();
        if (account == null) {
            return StandInServer.envelope(403, "登录已失效", "");
        }
        if (String.valueOf(form.get("rname")).length() < 2 || !id.matches("\\d{17}[\\dX]")) {
            return StandInServer.envelope(400, "姓名或身份证号错误", "");
        }
        for (JSONObject other : accounts.values()) {
            if (other != account && id.equals(other.optString("idcard"))) {
                return StandInServer.envelope(409, "该身份证已认证其他账号", "");
            }
        }
        account.put("idcard", id);
        return StandInServer.ok(new JSONObject().put("is_adult", adult(account)));
    }

    private static JSONObject uinfo(Map<String, String> form) throws JSONException {
        String text = form.get("uinfo");
        return text == null ? new JSONObject() : new JSONObject(StandInServer.decode(text));
    }

    private static boolean codeMatches(Map<String, String> form, String phone, String type) {
        String code = codes.get(phone + "/" + type);
        if (code == null || !code.equals(form.get("vcode")) || !type.equals(form.get("vcode_type"))) {
            return false;
        }
        codes.remove(phone + "/" + type);
        return true;
    }

    private static JSONObject byMobile(String mobile) {
        for (JSONObject account : accounts.values()) {
            if (mobile.equals(account.optString("mobile"))) return account;
        }
        return null;
    }

    static JSONObject byToken(Map<String, String> form) {
        String vname = tokens.get(String.valueOf(form.get("access_token")));
        return vname == null ? null : accounts.get(vname);
    }

    private static JSONObject create(String vname, String pwd, String mobile) throws JSONException {
        JSONObject account = new JSONObject().put("uid", String.valueOf(100000 + accounts.size()))
                .put("vname", vname).put("pwd", pwd).put("utype", mobile != null ? "2" : "1");
        if (mobile != null) account.put("mobile", mobile);
        accounts.put(vname, account);
        return account;
    }

    private static int adult(JSONObject account) {
        String id = account.optString("idcard");
        Calendar adultDay = Calendar.getInstance();
        adultDay.add(Calendar.YEAR, -18);
        return id.substring(6, 14).compareTo(String.format("%tY%<tm%<td", adultDay)) <= 0 ? 1 : 0;
    }

    /** The login payload: access_token and the encoded uinfo with its bind_info. */
    private static String loggedIn(JSONObject account) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.getString("vname"));
        JSONObject uinfo = new JSONObject().put("uid", account.getString("uid")).put("uname", "u" + account.getString("uid"))
                .put("vname", account.getString("vname")).put("utype", account.getString("utype")).put("pwd", account.getString("pwd"));
        if (account.has("mobile") || account.has("idcard")) {
            JSONObject bind = new JSONObject().put("idcard", account.has("idcard") ? 1 : 0);
            if (account.has("mobile")) bind.put("mobile", account.getString("mobile"));
            uinfo.put("bind_info", bind);
            if (account.has("idcard")) uinfo.put("is_adult", adult(account));
        } else {
            uinfo.put("bind_info", "");
        }
        return StandInServer.ok(new JSONObject().put("access_token", token).put("uinfo", StandInServer.encode(uinfo.toString())));
    }
}
