/*
 * Routes ad attribution events from the game SDK to an IReport implementation for an ad platform,
 * loaded by reflection. initInApplication must run first, from the Application. It stores the
 * context, creates the HttpManager and, when the configured ad channel is "toutiao", loads the
 * implementation. Every other method forwards to that implementation and does nothing while none
 * is loaded. Registration and payment first go through a server check and are forwarded only when
 * the response allows it.
 */
package com.talroto.sdk.gamesdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONObject;

public class AdReportManager {

    /**
     * Static, so the single loaded implementation and its context are shared by all callers; null
     * means no ad channel, which makes each report a no-op.
     */
    private static IReport mReportImp;
    private static Context mContext;
    private static HttpManager httpManager;
    private static final String TAG = "talroto-ad-sdk";

    public static AdReportManager getInstance() {
        return AdReportInstance.instance;
    }

    /**
     * Holder idiom: the instance is created on first access through getInstance, and class
     * initialisation makes that creation thread-safe.
     */
    private static class AdReportInstance {
        private static final AdReportManager instance = new AdReportManager();
    }

    public void initInApplication(Application context) {
        mContext = context;
        httpManager = new HttpManager(context);
        String adType = AppUtils.getApplicationInfo(context, MetaKey.AD_TYPE);
        Log.i(TAG, "adType:" + adType);

        // An empty or missing channel returns early with httpManager already created but
        // mReportImp left null.
        if (TextUtils.isEmpty(adType)) {
            Log.i(TAG, "非广告包~~~");
            //没有广告信息
            return;
        } else {
            // Only this channel name is matched, ignoring case; any other value also leaves
            // mReportImp null.
            if (adType.equalsIgnoreCase("toutiao")) {
                Log.i(TAG, "当前包体是头条包...");
                mReportImp = getReportImp("com.talroto.sdk.ad.imp.TouTiao");
            }
        }

        if (mReportImp != null) {
            Log.i(TAG, "-----ad------onApplicationCreate---------------");
            // The Application hook runs right after loading. init, reached through
            // afterPassPermissionInit, is a separate later step for after permissions are granted.
            mReportImp.onApplicationCreate(context);
        }
    }

    private IReport getReportImp(String className) {
        IReport imp = null;
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getDeclaredConstructor(Application.class);
            constructor.setAccessible(true);
            // Uses mContext, which initInApplication sets before calling here. The implementation
            // must declare an Application constructor; any failure is logged and null is returned.
            imp = (IReport) constructor.newInstance(mContext);
            if (imp != null) {
                Log.i("devtag","广告渠道加载成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception in init[ " + className + " ]" + "failed.");
        }
        return imp;
    }

