/*
 * Builds the SDK's start-up settings from a Properties source and, as a side effect, pushes server
 * settings into ApiUrl. inflactBean reads each flag with a fallback for missing keys. It applies
 * Config.URL and Config.WK_URL only when they are non-empty. When the properties are null it warns
 * the user and returns a bean left at its field defaults.
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;
import android.text.TextUtils;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.Properties;

/**
 * 配置文件实体bean类
 */

public class InitParams {
    public int debug = 0;

    public int isSplashShow = 0;

    public int usePlatformExit = 0;

    public boolean testenv = false;

    public boolean allowSimulator = false;

    /**
     * Each value that is present must be a plain integer, because Integer.parseInt throws
     * NumberFormatException on input such as "true" or " 1".
     */
    public static InitParams inflactBean(Context context, Properties prop) {
        InitParams bean = new InitParams();
        if (null != prop) {
            bean.setDebug(Integer.parseInt(prop.getProperty("debug") == null ? "0" : prop.getProperty("debug")));

            // A missing key yields 1 here and for usePlatformExit, unlike the field default of 0,
            // so a null prop and an empty prop give different beans.
            bean.setIsSplashShow(Integer.parseInt(prop.getProperty("isSplashShow") == null ? "1" : prop.getProperty("isSplashShow")));

            bean.setUsePlatformExit(Integer.parseInt(prop.getProperty("usePlatformExit") == null ? "1" : prop.getProperty("usePlatformExit")));

            // Only the value 1 counts as true; any other number, such as 2, gives false.
            bean.setTestenv(context, Integer.parseInt(prop.getProperty("testEnv") == null ? "0" : prop.getProperty("testEnv")) == 1 ? true : false);

            bean.setAllowSimulator(Integer.parseInt(prop.getProperty("allowSimulator") == null ? "0" : prop.getProperty("allowSimulator")) == 1);

            if (Config.URL != null && !TextUtils.isEmpty(Config.URL)) {
                ApiUrl.setDoMain(Config.URL);
                LogUtil.i("config.url:" + Config.URL);//获取域名
            }


            if (Config.WK_URL != null && !TextUtils.isEmpty(Config.WK_URL)) {
                ApiUrl.setTalroToServer(Config.WK_URL);
                LogUtil.i("talroto.url:" + Config.WK_URL);
            }

            // Re-reads testEnv so that ApiUrl uses the same environment as the bean.
            ApiUrl.setEnv(Integer.parseInt(prop.getProperty("testEnv") == null ? "0" : prop.getProperty("testEnv")) == 1 ? true : false);//获取是否是测试环境
        } else {
            // On this path every field keeps its initializer value of 0 or false.
            LogUtil.e("prop\u914d\u7f6e\u6587\u4ef6\u4e3anull,\u8bf7\u8054\u7cfb\u6280\u672f\u8fdb\u884c\u68c0\u67e5.............");
            ToastUtils.showToast(context, "配置文件解析失败，请联系技术进行检查~");
        }

        return bean;

    }


    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int splashShow) {
        isSplashShow = splashShow;
    }


    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int platformExit) {
        usePlatformExit = platformExit;
    }

    public boolean isTestenv() {
        return testenv;
    }

    /**
     * The context is used only to show the warning toast, and only when st is true.
     */
    public void setTestenv(Context cxt, boolean st) {
        this.testenv = st;
        if (st)
            ToastUtils.showToast(cxt, "当前是测试环境，请勿正式上线");
    }

    public boolean isAllowSimulator() {
        return allowSimulator;
    }

    public void setAllowSimulator(boolean allowSimulator) {
        this.allowSimulator = allowSimulator;
    }

}
