/*
 * Configures a WebView for in-app pages at construction time: JavaScript on, no HTTP cache, file
 * access, and DOM storage, database and app-cache settings applied by reflection, with paths under
 * the application's own directories. Each constructor ends in init(), so every instance gets the
 * same settings. A focus listener resets a hidden scale field on WebView whenever the view gains
 * focus. A flag read in onDraw can move the view to a software layer. A static helper empties the
 * context cache directory recursively and deletes two WebView database files by name.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talroto.sdk.msdk.utils.ReflectionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

@Deprecated
public class WebViewBase extends WebView {


    /**
     * Read only in onDraw; when false, the next draw on a hardware canvas switches this view to a
     * software layer.
     */
    private boolean isUseGPU = true;

    public WebViewBase(Context context) {
        super(context);
        this.setTag(WebView.class);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing 0 leaves the initial scale to the WebView's default behaviour.
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.requestFocusFromTouch();
        this.requestFocus();
        this.setFocusable(true);
        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(true);

        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        // Called by name through ReflectionUtil rather than directly, so this line compiles even
        // against an SDK whose WebSettings lacks the method.
        ReflectionUtil.invoke(webSettings, "setPluginsEnabled", new Object[]{Boolean.TRUE});

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
        webSettings.setAllowFileAccess(true);

        // 设置是否允许localStorage缓存
        ReflectionUtil.invoke(webSettings, "setDomStorageEnabled",
                new Object[]{Boolean.TRUE});

        // 设置是否允许数据库缓存
        ReflectionUtil.invoke(webSettings, "setDatabaseEnabled",
                new Object[]{Boolean.TRUE});
        // 设置了数据库的路径，此行不加，localStorage无法正常使用
        ReflectionUtil .invoke(webSettings, "setDatabasePath",
                new Object[]{getDataBasePath()});

        //webview支持离线缓存功能 && 设置缓存大小
        ReflectionUtil.invoke(webSettings, "setAppCacheMaxSize",
                new Object[]{8388608L});
        ReflectionUtil.invoke(webSettings, "setAppCacheEnabled",
                new Object[]{Boolean.TRUE});
        // The app cache path is the application cacheDir, the same directory clearWebviewCache
        // empties.
        ReflectionUtil.invoke(webSettings, "setAppCachePath", new Object[]{getAppCachePath()});


        // Each time focus arrives, the private WebView field mDefaultScale is set to 1 by
        // reflection; if the field is absent, the exception is swallowed and nothing changes.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        Field field = WebView.class
                                .getDeclaredField("mDefaultScale");
                        field.setAccessible(true);
                        field.setFloat(v, 1);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * 清除WebView缓存
     */
    public static void clearWebviewCache(Context context) {
        //WebView 缓存文件
        File appCacheDir = context.getCacheDir();
        // With numDays 0 the cutoff is the current time, so every file and emptied subdirectory
        // modified before now is deleted.
        clearCacheFolder(appCacheDir, 0);
        System.out.println("cache = " + context.getCacheDir());

        //清理Webview缓存数据库
        context.deleteDatabase("webview.db");
        // deleteDatabase returns false when the file is absent; the result is ignored here.
        context.deleteDatabase("webviewCache.db");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Checked on every draw, before the superclass paints.
        if (!isUseGPU) {
            disableGPU(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Only stores the flag; it takes effect on the next onDraw.
     */
    public void setEnableHardwareAccelerated(boolean enabled) {
        if (isUseGPU != enabled) {
            isUseGPU = enabled;
        }
    }

    private void disableGPU(Canvas canvas) {
        if (canvas.isHardwareAccelerated())
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private String getAppCachePath() {
        return getContext().getApplicationContext().getCacheDir()
                .getAbsolutePath();
    }


    /**
     * getDir creates the "database" directory under the app's private data if it is missing.
     */
    private String getDataBasePath() {
        return getContext().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
    }

    /**
     * Returns how many files and directories were deleted, including those in nested directories.
     */
    private static int clearCacheFolder(File dir, int numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                try {
                    long currentTime = new Date().getTime();
                    for (File fileItem : files) {
                        if (fileItem.isDirectory()) {
                            // Children are cleared first, so a directory that ends up empty can
                            // then be deleted by its own delete() below.
                            deletedFiles += clearCacheFolder(fileItem, numDays);
                        }

                        // The cast to long comes before the multiply; for numDays 2 the cutoff is
                        // now minus 172,800,000 ms, and from 25 days on an int product would
                        // overflow.
                        if (fileItem.lastModified() < currentTime - (long) numDays * 24 * 60 * 60 * 1000 && fileItem.delete()) {
                            ++deletedFiles;
                        }
                    }
                } catch (Exception exception) {
                    // An exception ends the loop for the remaining entries at this level; the
                    // count so far is still returned.
                    exception.printStackTrace();
                }
            }
        }
        return deletedFiles;
    }
}
