/*
 * Decides at launch what splash to show and then starts the game activity whose class name comes
 * from this activity's "mainActivity" meta-data. onCreate makes the window full screen with
 * navigation hidden, drops duplicate launcher starts, then reads the application's WK_SPLASH_TYPE
 * meta-data through getSplashType. IMAGE plays the pictures in the assets folder splash/ as a
 * one-shot frame animation and hands over after three seconds. NONE, each video type and any other
 * value go straight to onTimeoutToOpenGameActivity, which launches the main class and finishes
 * this one. mImages and mImageIndex are shared between playImage and getImageDrawableList.
 */
package com.talroto.sdk.demo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class JhSplashActivity extends Activity {

    /**
     * Fully qualified class name read from this activity's meta-data; onCreate throws if it stays
     * null, so onTimeoutToOpenGameActivity can rely on it being set.
     */
    private String mMainActivity;

    /**
     * Result of getSplashType, kept in a field because playVideo switches on it after onCreate has
     * chosen the branch.
     */
    private String splashType = "NONE";

    /**
     * Values compared with splashType; only IMAGE gets its own path in onCreate.
     */
    private static final String IMAGE = "IMAGE";
    private static final String WHITE_VIDEO = "WHITE_VIDEO";
    private static final String BLACK_VIDEO = "BLACK_VIDEO";
    private static final String CUSTOMIZE_VIDEO = "CUSTOMIZE_VIDEO";

    /**
     * Asset file names under splash/, filled by playImage and read by getImageDrawableList.
     */
    private String[] mImages;

    /**
     * Read position into mImages; getImageDrawableList advances it once per frame and nothing
     * resets it.
     */
    private int mImageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Android 9 and later the layout extends into the display cutout on the short edges and
        // the status bar is hidden, so the splash covers the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        hideVirtualButton();

        // When this activity is not the root of its task and was started as the launcher entry
        // (MAIN action with LAUNCHER category), it finishes without opening the main activity,
        // leaving the task that is already running in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        try {
            ActivityInfo actInfo = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            if (actInfo.metaData != null) {
                mMainActivity = actInfo.metaData.getString("mainActivity");
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("wkdemo", "SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }

        // A missing meta-data entry or a failed lookup above ends here, so the activity fails at
        // creation with a clear message.
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        splashType = getSplashType();

        if ("NONE".equals(splashType)) {
            onTimeoutToOpenGameActivity();
        } else if (splashType.equals(IMAGE)) {
            playImage();
        } else {
            playVideo();
        }
    }

    /**
     * On Android 4.4 and later, adds hide-navigation with sticky immersive mode to the flags
     * already set; a swipe shows the bars for a moment and they hide again.
     */
    private void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }

    //播放开屏类型，NONE,IMAGE,WHITE_VIDEO,BLACK_VIDEO,CUSTOMIZE_VIDEO
    public String getSplashType() {
        // If the application has no meta-data at all the lookup throws and "NONE" is returned; if
        // meta-data exists without WK_SPLASH_TYPE, String.valueOf gives "null", which onCreate
        // sends to playVideo and so still opens the main activity at once.
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(applicationInfo.metaData.get("WK_SPLASH_TYPE"));
        } catch (Exception e) {
            return "NONE";
        }

    }

    /**
     * Starts the class named by mMainActivity and finishes the splash so Back does not return to
     * it; if that class cannot be found the error is only logged and finish is not reached.
     */
    public void onTimeoutToOpenGameActivity() {
        Intent intent = new Intent();
        try {
            intent.setClass(getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            Log.d("wkdemo", e.toString());
        }
    }

    private void playImage() {
        AssetManager assetManager = getAssets();
        try {
            mImages = assetManager.list("splash/");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // mImages stays null if listing the assets fails.
        Log.d("wkdemo", "image数量：" + (mImages == null ? 0 : mImages.length));
        //这里执行播放动画帧图片的逻辑
        Drawable[] drawables = null;
        if (mImages != null && mImages.length > 0) {
            drawables = getImageDrawableList();
            Log.d("wkdemo", "image数量：" + drawables.length);
            AnimationDrawable animationDrawable = new AnimationDrawable();
            // One-shot so the animation stops on its last frame instead of looping; each frame
            // added below lasts 1000 ms.
            animationDrawable.setOneShot(true);

            for (Drawable drawable : drawables) {
                Log.d("wkdemo", "image数量-----");
                animationDrawable.addFrame(drawable, 1000);
            }
            if (animationDrawable.getNumberOfFrames() > 0) {
                ImageView imageView = new ImageView(this);
                setContentView(imageView);
                imageView.setImageDrawable(animationDrawable);
                imageView.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));
            }
            animationDrawable.start();
            // The hand-over delay is fixed at 3000 ms whatever the frame count: with five images
            // only the first three frames show, with one image the last frame stays for two more
            // seconds.
            new Handler().postDelayed(new Runnable() {// 3秒后进入系统
                public void run() {
                    onTimeoutToOpenGameActivity();
                }
            }, 3000);
        } else {
            // With no images the main activity is opened through the handler with zero delay,
            // which runs after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onTimeoutToOpenGameActivity();
                }
            }, 0);
        }
    }

    private Drawable[] getImageDrawableList() {
        Drawable[] drawable = new Drawable[mImages.length];
        for (int i = 0; i < mImages.length; i++) {
            InputStream assets = null;
            try {
                // mImageIndex moves in step with i, so on the first call frame i comes from
                // mImages[i].
                assets = getAssets().open("splash/" + mImages[mImageIndex++]);
                // createFromStream decodes the whole asset into a drawable before the stream is
                // closed in finally.
                drawable[i] = Drawable.createFromStream(assets, null);
            } catch (IOException e) {
                e.printStackTrace();
                drawable = null;
            } finally {
                try {
                    // If open() threw, assets is still null here.
                    if (assets != null) {
                        assets.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Whatever the type, every branch falls through to opening the main activity right after the
     * switch.
     */
    private void playVideo() {
        switch (splashType) {
            case WHITE_VIDEO:
                //白色背景视频
                break;
            case BLACK_VIDEO:
                //黑色背景视频
                break;
            case CUSTOMIZE_VIDEO:
                //自定义背景视频
                break;
        }

        onTimeoutToOpenGameActivity();
    }
}
