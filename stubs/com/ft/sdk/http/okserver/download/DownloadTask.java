// Stand-in for OkServer's DownloadTask: fetches the url with the real OkHttp on its own thread
// into folder/fileName, reporting progress on the main thread. pause() stops it, start() fetches
// again from the beginning, restart() deletes the file first, remove() deletes file and task.
package com.ft.sdk.http.okserver.download;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.model.Progress;
import com.ft.sdk.http.okgo.request.Request;
import com.ft.sdk.http.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
    public final Progress progress = new Progress();
    private final Request<File, ?> request;
    private final String folder;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private Thread worker;

    public DownloadTask(String tag, Request<File, ?> request, String folder) {
        this.request = request;
        this.folder = folder;
        progress.tag = tag;
        fileName(new File(request.getUrl()).getName());
    }

    public DownloadTask fileName(String fileName) {
        progress.filePath = new File(folder, fileName).getAbsolutePath();
        return this;
    }

    /**
     * Tasks live only in memory here.
     */
    public DownloadTask save() {
        return this;
    }

    /**
     * OkServer keeps listeners by their tag, so a second listener with the same tag replaces the
     * first; this list keeps both.
     */
    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public synchronized void start() {
        if (worker != null && worker.isAlive()) return;
        progress.status = Progress.LOADING;
        post(l -> l.onStart(progress));
        worker = new Thread(this::run, "download " + progress.tag);
        worker.start();
    }

    /**
     * OkServer's pause also gives each listener onProgress with status PAUSE; here a paused fetch
     * ends without any event.
     */
    public synchronized void pause() {
        if (progress.status == Progress.LOADING) progress.status = Progress.PAUSE;
    }

    public void restart() {
        stop();
        new File(progress.filePath).delete();
        start();
    }

    /**
     * OkServer's remove() without an argument keeps the file; this stub always deletes it.
     */
    public void remove() {
        stop();
        new File(progress.filePath).delete();
        OkDownload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
    }

    private void stop() {
        Thread t;
        synchronized (this) {
            pause();
            t = worker;
        }
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    private synchronized boolean loading() {
        return progress.status == Progress.LOADING;
    }

    private void run() {
        File file = new File(progress.filePath);
        try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            progress.totalSize = response.body().contentLength();
            progress.currentSize = 0;
            file.getParentFile().mkdirs();
            long lastReport = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (!loading()) return;
                    out.write(buf, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    if (System.currentTimeMillis() - lastReport > 100) {
                        lastReport = System.currentTimeMillis();
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            synchronized (this) {
                if (progress.status != Progress.LOADING) return;
                progress.totalSize = progress.currentSize;
                progress.fraction = 1;
                progress.status = Progress.FINISH;
            }
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(file, progress));
        } catch (Exception e) {
            progress.status = Progress.ERROR;
            post(l -> l.onError(progress));
        }
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(Event event) {
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners)) event.on(l);
        });
    }
}