    public void afterPassPermissionInit(Context context) {
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------afterPassPermissionInit---------------");
            mReportImp.init(context);
        }
    }

    public void loginReport(String loginType) {
        if (mReportImp != null) {
            Log.i(TAG, "------ad-----loginReport---------------");
            mReportImp.login(loginType);
        }
    }

    public void logoutReport() {
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------logoutReport---------------");
            mReportImp.logout();
        }
    }

    public void registReport(String registType,String accountId){
        // The callback reads mReportImp later, on success. registType and accountId are captured
        // only for that forward and are not sent in the check request.
        if (mReportImp != null && httpManager != null) {
            Log.i(TAG, "------ad----registReport----------------");
            HashMap<String, String> data = new HashMap<>();
            data.put("event", MetaKey.TYPE_REGIST);
            // The check request carries only the event name and the login token read from
            // LoginDataConfig.
            data.put("access_token", LoginDataConfig.getWkLoginToken(mContext));
            httpManager.adReportCheck(data, new FTHttpClient.OpenCallBack() {
                @Override
                public void onFail(int i, String s) {
                    Log.i(TAG,"-----ad-------registReport----fail:"+s);
                }

                @Override
                public void onSuccess(ResponseData responseData) {
                    if(checkIsReport(responseData)){
                        mReportImp.regist(registType,accountId);
                    }else{
                        Log.i(TAG,"信息流此次注册不上报");
                    }
                }
            });
        }
    }

    public void getOrderReport(String orderId, int price) {
        // Unlike registReport and payReport, order, login, logout, exit, role and lifecycle events
        // skip the server check and reach the implementation directly.
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------getOrderReport---------------");
            mReportImp.order(orderId, price);
        }
    }

    public void payReport(MPayInfo payInfo) {
        if (mReportImp != null && httpManager != null) {
            Log.i(TAG, "-----ad-------payReport--------------");
            HashMap<String, String> data = new HashMap<>();
            data.put("event", MetaKey.TYPE_PAY);
            data.put("access_token", LoginDataConfig.getWkLoginToken(mContext));
            // Numeric fields are turned into strings with + "" before being stored. If a put
            // throws, the fields added before it are still sent.
            JSONObject order_info = new JSONObject();
            try {
                order_info.put("order_amt", payInfo.getDmoney() + "");
                order_info.put("cp_order_no", payInfo.getDoid());
                order_info.put("role_id", payInfo.getDrid());
                order_info.put("role_name", payInfo.getDrname());
                order_info.put("role_level", payInfo.getDrlevel() + "");
                order_info.put("server_id", payInfo.getDsid() + "");
                order_info.put("server_name", payInfo.getDsname());
                order_info.put("product_name", payInfo.getProductName());
                order_info.put("cp_ext", payInfo.getDext());
                order_info.put("ext", payInfo.getExt());
                order_info.put("m_order_no", payInfo.getMoid());
                order_info.put("role_type", payInfo.getRoleType());
                order_info.put("role_gender", payInfo.getRoleGender());
                order_info.put("sociaty_id", payInfo.getPartyId()+"");
                order_info.put("sociaty_name", payInfo.getPartyName());
                order_info.put("sociaty_rank", payInfo.getPartyRank());
                order_info.put("product_id", payInfo.getProductId()+"");
                order_info.put("product_amount", payInfo.getProductNum()+"");
                order_info.put("product_desc", payInfo.getProductDesc());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The order details travel as one JSON string in the order_info field, alongside event
            // and access_token.
            data.put("order_info", order_info.toString());

            httpManager.adReportCheck(data, new FTHttpClient.OpenCallBack() {
                @Override
                public void onFail(int i, String s) {
                    Log.e(TAG, "信息流支付上报失败，服务器请求错误："+s);
                }

                @Override
                public void onSuccess(ResponseData responseData) {
                    if(checkIsReport(responseData)){
                        // payInfo is forwarded unchanged to the implementation only when the
                        // server check returns an is_back of 1 or more.
                        mReportImp.pay(payInfo);
                    }else{
                        Log.i(TAG,"信息流此次支付不上报");
                    }
                }
            });
        }

    }

    private boolean checkIsReport(ResponseData responseData){
        // Allows a report only for response code 200 with a JSON data field whose is_back is at
        // least 1. For example, {"is_back":2} reports and {"is_back":0} does not; a missing key or
        // unparsable data lands in the catch and returns false.
        if(responseData.getCode()!=200){
            Log.e(TAG,"请求服务器上报请求返回失败码：code:" + responseData.getCode()+";message:"+responseData.getMsg());
            return false;
        }
        try{
            JSONObject data = new JSONObject(responseData.getData());
            return data.getInt("is_back")>=1? true : false;
        }catch (Exception e){
            Log.e(TAG,"信息流上报失败，服务器请求解析错误;");
            e.printStackTrace();
        }
        return false;
    }

    public void exitGameReport() {
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------exitGameReport---------------");
            mReportImp.exit();
        }
    }

    public void onResume(Activity activity) {
        if (mReportImp != null) {
            Log.i(TAG, "------ad-----onResume---------------");
            mReportImp.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mReportImp != null) {
            Log.i(TAG, "------ad------onPause--------------");
            mReportImp.onPause(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int[] grantResults) {
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------onRequestPermissionsResult---------------");
            mReportImp.onRequestPermissionsResult(activity, grantResults);
        }
    }

    public void createRoleReport(HashMap<String, String> roleinfo) {
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------onRoleinfo---------------");
            mReportImp.roleCreateReport(roleinfo);
        }
    }

    public void updateRoleLevelReport(HashMap<String, String> roleinfo) {
        if (mReportImp != null) {
            Log.i(TAG, "-----ad------onRoleinfo---------------");
            mReportImp.roleUpdateReport(roleinfo);
        }
    }

    public String getchannelId(Context activity) {
        // The stored MDID is the default. A non-empty custom channel from the loaded
        // implementation replaces it, and without an implementation the default is returned
        // unchanged.
        String newChannelId = SDKDataConfig.getMDID(activity);
        if (mReportImp != null) {
            Log.i(TAG, "-----ad-------getchannelId--------------");
            String channelId = mReportImp.getAdCustomeChannel(activity);
            if (channelId != null && !TextUtils.isEmpty(channelId)) {
                //有广告商自定义渠道，使用新渠道
                newChannelId = channelId;
            }
        }
        Log.i(TAG, "返回的渠道ID：" + newChannelId);
        return newChannelId;
    }

}
