/*
 * Subclasses can replace each creation step by overriding getDialogMainView, getLayoutParams or
 * getWindowAnimationsId. The remaining helpers resolve ids, drawables and styles by name against
 * mContext's package, giving 0 when no resource matches.
 */
package com.talroto.sdk.msdk.module.views.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * SDK dialogs: the subclass names its layout (or builds its view), the view is made on the first
 * show() and handed to onCreateView; views and resources are looked up by name.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        // If the style name is not found the id is 0, and Dialog then uses the context's default
        // dialog theme.
        super(context, LayoutUtil.getIdByName("sim_sdk_base_dialog", "style", context));
        mContext = context;
    }

    protected abstract String getDialogMainUIName();

    protected abstract void onCreateView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before onCreateView so that findById calls made there can
        // reach the inflated views.
        View view = getDialogMainView();
        setContentView(view, getLayoutParams());
        // The default 0 means no animation. The getter is called twice here, so an override should
        // return the same value each time.
        if (getWindowAnimationsId() != 0) {
            getWindow().setWindowAnimations(getWindowAnimationsId());
        }
        onCreateView(view);
    }

    protected View getDialogMainView() {
        return LayoutUtil.inflate(mContext, getDialogMainUIName());
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    protected void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode makes the page's viewport settings apply and zooms it
        // out to fit the WebView's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public View findById(String idName) {
        // The lookup uses mContext's package, and the layout's views are only present after
        // setContentView has run in onCreate.
        return findViewById(LayoutUtil.getIdByName(idName, "id", mContext));
    }

    public void setFullScreen() {
        Window window = getWindow();
        // Makes the window fill the screen and hides the status bar.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isPortrait() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Both return 0 when no resource of that name and type exists.
     */
    public int loadDrawable(String name) {
        return LayoutUtil.getIdByName(name, "drawable", mContext);
    }

    public int loadStyle(String name) {
        return LayoutUtil.getIdByName(name, "style", mContext);
    }
}
