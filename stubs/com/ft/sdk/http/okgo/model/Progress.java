// Stand-in for OkGo's Progress of a download task.
package com.ft.sdk.http.okgo.model;

public class Progress {
    /**
     * OkGo also defines WAITING; this stub does not.
     */
    public static final int NONE = 0, LOADING = 2, PAUSE = 3, ERROR = 4, FINISH = 5;

    public String tag;
    public String filePath;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    public int status = NONE;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", " + currentSize + "/" + totalSize + "}";
    }
}
