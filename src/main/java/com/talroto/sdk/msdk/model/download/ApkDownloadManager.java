/*
 * Downloads an APK file through the Android DownloadManager into a Download folder on external
 * storage, then starts the package installer for it. download() derives the file name and target
 * path; if that file already exists it reports ERROR_FILE_EXIST and installs it at once, otherwise
 * LevelNineDown enqueues the request on a background thread and records the returned id in two
 * synchronized maps. The broadcast receiver registered in the constructor handles completion only
 * for ids in those maps, reporting success and installing, or reporting failure.
 * queryDownloadProgress finds a download's id by file name, and unregisterDownloadReceiver must be
 * called once the instance is no longer needed.
 */
package com.talroto.sdk.msdk.model.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.talroto.sdk.msdk.utils.FileProvider;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载管理类
 */
public class ApkDownloadManager {

    private static final String TAG = "ApkDownloadManager";

    private Context mContext;

    private ApkDownloadListener mDownloadListener;

    private DownloadManager downloadManager;

    /**
     * Download id to file bean; written on the enqueue worker thread and read by the receiver,
     * hence the synchronized wrapper.
     */
    private Map<Long,DownloadFileBean> mDownloadFileMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * File name to download id, read only by queryDownloadProgress; a second download with the
     * same file name replaces the earlier id.
     */
    private Map<String,Long> mDownloadFileNameToIdMap = Collections.synchronizedMap(new HashMap<>());


