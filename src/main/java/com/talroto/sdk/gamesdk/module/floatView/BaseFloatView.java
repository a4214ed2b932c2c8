/*
 * Base for a draggable floating icon shown in an Activity's window. initFloat builds window layout
 * parameters tied to the Activity's decor-view token and restores the last saved position from
 * that Activity's preferences. initFloatView creates the ImageView and lets the subclass set its
 * image. Subclass touch handling updates the screen and in-view coordinates, then calls
 * updateViewPosition, which moves the view and saves the position. mContext must be set to an
 * Activity before initFloat, and getScreenSize should run first so the screen sizes are not 0. The
 * WindowManager is cached in a static field shared by all instances.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Field;

public abstract class BaseFloatView {

    protected Context mContext;
    protected WindowManager.LayoutParams wmParams;
    /**
     * Static and set lazily by getWindowManager, so the first context passed supplies the manager
     * for every instance.
     */
    protected static WindowManager mWindowManager;

    /**
     * Screen point where the current touch went down; isTouchClick compares it with the latest
     * point.
     */
    protected float xDownInScreen;
    protected float yDownInScreen;
    protected float xInScreen;
    protected float yInScreen;

    protected int screenWidth = 0;
    protected int screenHeight = 0;

    /**
     * Touch offset inside the view, subtracted so the view does not jump under the finger.
     */
    protected float xInView;
    protected float yInView;
    protected int statusBarHeight;

    protected ImageView floatView;
    protected SharedPreferences locationPreferences;

    protected void initFloat() {
        wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        // Replaces the type passed to the constructor; this attached type relies on the Activity
        // token set below.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // The cast fails unless mContext is an Activity, and the token is null until the decor
        // view is attached to a window.
        wmParams.token = ((Activity) mContext).getWindow().getDecorView().getWindowToken();
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        locationPreferences = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
        xInScreen = locationPreferences.getFloat("x", 0);
        // The default y is half the screen height, but screenHeight stays 0 unless getScreenSize
        // ran before this.
        yInScreen = locationPreferences.getFloat("y", screenHeight / 2);
        wmParams.x = (int) xInScreen;
        wmParams.y = (int) yInScreen;
    }

    protected void initFloatView() {
        floatView = new ImageView(mContext);
        setNormalImageButton();
    }

    protected abstract void setNormalImageButton();

    protected void updateViewPosition() {
        // Returns silently until the window manager, view and params all exist.
        if (mWindowManager == null || floatView == null || wmParams == null) {
            return;
        }
        // Example: finger at (500, 300) and touched 20, 15 inside the icon puts its top-left at
        // (480, 285).
        wmParams.x = (int) (xInScreen - xInView);
        wmParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(floatView, wmParams);
        SharedPreferences.Editor editor = locationPreferences.edit();
        // With screenWidth 1080, x 700 is past 540 and is saved as is; x 300 is saved as 0, so a
        // later initFloat restores it at the left edge.
        if(isRightFloat()){
            editor.putFloat("x", (int) xInScreen);
        }else{
            editor.putFloat("x", 0);
        }
        editor.putFloat("y", (int) yInScreen);
        // commit writes synchronously, once per position update.
        editor.commit();
    }

    protected boolean isRightFloat(){
        // Uses integer half-width; before getScreenSize it is 0, so any positive x counts as
        // right.
        return xInScreen > screenWidth / 2;
    }

    protected void getScreenSize() {
        screenWidth = getWindowManager(mContext).getDefaultDisplay().getWidth();
        screenHeight = getWindowManager(mContext).getDefaultDisplay().getHeight();
    }

    protected static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 0 stands for "not yet read"; a failed lookup leaves 0, so the next call tries again.
     */
    protected int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height resource id by reflection, then
                // resolves it to pixels with this context's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = field.getInt(o);
                statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    protected boolean isTouchClick(View v){
        // A touch is a click when the finger moved less than 12 on both axes: down (100, 200) and
        // now (108, 195) gives 8 and 5, so true.
        if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 12
                && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 12) {
            return true;
        }
        return false;
    }
}
