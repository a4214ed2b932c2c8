package com.talroto.sdk.gamesdk.module.floatView;

/**
 * Test access to the float button: a fresh manager for a new activity, and whether it is on screen.
 */
public final class FloatButton {

    /**
     * Clears the singleton and the static window manager so the next manager binds to the new
     * activity's window.
     */
    public static FloatViewManager fresh() {
        FloatViewManager.instance = null;
        BaseFloatView.mWindowManager = null;
        return FloatViewManager.getInstance();
    }

    /**
     * True only while the button exists and is attached to a window.
     */
    public static boolean shown() {
        FloatViewManager manager = FloatViewManager.getInstance();
        return manager.floatView != null && manager.floatView.isAttachedToWindow();
    }
}
