/*
 * Singleton vivo entry point that provides ViVoChannelSDK as the platform and wraps the base init
 * flow. Before the base flow runs, it records privacy consent and asks the union SDK for channel
 * info. A non-empty result is stored as the MDID and followed by ChannelUtils.resetChannel. A
 * fixed 500 ms pause comes before super.handleInitFlow.
 */
package com.talroto.sdk.msdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.GameSDKInterface;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.api.gamesdk.ViVoChannelSDK;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.ChannelUtils;
import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * vivo渠道的SDK入口
 */
public class TalroToGameSDK extends BaseGameApi {
	public static TalroToGameSDK instance;

	public static byte[] lock = new byte[0];

	// 单例
	public static TalroToGameSDK getInstance() {
		// The second check inside the lock lets only the first thread that gets in create the
		// instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TalroToGameSDK();
				}
			}
		}
		return instance;
	}

	@Override
	public GameSDKInterface getPlatform(final Context context, InitParams params,
			SDKResultListener initListener) {
		return new ViVoChannelSDK(context, params, initListener);
	}

	@Override
	public void handleInitFlow(final Context context) {


		VivoUnionSDK.onPrivacyAgreed(context);

		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
			@Override
			public void onReadResult(String channelInfo) {
				LogUtil.noDebug("channelInfo : " + channelInfo);
				// Null or empty channel info leaves the stored MDID and the channel state
				// untouched.
				if (TextUtils.isEmpty(channelInfo)){
					return;
				}


				SDKDataConfig.putMDID(context, channelInfo);
				ChannelUtils.resetChannel();
			}
		});


		try {
			// This blocks the calling thread; nothing here waits for the channel-info callback
			// itself.
			Thread.sleep(500);//睡眠500毫秒
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		super.handleInitFlow(context);

	}
}
