/*
 * Downloads a URL into the folder from SDKUtils.getSDPath and passes finish, progress and error
 * events on to an OnDownloadListener. download builds and stores the task, and the four control
 * methods act on that stored task, so download must run before any of them.
 */
package com.talroto.sdk.http.api.client;

import android.app.Activity;
import android.content.Context;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.model.Progress;
import com.ft.sdk.http.okgo.request.GetRequest;
import com.ft.sdk.http.okserver.OkDownload;
import com.ft.sdk.http.okserver.download.DownloadListener;
import com.ft.sdk.http.okserver.download.DownloadTask;
import com.talroto.sdk.http.api.listener.OnDownloadListener;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.io.File;

public class FTDownloadUtil {
	
	private DownloadTask task;
	private OkDownload okDownload;
	
	public void download(Context mContext, String url, String apkname,
			final OnDownloadListener downloadListener) {
		// The context must be an Activity, because its Application is what OkGo is initialised
		// with.
		OkGo.getInstance().init(((Activity) mContext).getApplication()); 
		okDownload = OkDownload.getInstance();
        okDownload.setFolder(SDKUtils.getSDPath(mContext));
		GetRequest<File> request = OkGo.get(url);
        task = OkDownload.request(url, request).fileName(apkname).save().register(new DownloadListener(url) {

			@Override
			public void onFinish(File t, Progress progress) {
				downloadListener.onSuccess(t);
			}

			@Override
			public void onProgress(Progress progress) {
				// Bytes done are estimated from the fraction; for example, totalSize 2000 and
				// fraction 0.25 give 500 bytes and 25 percent.
				downloadListener.onLoading((long) (progress.totalSize*progress.fraction), progress.totalSize, (int)(progress.fraction*100));
				System.out.println("下载进度progress：" + progress);
			}

			@Override
			public void onError(Progress progress) {
				LogUtil.i("下载失败了...................." + progress);
				downloadListener.onFailure(progress.status, progress.tag);
			}

			@Override
			public void onStart(Progress progress) {
			}

			@Override
			public void onRemove(Progress progress) {
			}
		});
	}
	
	public void onStart(){
		task.start();
	}
	
	public void onPause(){
		task.pause();
	}
	
	public void onRemove(){
		task.remove();
	}
	
	public void onRestart(){
		task.restart();
	}
	
}
