// Stand-in for OkServer's OkDownload (relocated into the SDK): a folder for downloads and the
// tasks made from GET requests.
package com.ft.sdk.http.okserver;

import com.ft.sdk.http.okgo.request.Request;
import com.ft.sdk.http.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    /**
     * Stays null until setFolder is called, unlike OkServer, which starts with a download folder
     * on external storage.
     */
    private String folder;
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /**
     * The task of this tag, made anew if there is none yet.
     */
    public static DownloadTask request(String tag, Request<File, ?> request) {
        synchronized (INSTANCE.tasks) {
            DownloadTask task = INSTANCE.tasks.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request, INSTANCE.folder);
                INSTANCE.tasks.put(tag, task);
            }
            return task;
        }
    }

    public void removeTask(String tag) {
        synchronized (tasks) {
            tasks.remove(tag);
        }
    }
}
