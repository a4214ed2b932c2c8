/*
 * The progress values passed to loading come from SdkWebChromeClient.onProgressChanged.
 */
package com.talroto.sdk.gamesdk.module.common.web;

/**
 * 网页加载过程回调
 */
public interface SdkWebCallback {

    void loadStart(String url);

    void loading(int progress);

    void loadFinish();

    void loadError(String description);
}
