/*
 * Shows one web page in a WebView that fills the screen, with JavaScript enabled. The WebView is
 * kept in a static field so that other screens, such as the WeChat callback, can reach it while
 * this activity is alive.
 */
package com.alvazo.npclib.www;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.jsbridge.AndroidToJs;

/**
 * The vendor's web page, with AndroidToJs as its "android" JavaScript interface.
 */
public class LoadWebActivity extends AppCompatActivity {
    public static String defaultUrl = "http://app.vendor.example/web/index.html";
    /**
     * This is static so that getWebView works from outside. It is set in onCreate and cleared in
     * onDestroy, so it reads null whenever no instance is alive.
     */
    private static WebView webView;

    public static WebView getWebView() {
        return webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The interface is added before loadUrl so that the first page load already sees the
        // "android" object.
        webView.addJavascriptInterface(new AndroidToJs(this, null), "android");
        setContentView(webView);
        webView.loadUrl(defaultUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView = null;
    }
}
