/*
 * Applies an alternate look to SDK widgets when FTGameSDKConstant.isShowPureUI is "1". Views,
 * buttons, text views and layouts get the sim_selector_btn_pure_bg drawable, and text gets the
 * sim_bule_color color. Each resource is looked up by name at run time. With any other flag value,
 * including null, every method leaves the view untouched.
 */
package com.talroto.sdk.gamesdk.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.module.easypermissions.v4.content.ContextCompat;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class UIHelper {

    /**
     * Unlike setBackgroundColor, the first three methods pass the looked-up id straight to
     * setBackgroundResource without checking it.
     */
    public static void setWidgetBackgroundColor(Context mContext, View w) {
        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            w.setBackgroundResource(LayoutUtil.getIdByName("sim_selector_btn_pure_bg", "drawable", mContext));
        }
    }


    public static void setButtonColor(Context mContext, Button button){
        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            button.setBackgroundResource(LayoutUtil.getIdByName("sim_selector_btn_pure_bg", "drawable", mContext));
        }
    }

    public static void setTextViewBackgroundColor(Context mContext, TextView textView){
        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            textView.setBackgroundResource(LayoutUtil.getIdByName("sim_selector_btn_pure_bg", "drawable", mContext));
        }
    }

    /**
     * 布局的背景色
     */
    public static void setBackgroundColor(Context mContext, ViewGroup viewGroup){
        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            int bgResId = LayoutUtil.getIdByName("sim_selector_btn_pure_bg", "drawable", mContext);
            // Only a positive id is applied, so a zero or negative id leaves the current
            // background in place.
            if (bgResId>0) {
                viewGroup.setBackgroundResource(bgResId);
            }
        }
    }

    public static void setTextViewColor(Context mContext, TextView textView){
        if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            int colorResId = LayoutUtil.getIdByName("sim_bule_color", "color", mContext);
            if (colorResId>0) {
                // ContextCompat.getColor turns the resource id into a color value, because
                // setTextColor takes a color, not an id.
                textView.setTextColor(ContextCompat.getColor(mContext,colorResId));
            }
        }
    }
}
