/*
 * Shows a fixed notice text as a full-width bar, 100 dp high, at the bottom of an activity's
 * window, added through that activity's WindowManager, and removes it later. A single shared
 * instance holds the window manager, the layout params and the added view. startFloatView sets the
 * window manager and layout values before adding the view, and onDestroyFloatView removes that
 * same view. The isAddedWindow flag blocks a second add until the bar is removed.
 */
package com.talroto.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

public final class FloatWindowManager {

    private static final String TAG = FloatWindowManager.class.getSimpleName();

    public static final String jiuzhou2_dalan_xxkt = "运营单位：示例单位甲 软著权人：示例单位乙\n" +
            "出版单位：示例单位丙 审批文号：新广出审[2017]3633号\n" +
            "软著：2016SR251457 出版物号：ISBN 978-7-7979-7003-7\n" +
            "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。";
    public static final String jiuzhou2_hlfs = "运营单位：示例单位丁 软著权人：示例单位戊\n" +
            "出版单位：示例单位己 审批文号：新广出审〔2017〕6685号\n" +
            "软著：2017SR095444 出版物号：ISBN 978-7-7979-9840-6\n" +
            "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。";
    public static final String jiuzhou2_ztdl = "运营单位：示例单位丁 软著权人：示例单位庚 \n" +
            "出版单位：示例单位辛 审批文号：新广出审[2018]789 号\n" +
            " 软著：2020SR0125173 出版物号：ISBN 978-7-498-04208-8 \n" +
            "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。";
    //单例模式
    private static FloatWindowManager mInstance;
    /**
     * Creates the instance on the first call and returns it afterwards, so every caller shares all
     * the fields below.
     */
    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindowManager();
        }
        return mInstance;
    }
    private WindowManager mWindowManager;
    /**
     * Set only after addView succeeds and cleared before removeView; it is read without the lock.
     */
    private volatile boolean isAddedWindow = false;
    private byte[] mLock = new byte[0];
    private View mFloatView;

    private int mScreenHeight = 0;

    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();

    /**
     * 浮层的LayoutParams初始化和设定
     */
    public void initWindowManagerValues(Activity activity) {

        /**
         * 获取屏幕尺寸
         */
        DisplayMetrics metric = new DisplayMetrics();
        // mWindowManager must already be set; startFloatView assigns it just before calling this.
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        mScreenHeight = metric.heightPixels;

        /**
         * 应用窗口层级的最大值
         */
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW; //99


        /**
         * PixelFormat.TRANSLUCENT：支持透明
         */
        mLayoutParams.format = PixelFormat.TRANSLUCENT;

        /**
         * FLAG_NOT_FOCUSABLE: 不获取焦点<br>
         * FLAG_LAYOUT_IN_SCREEN: 在整个屏幕范围内布局<br>
         * FLAG_FULLSCREEN: 全屏显示
         */
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN; //1288

        /**
         * 显示在屏幕底部，x、y不偏移
         */
        mLayoutParams.gravity = Gravity.BOTTOM;  // 80
        mLayoutParams.x = 0;
        // Zero times any height, so with BOTTOM gravity the bar sits flush on the bottom edge.
        mLayoutParams.y = 0 * mScreenHeight;
        Log.i("sample_dev","mScreenHeight:"+mScreenHeight);

        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 100 dp in pixels, e.g. 275 px at density 2.75.
        mLayoutParams.height = dip2px(activity,100);

    }


    /*px转换成sp*/
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by the font scale and adds 0.5 before truncating, so 44 px at scale 3.0 gives
        // 14.67 + 0.5, truncated to 15.
        return (int) (pxValue / fontScale + 0.5f);
    }


    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void startFloatView(Activity activity){
        // A second start while the bar is shown is ignored and keeps the first activity's window
        // manager.
        if (isAddedWindow()) {
            return;
        }
        // Kept for removal, so onDestroyFloatView removes the bar through this same activity's
        // window manager.
        mWindowManager = activity.getWindowManager();
        initWindowManagerValues(activity);

        //这边创建自己定义的view,然后将view传递给addWindowView方法。

        TextView content = new TextView(activity);
        content.setTextColor(Color.BLACK);
        // TextView.setTextSize(float) takes scaled pixels, and the line spacing adds 15 px per
        // line.
        content.setTextSize(10);
        content.setGravity(Gravity.CENTER);
        content.setLineSpacing(15F, 1F);
        content.setText(jiuzhou2_dalan_xxkt);

        RelativeLayout layout = new RelativeLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(5,0,5,0);
        layout.setBackgroundResource(LayoutUtil.getIdByName("copyright_bg2", "drawable", activity));
        layout.addView(content);


        addWindowView(layout,5000);
    }


    /**
     * 停止浮层
     */
    public void onDestroyFloatView() {
        Log.d(TAG, "closeFloatWindow ---->");
        // Because the flag is cleared before removeView, the next start adds a fresh bar even if
        // removal throws.
        if (!isAddedWindow() || mFloatView == null) {
            return;
        }
        isAddedWindow = false;
        removeWindowView(mFloatView);
    }


    /**
     * 添加浮层View
     * @param floatView  需要添加的浮层View
     * @param timeout    超时时间, 单位：毫秒（未使用，浮层不会自动消失）
     */
    private void addWindowView(View floatView, long timeout) {
        Log.d(TAG, "addWindowView ---->");
        synchronized (mLock) {
            mFloatView = floatView;
            // If addView throws, the flag stays false while mFloatView already holds the new view,
            // so a later destroy call returns without removing anything.
            mWindowManager.addView(floatView, mLayoutParams);
            isAddedWindow = true;
        }
    }

    private static final int MAX_ADSORB_EDGE_TIMEOUT = 5000;

    /**
     * 移除浮层View
     * @param floatView  需要移除的浮层View
     */
    private void removeWindowView(View floatView) {
        synchronized (mLock) {
            mWindowManager.removeView(floatView);
        }
    }

    /**
     * 检查浮层是否在显示中
     * @return 浮层在显示中时返回true，否则返回false
     */
    private boolean isAddedWindow() {
        Log.d(TAG, "isAddedWindow ---->" + isAddedWindow);
        return isAddedWindow;
    }
}
