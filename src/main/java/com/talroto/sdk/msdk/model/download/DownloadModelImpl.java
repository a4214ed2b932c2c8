/*
 * Wraps ApkDownloadManager and turns its listener events into ICallBack calls: completion goes to
 * onSuccess with the file bean, and failure goes to onFailure with one combined message. init must
 * run before download, and onDestroy unregisters the receiver and drops the manager.
 */
package com.talroto.sdk.msdk.model.download;

import android.content.Context;

import com.talroto.sdk.msdk.utils.LogUtil;

public class DownloadModelImpl {

    private String Tag = this.getClass().getSimpleName();

    private ApkDownloadManager apkDownloadManager;

    /**
     * Null until setCallback is called; events arriving before then are only logged.
     */
    private ICallBack<DownloadFileBean> mCallBack;

    public void init(Context context){
         apkDownloadManager = new ApkDownloadManager(context);
         apkDownloadManager.setDownloadListener(new ApkDownloadManager.ApkDownloadListener() {
            @Override
            public void onDownloadComplete(DownloadFileBean fileBean) {
                LogUtil.w("download is completed, " + fileBean.toString());
                if(mCallBack != null){
                    mCallBack.onSuccess(fileBean);
                }else{
                    LogUtil.w("callBack is null!");
                }
            }

            @Override
            public void onDownloadFailure(int errorCode, String fileName, String errorMsg) {
                LogUtil.w("download is failure! fileName: " + fileName + " msg: " + errorMsg);
                if(mCallBack != null){
                    // The file name and error text are joined around a fixed Chinese phrase
                    // meaning "download error", for example "a.apk" plus that phrase plus "msg".
                    mCallBack.onFailure(fileName+"下载出错！"+errorMsg);
                }else{
                    LogUtil.w("callBack is null!");
                }
            }

        });
    }
    public void download(String url) {
        apkDownloadManager.download(url);
    }

    public void setCallback(ICallBack callback) {
        mCallBack =  callback;
    }


    /**
     * After this, download() throws NullPointerException until init is called again.
     */
    public void onDestroy() {
        apkDownloadManager.unregisterDownloadReceiver();
        apkDownloadManager = null;
    }
}
