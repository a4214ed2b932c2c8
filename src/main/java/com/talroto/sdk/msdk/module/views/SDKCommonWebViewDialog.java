/*
 * Shows a full-screen dialog with an optional title bar, a close button, a loading bar and a web
 * view. onCreateView finds the views by resource name, hides the title bar when there is no title,
 * sets up the web view and loads the stored URL. setTitle and setUrl can be called before or after
 * creation: before, they only store values that onCreateView applies; after, they update the views
 * directly. Links with an "http" prefix load inside the dialog, and other schemes are handed to
 * the system.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.module.views.base.GeneralJsInterface;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

public class SDKCommonWebViewDialog extends BaseDialog {

    private String titleStr;
    private ProgressWebView mWebView;
    private TextView titleTv;
    private View closeView;
    private ProgressBar progressBar;
    private String mUrl;
    private RelativeLayout titleLayout;
    public SDKCommonWebViewDialog(Context context, String title) {
        super(context);
        titleStr = title;
    }

    public SDKCommonWebViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void initWebView(WebView webView) {
        super.initWebView(webView);
        // The client is installed on the mWebView field rather than the parameter, so this must
        // run after onCreateView has assigned that field.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any URL starting with "http" loads in place, https included; every other
                    // scheme goes to the intent branch.
                    if(url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                    } else {
                        LogUtil.i("最终跳转的链接：" + url);

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // NEW_TASK lets startActivity run from a Context that is not an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setData(Uri.parse(url));
                            getContext().startActivity(intent);
                            dismiss();

                    }
                } catch (Exception e){
                    // startActivity throws when no app handles the scheme; dismiss is skipped, so
                    // the dialog stays open and only this toast appears.
                    ToastUtils.showToast(getContext(), "您所打开的第三方App未安装！");
                }
                // Returning true in every case keeps the WebView from loading the URL on its own.
                return true;
            }
        });
        GeneralJsInterface jsInterface = new GeneralJsInterface(mContext) {
        };
        // Page script can close the dialog through the listener of this interface.
        jsInterface.setListener(this::dismiss);
        mWebView.addJavascriptInterface(jsInterface, "talrotoSDK");
    }

    @Override
    protected String getDialogMainUIName() {
        return "wk_common_title_webview";
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreateView(View view) {
        setFullScreen();
        titleTv = (TextView) findById("xy_text_notice_title");
        closeView = findById("xy_img_notice_close");
        closeView.setOnClickListener(v -> {
            dismiss();
        });
        titleLayout = (RelativeLayout) findById("xy_layout_webview_title");
        progressBar = (ProgressBar) findById("loading");
        if(!TextUtils.isEmpty(titleStr)){
            titleTv.setText(titleStr);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        mWebView = (ProgressWebView) findById("sim_webview_notice");
        initWebView(mWebView);
        // With no URL stored yet, nothing loads until setUrl is called.
        if(!TextUtils.isEmpty(mUrl)){
            mWebView.loadUrl(mUrl);
        }
    }

    public void setTitle(String title) {
        this.titleStr = title;
        if (TextUtils.isEmpty(title)) {
            if (titleLayout != null) titleLayout.setVisibility(View.GONE);
        } else {
            if (titleTv != null) titleTv.setText(titleStr);
            if (titleLayout != null) titleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setUrl(String url) {
        this.mUrl = url;
        if(mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the page history, and closes the dialog only when there is
        // none.
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
