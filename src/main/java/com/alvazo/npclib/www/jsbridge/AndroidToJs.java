/*
 * A JavaScript bridge that a WebView page calls, mostly through @JavascriptInterface methods, to
 * finish the activity, start logins, pay, open URLs or other apps, and check installed packages.
 * appleLogin, wxLogin and googleLogin go through wxclent to the WeChat SDK, while facebookLogin,
 * qqLogin and zfbLogin pass a numeric code to the OnBackListener. backUserAuth stores an openid in
 * shared preferences, and getWxpay later reads it. wxPay parses page JSON into PayResponse and
 * posts it with HttpMannanger. The reply is parsed into WxPayInfoBean and handed to startWXPay.
 * The Context must be an Activity, because back, exitApp, startWXPay and getWxpay cast it.
 */
package com.alvazo.npclib.www.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.alvazo.npclib.www.LoadWebActivity;
import com.alvazo.npclib.www.model.PayResponse;
import com.alvazo.npclib.www.model.WxPayInfoBean;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.OnBackListener;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.alvazo.npclib.www.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class AndroidToJs {  
    // 定义JS需要调用的方法  
    // 被JS调用的方法必须加入@JavascriptInterface注解
    private Context mContext;
    /**
     * Null until a login method runs wxclent, and replaced by a fresh API object on each of those
     * calls.
     */
    public IWXAPI mApi;
    /**
     * Receives a code and a payload: 5 with the raw payment JSON from zfbPay, 0 from facebookLogin
     * and qqLogin, and 1 from zfbLogin.
     */
    public OnBackListener listener;
      public AndroidToJs(Context context, OnBackListener listener) {  
        mContext = context;
        this.listener=listener;
    }  
    /**
     * Bridge calls run on the WebView's background bridge thread, not the UI thread. back and
     * exitApp both just finish the hosting Activity.
     */
    @JavascriptInterface  
    public void back() {
          ((Activity)mContext).finish();
    }


      @JavascriptInterface
      public void shareApp(String title) {
      }

      @JavascriptInterface
      public void _share(String img,String title,String url) {
      }

    @JavascriptInterface
    public void exitApp() {
        ((Activity)mContext).finish();
    }
    /**
     * Returns a fixed platform tag so page scripts can branch on Android.
     */
    @JavascriptInterface
    public String clientType() {
          return "android";
    }


    /**
     * Copies the server's app_response into a PayReq. It uses the fixed package literal instead of
     * packagestr, and turns the long timestamp into a decimal string, so 1234 becomes "1234". It
     * creates and registers its own API object with the reply's appid and does not touch mApi. It
     * expects responseData and app_response to be present.
     */
    public void startWXPay(WxPayInfoBean payInfoBean){
        IWXAPI iwxapi = WXAPIFactory.createWXAPI((Activity) mContext, null);
        iwxapi.registerApp(payInfoBean.responseData.app_response.appid);
        PayReq request = new PayReq();
        request.appId = payInfoBean.responseData.app_response.appid;
        request.partnerId = payInfoBean.responseData.app_response.partnerid;
        request.prepayId= payInfoBean.responseData.app_response.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= payInfoBean.responseData.app_response.noncestr;
        request.timeStamp= payInfoBean.responseData.app_response.timestamp+"";
        request.sign= payInfoBean.responseData.app_response.sign;
        iwxapi.sendReq(request);
    }

    private void getWxpay(PayResponse payResponse) {
        // The openid is whatever backUserAuth last saved under this key, so the page must send it
        // before paying.
        String openId= SharedpreferenceUtils.getInitstance((Activity) mContext).getString("user_openid_key");
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("monye", payResponse.monye);
        mHashMap.put("monye_num", payResponse.monye_num);
        // Appends a literal "1" to the current milliseconds as text: 1234 ms gives "12341", not
        // 1235.
        mHashMap.put("order_id", System.currentTimeMillis() + "1");
        mHashMap.put("openId", openId);
        // On success the reply text is parsed with Gson and passed straight to startWXPay.
        // Failures and network errors are only logged, and the page is not told.
        HttpMannanger.getSafeFromPost((Activity) mContext, "https://pay.example/paypal/wx_pip_pay.php",
                mHashMap, new HttpCallBack() {
                    @Override
                    public void onBackListenerSuceesse(Object o) {
                        LogUtil.LogInfo("JZJ", o.toString() + "");
                        Gson gson = new Gson();
                        WxPayInfoBean payInfoBean = gson.fromJson(o.toString(), WxPayInfoBean.class);
                        startWXPay(payInfoBean);
                    }

                    @Override
                    public void onBackListenerFailer(Object o) {
                        LogUtil.LogInfo("JZJ", o.toString() + "");
                    }

                    @Override
                    public void onBackListenerSafeNetError(Object o) {
                        LogUtil.LogInfo("JZJ", o.toString() + "");
                    }
                });
    }
    /**
     * The page sends JSON using PayResponse's field names. Only monye and monye_num reach the
     * request; monye_free and index are parsed but not sent.
     */
    @JavascriptInterface
    public void wxPay(String payInfo) {
        Log.e("yxgc","wxPay");
        Log.e("yxgc",payInfo);
        Gson gson = new Gson();
        PayResponse payResponse = gson.fromJson(payInfo, PayResponse.class);
        getWxpay(payResponse);
    }
    /**
     * Calls no payment SDK here. It forwards the raw JSON to the listener with code 5 and does
     * nothing when no listener is set.
     */
    @JavascriptInterface
    public void zfbPay(String payInfo) {
        Log.e("yxgc","zfbPay");
        Log.e("yxgc",payInfo);
        if(listener!=null){
            listener.onBackListener(5,payInfo);
        }

    }


    /**
     * Not annotated, so the page cannot call it. It runs wxAuth in the page by pasting response
     * into a javascript: URL, so response must already be a valid JS expression: {"c":1} becomes
     * javascript:wxAuth({"c":1}).
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void wxAuth(String response){
        LoadWebActivity.getWebView().loadUrl("javascript:wxAuth("+response+")");
    }

    /**
     * appleLogin, wxLogin and googleLogin all run the same wxclent authorization request.
     */
    @JavascriptInterface
    public void appleLogin() {
        Log.e("yxgc","appleLogin");
        wxclent();
    }
    @JavascriptInterface
    public void facebookLogin() {
        Log.e("yxgc","facebookLogin");
        if(listener!=null){
            listener.onBackListener(0,0);
        }
    }
    @JavascriptInterface
    public void wxLogin() {
        Log.e("yxgc","wxLogin");
        wxclent();
    }

    @JavascriptInterface
    public void googleLogin() {
        Log.e("yxgc","googleLogin");
        wxclent();
    }

    @JavascriptInterface
    public void qqLogin() {
        Log.e("yxgc","qqLogin");
        listener.onBackListener(0,0);
    }
    @JavascriptInterface
    public void zfbLogin() {
        Log.e("yxgc","qqLogin");
        if(listener!=null){
            listener.onBackListener(1,0);
        }
    }

    @JavascriptInterface
    public void tokenAuth(String res) {
        Log.e("yxgc","获取到到token");
    }

    /**
     * Persists the openid under the key that getWxpay reads, so a later wxPay order carries it.
     */
    @JavascriptInterface
    public void backUserAuth(String openid) {
        Log.e("yxgc","获取到到openId==="+openid);
        SharedpreferenceUtils.getInitstance(mContext).setString("user_openid_key",openid);
    }

    /**
     * Hands a custom-scheme URI to whatever app claims it. startActivity throws
     * ActivityNotFoundException back to the bridge when no app handles it. openBeeClient_xp does
     * the same with a different callback value.
     */
    @JavascriptInterface
    public void login() {
        Uri uri = Uri.parse("bee://login?callback=npc");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
    /**
     * Builds a new API with signature checking on and registers the app id. If the client app is
     * missing, it only shows a toast. Otherwise it sends an auth request with userinfo scope and a
     * fixed state, and the result is not handled in this class.
     */
    private void wxclent() {
        mApi = WXAPIFactory.createWXAPI(mContext, WXEntryActivity.APP_ID, true);
        // 将应用的appId注册到微信
        mApi.registerApp(WXEntryActivity.APP_ID);

        if (mApi != null) {
            if (!mApi.isWXAppInstalled()) {
                // 微信未安装
                Toast.makeText(mContext, "您的设备未安装微信客户端", Toast.LENGTH_LONG).show();
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_cc";
                mApi.sendReq(req);
            }
        } else {
            Toast toast = Toast.makeText(mContext, "账号异常", Toast.LENGTH_LONG);
            toast.show();
        }
    }



    /**
     * Passes the page-supplied string straight to ACTION_VIEW, so any scheme an installed app
     * handles may open.
     */
    @JavascriptInterface
    public void openSystemWeb(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void openBeeClient_xp() {
        Uri uri = Uri.parse("bee://login?callback=beebrowser");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * Returns true if either of two package names is found, and checks the second only when the
     * first lookup throws. GET_UNINSTALLED_PACKAGES also matches packages that were removed with
     * their data kept.
     */
    @JavascriptInterface
    public boolean isInstallbeeClient_xp() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo =  mContext.getPackageManager().getApplicationInfo("games.bee.app",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo==null){
            try {
                applicationInfo =  mContext.getPackageManager().getApplicationInfo("network.bee.app",
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (applicationInfo==null){

                return false;
            }
        }

        return  true;
    }

    /**
     * Looks the package up with flags 0. A missing package shows a toast as well as returning
     * false, so the page gets user feedback without handling it.
     */
    @JavascriptInterface
    public boolean is_install(String pachageName) {
        System.out.println("安装:  "+pachageName);
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(pachageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Toast.makeText(mContext, "应用未安装或版本过低,请安装最新版本", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reloads the activity's start page. The WebView is fetched on the bridge thread before
     * posting, so it must already exist.
     */
    @JavascriptInterface
    public void load() {
        // Script calls arrive on the bridge's thread; the web view is driven from the UI thread.
        final WebView webView = LoadWebActivity.getWebView();
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(LoadWebActivity.defaultUrl);
            }
        });
    }




}
