/*
 * Builds a JSON header that describes the device and app. gethead reads the stored user id, fills
 * an Appinfo with the brand, model, a fixed os value, the version code and the package name, and
 * serializes it with Gson. init hands out one shared UrlHead, created on first use.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

public class UrlHead {
    /**
     * Gson names the JSON keys after these fields, so renaming a field changes the header that is
     * produced.
     */
    public class Appinfo {
        public String brand;//手机品牌
        public String model;
        public String os;
        public String packageName;//包名
        public String uid;
        public String version;//当前版本
    }

    public static UrlHead urlHead;
    public static final String User_OpenId = "User_OpenId";
    public static final String urlHeadKey = "urlHeadKey";

    public static UrlHead init() {
        if (urlHead == null) {
            urlHead = new UrlHead();
        }
        return urlHead;
    }

    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns versionCode as a string, or "" if the package lookup fails.
     */
    public String getVersionCode(Context ctx) {
        String versionCode = "";
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String gethead(Context context) {
        // The preferences getter returns "" for an absent key, so a missing id and an empty id
        // both become "-1".
        String uid = SharedpreferenceUtils.getInitstance(context).getString(KeyUtils.User_openId);
        if (TextUtils.isEmpty(uid)) {
            uid = "-1";
        }
        Appinfo appinfo = new Appinfo();
        appinfo.uid = uid;
        appinfo.model = getSystemModel();
        // os is always the literal "2" and is not read from the device.
        appinfo.os = "2";
        appinfo.brand = getDeviceBrand();
        appinfo.version = getVersionCode(context);
        appinfo.packageName = context.getPackageName();
        Gson gson = new Gson();
        String json = gson.toJson(appinfo);

        // Logs the full header, including the user id, at info level.
        LogUtil.LogInfo("jzj", "heard=" + json);
        return json;
    }
}
