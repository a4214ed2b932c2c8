/*
 * Runs the update download as a state machine driven by one button: IDLE starts the download,
 * LOADING pauses, PAUSED resumes, FAILED restarts and DONE installs the saved file again. setState
 * keeps state and the button label in step, while the download listener moves to DONE or FAILED
 * and fills the bar, percent and size texts. onCreateView must run before any click, since it
 * finds the views and sets the button's listener.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroto.sdk.http.api.client.FTDownloadUtil;
import com.talroto.sdk.http.api.listener.OnDownloadListener;
import com.talroto.sdk.msdk.model.download.ApkDownloadManager;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;

import java.io.File;
import java.util.Locale;

/**
 * Update prompt of the init answer: downloads the new APK with progress, pauses and resumes it, and
 * installs it when done. updateType "1" is a forced update: it can be neither hidden nor cancelled.
 */
public class SDKUpdateDialog extends BaseDialog {

    /**
     * A fresh dialog starts at IDLE, so the first tap starts the download.
     */
    private static final int IDLE = 0, LOADING = 1, PAUSED = 2, FAILED = 3, DONE = 4;

    private final String updateType;
    private final String tips;
    private final String apkUrl;
    private final String apkVer;
    /**
     * One FTDownloadUtil per dialog; every button state after IDLE acts on the download that IDLE
     * set up.
     */
    private final FTDownloadUtil downloadUtil = new FTDownloadUtil();
    private int state = IDLE;
    private File apkFile;
    private Button stopStartBtn;
    private TextView sizeTv;
    private TextView progressTv;
    private ProgressBar progressBar;

    public SDKUpdateDialog(Context context, String updateType, String tips, String apkUrl, String apkVer) {
        super(context);
        this.updateType = updateType;
        this.tips = tips;
        this.apkUrl = apkUrl;
        this.apkVer = apkVer;
    }

    @Override
    protected String getDialogMainUIName() {
        return "sim_update_layout";
    }

    @Override
    protected void onCreateView(View view) {
        boolean forced = "1".equals(updateType);
        // A forced update turns off back-key and outside-touch cancel and hides the hide_view
        // group.
        setCancelable(!forced);
        ((TextView) findById("layout_title")).setText("发现新版本 " + apkVer);
        ((TextView) findById("update_notice")).setText(tips);
        sizeTv = (TextView) findById("update_size");
        progressTv = (TextView) findById("progress");
        progressBar = (ProgressBar) findById("progressbar");
        stopStartBtn = (Button) findById("stop_start_btn");
        findById("hide_view").setVisibility(forced ? View.GONE : View.VISIBLE);
        findById("hide_btn").setOnClickListener(v -> dismiss());
        stopStartBtn.setOnClickListener(v -> onStopStart());
    }

    private void onStopStart() {
        switch (state) {
            case IDLE:
                // download is given the url, a file name from getApkNameFormUrl and the listener,
                // and onStart is called right after; PAUSED later calls the same onStart.
                downloadUtil.download(mContext, apkUrl, ApkDownloadManager.getApkNameFormUrl(apkUrl), new OnDownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        apkFile = file;
                        setState(DONE, "安装");
                        // Installation starts as soon as the file arrives; the button then reads
                        // 安装 and a tap reaches the default branch, which installs apkFile again.
                        ApkDownloadManager.installApk(mContext, file);
                    }

                    @Override
                    public void onLoading(long done, long total, int percent) {
                        progressBar.setProgress(percent);
                        progressTv.setText(percent + "%");
                        // Bytes to megabytes by 1048576; e.g. done 5242880 and total 20971520 show
                        // "5.0M/20.0M".
                        sizeTv.setText(String.format(Locale.US, "%.1fM/%.1fM", done / 1048576f, total / 1048576f));
                    }

                    @Override
                    public void onFailure(int status, String tag) {
                        // Only the state and label change; the bar and texts keep the last
                        // progress, and the next tap calls onRestart.
                        setState(FAILED, "重试");
                    }
                });
                downloadUtil.onStart();
                setState(LOADING, "暂停");
                break;
            case LOADING:
                downloadUtil.onPause();
                setState(PAUSED, "继续");
                break;
            case PAUSED:
                downloadUtil.onStart();
                setState(LOADING, "暂停");
                break;
            case FAILED:
                downloadUtil.onRestart();
                setState(LOADING, "暂停");
                break;
            // DONE is the only state left here, and onSuccess set apkFile before switching to it.
            default:
                ApkDownloadManager.installApk(mContext, apkFile);
        }
    }

    /**
     * Every state change in this dialog goes through here, so state and label never drift apart.
     */
    private void setState(int state, String btnText) {
        this.state = state;
        stopStartBtn.setText(btnText);
    }
}
