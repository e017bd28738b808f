/*
 * Downloads an APK with the system DownloadManager and opens the installer when the download
 * finishes. onStartCommand takes a map holding the file name and URL and restores the last
 * download id from shared preferences. Onclickdown removes any old copy in the public Downloads
 * folder, enqueues the request and saves the new id. A content observer on the downloads provider
 * calls updateView, which pushes the queried progress through MyHandler. CompleteReceiver matches
 * the completion broadcast against downloadId and, on success, calls openAPKFile, which builds a
 * FileProvider or file URI. getAppSize and getNotiPercent are static formatting helpers.
 */
package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.solmelix.view.download.DownloadQuery;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DownService extends Service {
    /**
     * Stays 0 until onStartCommand restores it or Onclickdown sets a new id. It is persisted under
     * KEY_NAME_DOWNLOAD_ID so it survives a restart.
     */
    private long downloadId = 0;
    /**
     * Shows up to two decimals and drops trailing zeros: 1.5 formats as "1.5" and 2.0 as "2".
     */
    public static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE = 1024 * 1024;
    /** DownloadManager only saves into a standard public folder from Android 10 on. */
    public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
    public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
    private MyHandler handler;
    private CompleteReceiver completeReceiver;
    private DownloadChangeObserver downloadObserver;
    public HashMap<String, String> mHashMap;
    private DownloadQuery downloadQuery;
    private DownloadManager downloadManager;
    /**
     * Set in onStartCommand before Onclickdown runs. Onclickdown deletes by this name, and
     * CompleteReceiver rebuilds the finished file's path from it.
     */
    private String mApkFileName;
    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before the observer, whose constructor hands it to
        // ContentObserver so onChange runs on this main thread. downloadQuery likewise needs
        // downloadManager first.
        handler = new MyHandler();
        downloadManager = (DownloadManager) getSystemService(this.DOWNLOAD_SERVICE);
        downloadQuery = new DownloadQuery(downloadManager);
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        // One receiver is registered for two actions. onDestroy's single unregisterReceiver
        // removes both filters.
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_NOTIFICATION_CLICKED));
        // Watching descendants means a change to any download row triggers updateView.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(downloadObserver);
        unregisterReceiver(completeReceiver);
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.LogDebug("jzj","=onStartCommand==");
        // A sticky restart after the process died brings no intent, so nothing to download.
        mHashMap = intent == null ? null : (HashMap<String, String>)intent.getSerializableExtra("value");
        if(mHashMap==null){
            return super.onStartCommand(intent, flags, startId);
        }
        // Reads the saved id first, so updateView reports the previous download's state before a
        // new one is queued.
        downloadId = SharedpreferenceUtils.getInitstance(DownService.this).getLong(KEY_NAME_DOWNLOAD_ID);
        updateView();
        // Must run before Onclickdown, which deletes the old copy by this name.
        mApkFileName=mHashMap.get("apkname")+".apk";
        Onclickdown(mHashMap.get("apkname"),mHashMap.get("path"));
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 使用系统下载器下载
     */
    @SuppressLint("NewApi")
    private void Onclickdown(String name, String downpath) {
        // Creates the public Downloads folder if needed and deletes a previous file of the same
        // name so the destination is free. It then enqueues the request and stores the returned id
        // in the field and in preferences, for CompleteReceiver and a restarted service.
        File downLoadPath = new File(Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME).getPath());
        if (!downLoadPath.exists() || !downLoadPath.isDirectory()) {
            downLoadPath.mkdirs();
        }

        // 文件是否存在删除重新下载
        try {
            String tmpFile = new StringBuilder(Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME).getPath()).append(File.separator).append(mApkFileName).toString();
            File file = new File(tmpFile);
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建请求
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downpath));
        down.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, name + ".apk");
        // 设置通知栏标题
        down.setTitle(name);
        down.setDescription(name + "正在下载...");
        // The notification shows during the download and stays after completion, while the entry
        // is hidden from the system Downloads list.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        down.setVisibleInDownloadsUi(false);
        down.setAllowedOverRoaming(true);
        down.setMimeType("application/vnd.android.package-archive");
        downloadId = downloadManager.enqueue(down);
        SharedpreferenceUtils.getInitstance(this).setLong(KEY_NAME_DOWNLOAD_ID, downloadId);
        updateView();
    }
    /**
     * 下载情况观察者
     */
    public class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver() {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }
    /**
     * 更新View
     */
    public void updateView() {
        // queryProgress returns three ints, packed into arg1, arg2 and obj. MyHandler reads obj as
        // the status and treats a negative arg2 as an error.
        int[] bytesAndStatus = downloadQuery.queryProgress(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1],
                bytesAndStatus[2]));
    }
    /**
     * 下载状态是否为正在下载
     *
     * @param status
     */
    public static boolean isDownloading(int status) {
        // Paused and pending also count as downloading. Any other status, such as success or
        // failure, goes to MyHandler's finished branch.
        if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
            return true;
        }
        return false;
    }

    public class MyHandler extends Handler {
        private MyHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A download still in progress with a negative arg2 gets a toast. Of the
                    // finished states only success is logged; installing is left to
                    // CompleteReceiver.
                    Integer status = (Integer) msg.obj;
                    LogUtil.LogDebug("jzj", "status===" + status);
                    if (isDownloading(status)) {
                        if (msg.arg2 < 0) {
                            ToastShowUtil.toast(DownService.this,"下载异常");
                        }
                    } else {
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                break;
                            case DownloadManager.STATUS_PENDING:
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                LogUtil.LogDebug("jzj", "DownloadManager.STATUS_SUCCESSFUL");
                                break;
                            case DownloadManager.STATUS_FAILED:
                                break;
                        }
                    }
                    break;
            }
        }
    }
    public class CompleteReceiver extends BroadcastReceiver {
        /**
         * implement broadcast when any notification is clicked the broadcast can
         * be receive
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.LogDebug("jzj", "====CompleteReceiver");

            // Broadcasts for other downloads, or with no id (default -1), are ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {

                if (downloadQuery.getStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    String tmpFile = new StringBuilder(Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME).getPath()).append(File.separator).append(mApkFileName).toString();
                    openAPKFile(context, tmpFile);
                    LogUtil.LogDebug("jzj", "install");
                }

            }

        }

    }
    public void openAPKFile(Context mContext, String fileUri) {
        LogUtil.LogDebug("jzj", "fileUri===" + fileUri);
        if (!TextUtils.isEmpty(fileUri)) {
            // 核心是下面几句代码
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(fileUri);
                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // NEW_TASK is needed because the context here comes from the receiver, not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogUtil.LogDebug("jzj", "mContext.getPackageName()===" + mContext.getPackageName());
                    contentUri = FileProvider.getUriForFile(mContext,
                            mContext.getPackageName() + ".fileprovider", file);
                    LogUtil.LogDebug("jzj", "contentUri===" + contentUri.getPath());
                    intent.setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity(mContext);
                            return;
                        }
                    }
                } else {
                    contentUri = Uri.fromFile(file);
                    intent.setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                LogUtil.LogDebug("jzj", "mContext.getPackageManager().queryIntentActivities(intent, 0).size()===" + mContext.getPackageManager().queryIntentActivities(intent, 0).size());
                // Starts the installer only if some activity resolves the intent, and otherwise
                // does nothing. Any throwable, such as getUriForFile rejecting a path outside the
                // provider's folders, ends in a failure toast.
                if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    mContext.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ToastShowUtil.toast(mContext,"安装失败");
            }
        }

    }
    /**
     * 安装apk文件
     *
     * @param context
     * @param pchPath
     */
    public static boolean install(Context context, String pchPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        File pchFile = new File(pchPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", pchFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(pchFile);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (pchFile.exists()) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // Called from a non-Activity context, so it must start a new task.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Chooses megabytes, then kilobytes, then bytes by threshold: 1572864 gives "1.5M", 1536 gives
     * "1.5K" and 500 gives "500B". Zero or negative sizes give "0M".
     */
    public static CharSequence getAppSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        if (size >= MB_2_BYTE) {
            StringBuilder result = new StringBuilder(16);
            result.append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE));
            result.append("M");
            return result;
        } else if (size >= KB_2_BYTE) {
            StringBuilder result = new StringBuilder(16);
            result.append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE));
            result.append("K");
            return result;
        } else {
            return size + "B";
        }
    }

    /**
     * 获得通知栏的百分比
     *
     * @param bytesSoFar
     * @param totalBytes
     * @return
     */
    public static String getNotiPercent(long bytesSoFar, long totalBytes) {
        // Truncates rather than rounds and clamps at 100. 512 of 2048 gives "25%", 999 of 1000
        // gives "99%" and 3000 of 2048 gives "100%". Any zero or negative input gives "0%".
        int percent = 0;
        if (bytesSoFar > 0 && totalBytes > 0) {
            if (bytesSoFar > totalBytes) {
                percent = 100;
            } else {
                percent = (int) (((double) bytesSoFar / totalBytes) * 100);
            }
        }

        StringBuilder result = new StringBuilder(16);
        result.append(percent);
        result.append('%');
        return result.toString();
    }


}
