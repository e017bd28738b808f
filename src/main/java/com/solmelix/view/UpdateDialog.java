/*
 * Shows an update prompt that downloads a new APK through the system DownloadManager and opens the
 * package installer once the download succeeds. onCreate finds the views and creates the handler,
 * the DownloadQuery and a broadcast receiver, then restoreDownload reloads the last saved download
 * id and wires the confirm button to startDownload. startDownload deletes any earlier
 * newobject.apk, enqueues the request and saves its id in PrefsStore. The receiver matches
 * broadcasts against that id, unregisters itself and installs the file on success. The views exist
 * only after onCreate, so setContent, setForceUpdate and showDownloadFailed need the dialog to
 * have been shown first.
 */
package com.solmelix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.view.download.DownloadQuery;
import com.solmelix.view.download.PrefsStore;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 显示升级对话框
 */
public class UpdateDialog extends Dialog {

    private Context context;
    private UpdateHandler handler;
    /**
     * When true, the cancel button is hidden and confirming hides the confirm button instead of
     * closing the dialog.
     */
    private boolean forceUpdate = false;
    private TextView tipText;
    private TextView statusText;
    private TextView contentText;
    private Button cancelButton;
    private Button confirmButton;

    public String downloadUrl = "";//apk下载路径
    private String version;

    private DownloadReceiver receiver;

    private DownloadObserver observer;

    /**
     * Stays 0 until restoreDownload or startDownload sets it; DownloadReceiver compares broadcast
     * ids against it.
     */
    private long downloadId = 0;

    private DownloadManager downloadManager;

    private DownloadQuery downloadQuery;
    /**
     * Keeps at most two decimal places and drops trailing zeros, so 3.0 formats as "3" and 1.256
     * as "1.26".
     */
    static final DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public UpdateDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @SuppressLint("NewApi")
    private void startDownload() {
        // DownloadManager only saves into a standard public folder from Android 10 on.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The second check catches a failed mkdirs, for example when external storage is not
        // mounted.
        if (!path.exists() || !path.isDirectory()) {
            path.mkdirs();
        }

        if (!path.exists()) {
            Toast.makeText(context, "no SDCard", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // Removes an earlier file so the new download is saved under the exact path that
            // DownloadReceiver installs from; any failure here is only printed.
            String filename = new StringBuilder(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()).append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator)
                    .append("newobject.apk").toString();
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "newobject.apk");
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription(context.getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setMimeType("application/vnd.android.package-archive");
        // enqueue returns the id that DownloadManager puts in its completion broadcast.
        downloadId = downloadManager.enqueue(request);
        // Saving the id lets restoreDownload pick it up again when a dialog is created later.
        PrefsStore.putLong(context, "downloadId", downloadId);
        refreshProgress();
    }


    private void restoreDownload() {
        downloadId = PrefsStore.getLong(context, "downloadId");
        refreshProgress();
        // Confirming closes the dialog, or in forced mode hides the button so it cannot be pressed
        // twice; a fresh download starts in both cases.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!forceUpdate) {
                    UpdateDialog.this.cancel();
                } else {
                    v.setVisibility(View.GONE);


                }
                startDownload();
            }
        });
    }

    /**
     * Returns false and launches nothing when the file is missing, empty or not a regular file.
     */
    public static boolean installApk(Context context, String filename) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filename);
        if (file.length() > 0 && file.exists() && file.isFile()) {

            // From Android 7 on a file: Uri may not leave the app, so the installer gets a content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider", which has to match a
                // FileProvider declared in the manifest.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            // NEW_TASK is required because the context may not be an activity, as with the context
            // passed to a receiver.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            return true;
        } else
            return false;
    }

    /**
     * Replaces the tip with the given message, hides the status line and relabels both buttons
     * from the down_str and no_down_str strings.
     */
    public void showDownloadFailed(String result) {

        try {
            tipText.setText(result);
            statusText.setVisibility(View.GONE);
            confirmButton.setText(context.getResources().getString(R.string.down_str));
            cancelButton.setText(context.getResources().getString(R.string.no_down_str));
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        }
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        if (forceUpdate) {
            // Before onCreate the buttons are still null; the exception is caught and printed, so
            // the flag is stored but the cancel button stays visible.
            try {
                cancelButton.setVisibility(View.GONE);

                tipText.setText(context.getResources().getString(R.string.updata_varsion));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public void setContent(String content) {
        this.contentText.setText(content);
    }

    public void setUpdateInfo(String url, String version) {
        this.downloadUrl = url;
        this.version = version;
    }

    public void refreshProgress() {
        // Read as three ints: indexes 0 and 1 go to arg1 and arg2, and index 2 is boxed into obj,
        // which the handler treats as a DownloadManager status.
        int[] bytesAndStatus = downloadQuery.queryProgress(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.updata_dialog_ui);

        // The handler has to exist before the observer is built, because DownloadObserver passes
        // it to ContentObserver.
        handler = new UpdateHandler();

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadQuery = new DownloadQuery(downloadManager);
        confirmButton = (Button) this.findViewById(R.id.but_2);
        cancelButton = (Button) this.findViewById(R.id.but_1);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declined: no download is waited for.
                releaseReceiver();
                UpdateDialog.this.cancel();
            }
        });
        statusText = (TextView) this.findViewById(R.id.textView1);
        contentText = (TextView) this.findViewById(R.id.textView2);
        tipText = (TextView) this.findViewById(R.id.tip);


        observer = new DownloadObserver();

        receiver = new DownloadReceiver();
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Both filters use the same receiver object, so one unregisterReceiver call in
        // releaseReceiver removes both registrations.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        // Runs after the views are found, because it sets the listener on confirmButton.
        restoreDownload();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed in every mode, so the dialog can only be left through its
        // buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void releaseReceiver() {
        // The null check lets the cancel button and the receiver both call this without
        // unregistering twice, which would throw IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * True for any state in which the download has not yet finished or failed.
     */
    public static boolean isDownloading(int status) {

        return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING;
    }

    private class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 0) {
                // Messages carry the status in obj; the handler acts only while that status is
                // still running, paused or pending.
                if (isDownloading((Integer) msg.obj)) {
                    int downloadedSoFar = msg.arg2;
                }

            }

        }


    }

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1, which never equals a real enqueue id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (id == downloadId) {
                // The download this dialog waited for has ended, so the receiver goes.
                releaseReceiver();
                // The completion broadcast is also sent for failed downloads, so the status is
                // checked before installing.
                if (downloadQuery.getStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    installApk(context, new StringBuilder(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()).append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator)
                            .append("newobject.apk").toString());
                }

            }

        }

    }

    class DownloadObserver extends ContentObserver {

        public DownloadObserver() {

            super(handler);

        }

        @Override
        public void onChange(boolean selfChange) {

            // Each change re-queries progress and posts the result through the same handler.
            refreshProgress();

        }

    }

}
