/*
 * Maps request URLs to local data using wk_h5_resource/config.json, read through AssetsUtil once
 * at construction. Each key is a URL or URL fragment. A string value names an asset to serve, and
 * an object value holds JSON field replacements applied to the downloaded response. If reading or
 * parsing fails, the config stays null, every lookup returns null and canLoadLocal returns false.
 */
package com.talroto.sdk.utils.webutils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.talroto.sdk.msdk.utils.AssetsUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class GameDifCompatibleImp implements IGameDifCompatible {

    private static final String TAG = "sample_dev-h5-dif";
    private Activity mActivity;
    private JSONObject gameJsonConfig = null;
    public GameDifCompatibleImp(Activity activity) {
        mActivity = activity;
        String filePath = "wk_h5_resource/config.json";

        try {
            String configStr = AssetsUtil.readFile(activity, filePath);
            gameJsonConfig = new JSONObject(configStr);
            Log.i(TAG,"config.json:"+gameJsonConfig);
        } catch (Exception e) {
            Log.i(TAG,"解析自定义wk_h5_resource--->config.json参数失败 ");
        }
    }
    @Override
    public String getLocalResourceResponse(String url) {
        if(null == gameJsonConfig){
            return null;
        }

        // The first key found anywhere inside the URL wins, in the object's iteration order; for
        // an object value, optString returns its JSON text.
        Iterator<String> keys = gameJsonConfig.keys();
        while(keys.hasNext()){
            String key = keys.next();
            if(url.contains(key)){
               return gameJsonConfig.optString(key)  ;
            }
        }
        return null;
    }

    @Override
    public ResourceResponse getLocalResResponse(String webViewUrl,String url) {
        if(null == gameJsonConfig){
            return null;
        }
        // Drops the query so that "a.js?v=2" is looked up as "a.js"; this lookup needs an exact
        // key.
        String mUrl = url.split("\\?")[0];
        String localPath = gameJsonConfig.optString(mUrl);
        JSONObject jsonObject = gameJsonConfig.optJSONObject(mUrl);
        // An object value also gives non-empty text here, so only a missing or empty entry stops
        // the lookup.
        if(TextUtils.isEmpty(localPath)){
            return null;
        }
        Log.i(TAG,"localPath:"+localPath);
        if(jsonObject != null){
            Log.i(TAG,"jsonObject:"+jsonObject);
            return ReplaceResourceUtil.getWebResourceResponse(mActivity, url,jsonObject);
        }
        else{
            return ReplaceResourceUtil.getWebResourceResponse(mActivity, url,localPath);
        }
    }

    /**
     * 判断是否可以访问本地化的文件
     *
     * @return true：可以，false:不可以
     */
    @Override
    public boolean canLoadLocal() {
        return null == gameJsonConfig?false:true;
    }

    @Override
    public String transferGameUrl(Activity activity, String url) {
        return url;
    }
}
