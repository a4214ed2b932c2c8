/*
 * Holds process-wide ad state: a lazily created singleton, the server ad configuration, an init
 * flag and whether a video ad is on screen. init reads the app key from manifest meta-data and
 * stores it encoded, then requests the ad settings. The response is decoded and parsed as JSON,
 * and its ad_conf and ad_enhance_conf sections are copied field by field into a fresh
 * WkAdServerConfig before the listener gets onSuccess. reportIaa2Server sends one report and maps
 * the reply to success or failure, and afterLogin starts the ad SDK through TalrotoGGSdk.
 */
package com.talroto.sdk.video.imp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.utils.Log;
import com.talroto.sdk.video.utils.MetaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MADManager {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static MADManager instance;
    private boolean isInit = false;
    /**
     * Static and shared by all callers. getConfig creates an empty one on demand, and every init
     * response replaces it, so values read before the response arrives are defaults.
     */
    private static WkAdServerConfig config;
    /**
     * Replaced by each init and reportIaa2Server call, so only the newest client is kept in this
     * field.
     */
    private HttpManager httpManager;
    /**
     * Changed only through setVideoStatus; nothing else in this class touches it.
     */
    private boolean videoAdShowing = false;

    public static MADManager getInstance() {
        if (instance == null) {
            instance = new MADManager();
        }
        return instance;
    }

    /**
     * Never returns null. Callers that read it before init has answered get a config holding
     * whatever defaults WkAdServerConfig has.
     */
    public WkAdServerConfig getConfig() {
        if (config == null) {
            config = new WkAdServerConfig();
        }
        return config;
    }


    /**
     * Only setInit changes this flag; init itself leaves it as it is.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }


    /**
     * The app key is read from the manifest meta-data "talroto_app_key" and stored in encoded form
     * before any request is made, so the ad request that follows can use it.
     */
    public void init(final Context context, final SDKResultListener listener) {
        // These two setup steps run before the app key is stored, and their results are not used
        // in this method.
        MSDKInitManager.getInstance().getMultiConfig(context);
        new GetGameConfig(context,null);
        String appKey = MetaUtils.getStrMeta(context,"talroto_app_key");
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appKey));

        httpManager = new HttpManager(context);
        // listener must be non-null, because both callbacks call it without a check.
        httpManager.initAdRequest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData repData) {
                // The config is reset before the status check, so a null or non-200 response also
                // discards earlier values and leaves only defaults.
                config = new WkAdServerConfig();
                if (repData == null || repData.getCode() != 200) {
                    ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
                    // When repData itself is null, the message falls back to the same text as the
                    // toast.
                    listener.onFail(IError.ERROR_GET_DATA_FAILD, repData != null ? repData.getMsg() : "接口返回错误，请联系服务器人员！！");
                    return;
                }
                //获取里面的子数据
                try {
                    // The data payload is decoded first; if the decoded text is not a JSON object,
                    // the JSONException routes the listener to onFail.
                    String data = new SDKUtils(context).decodeSpecial(repData.getData());
                    JSONObject json_data = new JSONObject(data);
                    //如果返回data转换成的json里面有ad_conf
                    Log.i("广告增强数据返回：" + json_data);

                    if (!json_data.isNull("ad_conf")) {
                        JSONObject ad_config = json_data.getJSONObject("ad_conf");
                        Log.i(ad_config + "");
                        //取广告配置
                        if (!ad_config.isNull("ad_app_id")) {
                            // If both ad_app_id and appid are present, appid wins, because it is
                            // written second to the same media id.
                            getConfig().setMediaId(ad_config.getString("ad_app_id"));
                        }
                        //取appid
                        if (!ad_config.isNull("appid")) {
                            getConfig().setMediaId(ad_config.getString("appid"));
                        }
                        //取appkey
                        if (!ad_config.isNull("appkey")) {
                            getConfig().setAppkey(ad_config.getString("appkey"));
                        }
                        //开屏的pos_id
                        if (!ad_config.isNull("splash")) {
                            // Each ad type section is optional: a missing section or a missing
                            // pos_id leaves that id at its default. getJSONObject throws if the
                            // key holds something other than an object, which ends in onFail.
                            JSONObject jsonObj = ad_config.getJSONObject("splash");
                            if (!jsonObj.isNull("pos_id")) {
                                getConfig().setSplashPosId(jsonObj.getString("pos_id"));
                            }
                        }
                        //插屏pos_id
                        if (!ad_config.isNull("inner")) {
                            JSONObject jsonObj = ad_config.getJSONObject("inner");
                            if (!jsonObj.isNull("pos_id")) {
                                getConfig().setInterstitialPosId(jsonObj.getString("pos_id"));
                            }
                        }
                        //banner_pos_id
                        if (!ad_config.isNull("banner")) {
                            JSONObject jsonObj = ad_config.getJSONObject("banner");
                            if (!jsonObj.isNull("pos_id")) {
                                getConfig().setBannerPosId(jsonObj.getString("pos_id"));
                            }
                        }
                        //原生模板pos_id
                        if (!ad_config.isNull("custom")) {
                            JSONObject jsonObj = ad_config.getJSONObject("custom");
                            if (!jsonObj.isNull("pos_id")) {
                                getConfig().setNativeId(jsonObj.getString("pos_id"));
                            }
                        }

                        //激励
                        if (!ad_config.isNull("reward_video")) {
                            JSONObject jsonObj = ad_config.getJSONObject("reward_video");
                            if (!jsonObj.isNull("pos_id")) {
                                getConfig().setRewardPosId(jsonObj.getString("pos_id"));
                            }
                        }
                    }
                    //如果ad_enhance_conf
                    if (!json_data.isNull("ad_enhance_conf")) {
                        //取出ad_enhance_conf
                        json_data = json_data.getJSONObject("ad_enhance_conf");
                        // From here json_data is the ad_enhance_conf object, so these keys are
                        // read from that section and not from the top level.
                        if (!json_data.isNull("init_ad_rime")) {
                            getConfig().setInit_ad_time(json_data.getInt("init_ad_rime"));

                        }
                        if (!json_data.isNull("interval_ad")) {
                            getConfig().setInterval_ad(json_data.getInt("interval_ad"));
                        }
                        if (!json_data.isNull("interval_custom_ad")) {
                            getConfig().setInterval_custom_ad(json_data.getInt("interval_custom_ad"));
                        }
                        if (!json_data.isNull("interval_inner_ad")) {
                            getConfig().setInterval_inner_ad(json_data.getInt("interval_inner_ad"));
                        }
                        if (!json_data.isNull("on_show_ad")) {
                            // These flags treat only the value 1 as true; any other integer, such
                            // as 0 or 2, becomes false.
                            getConfig().setOn_show_ad(json_data.getInt("on_show_ad") == 1 ? true : false);
                        }
                        if (!json_data.isNull("show_banner_ad")) {
                            getConfig().setShow_banner_ad(json_data.getInt("show_banner_ad") == 1 ? true : false);
                        }
                        if (!json_data.isNull("show_custom_ad")) {
                            getConfig().setShow_custom_ad(json_data.getInt("show_custom_ad") == 1 ? true : false);
                        }
                        if (!json_data.isNull("show_virtual_banner_ad")) {
                            getConfig().setShow_virtual_banner_ad(
                                    json_data.getInt("show_virtual_banner_ad") == 1 ? true : false);
                        }
                        if (!json_data.isNull("ball")) {
                            JSONObject ball_config = json_data.getJSONObject("ball");
                            // A Ball is stored only when flag is 1, so every stored Ball has flag
                            // 1. Once flag is 1, custom_ad and close_ad must both be present, or
                            // getInt throws and the listener gets onFail instead of onSuccess.
                            if (!ball_config.isNull("flag") && ball_config.getInt("flag") == 1) {
                                WkAdServerConfig.Ball ball = new WkAdServerConfig.Ball();
                                ball.setFlag(ball_config.getInt("flag"));
                                ball.setCustom_ad(ball_config.getInt("custom_ad"));
                                ball.setClose_ad(ball_config.getInt("close_ad"));
                                getConfig().setBall(ball);
                            }
                        }
                    }
                    // Reached only after both optional sections have parsed; the empty Bundle
                    // signals success with no payload.
                    listener.onSuccess(new Bundle());
                } catch (JSONException e) {
                    // Fields set before the failing key stay in config, because the fresh object
                    // was already in place when parsing began.
                    listener.onFail(IError.ERROR_GET_DATA_FAILD,"初始化数据解析失败！！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Transport failures keep the client's message, but the client's code is dropped
                // and ERROR_GET_DATA_FAILD is reported instead.
                listener.onFail(IError.ERROR_GET_DATA_FAILD, errorMsg);
            }
        });


    }


    public void reportIaa2Server(String iaaId, String type, final Context context, final SDKResultListener listener) {
        httpManager = new HttpManager(context);
        // Sent empty, so no extra fields are attached to the report.
        HashMap<String, String> infos = new HashMap<>();

        httpManager.reportIaa(iaaId, type, infos, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String errorMsg) {
                listener.onFail(IError.ERROR_GET_DATA_FAILD, errorMsg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // A missing response or any code other than 200 is a failure with a fixed message,
                // and the server's own message is not passed on.
                if (responseData == null || responseData.getCode() != 200) {
                    listener.onFail(IError.ERROR_GET_DATA_FAILD, "iaa上报-请求失败..");
                    return;
                }
                listener.onSuccess(new Bundle());
            }
        });
    }


    /**
     * Nothing resets this flag automatically; isVideoAdShowing keeps reporting true until a caller
     * passes false.
     */
    public void setVideoStatus(boolean isShow) {
        this.videoAdShowing = isShow;
    }

    public boolean isVideoAdShowing() {
        return videoAdShowing;
    }

    /**
     * Only forwards the activity to TalrotoGGSdk; no state in this class is read or changed.
     */
    public void afterLogin(Activity context) {
        //初始化广告SDK
        TalrotoGGSdk.getInstance().initGGSDK(context);
    }


}
