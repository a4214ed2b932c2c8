/*
 * Keeps one ExitManager and, on the UI thread, fills the static exitBean from SDKConstant's exit
 * image and link values before showing an ExitDialog. Those SDKConstant values are assigned while
 * the init response is handled, so calling this before init leaves them at whatever they held.
 */
package com.talroto.sdk.msdk.module.exit;

import android.app.Activity;
import android.content.Context;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.exit.ExitBean;
import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * @Description:退出SDK功能管理类
 */
public class ExitManager {

    //懒加载单例
    private static ExitManager sdkInstance;

    private static ExitManager create() {
        synchronized (ExitManager.class) {
            if (null == sdkInstance) {
                sdkInstance = new ExitManager();
            }
        }
        return sdkInstance;
    }

    public static ExitManager getInstance() {
        // Only the first creation takes the lock; once the instance exists, the unlocked null
        // check returns it directly.
        return null == sdkInstance ? create() : sdkInstance;
    }

    public static ExitBean exitBean;

    /**
     * The context must be an Activity, since it is cast to one to reach runOnUiThread; a null
     * context returns without calling the listener.
     */
    public void showExitDialog(Context context, SDKResultListener exitListener) {
        if (context == null) {
            return;
        }

        LogUtil.w("开始退出游戏");
        ((Activity) context).runOnUiThread(() -> {
            exitBean = new ExitBean();
            exitBean.setImgPath(SDKConstant.exitImgUrl);
            exitBean.setImgUrl(SDKConstant.exitToUrl);
            ExitDialog exitDialog = new ExitDialog(context, exitListener);
            exitDialog.show();
        });
    }
}
