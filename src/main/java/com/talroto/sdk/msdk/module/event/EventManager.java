/*
 * Sends an SDK event report for a given action type through HttpManager and only logs the outcome,
 * so callers never receive a result. A single shared instance is reached through getInstance,
 * which is backed by a nested holder class.
 */
package com.talroto.sdk.msdk.module.event;

import android.content.Context;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * @Description: 事件上报管理类
 */
public class EventManager {

    private HttpManager httpManager;

     /*******************************************
     * 懒加载单例 START
     ******************************************/
    public static class SingletonHolder{
        private static EventManager instance = new EventManager();
    }

    public static EventManager getInstance(){
        return SingletonHolder.instance;
    }

    /*******************************************
     * 懒加载单例 END
     ******************************************/


    public void eventReport(Context context, String actionType){

        // A new HttpManager is built on every report and replaces the field, so the field only
        // holds the one from the latest call.
        httpManager = new HttpManager(context);

        httpManager.sdkEventRequest(actionType, new FTHttpClient.OpenCallBack() {

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("日志上报失败：code:"+code+";msg:"+msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // A success callback with any code other than 200 is ignored without a log line.
                if(responseData.getCode() == 200){
                    LogUtil.i("日志上报成功");
                }
            }
        });
    }
}
