/*
 * Connects the vivo union SDK to the Platform base. initPlatform registers one account callback
 * and reports init success at once; a vivo login then sends openid and token to the server through
 * loginSuccessCallback and afterwards queries real-name info, a vivo logout triggers the
 * back-to-login listener, and a cancelled login fails the login listener. Payments run through the
 * base pay, which obtains the server order and then calls payPlatform with the channel payload to
 * start the vivo payment. Every vivo call casts the given or stored context to Activity, so those
 * contexts must be activities.
 */
package com.talroto.sdk.msdk.api.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.talroto.sdk.msdk.api.Platform;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.GameUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViVoChannelSDK extends Platform {

	private static final String TAG = TAG_PLATFORM + "-VIVO";

	// 登出监听;
	private SDKResultListener mLogoutListener;
	private String mOpenId;

	public ViVoChannelSDK(Context cxt, InitParams initParams, SDKResultListener listener) {
		super(cxt, initParams, listener);
	}

	@Override
	protected void initPlatform(Context cxt, SDKResultListener listener) {
		LogUtil.noDebug(TAG + "开始调用SDK初始化");
		// Registered once during construction; the callbacks fire later from the vivo UI, so they
		// read whatever listeners are stored at that moment.
		VivoUnionSDK.registerAccountCallback((Activity) cxt, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String name, String openid, String authToken) {
				mOpenId = openid;
				LogUtil.noDebug(TAG + "Vivo 返回参数 openid== "+openid);
				LogUtil.noDebug(TAG + "Vivo 返回参数 authToken== ***");

				loginToServer(openid, authToken);
			}

			@Override
			public void onVivoAccountLogout(int i) {
				LogUtil.noDebug(TAG + "Vivo onVivoAccountLogout");
				if (mLogoutListener != null) {
					mLogoutListener.onSuccess(new Bundle());
				}
			}

			@Override
			public void onVivoAccountLoginCancel() {
				LogUtil.noDebug(TAG + "Vivo onVivoAccountLoginCancel");
				LogUtil.noDebug(TAG + "Vivo login fail");
				loginListener.onFail(IError.LOGIN_FAILD, "登陆失败");
			}
		});
		listener.onSuccess(new Bundle());
	}

	private void loginToServer(final String openid, final String token) {
		// Uses the static context stored by the base constructor, not the activity that started
		// login, and moves to the UI thread before the server call.
		final Activity mActivity = (Activity) context;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("openid",openid);
				params.put("token",token);
				String pdataLogin=GameUtils.mapToJson(params);
				// Passes loginListener so the server result reaches the game's login caller; the
				// real-name query runs when the server login hands back data.
				loginSuccessCallback(context, pdataLogin, loginListener, new MLoginListener() {
					@Override
					public void data(String data, String uinfo) {
						LogUtil.noDebug(TAG + "Vivo 渠道SDK登陆成功之后与服务端验证 data : " + data + "\n uinfo : " + uinfo);
						vivoFcmConfig();
					}
				});
			}
		});
	}

	@Override
	protected void loginPlatform(Context cxt, SDKResultListener listener) {
		// Stored here as well as in the base login, since the cancel callback reads this static
		// field.
		loginListener = listener;
		LogUtil.noDebug(TAG + "开始调用SDK的登录");
		VivoUnionSDK.login((Activity) cxt);
	}

	@Override
	public void logout(Context cxt, SDKResultListener listener) {
		super.logout(cxt, listener);
		LogUtil.noDebug(TAG + "开始调用SDK的登出 ");
		// Reports success immediately; no vivo logout call is made.
		listener.onSuccess(new Bundle());
	}

	@Override
	public void pay(Context cxt, MPayInfo payinfo, SDKResultListener listener) {
		super.pay(cxt, payinfo, listener);
	}

	@Override
	protected void payPlatform(Context cxt, final MPayInfo payinfo, String pdata, final SDKResultListener payResultListener) {
		LogUtil.noDebug(TAG + "支付" + getChannelConfig(cxt, "appid"));
		LogUtil.noDebug(TAG + "支付data:" + pdata);
		try {
			JSONObject json = new JSONObject(pdata);
			String vivoSignature   = json.getString("vivoSignature");
			String notifyUrl  = json.getString("notifyUrl");
			String vivoAppId = json.getString("appId");
			String extId    = json.getString("extuid");
			String productName    = json.getString("productName");
			String productDesc = json.getString("productDesc");
			// orderAmount is read as an int and sent as its decimal string; the cp order number is
			// the m_order_no that the base pay stored in the pay info.
			int orderAmount = json.getInt("orderAmount");
			String extInfo    = json.getString("extInfo");
			payinfo.getDrid();
			payinfo.getDrname();
			payinfo.getDsname();
			String m_order_no  = payinfo.getMoid();
			VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
					.setAppId(vivoAppId)
					.setCpOrderNo(m_order_no)
					.setNotifyUrl(notifyUrl)
					.setOrderAmount(String.valueOf(orderAmount))
					.setProductName(productName)
					.setProductDesc(productDesc)
					.setVivoSignature(vivoSignature)
					.setExtUid(extId)
					.setExtInfo(extInfo)
					.build();

			LogUtil.noDebug(TAG + "VivoPayInfo:" + vivoPayInfo.toString());
			VivoUnionSDK.payV2((Activity) cxt, vivoPayInfo, new VivoPayCallback() {
				@Override
				public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
					LogUtil.noDebug(TAG + "onVivoPayResult, code is  " + code
							+ ", " + "orderResultInfo is " + orderResultInfo.toString());
					// Only code 0 counts as success; any other code fails with PAY_FAILD and the
					// vivo code in the message.
					if (code == 0) {
						//支付成功
						payResultListener.onSuccess(new Bundle());
					} else {
						payResultListener.onFail(IError.PAY_FAILD, "支付失败, 渠道Code :" + code);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	* 游戏退出
	* */
	@Override
	public void exit(Context cxt, final SDKResultListener exitResultListener) {
		super.exit(cxt, exitResultListener);
		LogUtil.noDebug(TAG + "开始调用SDK的退出游戏 ");
		VivoUnionSDK.exit((Activity) cxt, new VivoExitCallback() {
			// Cancelling the exit dialog reports nothing; the listener hears only a confirmed
			// exit.
			@Override
			public void onExitCancel() {
			}

			@Override
			public void onExitConfirm() {
				exitResultListener.onSuccess(new Bundle());
			}
		});
	}

	@Override
	public void setBackToLoginListener(SDKResultListener listener) {
		super.setBackToLoginListener(listener);
		// Also kept in mLogoutListener, which the vivo logout callback invokes with an empty
		// Bundle.
		mLogoutListener = listener;
	}

	//进服上报
	@Override
	public void enterGameInfo(Context cxt, HashMap<String, String> infos) {
		// The base server report runs first; vivo then receives roleId, roleLevel, roleName,
		// serverId and serverName in that order, each null if its key is missing.
		super.enterGameInfo(cxt, infos);
		LogUtil.noDebug(TAG +  "enterGameInfo进服上报");
		String serverid   = infos.get("serverId");
		String servername = infos.get("serverName");
		String roleid = infos.get("roleId");
		String rolename = infos.get("roleName");
		String rolelevel = infos.get("roleLevel");
		String vip = infos.get("vip");
		String balance = infos.get("balance");
		VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleid, rolelevel, rolename, serverid, servername));
	}

	/**
	 * 获取用户是否有实名信息(成年或者未成年信息）；
	 */
	private void vivoFcmConfig()  {
		// The result is only logged; nothing is passed back to the game.
		VivoUnionSDK.getRealNameInfo((Activity) context, new VivoRealNameInfoCallback() {
			@Override
			public void onGetRealNameInfoSucc(boolean isRealName, int age) {
				Log.i(TAG,"isRealName:" + isRealName + ";age:" + age);
			}

			@Override
			public void onGetRealNameInfoFailed() {
				Log.e(TAG,"获取vivo防沉迷信息失败");
			}
		});
	}
}
