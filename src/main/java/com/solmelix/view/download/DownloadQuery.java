package com.solmelix.view.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * Utility class for querying download statuses through DownloadManager.
 *
 */
public class DownloadQuery {

    public static final Uri MY_DOWNLOADS_URI =
            Uri.parse("content://downloads/my_downloads");

    private static boolean sInitialized = false;
    private static boolean sInitFailed = false;
    private static Method sQueryMethod = null;
    private static Method sStatusMethod = null;
    private DownloadManager manager;

    /**
     * Instantiates a new Download query.
     *
     * @param downloadManager the download manager
     */
    @SuppressLint("NewApi")
    public DownloadQuery(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    /**
     * Returns a single column of the first Download that matches
     * the Query. Returns -1 if no download matches the query.
     *
     * @param id     the id
     * @param column the column
     * @return value for the first download matched. -1 if unable to read value
     */
    @SuppressLint("NewApi")
    private int queryColumn(long id, String column) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = manager.query(query);
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(column));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns the progress, size and status for a particular download.
     *
     * @param id the id
     * @return int [ ]
     * progress is index 0, size is index 1, status is 2. Progress and size are -1
     * and status is 0 if no download matches the query
     */
    @SuppressLint("NewApi")
    public int[] queryProgress(long id) {
        int[] output = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = manager.query(query);
            if (c != null && c.moveToFirst()) {
                output[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                output[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                output[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return output;
    }

    /**
     * Gets the status for a particular download.
     *
     * @param id the Download ID
     * @return Will return one of the STATUS_* codes as listed in DownloadManager.
     * if unable to read it will return -1.
     */
    public int getStatus(long id) {
        // Unlike queryProgress, a missing download gives -1 here, not 0.
        return queryColumn(id, DownloadManager.COLUMN_STATUS);
    }
}
