/*
 * Plain holder of a download's file name, source URL and local file path; each starts null and
 * changes only through its setter. toString concatenates all three, so an unset field prints as
 * null, e.g. DownloadFileBean{fileName=a.apk, downloadUrl=null, fileLocalPath=null}.
 */
package com.talroto.sdk.msdk.model.download;

public class DownloadFileBean {

    private String fileName;
    private String downloadUrl;
    private String fileLocalPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    @Override
    public String toString() {
        return "DownloadFileBean{fileName=" + fileName + ", downloadUrl=" + downloadUrl + ", fileLocalPath=" + fileLocalPath + "}";
    }
}
