/*
 * Application base that, when created, first sets up ad reporting and then the vivo union SDK. The
 * SDK's app id and debug flag are read from the SDKmulti_info properties.
 */
package com.talroto.sdk.msdk;

import android.app.Application;
import android.content.Context;

import com.talroto.sdk.gamesdk.ad.AdReportManager;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Properties;

public class TalroToApplication extends Application {
    
    public static final String TAG = "VIVO-TalroToApplication";
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	// 广告上报须最先初始化
    	AdReportManager.getInstance().initInApplication(this);
    	// Debug mode is on only when the value is exactly "1"; a missing key gives null and
    	// therefore false.
    	VivoUnionSDK.initSdk(this, getChannelConfig(this, "appid"), "1".equals(getChannelConfig(this, "debug")));
    }
    
    /**
     * 从SDKmulti_info中读取预设配置信息
     */
    public static String getChannelConfig(Context context, String cfkey) {
    	Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
    	// Returns null when the key is not present in the properties.
    	return prop.getProperty(cfkey);
    }
}
