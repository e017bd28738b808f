/*
 * Forwards log calls to android.util.Log only after openLog(true).
 */
package com.alvazo.npclib.www.util;

import android.util.Log;

/**
 * 日志管理
 */
public class LogUtil {

    /**
     * Static and false by default, so nothing is logged until openLog(true) is called. The flag is
     * shared by every caller in the process.
     */
    public static boolean mIsOpen;

    public static void openLog(boolean isOpen){
        mIsOpen = isOpen;
    }
    public static void LogInfo(String tag, String msg){
        if(mIsOpen){
            Log.i(tag,msg);
        }
    }

    public static void LogDebug(String tag, String msg){
        if(mIsOpen){
            Log.d(tag,msg);
        }
    }

    public static void LogError(String tag, String msg){
        if(mIsOpen){
            Log.e(tag,msg);
        }
    }

    public static void LogWaring(String tag, String msg){
        if(mIsOpen){
            Log.w(tag,msg);
        }
    }

}
