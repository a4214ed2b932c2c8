/*
 * Robolectric test with native graphics that wraps a TextView in a MarqueeBorderFrameLayout, then
 * checks through rendered pixels that the border shifts as the paused main-looper clock advances,
 * holds still after stopMarquee and shifts again after startMarquee. borderPixel renders the
 * layout and samples the border, while idle advances time frame by frame.
 */
package com.talroto.sdk.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeBorderFrameLayoutTest {

    private static int borderPixel(MarqueeBorderFrameLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap)); // a frame draws with the shift set by the frame before
        layout.draw(new Canvas(bitmap));
        // The point x = 1 at half height lies left of the child, which the test places 5 dp in, so
        // the sample comes from the border strip.
        return bitmap.getPixel(1, layout.getHeight() / 2);
    }

    private static void idle(int millis) {
        // Time rounds up to whole frames: idle(20) runs two steps and idle(500) runs 32.
        for (int t = 0; t < millis; t += 16) { // one frame each step
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void attachedBorderMovesStopsAndStartsAgain() {
        ShadowChoreographer.setPaused(true); // frames follow the clock
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeBorderFrameLayout layout = new MarqueeBorderFrameLayout(activity);
        layout.addView(new TextView(activity));
        activity.setContentView(layout);
        idle(20);
        int padding = (int) (5 * activity.getResources().getDisplayMetrics().density);
        assertEquals(padding, layout.getChildAt(0).getLeft());

        int first = borderPixel(layout);
        idle(500);
        int moved = borderPixel(layout);
        assertNotEquals(first, moved);

        layout.stopMarquee();
        idle(500);
        // The pixel is the same after another 500 ms, so a stopped border keeps its last shift.
        assertEquals(moved, borderPixel(layout));

        layout.startMarquee();
        idle(500);
        assertNotEquals(moved, borderPixel(layout));
    }
}
