/*
 * Plays a raw video resource as a splash on a SurfaceView laid over a full-screen black or white
 * background. The constructor builds that layout and installs it as the content of the Activity
 * passed in, so the context must be an Activity. play registers a surface callback: when the
 * surface appears the shared MediaPlayer is reset, loaded, prepared asynchronously and then
 * started. Each surface size change refits the view with changeVideoSize, and the caller's
 * OnCompletionListener fires when playback ends or the video cannot be loaded.
 */
package com.talroto.sdk.demo.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;

public class SplashVideoManager {

    /**
     * Used for resources and screen metrics and, cast to Activity, for setContentView and
     * isFinishing.
     */
    private final Context mContext;
    /**
     * Raw resource id of the video, opened again on each surfaceCreated.
     */
    private final int mVideoResId;
    /**
     * One player for the whole lifetime of this object; after release it cannot be prepared again.
     */
    private final MediaPlayer mMediaPlayer;
    private final SurfaceView mSurfaceView;

    public SplashVideoManager(Context activity, int videoResId, boolean bgBlack) {
        mMediaPlayer = new MediaPlayer();
        mContext = activity;
        mVideoResId = videoResId;

        mSurfaceView = new SurfaceView(activity);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams paramsFather = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(paramsFather);

        // Full-size coloured view behind the video that fills the bars left when the video box is
        // smaller than the screen.
        View view = new View(activity);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (bgBlack) {
            view.setBackgroundColor(activity.getResources().getColor(android.R.color.black));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        }

        // Drawing the surface on top of the window with a transparent format keeps the video
        // visible above the coloured view, which is added first and so sits underneath.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        relativeLayout.addView(view);
        relativeLayout.addView(mSurfaceView);
        ((Activity) activity).setContentView(relativeLayout);
    }

    /**
     * Reads the current configuration on each call, so the result follows rotations.
     */
    private boolean isScreenOrientationLandscape() {
        return mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 调整视频大小
     */
    public void changeVideoSize() {
        // Fits a 16:9 (landscape) or 9:16 (portrait) box inside the screen. Portrait 1080x2340:
        // 1080/2340 ≈ 0.46 < 0.5625, so width 1080 and height 1080/0.5625 = 1920. Landscape
        // 2340x1080: 2.17 is not below 1.78, so height 1080 and width 1080×1.78 ≈ 1920, truncated
        // by the int cast.
        int deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float videoPercent;
        float devicePercent = (float) deviceWidth / deviceHeight;
        if (isScreenOrientationLandscape()) {
            //当前横屏
            videoPercent = (float) 16 / 9;
        } else {
            //当前竖屏
            videoPercent = (float) 9 / 16;
        }
        int videoWidth;
        int videoHeight;
        if (devicePercent < videoPercent) {
            videoWidth = deviceWidth;
            videoHeight = (int) (videoWidth / videoPercent);
        } else {
            videoHeight = deviceHeight;
            videoWidth = (int) (videoHeight * videoPercent);
        }
        Log.d("wkdemo", "deviceWidth is" + deviceWidth);
        Log.d("wkdemo", "deviceHeight is " + deviceHeight);
        Log.d("wkdemo", "devicePercent is " + devicePercent);
        Log.d("wkdemo", "videoWidth is " + videoWidth);
        Log.d("wkdemo", "videoHeight is " + videoHeight);
        Log.d("wkdemo", "videoPercent is " + videoPercent);
        // 调整SurfaceView宽高为videoWidth、videoHeight
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        // The cast holds because the surface was added to a RelativeLayout without explicit
        // params, which gives it RelativeLayout.LayoutParams; the box is then centred in the
        // full-screen parent.
        params.width = videoWidth;
        params.height = videoHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(params);
    }

    /**
     * 开始播放视频
     *
     * @param onCompletionListener 视频播放完毕监听
     */
    public void play(final OnCompletionListener onCompletionListener) {
        // Nothing is loaded or played until surfaceCreated runs on this callback.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                AssetFileDescriptor afd = null;
                try {
                    // A surface created again, as on return from the background, plays from the
                    // start on a player set back to idle.
                    mMediaPlayer.reset();
                    // The descriptor is needed only while setDataSource runs; finally closes it
                    // whether loading succeeded or not.
                    afd = mContext.getResources().openRawResourceFd(mVideoResId);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the player before handing control to the caller's listener.
                            mMediaPlayer.release();
                            onCompletionListener.onCompletion();
                        }
                    });
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts only once the asynchronous preparation begun above
                            // has finished.
                            mMediaPlayer.start();
                        }
                    });
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning false makes MediaPlayer call the completion listener, which
                            // releases the player and calls back once.
                            return false;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // A setDataSource failure ends the splash at once through the same caller
                    // listener.
                    onCompletionListener.onCompletion();
                } finally {
                    try {
                        if (afd != null) {
                            afd.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Runs after creation and on every later size or format change, so the box is
                // refitted after rotation too.
                changeVideoSize();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Leaving the screen frees the player; releasing again after completion is harmless.
                if (((Activity) mContext).isFinishing()) {
                    mMediaPlayer.release();
                }
            }
        });
    }

    /**
     * Caller's hook for the end of the splash video, reached from playback completion, from an
     * error via completion, or from a load failure.
     */
    interface OnCompletionListener {
        /**
         * 播放完毕监听
         */
        public void onCompletion();
    }
}
