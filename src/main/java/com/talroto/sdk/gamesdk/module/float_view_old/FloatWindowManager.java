package com.talroto.sdk.gamesdk.module.float_view_old;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class FloatWindowManager implements View.OnTouchListener, Handler.Callback {
    private static final String TAG = "FloatWindowManager";
    private static final int MSG_HIDE_FLOAT_WINDOW = 0;
    private WindowManager mWindowManager;
    private FloatWindowView mWindowView;
    private static FloatWindowView mFloatWindowView;


    private Point mOldPoint = new Point();
    private volatile boolean isActivated = true;
    private volatile boolean isAddedWindow = false;
    private volatile boolean isCanMove = false;

    private byte[] mLock = new byte[0];
    private int mScreenHeight = 0;

    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private static FloatWindowManager mInstance;
    //最大缩边的时间
    private final static int MAX_ADSORB_EDGE_TIMEOUT = 5000;
    //最大的展开时间
    private final static int MAX_SHOW_TIMEOUT = 3000;
    //最大单击的偏移量
    private final static int MAX_OFFSET = 5;
    private final static int MSG_ADSORB_FLOAT_WINDOW = 1;
    //最大的触发移动的时间
    private final static int MAX_START_MOVE_TIMEOUT = 100;
    private final static int MSG_START_MOVE_WINDOW = 2;

    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindowManager();
        }
        return mInstance;
    }

    public void initWindowManagerValues() {
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;

        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
        ;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = mScreenHeight / 4;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    public void startFloatView(Activity activity) {
        if (isAddedWindow()) {
            return;
        }
        this.mWindowManager = activity.getWindowManager();
        this.initWindowManagerValues();

        if (mFloatWindowView == null) {
            mFloatWindowView = new FloatWindowView(activity);
        }
        this.addWindowView(mFloatWindowView, MAX_ADSORB_EDGE_TIMEOUT);
    }

    public void onDestroyFloatView() {
        this.clearAllMessage();
        Log.d(TAG, "closeFloatWindow ---->");
        if (this.isAddedWindow() && mFloatWindowView != null) {

            this.removeWindowView(mFloatWindowView);
        }
        mFloatWindowView = null;
    }

    public void addWindowView(FloatWindowView windowView, long delayTime) {
        Log.d(TAG, "addWindowView ---->");

        synchronized (mLock) {
            this.mWindowView = windowView;
            this.mWindowView.setOnTouchListener(this);
            this.mWindowManager.addView(this.mWindowView, mLayoutParams);
            this.isAddedWindow = true;
        }

        Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.sendMessageDelayed(message, delayTime);
    }

    public void removeWindowView(View view) {
        synchronized (mLock) {
            mWindowManager.removeView(view);
            this.isAddedWindow = false;
        }
    }

    public boolean isAddedWindow() {
        return this.isAddedWindow;
    }

    public final boolean isActivated() {
        return isActivated;
    }

    public void clearAllMessage() {
        mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!this.mWindowView.isSupportGesture()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    int x = view.getMeasuredWidth() / 2;
                    int y = view.getMeasuredHeight() / 2;

                    mLayoutParams.x = (int) event.getRawX() - x;
                    mLayoutParams.y = (int) event.getRawY() - y;

                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                this.isCanMove = false;

                DisplayMetrics metrics = new DisplayMetrics();
                this.mWindowManager.getDefaultDisplay().getMetrics(metrics);

                int left = mLayoutParams.x;

                if ((left + (view.getMeasuredWidth() / 2)) <= (metrics.widthPixels / 2)) {
                    mLayoutParams.x = 0;
                } else {
                    mLayoutParams.x = Math.max(metrics.widthPixels, metrics.heightPixels);
                }

                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);

                int offsetX = Math.abs(mOldPoint.x - left);
                int offsetY = Math.abs(mOldPoint.y - mLayoutParams.y);

                if (offsetX >= MAX_OFFSET || offsetY >= MAX_OFFSET) {
                    this.isActivated = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW, MAX_START_MOVE_TIMEOUT);
                this.mOldPoint.x = mLayoutParams.x;
                this.mOldPoint.y = mLayoutParams.y;
                this.mWindowView.showIcon();
                break;
        }

        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_START_MOVE_WINDOW:
                this.isCanMove = true;
                break;
            case MSG_ADSORB_FLOAT_WINDOW:
                this.isActivated = false;

                if (mLayoutParams.x > 0) {
                    this.mWindowView.hideIconRight();
                } else {
                    this.mWindowView.hideIconLeft();
                }

                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                Message message2 = mHandler.obtainMessage(MSG_HIDE_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(message2, MAX_SHOW_TIMEOUT);
                break;
            case MSG_HIDE_FLOAT_WINDOW:
                this.mWindowView.setAlpha(0.8F);
                this.isActivated = false;
                break;
        }
        return true;
    }

}
