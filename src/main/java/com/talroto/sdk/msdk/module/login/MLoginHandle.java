/*
 * Turns the server's reply to a login request into saved login state and follow-up UI. On code 200
 * it parses the reply as JSON and decodes its "uinfo" field with SDKUtils.decodeSpecial into a
 * second JSON object. It then stores uname, token, uid and the still-encoded uinfo through
 * LoginDataConfig. After that it runs the post-login steps in a fixed order: notice dialog,
 * one-time promotion page, saved account and password, review page, success callbacks, and a
 * server-defined popup. The steps read shared flags and URLs from SDKConstant, and any exception
 * in them reports LOGIN_FAILD to the listener.
 */
package com.talroto.sdk.msdk.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;

import org.json.JSONObject;

public class MLoginHandle {

    /**
     * 处理登陆请求完成之后的json数据
     * @param context
     * @param data
     * @param listener
     */
    public static void loginData(Context context, ResponseData data, SDKResultListener listener, MLoginListener callBack)
    {

        // Any other code skips parsing entirely and goes to the else branch.
        if(data.getCode() == 200) {

            try {

                JSONObject json = new JSONObject(data.getData());
                LogUtil.w("登录验证成功之后的数据：" + json);

                // The decoded text is used for the user fields and handed to callBack, while the
                // stored copy further down keeps the encoded "uinfo" string from the reply.
                String loginuinfo = new SDKUtils(context).decodeSpecial(json.getString("uinfo"));
                LogUtil.w("登录验证成功之后的数据【uinfo】：" + loginuinfo);

                JSONObject json_uinfo = new JSONObject(loginuinfo);
                // getString throws when a key is absent, so a reply without uid, uname, vname,
                // utype or nick_name goes to the catch block, even though utype and nick_name are
                // not used afterward.
                String uid = json_uinfo.getString("uid");
                String uname = json_uinfo.getString("uname");
                String vname = json_uinfo.getString("vname");
                String utype = json_uinfo.getString("utype");
                String nick_name = json_uinfo.getString("nick_name");

                //登陆完成之后将基本信息保存到本地，以便后续使用
                LoginDataConfig.setLoginUname(context,uname);
                LoginDataConfig.setLoginToken(context,json.getString("access_token"));
                LoginDataConfig.setLoginUid(context,uid);
                LoginDataConfig.setLoginUinfo(context,json.getString("uinfo"));
                // ad_user is optional; when it is missing or null, SDKConstant.isAdUser keeps
                // whatever value it had before.
                if(!json.isNull("ad_user")){
                    SDKConstant.isAdUser = json.getInt("ad_user");
                }

                //登录成功之后需要执行的动作
                //1.登陆公告弹窗
                if(!SDKConstant.loginNoticeFlag.equals("0") && !SDKConstant.loginNoticeUrl.isEmpty()){
                    // A flag of "0" or an empty URL suppresses the notice; flag "2" passes true to
                    // showNoticeDialog, and any other value such as "1" passes false.
                    MSDKManager.showNoticeDialog(context,SDKConstant.loginNoticeUrl,SDKConstant.loginNoticeFlag.equals("2"));
                }

                //2.游戏推广页
                try {
                    // After the promotion page is shown, the persisted flag is set so later logins
                    // skip it. An IOException from buildUinfoUrl is caught right here, so the
                    // remaining login steps still run.
                    if(SDKConstant.popup_game_flag.equals("1") && !SDKConstant.popop_game_url.isEmpty() && !SDKDataConfig.getIsShowPopouGame(context)){
                        MSDKManager.showReviewGame(context,FTHttpUtils.buildUinfoUrl(context,SDKConstant.popop_game_url),true);
                     //记录已显示状态
                        SDKDataConfig.setIsShowPopupGame(context, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //保存用户的账号密码到本地
                if(!json_uinfo.isNull("pwd") && !TextUtils.isEmpty(json_uinfo.getString("pwd"))){
                    // Runs only when uinfo has a non-null, non-empty "pwd". The password is saved
                    // after ZipString.json2ZipString, and the bean with vname, pwd and uname is
                    // added to the local account file.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setVname(vname);
                    userInfoBean.setPwd(json_uinfo.getString("pwd"));
                    //保存到用户数据
                    LoginDataConfig.setAccountUname(context,vname);
                    //混淆加密保存
                    LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userInfoBean.getPwd()));
                    userInfoBean.setUname(uname);
                    //保存到本机的账号文件
                    new AccountTools(context).addAccountToFile(context,userInfoBean);
                }

                try {
                    // Same pattern as the promotion page, but the third argument is false and no
                    // shown-once flag is kept.
                    if(SDKConstant.review_game_flag.equals("1") && !SDKConstant.review_game_url.isEmpty()){
                        MSDKManager.showReviewGame(context,FTHttpUtils.buildUinfoUrl(context,SDKConstant.review_game_url),false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When review_game_flag is "1", neither listener.onSuccess nor callBack.data runs.
                // The caller then gets no success result from this method, although login data was
                // already saved.
                if(listener!=null && !SDKConstant.review_game_flag.equals("1")){
                    Bundle bundle = new Bundle();
                    bundle.putString("login_token",json.getString("access_token"));
                    bundle.putString("cchid",SDKDataConfig.getCCHID(context));
                    bundle.putString("appid",SDKDataConfig.getAppID(context));
                    bundle.putString("app_cch_id",SDKDataConfig.getAPPCCHID(context));
                    listener.onSuccess(bundle);
                    // callBack receives the raw reply body and the decoded uinfo text.
                    callBack.data(data.getData(),loginuinfo);
                }

                // optInt returns 0 for a missing key, so a popup without "flag" or "show_type"
                // counts as flag 0 and is not shown.
                if(!json.isNull("popup")) {
                    JSONObject pop = json.getJSONObject("popup");
                    int flag = pop.optInt("flag");
                    String url = pop.optString("url");
                    int show_type = pop.optInt("show_type");
                    // The popup is the last step, so this early return only skips the popup.
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    //自定义配置
                    if(flag == 1){
                        // Only flag 1 opens the dialog; show_type 1 passes true and any other
                        // value passes false.
                        url = FTHttpUtils.buildUinfoUrl(context,url);
                        MSDKManager.showCustomerNoticeDialog(context,url,
                                (show_type==1)?true:false);
                    }
                }


            } catch (Exception e) {
                // Steps already completed before the exception stay in place, such as saved fields
                // or dialogs already opened.
                e.printStackTrace();
                listener.onFail(IError.LOGIN_FAILD,"登录数据解析错误，请检查服务端返回是否正确！");
            }

        }else{
            // The server's message is both reported to the listener and shown as a toast.
            listener.onFail(IError.LOGIN_FAILD,data.getMsg());
            ToastUtils.showToast(context,data.getMsg());
        }
    }
}
