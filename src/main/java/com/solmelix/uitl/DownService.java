/*
 * Downloads an APK through the system DownloadManager and opens the installer when the download
 * completes. onStartCommand reads a HashMap extra "value" with the keys "path" and "apkname",
 * restores the last download id from PrefsStore, reports its progress, then calls startDownload.
 * startDownload removes the old newobject.apk from the public Downloads folder, enqueues the new
 * request and saves its id. DownloadCompleteReceiver is registered in onCreate and installs the
 * file only for a broadcast whose id matches downloadId and whose download succeeded.
 */
package com.solmelix.uitl;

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
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.solmelix.view.download.DownloadQuery;
import com.solmelix.view.download.PrefsStore;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DownService extends Service {


    public String apkUrl = "";
    /**
     * The id of the current download, saved under "downloadId" so that onStartCommand can restore
     * it. The receiver compares every broadcast against this id.
     */
    private long downloadId = 0;

    private DownloadManager downloadManager;

    private DownloadQuery downloadQuery;
    private DownloadHandler handler;
    HashMap<String, String> params;
    private DownloadObserver observer;

    /**
     * Message 0 comes from updateProgress: arg1 and arg2 hold the first two values from
     * queryProgress, and obj holds the third as a boxed Integer, which is read as a
     * DownloadManager status.
     */
    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {

                final boolean inProgress = isInProgress((Integer) msg.obj);
                if (inProgress) {


                    int progress = msg.arg2;

                }
            }
        }
    }

    private DownloadCompleteReceiver receiver;

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("aa", "====onclick");
            // Falls back to -1 when the extra is missing, so only broadcasts for the current
            // download go on.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                if (downloadQuery.getStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {

                    // This path must match the folder and name set in startDownload; if one
                    // changes, the other must too.
                    installApk(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "newobject.apk");

                    Log.i("aa", "updata_");

                }

            }
        }
    }

    /**
     * Shows at most two decimals and drops trailing zeros; for example, 3.456 becomes "3.46" and
     * 2.0 becomes "2".
     */
    static final DecimalFormat sizeFormat = new DecimalFormat("0.##");

    @SuppressLint("NewApi")
    private void startDownload() {
        // DownloadManager only saves into a standard public folder from Android 10 on; install reads it there.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // If the folder still does not exist after mkdirs, the user sees a toast and nothing is
        // enqueued.
        if (!path.exists() || !path.isDirectory()) {
            path.mkdirs();
        }
        if (!path.exists()) {
            Toast.makeText(DownService.this, "no SDCard", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        try {
            // The old file is deleted first so the new download can take the fixed name that the
            // receiver installs from.
            String APKName = path.getPath() + File.separator + "newobject.apk";
            File f = new File(APKName);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "newobject.apk");
        request.setTitle(params.get("apkname"));
        request.setDescription(params.get("apkname"));

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setMimeType("application/vnd.android.package-archive");

        // enqueue returns the new id, which replaces the restored one and is saved right away for
        // later starts.
        downloadId = downloadManager.enqueue(request);

        PrefsStore.putLong(DownService.this, "downloadId", downloadId);

        updateProgress();

    }

    /**
     * Returns false without starting anything when the file is missing, empty or not a regular
     * file; a missing file has length 0, so the first test already fails. On Android N and later,
     * the authority packageName + ".fileprovider" must match a provider the app declares. Each
     * setDataAndType call replaces the one before, so only the version branch's URI is used.
     * NEW_TASK is needed because the context may be a service or a receiver rather than an
     * activity.
     */
    public static boolean installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File f = new File(filePath);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
        } else {
            uri = Uri.fromFile(f);
        }
        if (f.length() > 0 && f.exists() && f.isFile()) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f), "application/vnd.android.package-archive");

            } else {
                intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");

            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;

        }

        return false;
    }

    public void updateProgress() {
        final int[] bytesAndStatus = downloadQuery.queryProgress(downloadId);
        handler.sendMessage(handler.obtainMessage(0,
                bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.i("aa", "=onBind==");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before DownloadObserver is built, because its constructor passes
        // this handler to ContentObserver.
        this.handler = new DownloadHandler();

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadQuery = new DownloadQuery(downloadManager);

        this.observer = new DownloadObserver();
        // One receiver is registered for both actions, so the single unregisterReceiver in
        // onDestroy removes both.
        this.registerReceiver(receiver = new DownloadCompleteReceiver(),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        this.registerReceiver(receiver,
                new IntentFilter(
                        DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("aa", "=onStartCommand==");
        // A sticky restart after the process died brings no intent, so nothing to download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Each command enqueues a new download. Progress is first reported for the restored id,
        // and then startDownload replaces that id.
        params = (HashMap<String, String>) intent.getSerializableExtra("value");


        apkUrl = params.get("path");
        downloadId = PrefsStore.getLong(this, "downloadId");
        updateProgress();
        startDownload();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * For example, STATUS_RUNNING gives true, while STATUS_SUCCESSFUL or STATUS_FAILED gives
     * false.
     */
    public static boolean isInProgress(int status) {
        return status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_RUNNING;
    }

    /**
     * Its callbacks arrive on the service handler, and each change queries the progress again.
     */
    class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(DownService.this.handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress();
        }
    }

}
