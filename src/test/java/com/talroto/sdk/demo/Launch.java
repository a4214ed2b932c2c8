/*
 * Test helpers that start a screen only through a manifest launcher entry, failing the test when
 * it has none, and find a view by its exact text with a depth-first search from a root view.
 */
package com.talroto.sdk.demo;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts a demo screen from its launcher entry in the manifest and finds its views by text. */
public class Launch {

    public static <T extends Activity> T launcher(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Only launcher activities of this app's own package are listed.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(screen.getName())) {
                // The started intent keeps the MAIN action and LAUNCHER category and is aimed at
                // the matched class.
                return Robolectric.buildActivity(screen, new Intent(main).setClassName(app, screen.getName())).setup().get();
            }
        }
        fail("no launcher entry for " + screen.getName());
        // fail always throws, so this return is never reached; it only lets the method end with a
        // value.
        return null;
    }

    public static View withText(View root, String text) {
        // contentEquals compares the whole displayed text, so a view showing more than the asked
        // text is not a match; children are searched in order and the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity screen, String text) {
        // The search starts at the activity window's decor view, so views in a separate dialog
        // window are not found.
        View view = withText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
    }
}
