package com.talroto.sdk.gamesdk.module.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;

import org.json.JSONObject;

public class FloatViewManager
        extends BaseFloatView {
    public static final int HIDE_FLOAT_BUTTON = 0;
    public static final int SHOW_FLOAT_BUTTON = 1;
    public static final int SHOW_FLOAT_CENTER = 2;
    public static final int SHOW_NORMAL_BUTTON = 4;
    public static final int SHOW_RED_DOT = 3;
    // Guards creation of the singleton
    public static byte[] lock = new byte[0];
    private FloatDialog2023 dialog;
    public static FloatViewManager instance = null;
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSetShow;
    private ObjectAnimator translateAnimation = null;
    private ObjectAnimator translateAnimationShow = null;
    private Boolean isShowFloatButton = false;
    private HttpManager httpManager;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drives the float button: hiding, showing, opening the menu dialog and switching the icon.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mContext == null || floatView == null || mWindowManager == null || wmParams == null) {
                return;
            }
            switch (msg.what) {
                case HIDE_FLOAT_BUTTON:
                    // Slide two thirds of the button off the nearer screen edge
                    if (isRightFloat()) {
                        translateAnimation = ObjectAnimator.ofFloat(floatView, "translationX", new float[]{0, floatView.getMeasuredWidth() * 2 / 3});
                        wmParams.x = screenWidth;
                    } else {
                        translateAnimation = ObjectAnimator.ofFloat(floatView, "translationX", new float[]{0, 0 - floatView.getMeasuredWidth() * 2 / 3});
                        wmParams.x = 0;
                    }
                    if (isShowFloatButton) {
                        mWindowManager.updateViewLayout(floatView, wmParams);
                    }
                    if (animatorSet != null && animatorSet.isStarted()) {
                        animatorSet.cancel();
                    }
                    animatorSet = new AnimatorSet();
                    animatorSet.setTarget(floatView);
                    animatorSet.playTogether(translateAnimation);

                    animatorSet.setDuration(200);
                    animatorSet.setStartDelay(3000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Refresh the red dot once the button has been tucked away
                            setRedDotRemind();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }
                    });
                    animatorSet.start();
                    break;
                case SHOW_FLOAT_BUTTON:
                    translateAnimationShow = ObjectAnimator.ofFloat(floatView, "translationX", new float[]{floatView.getTranslationX(), 0});
                    animatorSetShow = new AnimatorSet();
                    animatorSetShow.setTarget(floatView);
                    animatorSetShow.playTogether(translateAnimationShow);
                    animatorSetShow.setDuration(10);
                    animatorSetShow.setStartDelay(1);
                    animatorSetShow.start();
                    break;
                case SHOW_FLOAT_CENTER:
                    dialog.show();
                    break;
                case SHOW_RED_DOT:
                    setRedDotImageButton();
                    break;
                case SHOW_NORMAL_BUTTON:
                    setNormalImageButton();
                    break;
            }
        }
    };

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (animatorSet != null) {
                        animatorSet.cancel();
                    }
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    popupHandler.sendEmptyMessageDelayed(SHOW_FLOAT_BUTTON, 100);
                    break;
                case MotionEvent.ACTION_MOVE:
                    popupHandler.sendEmptyMessageDelayed(SHOW_FLOAT_BUTTON, 100);
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    updateViewPosition();
                    break;
                case MotionEvent.ACTION_UP:
                    getScreenSize();
                    if (isTouchClick(v)) {
                        floatView.performClick();
                    } else {
                        // Snap to the nearer edge and hide again
                        popupHandler.sendEmptyMessageDelayed(HIDE_FLOAT_BUTTON, 100);
                        if (isRightFloat()) {
                            xInScreen = screenWidth + floatView.getWidth();
                        } else {
                            xInScreen = 0;
                        }
                        updateViewPosition();
                    }
                    break;
            }
            return true;
        }
    }

    public void show(Context context) {
        mContext = context;
        httpManager = new HttpManager(context);
        if (dialog == null) {
            dialog = new FloatDialog2023(context);
        }
        if (FTGameSDKConstant.isShowFloatView.equals("0"))
            return;
        if (dialog.isShowing()) {
            return;
        }
        // Already shown
        if (isShowFloatButton) {
            return;
        }
        isShowFloatButton = true;

        getScreenSize();
        initFloat();

        initFloatView();
        floatView.setOnTouchListener(new TouchListener());
        floatView.setOnClickListener(v -> {
            if (v == floatView) {
                popupHandler.sendEmptyMessageDelayed(HIDE_FLOAT_BUTTON, 100);
                popupHandler.sendEmptyMessageDelayed(SHOW_FLOAT_CENTER, 200);
            }
        });
        mWindowManager.addView(floatView, wmParams);
        // The button starts out hidden at the edge
        popupHandler.sendEmptyMessageDelayed(HIDE_FLOAT_BUTTON, 100);
    }

    public void dismiss() {
        if (FTGameSDKConstant.isShowFloatView.equals("0"))
            return;
        // Nothing to remove if it is not shown
        if (!isShowFloatButton) {
            return;
        }
        isShowFloatButton = false;
        popupHandler.removeCallbacksAndMessages(null);
        try {
            if (mContext == null || mWindowManager == null || floatView == null) {
                return;
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            if (animatorSetShow != null) {
                animatorSetShow.cancel();
            }
            mWindowManager.removeView(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes activity results on to the dialog.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (mContext != null && dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the server whether there are unread notices and switches the button icon accordingly.
     */
    private void setRedDotRemind() {
        if (mContext == null || !isShowFloatButton || floatView == null || mWindowManager == null || wmParams == null) {
            return;
        }
        httpManager.checkNotifyDot(new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String errormsg) {
                popupHandler.sendEmptyMessageDelayed(SHOW_NORMAL_BUTTON, 100);
            }

            @Override
            public void onSuccess(ResponseData response) {
                if (response.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.getData());
                        if (object.getInt("is_dot") != 0) {
                            popupHandler.sendEmptyMessageDelayed(SHOW_RED_DOT, 100);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("查询消息小红点解析失败！");
                    }
                }
                popupHandler.sendEmptyMessageDelayed(SHOW_NORMAL_BUTTON, 100);
            }
        });

    }

    // Plain icon
    @Override
    protected void setNormalImageButton() {
        floatView.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon", "drawable", mContext));
    }

    // Icon with a red dot, facing the side the button sits on
    private void setRedDotImageButton() {
        if (isRightFloat()) {
            floatView.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon_tips_r", "drawable", mContext));
        } else {
            floatView.setImageResource(LayoutUtil.getIdByName("sim_float_button_icon_tips_l", "drawable", mContext));
        }
    }
}
