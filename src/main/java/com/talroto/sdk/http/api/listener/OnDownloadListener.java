/*
 * Progress and outcome of one file download: count done, total and percent.
 */
package com.talroto.sdk.http.api.listener;

import java.io.File;

public interface OnDownloadListener {
    void onSuccess(File file);

    void onLoading(long done, long total, int percent);

    void onFailure(int status, String tag);
}
