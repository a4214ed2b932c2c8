/*
 * Builds WebView responses for replaced resources in two ways. One serves an asset file's bytes
 * under the URL's MIME type. The other downloads the URL as text and substitutes the values of
 * chosen JSON string fields before serving it. Both attach the same permissive CORS headers. The
 * download is a blocking HTTP GET with ten-second connect and read timeouts.
 */
package com.talroto.sdk.utils.webutils;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReplaceResourceUtil {
    public static final String TAG = "sample_dev-h5-dif";

    /**
     * Replaces the first "key":"value" in raw JSON text, whether a comma or the object's end
     * follows it; what follows is kept.
     */
    private static String replaceWithKey(String key, String newKey, String source) {
        // The key goes into the regex unescaped, so a key such as "a.b" would also match "a_b".
        String startStr = "\"" + key + "\":\"";
        // The lazy group stops at the first quote followed by optional spaces and a comma or
        // brace. With key v and new value 2.0, {"v":"1.0","n":2} becomes {"v":"2.0","n":2}.
        Pattern pattern = Pattern.compile(startStr+"(.*?)\"(?=\\s*[,}])");
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            String matched = matcher.group();
            // String.replace is literal and changes every occurrence of the matched text, not only
            // the first.
            return source.replace(matched,startStr+newKey+"\"");
        }
        return source;
    }

    public static ResourceResponse getWebResourceResponse(Context mContext, String url, JSONObject replaceContentDict) {
        // On any network error this is null, and the WebView then loads the resource itself.
        String content = requestData(url);
        if (content == null) {
            return null;
        }
        Log.i(TAG,"content : " + content);
        // Replacements run in the dictionary's iteration order, each on the result of the one
        // before.
        Iterator<String> keys = replaceContentDict.keys();
        while(keys.hasNext()){
            String key = keys.next();
            content = replaceWithKey(key,replaceContentDict.optString(key),content);
        }

        Log.i(TAG,"final:content:" + content);

        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        // The extension is taken from the URL; an unknown extension leaves mimeType null.
        String mimeType = singleton.getMimeTypeFromExtension(fileExtensionFromUrl);

        // getBytes uses the default charset, which is UTF-8 on Android and matches the declared
        // encoding.
        return new ResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(content.getBytes()), buildResponseHeader());
    }


    public static ResourceResponse getWebResourceResponse(Context mContext, String url, String assetsFilePath) {

        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = singleton.getMimeTypeFromExtension(fileExtensionFromUrl);

        Log.i(TAG,"mimeType:"+mimeType);
        Log.i(TAG,"urlPath:"+url);
        Log.i(TAG,"assetsFilePath:"+assetsFilePath);
        // The asset's bytes are served as they are, so binary files such as images stay intact.
        try {
            return new ResourceResponse(mimeType, "UTF-8", mContext.getAssets().open(assetsFilePath), buildResponseHeader());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the body text, an empty string for an empty body, or null on a malformed URL or an
     * I/O failure.
     */
    private static String requestData(String urlPath) {

        StringBuffer content = new StringBuffer();
        URL url;
        BufferedReader bufferedReader = null;
        try {
            url = new URL(urlPath);
            //创建一个Http或Https请求（Https使用默认的主机名验证）
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(10*1000);
            urlConnection.setReadTimeout(10*1000);
            // getInputStream throws IOException for HTTP error statuses, so those also give null;
            // the reader decodes with the default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line breaks; they are put back between lines so that line comments
                // in scripts still end where they did.
                if (content.length() > 0) {
                    // The body's trailing line break is lost, so a two-line body ending in a
                    // newline comes back without it.
                    content.append('\n');
                }
                content.append(line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content.toString();
    }

    /**
     * Builds a new map for each response, allowing any origin.
     */
    private static Map<String, String> buildResponseHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Origin", "*");
        map.put("Access-Control-Allow-Headers", "X-Requested-With");
        map.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
        map.put("Access-Control-Allow-Credentials", "true");
        return map;
    }
}
