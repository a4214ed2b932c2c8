/*
 * Keeps the device's account list in one JSON file under the app's files directory. Every read
 * parses the whole file and every change rewrites it, so nothing is cached between calls.
 * Passwords go through ZipString when saved and when loaded. vname identifies an account when
 * adding, uname when deleting.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;

import com.talroto.sdk.msdk.model.login.UserInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts used on this device, in a file of the app (JSON, passwords through ZipString);
 * the last entry is the most recent.
 */
public class AccountTools {
    private final File file;

    public AccountTools(Context context) {
        file = new File(context.getFilesDir(), "sim_accounts");
    }

    public List<UserInfoBean> getAccountsFromFile(Context context) {
        List<UserInfoBean> list = new ArrayList<>();
        if (!file.exists()) return list;
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read with one read() into a buffer of its length. Math.max keeps a
            // -1 result from reaching the String constructor.
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            JSONArray array = new JSONArray(new String(buf, 0, Math.max(n, 0), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                UserInfoBean bean = new UserInfoBean();
                bean.setVname(o.optString("vname"));
                bean.setUname(o.optString("uname"));
                bean.setPwd(ZipString.zipString2Json(o.optString("pwd")));
                list.add(bean);
            }
        } catch (Exception e) {
            LogUtil.e("getAccountsFromFile: " + e);
        }
        return list;
    }

    /**
     * Adds the account, or moves it to the end with its new password.
     */
    public void addAccountToFile(Context context, UserInfoBean user) {
        List<UserInfoBean> list = getAccountsFromFile(context);
        // The loop walks backwards so that remove(i) does not shift entries not yet checked.
        // String.valueOf turns a null vname into "null", so equals cannot throw. Example: [a, b,
        // a] plus a new a gives [b, a'].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getVname()).equals(user.getVname())) list.remove(i);
        }
        list.add(user);
        save(list);
    }

    public void delAccountFromFile(Context context, String uname) {
        List<UserInfoBean> list = getAccountsFromFile(context);
        // Matching is by uname, unlike addAccountToFile, and the file is rewritten even when
        // nothing matched.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getUname()).equals(uname)) list.remove(i);
        }
        save(list);
    }

    private void save(List<UserInfoBean> list) {
        // Opening the stream truncates the file before the JSON is built.
        try (FileOutputStream out = new FileOutputStream(file)) {
            JSONArray array = new JSONArray();
            for (UserInfoBean bean : list) {
                // JSONObject.put drops a key whose value is null, so a missing vname or uname
                // reads back through optString as "".
                array.put(new JSONObject().put("vname", bean.getVname()).put("uname", bean.getUname())
                        .put("pwd", ZipString.json2ZipString(bean.getPwd())));
            }
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("saveAccounts: " + e);
        }
    }
}
