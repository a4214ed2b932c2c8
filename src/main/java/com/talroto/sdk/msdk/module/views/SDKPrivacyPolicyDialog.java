/*
 * Shows a consent dialog that the user cannot cancel. The main text comes from
 * SDKConstant.policyTips, and two bracketed titles in the layout's content text become links. The
 * links open web dialogs for SDKConstant.userUrl and SDKConstant.policyUrl. Agree dismisses the
 * dialog and calls onSuccess; disagree shows a toast, dismisses the dialog and ends the process.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.utils.ToastUtils;

public class SDKPrivacyPolicyDialog extends BaseDialog {

    private Button agreeBt;
    private Button disAgreeBt;
    private TextView textMain;
    private LinearLayout bgLayout;
    private SDKResultListener sdkResultListener;

    @Override
    protected String getDialogMainUIName() {
        return "wk_privacy_policy_view";
    }

    public SDKPrivacyPolicyDialog(Context context,SDKResultListener callback) {
        super(context);
        sdkResultListener = callback;
    }

    @Override
    protected void onCreateView(View view) {

        bgLayout = (LinearLayout) findById("wk_policy_bg");
        // An alpha of 150 out of 255 makes the background partly see-through.
        bgLayout.getBackground().setAlpha(150);

        agreeBt = (Button) findById("wk_policy_confirm");
        disAgreeBt = (Button) findById("wk_policy_cancel");
        textMain = (TextView) findById("wk_policy_main_tv");
        textMain.setText(SDKConstant.policyTips);

        TextView contentTv = (TextView) findById("wk_policy_content_tv");
        CharSequence sequenceContent = contentTv.getText();

        XyClickableSpan clickableSpan1 = new XyClickableSpan("user");
        XyClickableSpan clickableSpan2 = new XyClickableSpan("policy");

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(sequenceContent);

        //颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DB7093"));

        // Span ranges come from indexOf on the layout text, so only the first occurrence of each
        // title becomes a link, and each title must appear in it. For example, if "《用户服务协议》"
        // starts at index 3, its span covers 3 to 11, since the title is 8 characters long.
        String user = "《用户服务协议》";
        String policy = "《隐私政策》";

        //设置点击事件
        sb.setSpan(clickableSpan1, sb.toString().indexOf(user),sb.toString().indexOf(user)+user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(foregroundColorSpan, sb.toString().indexOf(user),sb.toString().indexOf(user)+user.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(clickableSpan2, sb.toString().indexOf(policy),sb.toString().indexOf(policy)+policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(foregroundColorSpan, sb.toString().indexOf(policy),sb.toString().indexOf(policy)+policy.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置点击事件生效
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(sb);

        // Back and outside taps cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        setOnClick();
    }

    /**
     * 按钮的点击响应事件设置
     */
    public void setOnClick()
    {
        // The dialog is dismissed before the callback runs, so the callback can open new UI right
        // away.
        agreeBt.setOnClickListener(view -> {
            dismiss();
            sdkResultListener.onSuccess(new Bundle());
        });

        disAgreeBt.setOnClickListener(view -> {
            ToastUtils.showToast(mContext,"您需要同意用户隐私政策才能使用本产品");
            dismiss();
            // Declining ends the whole process with status 0 right after the dismiss.
            System.exit(0);
        });
    }

    /**
     * The tag given at construction selects which page a tap opens.
     */
    public class XyClickableSpan extends ClickableSpan {

        String tagString;

        public XyClickableSpan(String tag){
            this.tagString = tag;
        }

        @Override
        public void onClick(View view) {
            // Tags other than "user" and "policy" make a tap do nothing.
            if(tagString.equals("user")){
                MSDKManager.showWebDialog(mContext,"用户协议",SDKConstant.userUrl);
            }
            if(tagString.equals("policy")){
                MSDKManager.showWebDialog(mContext,"隐私政策",SDKConstant.policyUrl);
            }
        }

        /**
         * Drawing the span pink without an underline styles both links, independent of the
         * ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //设置文本的颜色
            ds.setColor(Color.parseColor("#DB7093"));
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }

}
