/*
 * Shows a single web page in a WebView, taken from the URL_KEY extra, or a built-in rules page
 * when the extra is missing or empty. When a page finishes loading, its title goes into the action
 * bar. Taps on links are swallowed, so the page cannot navigate away. The up arrow closes the
 * screen.
 */
package com.alvazo.npclib.www;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class LibWebActivity extends AppCompatActivity {
    private static final String ruelHttp = "https://rules.example/web/app_use_rule.html";

    public static final String URL_KEY = "value_path";
    /**
     * Kept as a field so the WebView callback can set the title later; it may be null if the theme
     * has no action bar.
     */
    public ActionBar actionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.npc_lib_private_web_layout);
        WebView webView = findViewById(R.id.webView);
        try {
            //获取支持类ActionBar
            actionBar = getSupportActionBar();
            actionBar.setTitle("");
            //给左上角图标的左边加上一个返回的图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            //使左上角图标是否显示，如果设成false，则没有程序图标，仅仅就个标题，否则，显示应用程序图标
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.lib_icon_action_back);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing extra, null or "" all fall back to ruelHttp; any other string is loaded as
        // given.
        if (getIntent().hasExtra(URL_KEY)) {
            String ruelUrl = getIntent().getStringExtra(URL_KEY);
            if (!TextUtils.isEmpty(ruelUrl)) {
                webView.loadUrl(ruelUrl);

            } else {
                webView.loadUrl(ruelHttp);
            }
        } else {
            webView.loadUrl(ruelHttp);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guards against the null action bar case noted above.
                if (actionBar != null) {
                    actionBar.setTitle(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true claims every link click, so the WebView never follows it and
                // stays on the first page.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
