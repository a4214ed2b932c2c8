/*
 * Shows a small draggable icon in a PopupWindow over an activity; tapping it opens AdCenterDialog,
 * and closing that dialog can bring up a reward video when the server's ball config asks for it.
 * Touch handling moves the popup while dragging and, on release, snaps it to the nearer left or
 * right edge. The singleton holds the activity and the popup; show rebuilds both for each
 * activity, and the instance is dropped when the activity's window goes away. Positions are kept
 * as screen pixels in the shared drag fields.
 */
package com.talroto.sdk.video.imp.inner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.view.AdCenterDialog;

import java.lang.reflect.Field;

/**
 * 用户配置浮点
 */

public class UserFloatView extends PopupWindow implements View.OnTouchListener {
    private static UserFloatView mInstance;
    private long clickTime;
    private AdCenterDialog dialog;
    private View mParentView;
    /**
     * Raw screen point of the last ACTION_DOWN, the origin each drag is measured from.
     */
    private int lastX, lastY;
    /**
     * Position during a drag; dy becomes the resting Y on release.
     */
    private int dx, dy;
    /**
     * Resting position of the popup between drags, updated on release and by the edge snap.
     */
    private int mScreenY = 0;
    private int mScreenX = 0;

    //上下文 需要注意内存泄漏
    private Activity mContext;

    public static UserFloatView getInstance() {
        // Created lazily, and set back to null when the parent view detaches, so the next call
        // builds a fresh popup.
        if (mInstance == null) {
            mInstance = new UserFloatView();
        }
        return mInstance;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 38 dp at density 2.75 gives 104.5 + 0.5, so 105.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initView() {
        dialog = new AdCenterDialog(mContext);
        dialog.setOnDismissListener(dialog -> {
            WkAdServerConfig config = MADManager.getInstance().getConfig();
            // A video after closing the centre dialog is shown only when the ball config's
            // close_ad equals 1.
            if (config != null && null != config.getBall() && config.getBall().getClose_ad() == 1) {
                InnerAdManager.getInstance().showVideoAd(mContext, null);
            }
        });
        LinearLayout floatLayout = new LinearLayout(mContext);
        floatLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView floatIcon = new ImageView(mContext);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(dip2px(mContext, 38), dip2px(mContext, 38));
        floatLayout.addView(floatIcon, layoutparams);
        floatIcon.setImageResource(LayoutUtil.getIdByName("wk_ad_float_icon", "drawable", mContext));
        // The click only fires when onTouch returns false on release, which happens for a tap but
        // not for a drag.
        floatIcon.setOnClickListener(v -> dialog.show());
        floatIcon.setOnTouchListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatLayout);
        setLayoutInScreenEnable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            // When the activity draws into the display cutout, clipping is turned off so the popup
            // can also be placed over the cutout area.
            if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    || lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) {
                setClippingEnabled(false);
            }
        }
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        if (mParentView != null && !isShowing()) {
            // Starts three quarters down the screen with integer maths: 2340 px gives 2340 / 4 * 3
            // = 1755. dy matches it so a tap without movement keeps this Y.
            mScreenY = (int) getScreenHeight(mContext) / 4 * 3;
            dy = mScreenY;
            showAtLocation(mParentView, Gravity.START | Gravity.TOP, 0, mScreenY);
            // When the activity's window goes at its destroy, the singleton lets go of this popup
            // and with it the activity, its views and the dialog; the next show starts afresh.
            mParentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (v == mParentView) {
                        mInstance = null;
                    }
                }
            });
        }
    }

    /**
     * 吸附到屏幕左右边缘
     */
    private void snapToSideEdge() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        int[] location = new int[2];
        getContentView().getLocationOnScreen(location);
        // Chooses the side from the icon's left edge: on a 1080 px wide screen, x 400 is below 540
        // and snaps to 0, while x 700 snaps to 1080 minus the icon width.
        if (location[0] < (int) getRealScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            // The -1 width and height keep the popup's current size and only move it.
            update(mScreenX, mScreenY, -1, -1);
        } else {
            getContentView().measure(0, 0);
            mScreenX = (int) getRealScreenWidth(mContext) - getContentView().getWidth();
            update(mScreenX, mScreenY, -1, -1);
        }
    }

    public void hide() {
        if (mContext == null) {
            return;
        }
        if (isShowing()) {
            try {
                // The dismiss goes through runOnUiThread, which runs it at once when already on
                // the UI thread; any exception is swallowed.
                mContext.runOnUiThread(this::dismiss);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // Keeps the dragged Y as the new resting Y, so the next drag and the snap both
                // start from where the finger let go.
                mScreenY = dy;
                //判断是触摸还是拖拽事件
                if (Math.abs((int) motionEvent.getRawX() - lastX) < 10
                        && Math.abs((int) motionEvent.getRawY() - lastY) < 10) {
                    return false;
                }
                snapToSideEdge();
                return true;
            case MotionEvent.ACTION_DOWN:
                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                // Offsets the finger's travel from the resting position; moving 50 px right from
                // mScreenX 0 puts the popup at x 50.
                dx = rawX - lastX + mScreenX;
                dy = rawY - lastY + mScreenY;
                update(dx, dy, -1, -1);
                break;
        }


        // Down and move also return false, so the ImageView keeps receiving the gesture and can
        // still detect a click.
        return false;
    }

    // 通过反射设置 PopupWindow 的 mLayoutInScreen
    private void setLayoutInScreenEnable(boolean enable) {
        try {
            // Sets PopupWindow's private mLayoutInScreen field through reflection so the popup is
            // laid out against the whole screen; if the field is not found, the trace is printed
            // and the popup keeps its default.
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(enable);
            layoutInScreen.set(this, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void show(Activity activity) {
        // The activity must be stored before hide and initView, because both use mContext.
        mContext = activity;
        hide();
        initView();
    }

    private float getRealScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    private float getScreenHeight(Context context) {
        float realHeight;
        // With a navigation bar present, the resources' display height is used; otherwise it is
        // the window manager's usable display height.
        if (isNavBarShow(context)) { // 判断是否有NavBar
            realHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            realHeight = dm.heightPixels;
        }
        return realHeight;
    }

    /**
     * 判断是否有NavBar
     */
    private boolean isNavBarShow(Context context) {
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 取得默认显示（作用是为了取得显示的宽高）
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Any difference between the real and the usable size counts as a bar, so a bar at the
        // side in landscape also returns true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    private boolean isQuickClick() {
        long time = System.currentTimeMillis();
        // Taps within 500 ms of the previous one are quick; the time is saved either way, so taps
        // every 400 ms all count as quick.
        if (time - clickTime > 500) {
            clickTime = time;
            return false;
        }
        clickTime = time;
        return true;
    }

}
