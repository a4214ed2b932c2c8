/*
 * Keeps a list of activity controllers as its back stack. Each started Intent without a component
 * is treated as a permission request to grant. The next tap text is searched for on a showing
 * dialog before the top activity. The system properties start.seconds and start.taps set the run
 * length and the texts. A tap text is consumed only once it is found, so a text that never shows
 * blocks all later ones.
 */
package com.talroto.sdk.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroto.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the demo app in Robolectric as Android does (the Application, then the MAIN/LAUNCHER
 * activity of the manifest), runs the main looper for a while, follows the activities that the
 * app starts, taps the texts of start.taps in order as they show (as a player would) and prints
 * what the screen shows. Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        int seconds = Integer.getInteger("start.seconds", 15);
        // The list is mutable because each text is removed from its head once it has been tapped.
        List<String> taps = new ArrayList<>(List.of(System.getProperty("start.taps", "同意,我已阅读并同意,进入游戏").split(",")));
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        // The launch intent names the manifest's launcher activity, so the first pass starts it.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This loop makes one pass per simulated second, and both ends are included. With the
        // default of 15 that makes 16 passes.
        for (int second = 0; second <= seconds; second++) {
            while (next != null) {
                if (next.getComponent() == null) { // the system's permission prompt: the player allows
                    Activity asking = top(stack);
                    ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
                    System.out.println("[start] " + second + " s: allowing " + String.join(", ", request.requestedPermissions));
                    // Every requested permission is granted, and the answer goes straight to the
                    // asking activity. The zero-filled array means PERMISSION_GRANTED for each
                    // permission.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    // The activity may start another one once it has its permissions, and the
                    // inner loop then picks that up.
                    next = shadowOf(app).getNextStartedActivity();
                    continue;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("[start] " + second + " s: starting " + type.getName());
                // setup takes the activity through create, start and resume. Anything it starts is
                // picked up on the next round of the inner loop.
                stack.add(Robolectric.buildActivity(type, next).setup());
                next = shadowOf(app).getNextStartedActivity();
            }
            // Advances the main looper's clock by one second. The idle after the sleep then runs
            // work that was posted meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200); // answers of the stand-in server arrive in real time
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // A showing dialog covers the activity, so the dialog is searched first.
            View screen = shown != null && shown.isShowing() ? shown.getWindow().getDecorView()
                    : top(stack) == null ? null : top(stack).getWindow().getDecorView();
            View tap = taps.isEmpty() || screen == null ? null : find(screen, taps.get(0));
            if (tap != null) {
                System.out.println("[start] " + second + " s: tapping " + taps.remove(0));
                tap.performClick();
            }
            // Collects activities started by the tap or by looper work, so the next pass can start
            // them.
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity top = top(stack);
        System.out.println("[screen] activity on top: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            print(top.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[screen] dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Returns the activity of the last controller whose activity is not finishing, or null if
     * there is none.
     */
    private static Activity top(List<ActivityController<? extends Activity>> stack) {
        Activity top = null;
        for (ActivityController<? extends Activity> controller : stack) {
            if (!controller.get().isFinishing()) {
                top = controller.get();
            }
        }
        return top;
    }

    /**
     * Searches depth first for a visible TextView whose text equals text exactly. Visibility is
     * checked only on the match itself, so children of an invisible group are still searched.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Prints visible views depth first: non-empty TextViews with their text and other leaves by
     * class name. A group prints only its children, an invisible view hides its whole subtree, and
     * the indent stays the same at every depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen]" + indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println("[screen]" + indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
