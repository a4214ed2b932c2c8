/*
 * Covers the older float window and its APK downloader on Robolectric activities. The first test
 * starts the window through the FloatWindowManager singleton and finds the view added last to the
 * activity's window manager. It then checks the idle fade, dragging, snapping to an edge, opening
 * FloatDialog2023, and restarting on a second activity. The second test queues a download, writes
 * a file at the request's destination, marks it successful and broadcasts completion. It then
 * expects an install intent that uses a FileProvider content URI.
 */
package com.talroto.sdk.gamesdk.module.float_view_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talroto.sdk.gamesdk.module.floatView.FloatDialog2023;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void theLegacyFloatWindowMovesSnapsToAnEdgeAndOpensTheUserCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.startFloatView(activity);
        assertTrue(manager.isAddedWindow());
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // The float window is the last view the shadow window manager holds, and its first child
        // is the icon that takes touches and clicks.
        FloatWindowView window = (FloatWindowView) windows.getViews().get(windows.getViews().size() - 1);
        View icon = window.getChildAt(0);

        // after 5 s at the edge it tucks away, 3 s later it fades
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0.8f, window.getAlpha(), 0.001f);

        touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
        // A touch down restores full opacity at once.
        assertEquals(1f, window.getAlpha(), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // While moving, the window y follows the touch y centred on the icon: 300 minus half the
        // icon's measured height.
        assertEquals(300 - icon.getMeasuredHeight() / 2, params.y);
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Released at x=200, the window snaps to the right edge; the expected x is the larger of
        // the display's width and height.
        assertEquals(Math.max(width, height), ((WindowManager.LayoutParams) window.getLayoutParams()).x);

        icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FloatDialog2023);
        // onDestroyFloatView removes the window, so isAddedWindow becomes false.
        manager.onDestroyFloatView();
        assertEquals(false, manager.isAddedWindow());

        // started again from another activity: a new icon of that activity
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startFloatView(next);
        // The new icon is built with the second activity as its context, not carried over from the
        // first.
        assertSame(next, windows.getViews().get(windows.getViews().size() - 1).getContext());
        manager.onDestroyFloatView();
    }

    @Test
    public void theApkDownloaderInstallsWhatItDownloaded() throws Exception {
        // as on a phone: the public Download folder is on the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file name is the URL's last path segment without its query: game_v3.apk from
        // game_v3.apk?ch=2.
        new ApkDownloader(activity).downloadAPK("http://127.0.0.1/files/game_v3.apk?ch=2");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The request title is expected to be the app's label.
        assertEquals("示例应用", shadowOf(request).getTitle().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        assertEquals("game_v3.apk", apk.getName());
        // Writes a few bytes so that a file exists at the destination when completion is handled.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("APK".getBytes());
        }

        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE reaches the
        // downloader's receiver, and idle() runs it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The install URI uses the app's fileProvider authority with the download path rather than
        // a file URI.
        assertEquals("content://com.talroto.sdk.demo.fileProvider/download/game_v3.apk", install.getDataString());
    }
}
