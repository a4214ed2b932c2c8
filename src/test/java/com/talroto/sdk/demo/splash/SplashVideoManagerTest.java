package com.talroto.sdk.demo.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashVideoManagerTest {

    /**
     * Any id works, because the activity below answers every raw resource with the same file.
     */
    static final int VIDEO = 0x7f0b0001;

    /** A game's activity with a raw video resource of its own (a file the test writes). */
    public static class GameActivity extends Activity {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // openRawResourceFd ignores the id and serves a fresh 64-byte temp file, so
            // MediaPlayer gets a real descriptor.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public AssetFileDescriptor openRawResourceFd(int id) {
                    try {
                        File video = File.createTempFile("splash", ".mp4");
                        video.deleteOnExit();
                        Files.write(video.toPath(), new byte[64]);
                        // The descriptor spans all 64 bytes written just above.
                        return new AssetFileDescriptor(ParcelFileDescriptor.open(video, ParcelFileDescriptor.MODE_READ_ONLY), 0, 64) {
                            @Override
                            public void close() {
                                // left open: Robolectric closes descriptors only with java.io opened to it
                            }
                        };
                    } catch (IOException e) {
                        throw new NotFoundException(e.toString());
                    }
                }
            };
        }
    }

    /**
     * Returns how many times play's callback ran. backAndReturn destroys and recreates the surface
     * partway through the video.
     */
    private int playAndCountCallbacks(ShadowMediaPlayer.MediaInfo video, boolean backAndReturn) {
        // Every data source gets this MediaInfo, so the duration, preparation delay and errors
        // come from the caller.
        ShadowMediaPlayer.setMediaInfoProvider(source -> video);
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SplashVideoManager manager = new SplashVideoManager(activity, VIDEO, true);
        // calls out of state throw, as on a device
        MediaPlayer player = ReflectionHelpers.getField(manager, "mMediaPlayer");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The player's screen is a black backdrop at index 0 with the SurfaceView at index 1.
        assertEquals(Color.BLACK, ((ColorDrawable) screen.getChildAt(0).getBackground()).getColor());
        SurfaceView surface = (SurfaceView) screen.getChildAt(1);

        int[] callbacks = {0};
        manager.play(() -> callbacks[0]++);
        // The fake holder reports a surface only when told, so its callbacks are fired here in
        // order: created, then changed to 320x470.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 470);
        }
        // portrait: a 9:16 box as high as the screen
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, surface.getLayoutParams().height);
        // For example, a 1600 px high screen gives a 900 px wide box; the cast truncates any
        // fraction.
        assertEquals((int) (height * 9f / 16), surface.getLayoutParams().width);
        if (backAndReturn) { // the app goes to the background mid-video and comes back
            // 200 ms in, while the 1000 ms video is still playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceDestroyed(holder);
                callback.surfaceCreated(holder);
            }
        }

        // Well past the 1000 ms duration, so completion or the scheduled error has fired, and so
        // would any second callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return callbacks[0];
    }

    @Test
    public void playsTheVideoFullScreenAndCallsBackOnceWhenItEnds() {
        // Duration 1000 ms with 100 ms to prepare. Played straight through or interrupted, the
        // callback must run exactly once.
        assertEquals(1, playAndCountCallbacks(new ShadowMediaPlayer.MediaInfo(1000, 100), false));
        assertEquals(1, playAndCountCallbacks(new ShadowMediaPlayer.MediaInfo(1000, 100), true));

        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 100);
        // An error 300 ms in must still end the splash with a single callback.
        broken.scheduleErrorAtOffset(300, 1, 0);
        assertEquals(1, playAndCountCallbacks(broken, false));
    }
}
