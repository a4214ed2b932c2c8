/*
 * Lookups a request handler uses to serve requests from local assets or from patched downloads;
 * GameDifCompatibleImp implements them.
 */
package com.talroto.sdk.utils.webutils;

import android.app.Activity;

public interface IGameDifCompatible {
    String getLocalResourceResponse(String url);
    ResourceResponse getLocalResResponse(String webViewUrl,String url);
    //是否可以访问本地化的文件
    boolean canLoadLocal();
    @Deprecated
    String transferGameUrl(Activity activity,String url);
}
