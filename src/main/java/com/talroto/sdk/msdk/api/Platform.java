/*
 * Base for channel SDK adapters that keeps the app context, init parameters and the init, login,
 * pay and back-to-login callbacks in static fields, so the most recently built instance and its
 * callbacks serve every later call and every fail helper. The constructor stores these and then
 * calls the subclass's initPlatform. Login stores its listener and defers to loginPlatform, and
 * subclasses hand channel credentials back through loginSuccessCallback for server verification.
 * Pay first asks the server for an order at a discounted amount, then routes the decoded reply
 * either to SwitchGame or to the subclass's payPlatform, while role events are posted to the
 * server through HttpManager.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.SwitchGame;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.login.MLoginHandle;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Platform implements GameSDKInterface {
	
	protected static String TAG_PLATFORM="talroto_platform";
	protected HttpManager httpManager=null;
	/**
	 * Static, so each new Platform overwrites it; ViVoChannelSDK casts it to Activity, so there it
	 * must be one.
	 */
	protected static Context context;
	protected static SDKResultListener backToLoginListener;//设置退出登录的回调
	      
	protected static SDKResultListener initListener;
	protected static SDKResultListener loginListener;
	protected static SDKResultListener payListener;
	
	protected static InitParams initParams;
	/**
	 * Sent with every order request and copied onto the pay info once the server accepts the
	 * order.
	 */
	protected String ext = "";//额外拓展字段
	/**
	 * Cleared when an order request starts and set back as soon as that request answers, success
	 * or failure, so it does not wait for the channel payment itself.
	 */
	protected boolean isPay = true; // 是否可以开始支付
	
	public Platform(Context cxt,InitParams params, SDKResultListener listener) {
		LogUtil.w("Platform--->init");
		initParams = params;
		context=cxt;
		initListener = listener;
		httpManager=new HttpManager(cxt);
		// Runs from the superclass constructor, so a subclass's own field initializers have not
		// run yet when initPlatform executes.
		initPlatform(cxt,listener);
	}

	@Override
	public void login(Context cxt, SDKResultListener listener) {
		LogUtil.w("Platform--->login");
		loginListener=listener;		
		loginPlatform(cxt,listener);

	}
	/**
	 * Sends the channel's login payload to the server; a reply goes to MLoginHandle.loginData with
	 * both listeners, and a transport failure is reported as ERROR_GET_DATA_FAILD to the listener
	 * passed here, which shadows the static field.
	 */
	protected void loginSuccessCallback(Context cxt,String pdataLogin,SDKResultListener loginListener, MLoginListener callBack) {
		httpManager.mLogin(pdataLogin, new FTHttpClient.OpenCallBack() {
			
			@Override
			public void onSuccess(ResponseData responseData) {
				MLoginHandle.loginData(cxt,responseData, loginListener, callBack);
				
			}
			@Override
			public void onFail(int code, String msg) {
				loginListener.onFail(IError.ERROR_GET_DATA_FAILD, msg);
			}
		});
	}

	
	@Override
	public void logout(Context cxt, SDKResultListener listener) {
		LogUtil.w("Platform--->logout");
	}
	
	@Override
	public void setBackToLoginListener(SDKResultListener listener) {
		LogUtil.w("Platform--->setBackToLoginListener");
		backToLoginListener = listener;
	}

	/**
	 * Only one order request can be in flight at a time; further calls while isPay is false are
	 * answered 208 and leave payListener with the order in flight.
	 */
	@Override
	public void pay(final Context cxt,final MPayInfo payinfo, final SDKResultListener listener) {
		LogUtil.w("Platform--->pay");
		if(!isPay){
			listener.onFail(IError.PAY_FAILD, "支付进行中");
			return;
		}
		payListener=listener;
		// The order starts only with a non-empty stored login token; otherwise just a toast is
		// shown and the listener is not called.
		if(LoginDataConfig.getLoginToken(cxt)!=""&&!LoginDataConfig.getLoginToken(cxt).equals("")){
			isPay = false;
			// 为无token的支付使用
			if(payinfo.getAccess_token().isEmpty() || "".equals(payinfo.getAccess_token())){
				payinfo.setAccess_token(LoginDataConfig.getLoginToken(cxt));
			}

			// 获取支付时的基础金额
			String original_order_amt = String.valueOf(payinfo.getDmoney());
			

			// 折扣操作
			try {
				// The undiscounted amount is kept as a string and sent alongside; the charged
				// amount becomes dmoney times recharge_discount rounded HALF_UP to cents, e.g.
				// 9.99 × 0.85 = 8.4915 → 8.49, and building from the float's string keeps 9.99 as
				// 9.99 rather than its binary expansion.
				BigDecimal money  = new BigDecimal(String.valueOf(payinfo.getDmoney()));

				BigDecimal discount =  new BigDecimal(SDKConstant.recharge_discount);
				float moneyDiscounts = money.multiply(discount).setScale(2, RoundingMode.HALF_UP).floatValue();

				// 设置当前的支付金额
				payinfo.setDmoney(moneyDiscounts);
			} catch (Exception e) {
				// If the discount cannot be parsed or applied, dmoney keeps the full amount and
				// the order still goes ahead.
				LogUtil.e("设置折扣过程中、出现了错误；");
				e.printStackTrace();
			}
			
			httpManager.payOrderRequest(payinfo,ext, original_order_amt, new FTHttpClient.OpenCallBack() {
				
				@Override
				public void onSuccess(ResponseData responseData) {
					isPay = true;
					if(responseData.getCode()==200){
						//二次支付
						try {
							JSONObject json_data = new JSONObject(responseData.getData());
							// m_order_no becomes the pay info's order id that payPlatform hands to
							// the channel; cch_data is the channel-specific payload passed to
							// payPlatform as pdata.
							String moid = json_data.getString("m_order_no");
							String extData = json_data.getString("cch_data");
							
							payinfo.setMoid(moid);
							payinfo.setExt(ext);
							
							String cdata = json_data.getString("cdata");
							// cdata must decode to a JSON object with a flag key; a missing key or
							// bad JSON anywhere here ends in the JSONException branch, which fails
							// with PAY_FAILD.
							cdata = new SDKUtils(cxt).decodeSpecial(cdata);
							
							LogUtil.i("cdata:" + cdata);
							
							JSONObject json_data_body = new JSONObject(cdata);
							
							String flag = json_data_body.getString("flag");
							LogUtil.w("pcode = " + flag);
							
							// Flag "1" sends the payment to SwitchGame only when it has an SDK
							// interface; any other flag, or no interface, uses this channel's
							// payPlatform.
							if("1".equals(flag) && SwitchGame.getInstance().getSdkInterface()!=null) {
								SwitchGame.getInstance().switchPay(cxt, payinfo, new SDKResultListener() {
									@Override
									public void onSuccess(Bundle citem) {
										listener.onSuccess(citem);
									}
									
									@Override
									public void onFail(int code, String msg) {
										listener.onFail(code, msg);									
									}
								});
							} else {
								payPlatform(cxt,payinfo,extData,new SDKResultListener() {
									@Override
									public void onSuccess(Bundle citem) {
										listener.onSuccess(citem);									
									}
									
									@Override
									public void onFail(int code, String msg) {
										listener.onFail(code, msg);									
									}
								});
							}

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail(IError.PAY_FAILD, "支付异常");
						}
						
					}
					else{
						ToastUtils.showToast(cxt, responseData.getMsg());
						listener.onFail(IError.PAY_FAILD, responseData.getMsg());
					}
				}
				@Override
				public void onFail(int code, String msg) {
					isPay = true;
					listener.onFail(code, msg);
				}
			});
		}
		else{
			ToastUtils.showToast(cxt, "请登录之后再发起支付");
		}
	}

	@Override
	public void exit(Context cxt, SDKResultListener listener) {
		LogUtil.w("Platform--->exit");		
	}
	
	@Override
	public void onStart(Context cxt) {
		LogUtil.w("Platform--->onStart");		
	}

	@Override
	public void onRestart(Context cxt) {
		LogUtil.w("Platform--->onRestart");		
	}

	@Override
	public void onResume(Context cxt) {
		LogUtil.w("Platform--->onResume");		
	}

	@Override
	public void onPause(Context cxt) {
		LogUtil.w("Platform--->onPause");
	}

	@Override
	public void onStop(Context cxt) {
		LogUtil.w("Platform--->onStop");		
	}

	@Override
	public void onDestroy(Context cxt) {
		LogUtil.w("Platform--->onDestroy");		
	}

	@Override
	public void onNewIntent(Context cxt, Intent result) {
		LogUtil.w("Platform--->onNewIntent");		
	}
	@Override
	public void onActivityResult(Context cxt, int requestCode, int resultCode, Intent data){
		LogUtil.w("Platform--->onActivityResult");		
	}
	
	@Override
	public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.w("Platform--->onRequestPermissionsResult");
	}
	

	@Override
	public void enterGameInfo(final Context ctx,final HashMap<String,String> infos) {
		LogUtil.w("Platform--->进入游戏接口："+infos.toString());
		// Posted with action "enter"; a 200 reply opens the VIP dialog with the reply data, while
		// any failure is only logged and reaches no caller.
		httpManager.roleDataReauest("enter",infos,new FTHttpClient.OpenCallBack() {
			
			@Override
			public void onSuccess(ResponseData responseData) {
				if(responseData.getCode()==200){
					//打开VIP 弹框
					MSDKManager.showVipDialog(ctx, infos,responseData.getData());
				}else{
					LogUtil.e("角色进入服务器失败："+"code:"+responseData.getCode()+";msg:"+responseData.getMsg());
				}
				
			}
			
			@Override
			public void onFail(int code, String errorMsg) {
				LogUtil.e("角色进入服务器请求失败："+"code:"+code+";errorMsg:"+errorMsg);		
				
			}
		});
	}

	@Override
	public void createRoleInfo(Context cxt,HashMap<String, String> infos) {
		LogUtil.w("Platform--->创建角色接口："+infos.toString());
		httpManager.roleInfoPost("create",infos);
	}

	@Override
	public void upgradeRoleInfo(Context cxt,HashMap<String, String> infos) {
		LogUtil.w("Platform--->角色升级接口："+infos.toString());		
		httpManager.roleInfoPost("up_level",infos);
	}
	
	@Override
	public void subMitRoleInfo(Activity cxt, HashMap<String, String> infos) {
		// Entry goes through enterGameInfo, which subclasses may override (ViVoChannelSDK adds its
		// own report), instead of the plain post; every other action is posted under its own name.
		if("enter".equals(infos.get("action"))){
			enterGameInfo(cxt,infos);
			return;
		}		 
		             
		httpManager.roleInfoPost(infos.get("action"),infos);
		
	}		

	protected abstract void initPlatform(Context cxt,SDKResultListener listener);
	protected abstract void loginPlatform(Context cxt,SDKResultListener listener);	

	protected abstract void payPlatform(Context cxt,MPayInfo payinfo,String pdata, SDKResultListener listener);

	/**
	 * The fail helpers report to the listener stored by the constructor, by login or by the last
	 * pay call that passed the in-flight check, then post an error log tagged init, login or pay;
	 * calling one before its listener is stored throws NullPointerException.
	 */
	public void onInitFail(String msg) {
		LogUtil.w("Platform--->初始化失败："+msg);	
		initListener.onFail(IError.INIT_FAILD, msg);
		httpManager.sdkErrorLogPost("init",msg);
	}

	public void onLoginFail(String msg) {
		LogUtil.w("Platform--->登录失败："+msg);	
		loginListener.onFail(IError.LOGIN_FAILD, msg);
		httpManager.sdkErrorLogPost("login",msg);
	}

	public void onPayFail(String msg) {
		LogUtil.w("Platform--->支付失败："+msg);	
		payListener.onFail(IError.PAY_FAILD, msg);
		httpManager.sdkErrorLogPost("pay",msg);
	}
		
	/**
	 * Reads the SDKmulti_info properties on each call and returns null when the key is absent.
	 */
	public static String getChannelConfig(Context cxt,String cfkey){
		Properties prop=SDKUtils.readProperties(cxt,"SDKmulti_info");
		return prop.getProperty(cfkey);
	}	
	
	@Override
	public void showPolicyView(Context context,String aAppId, SDKResultListener sdkListener) {
		SDKPrivacyPolicyDialog privacyPolicyDialog = new SDKPrivacyPolicyDialog(context, sdkListener);
		privacyPolicyDialog.show();
	}
}
