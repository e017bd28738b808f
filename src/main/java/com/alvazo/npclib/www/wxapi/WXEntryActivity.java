/*
 * Creates the WeChat API with APP_ID and lets it dispatch the launching intent to onReq or onResp.
 * Incoming requests are ignored. A response is forwarded only when it is a successful
 * authorization and the web screen still holds a live WebView.
 */
package com.alvazo.npclib.www.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alvazo.npclib.www.LoadWebActivity;
import com.alvazo.npclib.www.jsbridge.AndroidToJs;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: it hands the intent to the WeChat API, passes a login code on to the
 * web page, and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String APP_ID = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish comes right after handleIntent, so this screen closes as soon as the intent has
        // been handed over.
        WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Three checks must all pass: the response is an auth response, its errCode is ERR_OK, and
        // the web screen is alive. Cancelled or failed logins and other response types are dropped
        // silently.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && LoadWebActivity.getWebView() != null) {
            // Gson turns the code string into a quoted JSON string literal with escapes, so it
            // reaches wxAuth as valid JSON.
            new AndroidToJs(this, null).wxAuth(new Gson().toJson(((SendAuth.Resp) resp).code));
        }
    }
}
