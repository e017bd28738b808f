/*
 * Keeps per-day "ad clicked" flags as small JSON files in a cache folder. setAdviewOnclick writes
 * a flag named from the package name, NativeUtil's current date string, the key and the type. It
 * then deletes every file in the folder whose name lacks today's prefix. getIsAdviewOnclick checks
 * whether today's file for a key and type exists, so a flag lapses once the date string changes.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;

import com.google.gson.Gson;

import com.alvazo.npclib.www.model.AdViewFlagBean;

import java.io.File;

public class AdViewControl {
    public static String setAdviewOnclick(Context mContext, String path, String key, String type) {
        String data = NativeUtil.getNowData();
        AdViewFlagBean adViewFlagBean = new AdViewFlagBean();
        adViewFlagBean.mDate = data;
        adViewFlagBean.isOnClick = true;
        Gson gson = new Gson();
        try {
            // A failed save or cleanup is printed and swallowed, and the name is still returned.
            FileCache.saveCacheFile(path, gson.toJson(adViewFlagBean), mContext.getPackageName() + "_" + data + "_" + key + "_" + type);
            deleteOldFile(mContext, path, key, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mContext.getPackageName() + "_" + data + "_" + key + "_" + type;
    }

    private static void deleteOldFile(Context mContext, String Path, String key, String type){
        String data = NativeUtil.getNowData();
        File cateFile = new File(Path);
        if (!cateFile.exists()) {
            return;
        }
        File[] files = cateFile.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                // cache files carry the key as FileCache.formatFileName made it safe; today's flags
                // of every key stay, and older ones go
                if (!f.getName().contains(FileCache.formatFileName(mContext.getPackageName() + "_" +data+"_"))) {
                        f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the same name as setAdviewOnclick: package p, date d, key k and type t give
     * p_d_k_t.
     */
    public static boolean getIsAdviewOnclick( Context mContext, String Path,String key, String type){
        String data = NativeUtil.getNowData();
         return FileCache.fileCacheExist(Path,mContext.getPackageName() + "_" + data+"_" + key + "_" + type);
    }
}
