/*
 * The pay server reply, parsed with Gson in getWxpay and read by startWXPay.
 * responseData.app_response carries appid, partnerid, prepayid, noncestr, timestamp and sign for
 * the pay request. errorCode, errorMsg, notify_url and packagestr are not read there.
 */
package com.alvazo.npclib.www.model;

import java.io.Serializable;

public class WxPayInfoBean implements Serializable {
    public int errorCode;
    public String errorMsg;
    public ResponseDataBean responseData;
    public class ResponseDataBean implements Serializable {
        public String notify_url;
        public App_response app_response;
    }
    public class App_response implements Serializable {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String packagestr;
        public long timestamp;
        public String sign;
    }
}
