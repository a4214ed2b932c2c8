package com.talroto.sdk.demo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
public class JhSplashActivityTest {

    /**
     * The package's launch intent from the manifest, so the first test fails if the splash stops
     * being the activity the package starts with.
     */
    private Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherSplashPlaysTheImageFramesFromAssets() {
        Intent intent = launcherIntent();
        assertEquals(JhSplashActivity.class.getName(), intent.getComponent().getClassName());

        JhSplashActivity splash = Robolectric.buildActivity(JhSplashActivity.class, intent).setup().get();

        // The splash's view is the first child of the content frame, and its drawable is the frame
        // animation.
        ImageView frames = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        AnimationDrawable animation = (AnimationDrawable) frames.getDrawable();
        assertEquals(3, animation.getNumberOfFrames());
        assertEquals("IMAGE", splash.getSplashType());
    }

    @Test
    public void missingMainActivityEntryThrows() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName splash = new ComponentName(app, JhSplashActivity.class);
        ActivityInfo info = new ActivityInfo();
        info.name = splash.getClassName();
        info.packageName = app.getPackageName();
        info.applicationInfo = app.getApplicationInfo();
        // An empty meta-data bundle registers the splash but names no main activity, which setup
        // must reject with exactly this message.
        info.metaData = new Bundle();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(JhSplashActivity.class, new Intent().setComponent(splash)).setup());
        assertEquals("Fail to get the main activity meta data", e.getMessage());
    }
}
