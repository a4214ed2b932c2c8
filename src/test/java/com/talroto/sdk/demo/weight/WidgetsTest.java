package com.talroto.sdk.demo.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Native graphics so the pixels read from the bitmaps are what the views actually drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * The view must be laid out first; a zero width or height makes createBitmap throw.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle(int millis) {
        // Each step advances the paused choreographer by one 16 ms frame. idle(700) runs 44 steps,
        // or 704 ms.
        for (int t = 0; t < millis; t += 16) { // one frame each step
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void codeInputKeepsFourDigitsInBoxesWithoutPaste() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodeEditText code = new CodeEditText(activity, Robolectric.buildAttributeSet().build());
        float density = activity.getResources().getDisplayMetrics().density;

        // Six digits typed, only the first four kept.
        code.setText("123456");
        assertEquals("1234", code.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, code.getInputType());
        assertFalse(code.isLongClickable());
        // Returning false here stops the copy and paste menu from opening.
        assertFalse(code.getCustomSelectionActionModeCallback().onCreateActionMode(null, null));

        // Unspecified in both directions, so the width is the view's own. It is four 40 dp boxes
        // plus three 10 dp gaps plus padding, or 190 px plus padding at density 1.
        code.measure(0, 0);
        assertEquals(code.getPaddingLeft() + code.getPaddingRight() + (int) (40 * density) * 4 + (int) (10 * density) * 3,
                code.getMeasuredWidth());
        code.layout(0, 0, code.getMeasuredWidth(), code.getMeasuredHeight());
        code.setBoxColor(Color.BLUE);
        Bitmap boxes = draw(code);
        int left = code.getPaddingLeft();
        assertEquals(Color.BLUE, boxes.getPixel(left, code.getHeight() / 2));
        // 45 dp falls in the gap between the first box (0–40 dp) and the second (50–90 dp), which
        // is left transparent.
        assertEquals(0, boxes.getPixel(left + (int) (45 * density), code.getHeight() / 2));
    }

    @Test
    public void borderCyclesItsColoursUntilPausedAndGoesOnWhenResumed() {
        // Frames advance only as the looper clock is idled.
        ShadowChoreographer.setPaused(true); // frames follow the clock
        BorderMarqueeView border = new BorderMarqueeView(Robolectric.buildActivity(Activity.class).setup().get());
        border.layout(0, 0, 200, 200);
        // Before any frame has run, the left edge is red at x 5.
        assertEquals(Color.RED, draw(border).getPixel(5, 100));

        idle(700);
        int moving = draw(border).getPixel(5, 100);
        assertNotEquals(Color.RED, moving);

        border.pauseAnimation();
        idle(700);
        assertEquals(moving, draw(border).getPixel(5, 100));

        border.resumeAnimation();
        idle(300);
        assertNotEquals(moving, draw(border).getPixel(5, 100));
    }
}
