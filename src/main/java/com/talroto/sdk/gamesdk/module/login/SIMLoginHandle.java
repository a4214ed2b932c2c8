/*
 * On code 200 this decodes the uinfo payload and stores the token and identity through
 * LoginDataConfig. It then sets the shared FTGameSDKConstant flags for adult, phone binding,
 * certification and QQ, and may show AuthenticationDialog. After that it reports the token,
 * rebuilds the float view and saves the account locally. Any other code, or a JSONException,
 * reports LOGIN_FAILD, but steps done before a failing read are kept.
 */
package com.talroto.sdk.gamesdk.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMLoginHandle {

    public static void handleLoginData(Context context, ResponseData responseData, UserInfoBean userBean, SDKResultListener mLoginListener){
        if (responseData.getCode() == 200){
            try {
                JSONObject jsonObject = new JSONObject(responseData.getData());
                String uinfo_str = jsonObject.getString("uinfo");
                // uinfo arrives encoded inside the data JSON and must pass through decodeSpecial
                // before it can be parsed on the next lines.
                uinfo_str = new SDKUtils(context).decodeSpecial(uinfo_str);
                // uinfo carries the password, so its content is not logged
                LogUtil.w("买量登录成功");
                JSONObject uinfo = new JSONObject(uinfo_str);
                // Each getString throws JSONException when its key is absent, so a missing uid,
                // uname, vname, utype, pwd or bind_info fails the login before anything is stored.
                String uid = uinfo.getString("uid");
                String uname = uinfo.getString("uname");
                String vname = uinfo.getString("vname");
                String utype = uinfo.getString("utype");
                String pwd = uinfo.getString("pwd");
                String bind_info = uinfo.getString("bind_info");

                // is_adult is optional; when it is absent or JSON null the shared flag keeps its
                // previous value instead of being reset.
                if (!uinfo.isNull("is_adult")) {
                    FTGameSDKConstant.is_adult = uinfo.getInt("is_adult") == 1;
                    LogUtil.w("is_adult === "+FTGameSDKConstant.is_adult);
                }

                LoginDataConfig.setWKLoginToken(context,jsonObject.getString("access_token"));
                LoginDataConfig.setIsLogin(context,true);
                LoginDataConfig.setLoginUid(context,uid);
                LoginDataConfig.setLoginUname(context,uname);
                LoginDataConfig.setLoginUtype(context,utype);

                // bind_info was read with getString, which returns an object's JSON text, so only
                // an empty string means no binding data and resets all three binding fields.
                if(bind_info.equals("") || bind_info == ""){
                    FTGameSDKConstant.isPhoneBind = false;
                    FTGameSDKConstant.isCertificate = false;
                    FTGameSDKConstant.userQQ = "";
                }else {
                    // The same key is re-read as an object; a non-empty plain string here throws
                    // and the login fails with the parse error.
                    JSONObject bindInfo = uinfo.getJSONObject("bind_info");
                    if (!bindInfo.isNull("mobile")){
                        FTGameSDKConstant.isPhoneBind = true;
                    }else {
                        FTGameSDKConstant.isPhoneBind = false;
                    }
                    // Only an idcard value of 1 counts as certified; 0, any other number or a
                    // missing key leaves the user uncertified.
                    if (!bindInfo.isNull("idcard")){
                        if (bindInfo.getInt("idcard") == 1){
                            FTGameSDKConstant.isCertificate = true;
                        }else {
                            FTGameSDKConstant.isCertificate = false;
                        }
                    }else {
                        FTGameSDKConstant.isCertificate = false;
                    }
                    if (!bindInfo.isNull("qq")){
                        FTGameSDKConstant.userQQ = bindInfo.getString("qq");
                    }else {
                        FTGameSDKConstant.userQQ = "";
                    }
                }

                if (!FTGameSDKConstant.isCertificate){
                    // "0" shows no prompt, "2" shows a dialog that cannot be cancelled, and any
                    // other value shows a cancellable one.
                    if (!FTGameSDKConstant.isShowCertView.equals("0")){

                        AuthenticationDialog authenticationDialog = new AuthenticationDialog(context);
                        if (FTGameSDKConstant.isShowCertView.equals("2")){
                            authenticationDialog.setCancelable(false);
                        }
                        authenticationDialog.show();

                    }
                }

                if(mLoginListener != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("login_token", jsonObject.getString("access_token"));
                    mLoginListener.onSuccess(bundle);
                }

                // The float view is dismissed and the static instance cleared before getInstance
                // is called again and shown with this context.
                FloatViewManager.getInstance().dismiss();
                FloatViewManager.instance = null;
                FloatViewManager.getInstance().show(context);

                // A caller-supplied account with a non-empty vname is saved under that vname, with
                // uname replaced by the server's.
                if (userBean != null && !TextUtils.isEmpty(userBean.getVname())){
                    // getString on a JSON null returns the text "null", so the isNull test keeps
                    // that out; an empty server password also leaves the caller's password in
                    // place.
                    if (!uinfo.isNull("pwd") && !TextUtils.isEmpty(pwd)){
                        userBean.setPwd(pwd);
                    }
                    userBean.setUname(uname);
                    LoginDataConfig.setAccountUname(context, userBean.getVname());
                    LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userBean.getPwd()));
                    new AccountTools(context).addAccountToFile(context,userBean);
                }else {
                    // Without a usable caller account, one is built from the server's vname. It is
                    // saved only when the server sent a non-empty password; otherwise nothing is
                    // written.
                    if (!uinfo.isNull("pwd") && !TextUtils.isEmpty(uinfo.getString("pwd"))){
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setVname(vname);
                        userInfoBean.setUname(uname);
                        userInfoBean.setPwd(uinfo.getString("pwd"));
                        LoginDataConfig.setAccountUname(context, vname);
                        LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userInfoBean.getPwd()));
                        new AccountTools(context).addAccountToFile(context,userInfoBean);
                    }
                }

            }catch (JSONException e){
                e.printStackTrace();
                if (mLoginListener != null) {
                    mLoginListener.onFail(IError.LOGIN_FAILD, "登录数据解析错误，请检查服务端返回是否正确！");
                }
            }
        }else {
            // The server message is both toasted and passed to the listener as the failure text.
            ToastUtils.showToast(context, responseData.getMsg());
            if (mLoginListener != null) {
                mLoginListener.onFail(IError.LOGIN_FAILD, responseData.getMsg());
            }
        }
    }

}
