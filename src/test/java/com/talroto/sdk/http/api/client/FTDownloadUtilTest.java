/*
 * Checks that FTDownloadUtil downloads a locally served file correctly, covering progress, pause,
 * restart and remove on one task. The test fetches 400,000 seeded random bytes, pauses partway and
 * then restarts. It compares the result byte for byte and removes it. A second download of a file
 * the server lacks must fail. The Listener keeps the last values each OnDownloadListener callback
 * passed.
 */
package com.talroto.sdk.http.api.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ft.sdk.http.okgo.model.Progress;
import com.talroto.sdk.http.api.listener.OnDownloadListener;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FTDownloadUtilTest {

    static class Listener implements OnDownloadListener {
        File file;
        /**
         * Starting at -1 lets the first onLoading call, even one at 0 percent, be told apart from
         * no progress yet.
         */
        int percent = -1;
        long total;
        Integer failStatus;
        String failTag;

        @Override
        public void onSuccess(File f) {
            file = f;
        }

        @Override
        public void onLoading(long done, long total, int percent) {
            this.percent = percent;
            this.total = total;
        }

        @Override
        public void onFailure(int status, String tag) {
            failStatus = status;
            failTag = tag;
        }
    }

    @Test
    public void downloadFetchesTheFileWithProgressAndTheTaskPausesRestartsAndRemoves() throws Exception {
        StandInServer server = StandIn.server();
        Activity activity = StandIn.activity();
        byte[] apk = new byte[400_000];
        // The fixed seed 3 gives the same bytes on every run, so the content check is repeatable.
        new Random(3).nextBytes(apk);
        server.file("/files/game.apk", apk);

        FTDownloadUtil download = new FTDownloadUtil();
        Listener listener = new Listener();
        download.download(activity, server.url("/files/game.apk"), "game.apk", listener);
        download.onStart();
        StandIn.await(() -> listener.percent >= 0);
        download.onPause();
        // The sleep and the looper idle let the pause take hold and any posted callbacks run
        // before the test checks that no success came and the file on disk is shorter than the
        // source.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(SDKUtils.getSDPath(activity), "game.apk");
        assertNull(listener.file);
        assertTrue(file.length() < apk.length);

        download.onRestart();
        StandIn.await(() -> listener.file != null);
        // After the restart the file sits under SDKUtils.getSDPath with the name given to download
        // and holds every byte. It ends at percent 100 with total equal to 400,000.
        assertEquals(file, listener.file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(100, listener.percent);
        assertEquals(apk.length, listener.total);

        download.onRemove();
        assertFalse(file.exists());

        // a file the server doesn't have
        Listener missing = new Listener();
        FTDownloadUtil other = new FTDownloadUtil();
        other.download(activity, server.url("/files/none.apk"), "none.apk", missing);
        other.onStart();
        StandIn.await(() -> missing.failStatus != null);
        // A missing file fails with Progress.ERROR as the status and the requested URL as the tag.
        assertEquals(Progress.ERROR, (int) missing.failStatus);
        assertEquals(server.url("/files/none.apk"), missing.failTag);
    }
}
