/*
 * Shared HTTP client that sets up OkGo once with 10 second read, write and connect timeouts and
 * then sends asynchronous POST and GET requests built from string maps. Each request reports back
 * through OpenCallBack: on success the body is parsed by FTHttpUtils.responseData, and on error a
 * fixed error code and message are sent. get can also show a ProgressDialog, which is tied to the
 * context passed on the very first getInstance call and is dismissed in both callbacks.
 */
package com.talroto.sdk.http.api.client;

import android.app.Activity;
import android.content.Context;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.callback.StringCallback;
import com.ft.sdk.http.okgo.model.HttpParams;
import com.ft.sdk.http.okgo.model.Response;
import com.ft.sdk.http.okgo.request.GetRequest;
import com.ft.sdk.http.okgo.request.PostRequest;
import com.ft.sdk.http.okhttp3.MediaType;
import com.ft.sdk.http.okhttp3.OkHttpClient;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ProgressDialog;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FTHttpClient {

	/**
	 * Single shared instance, created lazily by init.
	 */
	private static FTHttpClient mHttpClient;
	private ProgressDialog dialog;
	private Context mContext;

	/**
	 * The null check is repeated inside the lock so that two threads racing past getInstance still
	 * create only one client.
	 */
	private static FTHttpClient init(Context mContext) {
		synchronized (FTHttpClient.class) {
			if (mHttpClient == null) {
				mHttpClient = new FTHttpClient(mContext);
			}
		}
		return mHttpClient;
	}

	/**
	 * The context matters only on the first call, since later calls return the existing instance
	 * and ignore it.
	 */
	public static FTHttpClient getInstance(Context context) {
		if (mHttpClient == null) {
			return init(context);
		} else {
			return mHttpClient;
		}
	}
	
	/**
	 * The context must be an Activity. It also becomes the owner of the dialog for the life of the
	 * singleton.
	 */
	@SuppressWarnings("unused")
	private FTHttpClient(Context mContext) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(10000l, TimeUnit.MILLISECONDS);
		builder.writeTimeout(10000l, TimeUnit.MILLISECONDS);
		builder.connectTimeout(10000l, TimeUnit.MILLISECONDS);
		OkGo.getInstance().init(((Activity) mContext).getApplication())
		.setOkHttpClient(builder.build()); 
		this.mContext = mContext;
		this.dialog = new ProgressDialog(mContext);
	}
	
	/**
	 * POST请求
	 */
	public void post(final String url, Map<String, String> postParams, final OpenCallBack callback) {
		printLog("调用post方法");
		HttpParams params = new HttpParams();
        // A null or empty map sends the request with no parameters.
        if (null != postParams && !postParams.isEmpty()) {
        	for (Map.Entry<String, String> entry : postParams.entrySet()) {
        		params.put(entry.getKey(), entry.getValue());
        	}
        }
		
		MediaType parse = MediaType.parse("application/json; charset=utf-8");
		LogUtil.w("request: > " + url + "?\n    " + FTHttpUtils.getRequestParamsToString(postParams));
        // Every request is tagged with this singleton, so all of them share one tag.
        PostRequest<String> request = OkGo.<String>post(url).tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            	// Only the log sees the decoded body; the parser below receives the raw body.
            	LogUtil.d("response: > " + url + "\n   " + SDKUtils.encoding2Str(response.body()));
            	callback.onSuccess(FTHttpUtils.responseData(response.body()));
            }

            @Override
            public void onError(Response<String> response) {
                // The exception is only logged, and the caller always gets the same code and
                // message whatever the cause of the failure.
                super.onError(response);
                LogUtil.d("response: > " + response.getException().toString());
                callback.onFail(IError.ERROR_GET_DATA_FAILD, "服务器请求失败");
            }
        });
	}
	
	/**
	 * POST请求，参数以表单方式提交，不打印请求日志
	 */
	public void postJson(final String url, Map<String, String> postParams, final OpenCallBack callback) {
		// Apart from skipping the request log, building the request, parsing the result and
		// reporting errors work exactly as in post.
		printLog("调用post-json方法");
		HttpParams params = new HttpParams();
		if (null != postParams && !postParams.isEmpty()) {
			for (Map.Entry<String, String> entry : postParams.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}

		MediaType parse = MediaType.parse("application/json; charset=utf-8");
		PostRequest<String> request = OkGo.<String>post(url).tag(this);
		request.params(params);
		request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            	LogUtil.d("response: > " + url + "\n   " + SDKUtils.encoding2Str(response.body()));
            	callback.onSuccess(FTHttpUtils.responseData(response.body()));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtil.d("response: > " + response.getException().toString());
                callback.onFail(IError.ERROR_GET_DATA_FAILD, "服务器请求失败");
            }
        });
	}
	
	/**
	 * get请求，showDialog为true时显示加载框
	 */
	public void get(final String url, Map<String, String> postParams, final OpenCallBack callback, boolean showDialog) {
		printLog("调用get方法");

		// The dialog is rebuilt on the stored first context if it has been cleared.
		if (dialog == null){
			dialog = new ProgressDialog(mContext);
		}
		// The dialog belongs to the first caller's Activity, so it is shown only while that
		// Activity is alive.
		if (showDialog && dialog != null && mContext != null && !AppUtils.isClosed(mContext)) {
			dialog.show();
		}
		HttpParams params = new HttpParams();
		if (null != postParams && !postParams.isEmpty()) {
			for (Map.Entry<String, String> entry : postParams.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		LogUtil.w("request: > " + url + "?\n    " + FTHttpUtils.getRequestParamsToString(postParams));
		GetRequest<String> request = OkGo.<String>get(url).tag(this);
		request.params(params);
		request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            	LogUtil.d("response: > " + url + "\n   " + SDKUtils.encoding2Str(response.body()));
            	callback.onSuccess(FTHttpUtils.responseData(response.body()));
				// The dialog is closed after the caller's callback returns, so a slow callback
				// keeps it on screen longer.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtil.d("response: > " + response.getException().toString());
                callback.onFail(IError.ERROR_GET_DATA_FAILD, "服务器请求失败");
                // The dialog is also dismissed on failure, so a shown dialog is closed whichever
                // way the request ends.
                if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
            }
        });
	}
	
	/**
	 * For each request sent by this client, exactly one of these two methods is called.
	 */
	public interface OpenCallBack {
		abstract void onSuccess(ResponseData responseData);

		/**
		 * @param code 错误码
		 * @param message 错误提示信息
		 */
		abstract void onFail(int code, String message);
	}
	
	/**
	 * Writes to standard output with a fixed prefix, not through LogUtil.
	 */
	public void printLog(String data) {
		System.out.println("DHttp--->" + data);
	}
}
