/*
 * Decides, for each intercepted request, whether to answer it from local data instead of the
 * network. shouldInterceptRequest first asks the IGameDifCompatible for a full response. Failing
 * that, it asks for an asset path, opens it and wraps it with a content type. The type comes from
 * dalan_chameleon/content_type.json or, when that could not be loaded, from a few fixed
 * extensions. A null result means the request is not intercepted, and the content-type map is read
 * only once, in the constructor.
 */
package com.talroto.sdk.utils.webutils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talroto.sdk.msdk.utils.AssetsUtil;
import com.talroto.sdk.msdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class GameWebViewClient {
    public static final String TAG = "sample_dev-h5-dif";
    public static final String PAGE_FINISH_ACTION = "page_finish";
    /**
     * Keys are extensions with their dot, such as ".js", because buildWebResourceResponse looks
     * them up that way.
     */
    private JSONObject contentTypeJson;
    private Context  context;
    private IGameDifCompatible gameDifCompatible;
    /**
     * 初始化一些数据
     */
    public GameWebViewClient(Context context,IGameDifCompatible mGameDifCompatible) {
        this.context = context;
        try {

            String contentTypes = AssetsUtil.readFile(context, "dalan_chameleon/content_type.json");
            if (!TextUtils.isEmpty(contentTypes)) {
              contentTypeJson = new JSONObject(contentTypes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must not be null, because shouldInterceptRequest calls it without a check.
        gameDifCompatible = mGameDifCompatible;
    }

    /**
     * 当网页拦截请求见的时候回调
     * @return
     */
    public ResourceResponse shouldInterceptRequest(String webViewUrl	,String url) {
        String path = url;
        // A page URL containing canLoadLocal=0, e.g. index.html?canLoadLocal=0, switches off
        // interception for every request made from it.
        if(gameDifCompatible.canLoadLocal() && !webViewUrl.contains("canLoadLocal=0")){
            Log.i(TAG, "被拦截的 ：shouldInterceptRequest-url::" + url);
            ResourceResponse response = gameDifCompatible.getLocalResResponse(webViewUrl,url);
            if(null != response){
                return response;
            }
            // Fallback: the asset path found by substring match, which is then opened from the
            // app's assets.
            path = gameDifCompatible.getLocalResourceResponse(url);
            if(TextUtils.isEmpty(path)){
                return null;
            }

            try {
                // The stream is handed to the response unread; if no type matches it is closed here.
                InputStream open = context.getAssets().open(path);
                // The asset path, not the request URL, decides the content type.
                ResourceResponse webResourceResponse = buildWebResourceResponse(path,open);
                if (webResourceResponse != null) {
                    return webResourceResponse;
                }
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * webview 加载完成回调
     * @param url
     */
    public void onPageFinished(View view, String url) {
        if (TextUtils.equals(url, "about:blank")) {
            return;
        }
        LogUtil.d("game url load progress onPageFinished");
        Intent intent = new Intent();
    }

    private static final String text_plain = "text/plain";
    private static final String x_javascript = "application/x-javascript";
    private static final String octet_stream = "application/octet-stream";

    /**
     * 构造返回数据
     *
     * @param url  请求url
     * @param open 打开文件输入流
     * @return WebResourceResponse 对象
     */
    private ResourceResponse buildWebResourceResponse(String url, InputStream open) {
        if(null == contentTypeJson) {
            if (url.endsWith(".js")) {
                return new ResourceResponse(x_javascript, "UTF-8", open);
            } else if (url.endsWith(".png")) {
                return new ResourceResponse("image/png", "UTF-8", open);
            } else if (url.endsWith(".jpg")) {
                return new ResourceResponse("image/jpeg", "UTF-8", open);
            } else if (url.endsWith(".json")) {
                return new ResourceResponse(text_plain, "UTF-8", open);
            } else if (url.endsWith(".ani")) {//Content-Type: application/octet-stream
                return new ResourceResponse(octet_stream, "UTF-8", open);
            }
            return null;
        } else{
            // "js/app.min.js" gives ".js". A path with no dot makes lastIndexOf return -1, and
            // substring(-1) then throws StringIndexOutOfBoundsException, which the caller's
            // IOException handler does not catch.
            String key = url.substring(url.lastIndexOf("."));
            if(!contentTypeJson.has(key)){
                // With the map present, an unknown extension is still served as octet-stream,
                // whereas the fixed list returns null.
                return new ResourceResponse(octet_stream, "UTF-8", open);
            }
            return new ResourceResponse(contentTypeJson.optString(key), "UTF-8", open);
        }
    }

    /**
     * Reads the whole stream in 10 KB chunks and decodes it with the platform default charset. A
     * read error returns what was read so far, and the stream is closed only in that case.
     */
    public static String getStringByInputStream(InputStream inputStream) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024 * 10];

        int len = 0;
        try {
            while ((len = inputStream.read(chunk)) != -1) {
                baos.write(chunk, 0, len);
            }
        } catch (Exception e) {
            try {
                inputStream.close();
                baos.close();
            } catch (Exception e1) {
                // ignore
            }
        }
        return baos.toString();
    }
}