    /**
     * Reacts to every ACTION_DOWNLOAD_COMPLETE broadcast the context receives, not only to
     * downloads started here, so it filters by id first.
     */
    private BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            //在广播中取出下载任务的id
            Long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // A missing extra yields id 0, and ids not enqueued by this instance are absent from
            // the map, so both cases end here without a query.
            if(mDownloadFileMap.get(id) == null){
                //只处理本实例创建的下载任务
                Log.w(TAG, "This ApkDownloadManager instance has no exist the download task：" +id);
                return;
            }
            query.setFilterById(id);
            Cursor c = downloadManager.query(query);
            // The cursor is empty if the download record has been removed, and then nothing is
            // reported.
            if(c.moveToFirst()){
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                //判断是否下载完成
                if(status == DownloadManager.STATUS_SUCCESSFUL){
                    //获取下载文件的本地路径Uri
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if(filePath != null){
                        Log.w(TAG, "下载完成，收到广播，filePath：" +filePath);
                        // The listener is told of completion before the installer is started.
                        onDownloadComplete(mDownloadFileMap.get(id));
                        //下载完成自动安装
                        File targetApkFile = new File(Uri.parse(filePath).getPath());
                         installApk(mContext,targetApkFile);
                    }
                }else if(status == DownloadManager.STATUS_FAILED){
                    // Failure is reported with an empty file name even though the bean is
                    // available from the map.
                    onDownloadFailure(ApkDownloadListener.ERROR_DOWNLOAD,"","下载失败！");
                }
            }
            c.close();
        }
    };

    /**
     * 构造函数，并注册广播
     * @param context
     */
    public ApkDownloadManager(Context context){
        // Registering here means every instance keeps a live receiver until
        // unregisterDownloadReceiver is called.
        mContext = context;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(mDownloadCompleteReceiver, filter);
    }

    public void setDownloadListener(ApkDownloadListener downloadListener){
        mDownloadListener = downloadListener;
    }


    /**
     * Calling this a second time makes unregisterReceiver throw IllegalArgumentException because
     * the receiver is no longer registered.
     */
    public void unregisterDownloadReceiver(){
        //注销广播
        mContext.unregisterReceiver(mDownloadCompleteReceiver);
    }

    /**
     * 下载进度监听
     */
    public interface DownloadProgressListener{
        /**
         * Both values come from cursor.getInt; the total size reported by DownloadManager is -1
         * until the size is known.
         */
        void onDownloadProgress(int bytesDownloadSoFar,int totalSizeBytes);
    }

    /**
     * ERROR_FILE_EXIST is sent through onDownloadFailure even though download() goes on to install
     * the existing file.
     */
    public interface ApkDownloadListener{
        /**
         * 文件已存在
         */
        int ERROR_FILE_EXIST =  0;
        /**
         * 没有SD卡
         */
        int ERROR_SD_CARD_NO_EXIST = 1;
        /**
         * 下载的URL地址为空
         */
        int ERROR_URL_UNAVAILABLE = 2;
        /**
         * 下载任务失败
         */
        int ERROR_DOWNLOAD = 3;

        /**
         * 下载完成
         * @param fileBean 下载的文件对象
         */
        void onDownloadComplete(DownloadFileBean fileBean);

        /**
         * 下载失败
         * @param errorCode   错误码
         * @param fileName    文件名
         * @param errorMsg    错误信息
         */
        void onDownloadFailure(int errorCode,String fileName, String errorMsg);
    }

    /**
     * Cuts the URL just after its last ".apk" and keeps what follows the last slash, so
     * host/dl/game.apk?v=2 gives game.apk; with no ".apk" the name is the current time in
     * milliseconds plus ".apk", and a null URL throws NullPointerException.
     */
    public static String getApkNameFormUrl(String url){
        String suffix = ".apk";
        int len = suffix.length();
        int index = url.lastIndexOf(suffix);
        if(index == -1){
            return System.currentTimeMillis() +suffix;
        }
        String subStr = url.substring(0,index +len);
        int slashIndex = subStr.lastIndexOf("/");
        return subStr.substring(slashIndex +1,subStr.length());
    }

    /**
     * 外部调用主方法，进行文件下载
     * @param URL
     */
    public void download(String URL){
        // Null and "" both count as empty here.
        if(TextUtils.isEmpty(URL)){
            onDownloadFailure(ApkDownloadListener.ERROR_URL_UNAVAILABLE,"","下载的URL为空！");
            return;
        }
        String fileName = getApkNameFormUrl(URL);
        String sdPath = getSDPath();
        Log.i(TAG,"sdPath:" +sdPath);

        // getSDPath returns null when external storage is not mounted, which leads to the SD card
        // error below.
        if(!TextUtils.isEmpty(sdPath)){
            String fpath = sdPath +File.separator +fileName;
            DownloadFileBean fileBean = new DownloadFileBean();
            fileBean.setFileName(fileName);
            fileBean.setDownloadUrl(URL);
            fileBean.setFileLocalPath(fpath);

            File file = new File(fpath);
            // An existing file at the target path is never downloaded again; note the second
            // argument here is the full path, while other failures pass only the name or "".
            if(file.exists()){
                onDownloadFailure(ApkDownloadListener.ERROR_FILE_EXIST,fpath,"文件已下载！无需重复下载！");
                installApk(mContext,file);
                return;
            }
            Log.i(TAG, "下载文件不存在，开始下载："+fpath);
            startDownload(fileBean);
        }else{
            onDownloadFailure(ApkDownloadListener.ERROR_SD_CARD_NO_EXIST,fileName,"下载失败，请插入SD卡！");
        }
    }

    /**
     * Builds the public Download folder under the external storage root, attempts to create it,
     * and returns null when storage is not mounted.
     */
    public static String getSDPathOld() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist) {
            sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+Environment.DIRECTORY_DOWNLOADS);
            try{
                if(!sdDir.exists() || sdDir.isDirectory()){
                    sdDir.mkdirs();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return sdDir.getAbsolutePath();
        }else return null;
    }

    /**
     * On API 29 and later the app-specific external files directory is used, otherwise the storage
     * root; Download is appended either way, and a failed mkdirs is only logged while the path is
     * still returned.
     */
    private String getSDPath(){
        File sdDir;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //getExternalFilesDir()下不需要申请任何权限即可使用
            if(Build.VERSION.SDK_INT >= 29){
                sdDir = mContext.getExternalFilesDir(null);
            }else{
                sdDir = Environment.getExternalStorageDirectory();
            }
        }else {
            return null;
        }

        String savePath = sdDir.getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File savePathFile = new File(savePath);
        if(!savePathFile.exists()){
            boolean isCreated = savePathFile.mkdirs();
            Log.e(TAG, "创建目录" + (isCreated ? "成功" : "失败"));
        }
        return savePathFile.getAbsolutePath();
    }

    /**
     * 获取外部存储器的路径：不论版本，返回直接拼接可用的路径
     * @return
     */
    private String getDestinationInExternalPublicDir(){
        // Strips the storage root prefix from getSDPath's result, so /storage/emulated/0/Download
        // split on /storage/emulated/0 gives "" and /Download, and the second piece is returned;
        // split treats the root as a regular expression, and any other piece count falls back to
        // DIRECTORY_DOWNLOADS.
        String directory ;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String sdPath = getSDPath();
            String sd_path = Environment.getExternalStorageDirectory().getAbsolutePath();

            Log.e("DownloadDebug","===>"+sdPath);
            Log.e("DownloadDebug","===>"+sd_path);

            String[] tmpdir = sdPath.split(sd_path);
            if(tmpdir.length == 2){
                Log.i("DownloadDebug","最终的目录："+tmpdir[1]);
                directory = tmpdir[1];
            }else{
                directory = Environment.DIRECTORY_DOWNLOADS;
                Log.e(TAG,"===========目录不对劲===========");
                Log.e(TAG,"===========目录不对劲===========");
                Log.e(TAG,"===========目录不对劲===========");
            }
        }else{
            //无SD卡时使用默认下载目录
            directory  = Environment.DIRECTORY_DOWNLOADS;
        }
        return directory;
    }

    private void startDownload(final DownloadFileBean fileBean) {
        // Only exceptions thrown before the worker thread starts land in this catch; enqueue
        // failures are handled inside the thread itself.
        try{
            LevelNineDown down = new LevelNineDown();
            down.down(fileBean);
        }catch(Exception e){
            Log.e(TAG, "系统下载任务出错了，即将跳转到默认浏览器中进行下载！");
            e.printStackTrace();
            // Falls back to opening the URL with an ACTION_VIEW intent so another app can handle
            // the download.
            Uri uri = Uri.parse(fileBean.getDownloadUrl());
            Intent dIntent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(dIntent);
        }
    }

    /**
     * With no listener set, completion is only logged.
     */
    private void onDownloadComplete(DownloadFileBean fileBean){
        if(mDownloadListener != null){
            mDownloadListener.onDownloadComplete(fileBean);
        }else{
            Log.w(TAG, "ApkDownloadListener is null!");
        }
    }

    /**
     * With no listener set, the failure is only logged and the caller gets no other signal.
     */
    private void onDownloadFailure(int code, String fileName, String msg){
        if(mDownloadListener != null){
            mDownloadListener.onDownloadFailure(code, fileName, msg);
        }else{
            Log.w(TAG, "ApkDownloadListener is null!");
        }
    }

    /**
     * 查询指定文件的下载进度
     * @param apkName   文件名
     * @param listener  进度回调
     */
    public void queryDownloadProgress(String apkName, DownloadProgressListener listener){
        // The id is stored on the worker thread after enqueue, so a query made right after
        // download() may find nothing and return without calling the listener.
        Long id = mDownloadFileNameToIdMap.get(apkName);
        if(id == null){
            return;
        }
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(id);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(downloadQuery);
        if(cursor != null && cursor.moveToFirst()){
            int fileNameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
            int fileUriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
            String fileName = cursor.getString(fileNameIndex);
            String fileUri = cursor.getString(fileUriIndex);
            int totalSizeBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDownloadSoFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalSizeBytes = cursor.getInt(totalSizeBytesIndex);
            int bytesDownloadSoFar = cursor.getInt(bytesDownloadSoFarIndex);
            Log.w(TAG, "from " + fileUri + " 下载到本地 " + fileName + " 文件总大小:" + totalSizeBytes + " 已经下载:" + bytesDownloadSoFar);
            // The cursor is closed before the callback, so the listener never holds an open
            // cursor.
            cursor.close();
            listener.onDownloadProgress(bytesDownloadSoFar, totalSizeBytes);
        }else if(cursor != null){
            cursor.close();
        }
    }

    /**
     * 安装APK文件
     * @param context
     * @param file  APK文件
     */
    public static void installApk(Context context, File file){
        // Returns silently if the file is missing, and any exception is caught and only printed,
        // so callers get no result either way.
        Log.i(TAG, "最终安装的包地址：" + file.getAbsolutePath());
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if(!file.exists()){
                return;
            }
            Log.i(TAG, "包是存在的！");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // The permission state is only logged and does not stop the install attempt.
                boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
                Log.i(TAG, "应用是否允许安装外部应用：" + installAllowed);
            }
            String mimeDefault = "application/vnd.android.package-archive";
            Uri uri;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // From API 24 a content URI from FileProvider is used, with authority built from
                // the package name plus ".fileProvider", and read permission on it is granted to
                // the installer.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                uri = Uri.fromFile(file);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, mimeDefault);
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static class, so it reads mContext and writes the outer instance's maps.
     */
    @TargetApi(9)
    class LevelNineDown {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        private void down(final DownloadFileBean fileBean) throws Exception {
            // The toast is shown on the calling thread before the worker thread starts.
            ToastUtils.showToast(mContext,"开始下载！");
            //在子线程中创建下载任务
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the new thread, so everything below, including the map writes,
                    // happens off the caller's thread.
                    String URL = fileBean.getDownloadUrl();
                    Uri uri = Uri.parse(URL);
                    DownloadManager.Request request = new DownloadManager.Request(uri);

                    //设置允许使用的网络类型：移动网络和WIFI
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE  |  DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);

                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    // The MIME type is looked up from the URL's extension and may be null when the
                    // extension is unknown.
                    String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(URL));

                    request.setMimeType(mimeString);

                    //在“下载管理”中能够正常显示的消息窗口
                    request.setVisibleInDownloadsUi(true);

                    //设置下载文件的存储目录
                    request.setDestinationUri(Uri.fromFile(new File(fileBean.getFileLocalPath())));

                    Log.w(TAG,"start download fileName:" +fileBean.getFileName());


                    //设置通知栏的标题和描述
                    request.setTitle(fileBean.getFileName());
                    request.setDescription("正在下载...");

                    try {
                        // Both maps are written only after enqueue succeeds; without these entries
                        // the receiver would ignore this download's completion.
                        long id = downloadManager.enqueue(request);
                        Log.w(TAG,fileBean.getFileName() +"对应创建的下载任务id为："+id);
                        mDownloadFileMap.put(id,fileBean);
                        mDownloadFileNameToIdMap.put(fileBean.getFileName(),id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This fallback starts the ACTION_VIEW activity from the worker thread.
                        Uri uri1 = Uri.parse(URL);
                        Intent dIntent = new Intent(Intent.ACTION_VIEW, uri1);
                        mContext.startActivity(dIntent);
                    }
                }
            }).start();
        }
    }
}
