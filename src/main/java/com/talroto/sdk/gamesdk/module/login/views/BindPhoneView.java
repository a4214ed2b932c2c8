/*
 * Builds the phone-binding screen from a layout looked up by name, with phone and code fields, a
 * get-code view, a bind button, a close button and a tips checkbox. Get-code and bind clicks are
 * forwarded to BindPhonePresenter together with the input views; close calls the presenter and
 * then saves the checkbox state through GameSDKCommonConfig. initView must run before setOnClick,
 * because the listener compares against the views it assigns, and setPresenter must be called
 * before any click arrives.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.BindPhonePresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class BindPhoneView extends BaseView implements IBaseView<BindPhonePresenter> {
    private BindPhonePresenter bindPhonePresenter;
    private View view;
    private EditText userName;
    private EditText code;
    private TextView getCode;
    private Button btn;
    private Button close;
    private CheckBox tips;
    /**
     * Mirrors the tips checkbox; it starts false and changes only through the change listener, so
     * it stays false if the box is never toggled.
     */
    private boolean isCheckBox;


    public BindPhoneView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.bindPhonePresenter = presenter;
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_phone_binding");
        userName = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_userPhone", "id", mContext));
        code = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_verificationCode", "id", mContext));
        getCode = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_getVerificationCode", "id", mContext));
        btn = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_btn", "id", mContext));
        close = view.findViewById(LayoutUtil.getIdByName("sim_login_close_btn", "id", mContext));
        tips = view.findViewById(LayoutUtil.getIdByName("sim_bindphone_tips", "id", mContext));
        UIHelper.setButtonColor(mContext, btn);
        UIHelper.setTextViewBackgroundColor(mContext, getCode);
        // When the constant is "2" the close button is removed from the layout.
        if(FTGameSDKConstant.isShowBindPhoneView.equals("2")){
            //此时view左上角无关闭按钮
            close.setVisibility(View.GONE);
        }
        tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBox = isChecked;
            }
        });
        return view;
    }

    @Override
    public void setOnClick() {
        // One shared listener dispatches by view identity; the phone and code fields are also
        // given it but match no branch, so their clicks do nothing.
        View.OnClickListener onClickListener = v -> {
            if (v == close) {
                // The presenter's close runs first, and the checkbox state is saved afterwards.
                bindPhonePresenter.close();
                //点击关闭时保存复选框状态
                GameSDKCommonConfig.setBindChecked(mContext,isCheckBox);
            }
            if (v == getCode) {
                bindPhonePresenter.getVCode(userName, getCode);
            }
            if (v == btn) {
                bindPhonePresenter.toBindPhone(userName, code);
            }
        };
        close.setOnClickListener(onClickListener);
        userName.setOnClickListener(onClickListener);
        code.setOnClickListener(onClickListener);
        getCode.setOnClickListener(onClickListener);
        btn.setOnClickListener(onClickListener);

    }

}
