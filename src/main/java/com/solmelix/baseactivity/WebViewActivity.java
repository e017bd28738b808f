/*
 * Shows a web page in a WebView screen with pull-to-refresh, a menu to open, copy or share the
 * address, and a small JavaScript bridge. onCreate reads the address and title from intent extras,
 * then shows either a no-network layout or the web layout, and loads the given address or
 * DEFAULT_URL. The WebViewClient stores each starting page in pageUrl, stops the refresh spinner
 * through messageHandler when a page finishes, and sends tel: and mailto: links to other apps. For
 * other links it checks the content type with ContentTypeTask before it loads the page or offers a
 * download. JsCallInterface acts only while pageUrl is on the same host as the start page.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.NetworkChecker;
import com.solmelix.uitl.ServiceUtils;
import com.solmelix.uitl.ToastUtils;
import com.solmelix.view.UpdateDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Loaded when no "intenturlkey" extra is given. It is also the start host that the JS bridge
     * compares against in that case.
     */
    static final String DEFAULT_URL = "http://webapp.example/app.html";
    /**
     * Holds the start address from the extra, or "" when there is none. The menu actions and
     * onRefresh use it, never the page currently shown.
     */
    String url;
    /** The page the web view is on; the JS bridge answers only pages from the start page's host. */
    volatile String pageUrl;
    /**
     * webView and refreshLayout are set only when the network was available in onCreate; otherwise
     * they stay null.
     */
    WebView webView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Created while the activity is built, so it runs on the main thread. Message 1 comes from
     * onPageFinished and stops the spinner; other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * apkname is the app's package name in every call in this class. The window width is changed
     * after show(), once the dialog's window is in use, so that the dialog spans the whole display
     * width.
     */
    private void showDownloadDialog(String downUrl, boolean forceUpdate, String apkname) {
        UpdateDialog mDialog = new UpdateDialog(this);
        mDialog.show();

        mDialog.setUpdateInfo(downUrl, apkname);
        mDialog.showDownloadFailed(getResources().getString(R.string.down_soft_tip));
        mDialog.setContent(getResources().getString(R.string.down_soft));
        mDialog.setForceUpdate(forceUpdate);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();

        lp.width = display.getWidth(); // 设置宽度
        mDialog.getWindow().setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        // Only the home id is handled; other clicks do nothing.
        switch (v.getId()) {
            case android.R.id.home:
                finish();
                break;

        }

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("intenturlkey")) {
            url = getIntent().getStringExtra("intenturlkey");
        } else
            url = "";

        // The theme must supply an action bar, because the result is used without a null check.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setDisplayShowHomeEnabled(true);
        if (getIntent().hasExtra("intenttitlekey")) {
            mActionBar.setTitle(getIntent().getStringExtra("intenttitlekey"));
        } else {
            mActionBar.setTitle(R.string.webview_name);
        }
        // The network is checked only once, here. Without it, only the no_net layout is shown and
        // nothing is loaded.
        if (!NetworkChecker.getInstance().isNetworkAvailable(this)) {
            setContentView(R.layout.no_net);
        } else {
            setContentView(R.layout.webview_ui);
            webView = (WebView) findViewById(R.id.webView);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
            refreshLayout.setOnRefreshListener(this);
            WebSettings settings = webView.getSettings();
            settings.setSavePassword(true);
            settings.setSaveFormData(false);
            settings.setJavaScriptEnabled(true);
            // Pages call the bridge as window.jscall. Every page can reach it, so each of its
            // methods checks the host first.
            webView.addJavascriptInterface(new JsCallInterface(), "jscall");
            settings.setSupportZoom(true); // 设置出现缩放工具
            webView.setHorizontalScrollBarEnabled(false);// 水平不显示
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
            if (ServiceUtils.isEmpty(url)) {
                webView.loadUrl(DEFAULT_URL);
            } else {
                // The spinner is turned on through post so that it runs after the views are
                // attached. It is turned off again when onPageFinished sends message 1.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                webView.loadUrl(url);
                // An address ending in ".apk" is loaded and also offered as a download.
                if (url.endsWith(".apk")) {
                    showDownloadDialog(url, false, getApplication().getPackageName());
                }

            }
            Log.i("aa", "url====" + url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Saved for JsCallInterface, which reads it from another thread; this is why
                    // the field is volatile.
                    pageUrl = url;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    messageHandler.sendEmptyMessage(1);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    Log.i("aa", "url====" + url);
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    if (!url.equals("") && url.endsWith(".apk")) {
                        showDownloadDialog(url, false, getApplication().getPackageName());
                    } else {
                        // The callback runs in onPostExecute on the main thread, so it may touch
                        // webView and refreshLayout. Because the zip branch and the else branch do
                        // the same thing, any type other than HTML ends in the download dialog.
                        new ContentTypeTask(WebViewActivity.this, new FileTypeCallback() {
                            @Override
                            public void onContentTypeResult(String contentType) {
                                if (TextUtils
                                        .isEmpty(contentType)
                                        || contentType.equals("text/html")) {
                                    webView.loadUrl(url);
                                    refreshLayout.setRefreshing(true);

                                } else if (contentType.equals("application/zip")) {
                                    showDownloadDialog(url, false, getApplication().getPackageName());
                                } else {
                                    // 如果是其他文件类型，可以创建下载任务或执行其他操作
                                    showDownloadDialog(url, false, getApplication().getPackageName());
                                }
                            }
                        }).execute(url);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ids 0, 1 and 2 given here are the cases matched in onOptionsItemSelected.
        menu.add(0, 0, 1, "在浏览器中打开");
        menu.add(0, 1, 1, "复制链接");
        menu.add(0, 2, 1, "分享");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 0:
                ServiceUtils.openInBrowser(this, url);
                break;
            case 1:

                ServiceUtils.copyToClipboard(url, this);

                ToastUtils.showMessage(this, "复制成功", Toast.LENGTH_LONG);
                break;
            case 2:
                ServiceUtils.share(this, url, "链接分享");

                break;
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every item, unknown ids included, so the event is always consumed.
        return true;
    }

    interface FileTypeCallback {
        void onContentTypeResult(String contentType);
    }

    /**
     * Runs one HTTP request off the main thread and hands the guessed type to the callback.
     * contentType stays null when the request or the guess fails.
     */
    class ContentTypeTask extends AsyncTask<String, Integer, String> {
        String contentType;

        // 回调接口
        private FileTypeCallback callback;
        private Context context;

        public ContentTypeTask(Context context,
                               FileTypeCallback callback) {

            this.context = context;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url;
            try {

                // The type is guessed from the first bytes of the body, not from the response
                // header. BufferedInputStream supplies the mark and reset that
                // guessContentTypeFromStream needs.
                url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.connect();
                contentType = URLConnection
                        .guessContentTypeFromStream(new BufferedInputStream(
                                urlConnection.getInputStream()));
                urlConnection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null after a MalformedURLException or IOException, and the caller then
            // treats the page as HTML.
            return contentType;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("aa", "filetype==" + result);
            // onPostExecute runs on the main thread. A null callback simply drops the result.
            if (callback != null) {
                callback.onContentTypeResult(result);
            }

        }

    }

    @Override
    public void onRefresh() {
        // With no address given the default page is shown, so that page is reloaded.
        if (ServiceUtils.isEmpty(url)) {
            // reload repeats whatever page is current. A given address is loaded again instead,
            // which brings the user back to the start page. In both cases onPageFinished stops the
            // spinner.
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
        Log.i("aa", "============load=======");

    }

    public class JsCallInterface {
        /** Whether the calling page is on the host of the page this screen was opened on. */
        private boolean fromStartHost() {
            String start = ServiceUtils.isEmpty(url) ? DEFAULT_URL : url;
            return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(start).getHost());
        }

        @JavascriptInterface
        public void callPhone(final String phoneNumber) {
            System.out.println("JS调用了Android的callPhone方法");
            // A call from another host is dropped without any reply to the page.
            if (!fromStartHost()) {
                return;
            }

            ServiceUtils.callPhone(WebViewActivity.this, phoneNumber);
        }

        @JavascriptInterface
        public void sendEmail(final String mail) {
            System.out.println("JS调用了Android的sendEmail方法");
            if (!fromStartHost()) {
                return;
            }
            ServiceUtils.sendEmail(WebViewActivity.this, mail);
        }
    }

}
