/*
 * Holds the storage key string used for the user open id.
 */
package com.alvazo.npclib.www.util;

public class KeyUtils {
    public final static String User_openId = "user_openid_key";
}
