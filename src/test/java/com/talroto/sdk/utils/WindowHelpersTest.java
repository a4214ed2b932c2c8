/*
 * Covers two window helpers on a Robolectric Activity. AndroidBug5497Workaround is driven by a
 * content view whose visible frame the test sets before firing a global layout, and the test
 * checks the content height it assigns. FloatWindowManager's bar is counted among the views of the
 * shadowed WindowManager. The test checks that the bar is added once, laid out at the bottom at
 * full width, and removed on destroy.
 */
package com.talroto.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowHelpersTest {

    /** Content whose visible window part the test sets, as the keyboard would. */
    static class Content extends FrameLayout {
        /**
         * Bottom of the visible frame, in pixels from the top.
         */
        int visibleBottom;

        Content(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            // The frame always spans the root's full width, so only its bottom changes between
            // steps.
            outRect.set(0, 0, getRootView().getWidth(), visibleBottom);
        }
    }

    @Test
    public void keyboardShrinksTheContentToTheVisibleHeightAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Content content = new Content(activity);
        activity.setContentView(content);
        // The workaround is attached after setContentView, so it can find this content view.
        AndroidBug5497Workaround.assistActivity(activity);
        int root = content.getRootView().getHeight();
        assertTrue(root > 0);

        // With half of the root visible, the content must be given exactly that height, root / 2.
        content.visibleBottom = root / 2;
        // Fires the global layout listener as a real layout pass would.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(root / 2, content.getLayoutParams().height);

        // With four fifths visible, the content gets back the full root height rather than four
        // fifths of it.
        content.visibleBottom = root * 4 / 5;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(root, content.getLayoutParams().height);
    }

    @Test
    public void noticeBarShowsOnceAtTheBottomUntilDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        int before = windows.getViews().size();

        FloatWindowManager.getInstance().startFloatView(activity);
        // The second call must not add another bar.
        FloatWindowManager.getInstance().startFloatView(activity);

        List<View> views = windows.getViews();
        assertEquals(before + 1, views.size());
        ViewGroup bar = (ViewGroup) views.get(views.size() - 1);
        assertTrue(bar.getBackground() instanceof GradientDrawable);
        // The bar's first child must show the text held in FloatWindowManager.jiuzhou2_dalan_xxkt.
        assertEquals(FloatWindowManager.jiuzhou2_dalan_xxkt, ((TextView) bar.getChildAt(0)).getText().toString());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar.getLayoutParams();
        assertEquals(android.view.Gravity.BOTTOM, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);

        // Destroying the bar must bring the window manager back to its count from before the bar
        // was added.
        FloatWindowManager.getInstance().onDestroyFloatView();
        assertEquals(before, windows.getViews().size());
    }
}
