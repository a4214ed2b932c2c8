/*
 * Checks DownloadModelImpl against Robolectric's DownloadManager shadow. An empty URL fails at
 * once, and a URL queues one system download into the app's external Download folder. A completion
 * broadcast for that id then makes the model start an install intent through the file provider.
 * The test plays the download itself by writing the file and setting the request's status. A
 * second download of the same file installs again and reports that the file already exists. The
 * callback records each result in call order for one final comparison.
 */
package com.talroto.sdk.msdk.model.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadModelImplTest {

    @Test
    public void downloadsTheApkWithTheSystemDownloaderThenInstallsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        DownloadModelImpl model = new DownloadModelImpl();
        model.init(activity);
        model.setCallback(new ICallBack<DownloadFileBean>() {
            @Override
            public void onSuccess(DownloadFileBean data) {
                results.add("ok " + data.getFileName());
            }

            @Override
            public void onFailure(String msg) {
                results.add(msg);
            }
        });

        // An empty URL fails at once, so its message is first in results.
        model.download("");
        model.download("http://localhost/files/game_v2.apk?ch=1");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Polls up to 100 times at 20 ms, about 2 s, until the shadow holds a request.
        for (int i = 0; i < 100 && shadowOf(dm).getRequestCount() == 0; i++) {
            Thread.sleep(20);
        }
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        // The file name comes from the URL path with the ?ch=1 query dropped: game_v2.apk, under
        // the external files Download folder.
        File apk = new File(activity.getExternalFilesDir(null), "Download/game_v2.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
        // Writes bytes where the download would go and marks the request successful, so the
        // completion broadcast finds a finished file; the looper idle then runs the receiver.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("APK".getBytes());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The install URI maps the external files path through the file provider authority.
        assertEquals("content://com.talroto.sdk.demo.fileProvider/external_files/Download/game_v2.apk", install.getData().toString());

        // The file now exists, so an install starts at once and the failure callback gets the file
        // path followed by the already-downloaded message.
        model.download("http://localhost/files/game_v2.apk");
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(List.of("下载出错！下载的URL为空！", "ok game_v2.apk", apk.getPath() + "下载出错！文件已下载！无需重复下载！"), results);
        model.onDestroy();
    }
}
