/*
 * Stores string and bitmap cache files on disk and turns file paths into Uris. Every key-based
 * method passes the key through formatFileName and appends it to the given directory, so
 * saveCacheFile, readCacheFile, fileCacheExist and deleteCacheFile reach the same file for the
 * same key. I/O failures in the string methods are printed and swallowed, while saveMyBitmap lets
 * an IOException from file creation reach the caller.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FileCache {
    public static Uri PathToUri(Context context,String path){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            //7.0以下
            return Uri.fromFile(new File(path));
        } else {
            //7.0以上

            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        }
    }
    /**
     * If no file exists for the key, nothing happens. The directory itself is always left in
     * place.
     */
    public static void deleteCacheFile(String path, String key) {
        String fileSafeKey = formatFileName(key);
        path += "/" + fileSafeKey;
        File cacheFile = new File(path);
        if (!cacheFile.exists())
            return;
        cacheFile.delete();
    }
    /**
     * Besides answering, it creates the directory when it is missing, so calling it has the side
     * effect of creating path.
     */
    public static boolean fileCacheExist(String path, String key) {
        boolean exist = false;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileSafeKey = formatFileName(key);
        path += "/" + fileSafeKey;
        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            exist = true;
        }
        return exist;
    }
    /**
     * Keeps only ASCII letters, digits and underscores, so "user-42.json" becomes "user42json",
     * and null returns an empty string. Different keys can collide: "a.b" and "ab" both map to
     * "ab" and so share one file.
     */
    public static String formatFileName(String fileName) {
        if (fileName == null) {
            return "";
        }

        String f = fileName;
        String regEx = "[^a-zA-Z0-9_]";
        Pattern p;
        try {
            p = Pattern.compile(regEx);
            Matcher m = p.matcher(f);
            f = m.replaceAll("").trim();
        } catch (PatternSyntaxException e) {
            return "";
        }
        return f;
    }
    /**
     * A missing or unreadable file is printed and yields an empty string, so callers cannot tell
     * it apart from an empty file.
     */
    public static String readCacheFile(String path, String key) {
        String fileSafeKey = formatFileName(key);
        path += "/" + fileSafeKey;
        File cacheFile = new File(path);
        String oneline = "";
        StringBuilder result = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(
                cacheFile))) {
            // readLine strips line terminators and a "\n" is appended after each line, so "a\r\nb"
            // on disk comes back as "a\nb\n".
            while ((oneline = br.readLine()) != null)
                result.append(oneline + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /**
     * Replaces any existing file for the key rather than extending it. The old file is deleted
     * first, so the append-mode stream below starts from an empty file.
     */
    public static void saveCacheFile(String path, String content, String key) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileSafeKey = formatFileName(key);
        File sdFile = new File(path + "/" + fileSafeKey);
        if (sdFile.exists())
            sdFile.delete();
        try {
            sdFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try (FileOutputStream fos = new FileOutputStream(sdFile, true)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android. A null
            // content throws NullPointerException, which this catch does not handle.
            fos.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap as PNG under the external cache "imgCache" folder and returns its absolute
     * path. The quality value 80 has no effect for PNG, which is lossless. Without external storage
     * it throws IOException.
     */
    public String saveMyBitmap(Context context,String bitName,Bitmap mBitmap) throws IOException {
        if (context.getExternalCacheDir() == null) {
            throw new IOException("external storage unavailable");
        }
        // The target path is built before the folder exists. The folder is created below, before
        // createNewFile, which needs its parent directory to exist.
        File f = new File(context.getExternalCacheDir().getPath()+"/imgCache/"+bitName) ;
        if(f.exists()){
            f.delete();
        }
        File dirFile = new File(context.getExternalCacheDir().getPath(), "imgCache");
        if (!dirFile.exists()){
            dirFile.mkdirs();

        }
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String absolutePath = f.getAbsolutePath();
        return absolutePath;
    }


}
