/*
 * Resizes an activity's content view to the part of the window still visible, so the soft keyboard
 * shrinks the view instead of covering it. A global layout listener on that view compares the
 * visible frame height with the last height seen. On a change it sets the view's layout height and
 * requests a new layout. The registered listener keeps the instance alive.
 */
package com.talroto.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);

        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });

        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView()
                    .getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // Root 2000 px, visible 1200 px: the difference of 800 exceeds 500, so the height
            // becomes 1200. Visible 1900 px leaves 100, so the full 2000 is used.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出，则减去虚拟键盘的高度
                frameLayoutParams.height = usableHeightSansKeyboard
                        - heightDifference;
            } else {
                // 键盘收起，则使用根视图的高度
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
