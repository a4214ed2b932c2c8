/*
 * Runs the base vivo-channel Application startup, then hands this Application to the TalrotoGGSdk
 * creation hook.
 */
package com.talroto.sdk.main;

import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.video.TalrotoGGSdk;

/**
 * 游戏Application的基类，创建时初始化广告SDK
 */
public class MidApplication extends TalroToApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        TalrotoGGSdk.getInstance().onApplicationCreate(this);
    }
}
