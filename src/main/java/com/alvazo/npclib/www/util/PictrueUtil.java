package com.alvazo.npclib.www.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies image and video files into the shared media store and moves files between folders.
 * Failures are mostly logged or printed rather than thrown.
 */
public class PictrueUtil {
    private static final String VIDEO_BASE_URI = "content://media/external/video/media";

    /**
     * 插入照片到系统表操作
     *
     * @param context
     * @param photoFile
     */
    public static void insertImage(Context context, File photoFile) {
        // 保存图片到系统相册
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        // The row is created before any bytes are written. A null Uri here, from a refused insert,
        // reaches openOutputStream and update unchecked.
        Uri insert = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
        writeFile(context, photoFile.getAbsolutePath(), values, resolver, insert);
        // Runs after writeFile has added IS_PENDING=0 to values, so this second update sends the
        // same columns again.
        resolver.update(insert, values, null, null);
    }

    /**
     * 向系统添加插入一条视频数据库
     *
     * @param photopath
     */
    public static void insertVideo(String photopath, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(photopath);
        // extractMetadata returns null when a key is missing, and parseInt then throws
        // NumberFormatException. A file without video metadata aborts before any row is inserted.
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // ms
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long dateTaken = System.currentTimeMillis();
        File videofile = new File(photopath);
        String photoname = videofile.getName();
        String title = videofile.getName();
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, photoname);//名字
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED is stored in seconds. For
        // example, 1700000000123 ms becomes 1700000000.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, photopath);
        values.put(MediaStore.Video.VideoColumns.WIDTH, width);
        values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
        // Built as width "x" height, for example 1920x1080.
        values.put(MediaStore.Video.VideoColumns.RESOLUTION, Integer.toString(width) + "x" + Integer.toString(height));
        values.put(MediaStore.Video.VideoColumns.SIZE, new File(photopath).length());
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        ContentResolver resolver = context.getContentResolver();
        // This call never puts IS_PENDING in the values. writeFile adds IS_PENDING=0 after the
        // copy.
        Uri insert = resolver.insert(Uri.parse(VIDEO_BASE_URI), values);
        writeFile(context, photopath, values, resolver, insert);
    }

    /*
     * 这个方法，是借用了内容提供者，把文件复制到系统指定的公用媒体文件夹中
     */
    @SuppressLint("NewApi")
    private static void writeFile(Context context, String sour, ContentValues values, ContentResolver resolver, Uri insert) {
        // Opening in "rw" mode writes into the row created by insert. Closing both streams through
        // try-with-resources comes before the caller's later update.
        try (OutputStream os = resolver.openOutputStream(insert, "rw");
             BufferedSource source = Okio.buffer(Okio.source(new File(sour)))) {
            //通过内容提供者写入数据
            Sink sink = Okio.sink(os);
            source.readAll(sink);
            // Clears the pending flag only after the full copy succeeds. On an IOException the
            // row is deleted instead.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(insert, values, null, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The query result is only counted and closed, and nothing from it is used.
                Cursor cursor = context.getContentResolver().query(insert, null, null, null);
                if (cursor != null) {
                    cursor.getCount();
                    cursor.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A row without its picture is no picture: it goes, and the later update finds nothing.
            resolver.delete(insert, null, null);
        }
    }

    /**
     * 文件移动到自定义文件夹
     */
    public static String moveTotherFolders(String sour, String filename, String targetPath) {
        try {
            File fromfile = new File(sour);
            //目标下载保存路径
            File targetfile = new File(targetPath);
            // The mkdirs result is ignored. If the folder cannot be made, copy is what fails or
            // returns false.
            if (!targetfile.exists()) {
                targetfile.mkdirs();
            }
            LogUtil.LogError("jzj", "文件目标路径：" + targetPath + File.separator + filename);
            File new_f = new File(targetPath + File.separator + filename);
            // The source file is copied, not deleted. A failed copy returns the original path, as
            // an exception does below.
            if (!FileUtils.copy(fromfile, new_f)) {
                return sour;
            }
            return targetPath + File.separator + filename;
        } catch (Exception e) {
            LogUtil.LogError("jzj", "文件移动异常！文件名：《" + filename + "》 起始路径：" + sour);
            LogUtil.LogError("jzj", e.getMessage() + "===" + e.toString());
        }
        // On an exception the caller gets the original path back, so a returned path does not
        // prove a copy was made.
        return sour;
    }

    public String saveSignImageBox(Context context, String oldPath, String newName) {
        File imgPath = new File(oldPath);
        try {
            File saveFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File root = new File(saveFile.getPath());
            if (!root.exists()) {
                // Returns "" only when the folder is missing and cannot be created. Otherwise both
                // branches return the target path, or the old one when renameTo fails, as the file
                // is still there.
                if (root.mkdirs()) {
                    File renamePath = new File(saveFile + "/" + newName);
                    if (imgPath.renameTo(renamePath)) {
                        System.out.println("File is moved successful!");
                    } else {
                        System.out.println("File is failed to move!");
                        return oldPath;
                    }
                    return renamePath.getAbsolutePath();
                } else {
                    return "";
                }
            } else {
                File renamePath = new File(saveFile + "/" + newName);
                if (imgPath.renameTo(renamePath)) {
                    System.out.println("File is moved successful!");
                } else {
                    System.out.println("File is failed to move!");
                    return oldPath;
                }
                return renamePath.getAbsolutePath();
            }
        } catch (Exception e) {
            return "";
        }
    }

}
