/*
 * Holds app-wide constants: the table and column names of the Messages table that SqlHelper
 * creates and reads, base addresses from which the request strings below are built, ad slot
 * identifiers, and a few static settings that can be reassigned at run time.
 */
package com.sylario.jyx.babydrawchina.db;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {
	public static final int SUCEEDE = 1;
	public static final int Error = 0;
	public static final String OA_id = "id";
	public static final String OA_artist = "artist";
	public static final String OA_album = "album";
	public static final String OA_time = "time";
	public static final String OA_title = "title";
	public static final String OA_mark = "mark";
	public static final String OA_url = "url";
	public static final String OA_activity = "activity";
	public static final String OA_type = "type";
	public static final String OA_imagepath = "imagepath";
	public static final String OA_Message = "message";
	public static final String LOADMARK = "LOADMARK";
	public static final String NAME = "name";
	public static final String VALUE = "data";
	public static final String FROM = "from";
	public static final String AddView_TAG = "AddView_TAG";
	/**
	 * Table name SqlHelper.CreatTable uses for the message table, whose columns are OA_id,
	 * OA_type, OA_title, OA_Message, OA_time, OA_url and OA_imagepath plus an autoincrement _id.
	 */
	public static final String SQLTABLE_NAME = "Messages";
	/**视频库**/
	public  static final  String SQLTABLEVIDEOES_NAME = "xvideoes";
	public static  final String HttpBeseUrl="http://service.example/";
	public static  final String ImageBaseUrl="http://images.example/";
	/**
	 * Joined to HttpBeseUrl once, when the class is initialised.
	 */
	public static  final String bizhuan_updataApp=HttpBeseUrl+"getUrl/updataApp.php";
	// 广点通广告信息 - APPID和广告位id
	 public static final String QQ_GDTADVIEW_APPID = "YOUR_GDT_APP_ID";
	public static final String QQ_GDTADVIEW_BANNERID = "YOUR_GDT_BANNER_ID";
	public static final String QQ_GDTADVIEW_KAIPINGID = "YOUR_GDT_SPLASH_ID";
	public static final String QQ_GDTADVIEW_CHAPINGID = "YOUR_GDT_INTERSTITIAL_ID";
	public static  final String QQ_GDIANVIEW_WEL_ID="YOUR_GDT_WELCOME_ID";

	/**
	 * Not final: it is read from the device once, on class load, and code may reassign it later.
	 */
	public static String SDCARDPATH = Environment.getExternalStorageDirectory().getPath();
	public static String SDCARDPATHEXS =null;
	public static final String BADUISSP_DISKEY = "baidussp_key";
	public static boolean ISADVIEW = true;

	/**
	 * Query suffixes appended to an image address; the size requested is the w and h written in
	 * the string.
	 */
	public final static String ImageSize_480_800 = "?imageView2/1/w/1080/h/1920";
	public final static String ImageSize_200_380 = "?imageView2/1/w/240/h/200";

	/**
	 * These three end with "=" so the caller appends the parameter value, e.g. getInfos_img + "3"
	 * ends in "pid=3".
	 */
	public static final String getInfos_img = HttpBeseUrl+"riddle_control/getInfos.php?pid=";
	public final static String getType_img=HttpBeseUrl+"riddle_control/getType.php?isdisplay=";
	public final static String getTypelistinfo_img=HttpBeseUrl+"riddle_control/getTypelistinfo.php?type=";

	//跟表白
	public static final String getType_LoveLetter="http://letters.example/love_letter/getType.php";
	/**
	 * Like the strings above, a type value is appended after "type=".
	 */
	public static final String getType_LoveLetter_datas="http://letters.example/love_letter/getLoveLetters.php?type=";

}
