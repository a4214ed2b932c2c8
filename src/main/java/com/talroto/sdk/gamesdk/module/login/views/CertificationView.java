/*
 * Shows the real-name form inside a supplied Dialog and submits a name and an ID-card number.
 * toCert drops taps under 500 ms apart, requires both fields non-empty, a name of at least two
 * characters and an ID accepted by IDCardUtil, then calls certificateReauest. On code 200 it sets
 * FTGameSDKConstant.isCertificate and, when the data carries is_adult, sets is_adult; any other
 * code shows the server message in a confirm dialog whose confirm logs out through SIMGame. The
 * host dialog is dismissed in every success callback and by the close button.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.utils.IDCardUtil;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKSuccessListener;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationView extends BaseView {
    private View view;
    private Button btn;
    private Button close;
    private Dialog commonDialog;
    private EditText userName;
    private EditText userId;
    private HttpManager httpManager;
    /**
     * Time in ms of the last tap; 0 at first, so the first tap is never judged quick because the
     * current time minus 0 is far above 500.
     */
    protected long clickTime = 0;

    public CertificationView(Context context , Dialog commonDialog) {
        super(context);
        this.commonDialog = commonDialog;
        // Each view builds its own HttpManager from the context it is given.
        httpManager = new HttpManager(context);
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_certification_view");
        userName = view.findViewById(LayoutUtil.getIdByName("sim_cert_name", "id", mContext));
        userId = view.findViewById(LayoutUtil.getIdByName("sim_cert_userId", "id", mContext));
        btn = view.findViewById(LayoutUtil.getIdByName("sim_cert_completeBtn", "id", mContext));
        close = view.findViewById(LayoutUtil.getIdByName("sim_close_btn", "id", mContext));
        UIHelper.setButtonColor(mContext,btn);
        // When the constant is "2" the close button is removed from the layout.
        if(FTGameSDKConstant.isShowCertView =="2" || FTGameSDKConstant.isShowCertView.equals("2")){
            //此时view左上角无关闭按钮
            close.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setOnClick() {
        // Shared listener dispatching by view identity; the two text fields are registered too but
        // match no branch.
        View.OnClickListener onClickListener = v -> {
            if (v == btn) {
               toCert();
            }

            if(v == close){
                commonDialog.dismiss();
            }
        };
        userName.setOnClickListener(onClickListener);
        userId.setOnClickListener(onClickListener);
        btn.setOnClickListener(onClickListener);
        close.setOnClickListener(onClickListener);
    }

    private void toCert(){
        if(isQuickClick()){
            return;
        }
        String name = userName.getText().toString();
        String idCard = userId.getText().toString();
        if(name.equals("") || name == ""){
            ToastUtils.showToast(mContext,"请输入您的名字");
            return;
        }

        if(idCard.equals("") || idCard == ""){
            ToastUtils.showToast(mContext,"请输入您的身份证号");
            return;
        }

        // length counts UTF-16 chars, so a one-character name fails here and a two-character name
        // passes.
        if (name.length()< 2){
            ToastUtils.showToast(mContext,"姓名最少2个字");
            return;
        }

        if (!IDCardUtil.validate_effective(idCard)) {
            ToastUtils.showToast(mContext,"身份证号格式不正确");
            return;
        }

        httpManager.certificateReauest(idCard, name, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The host dialog is closed before the code is checked, so both branches start
                // with it dismissed.
                commonDialog.dismiss();
                if (responseData.getCode()==200){
                    commonDialog.dismiss();
                    FTGameSDKConstant.isCertificate = true;
                    try {
                        // Data is parsed as a JSON object; a parse failure is caught and printed
                        // after isCertificate is already true, leaving is_adult unchanged.
                        JSONObject json = new JSONObject(responseData.getData());
                        if(!json.isNull("is_adult")){
                            // 1 gives true and any other integer gives false; a missing or null
                            // key keeps the earlier value.
                            FTGameSDKConstant.is_adult = json.getInt("is_adult") == 1? true:false;
                        }
                        LogUtil.i("is_adult:"+FTGameSDKConstant.is_adult);
                        // For a minor while minors_login is false this only writes a log line;
                        // nothing else in this method blocks the session.
                        if(!FTGameSDKConstant.is_adult && !FTGameSDKConstant.minors_login){
                            LogUtil.i("未成年人，且当前不允许未成年人登录游戏！！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    commonDialog.dismiss();
                    // The confirm dialog carries the server message, and its confirm logs the user
                    // out via the floating-window path.
                    SDKConfirmDialog tipsDialog = new SDKConfirmDialog(mContext, responseData.getMsg());
                    tipsDialog.setListener(new SDKSuccessListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            SIMGame.getInstance().logoutByFloatWindow(mContext);
                        }
                    });
                    tipsDialog.show();
                }
            }
            @Override
            public void onFail(int code, String message) {
            }
        },true);
    }

    /**
     * 判断是否快速点击
     * @return 距上次点击不足500毫秒时返回true
     */
    protected synchronized boolean isQuickClick() {
        final int FAST_CLICK_DELAY_TIME = 500;//毫秒
        //再次点击的时间 - 上次点击的时间
        long curClickTime = System.currentTimeMillis();
        // clickTime is updated on both paths: taps at 1000, 1300 and 1700 ms are 300 and 400
        // apart, so the second and third are both rejected, and a steady run of taps under 500 ms
        // apart keeps being refused.
        if ((curClickTime - clickTime) < FAST_CLICK_DELAY_TIME) { // 如果此次点击判定为快速点击
            clickTime = curClickTime;
            return true;
        }
        clickTime = curClickTime;
        return false;
    }
}
