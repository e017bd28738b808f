package com.alvazo.npclib.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.util.SharedpreferenceUtils;

/**
 * Agreement screen. Tapping start stores flag 1 so later starts are skipped, while closing stores
 * nothing and the screen shows again.
 */
public class PrivateLibDialogActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String RUEL_FLAG_KEY = "ruel_flag_key";
    private static final String ruelHttp = "https://rules.example/web/app_use_rule.html";

    public static final String RUEL_URL_KEY = "ruel_path_key";

    /**
     * These are static so the starter method can hand them to the new instance. They are set after
     * startActivity and cleared in onDestroy, unless the screen is only being made again.
     */
    public static View.OnClickListener mOkListener;
    public static View.OnClickListener mCacleListener;


    /**
     * 启动Activity，已同意过则不再启动
     * 默认加载 ruelHttp 地址，如果想要加载自己的地址，请 intent putExtra 字符串 key RUEL_URL_KEY
     * 例如 intent.putExtra(RUEL_URL_KEY, "https://www.example.com");
     */
    public static void startLibPrivateActivity(Intent intent, Context context) {
        int state = SharedpreferenceUtils.getInitstance(context).getInt(RUEL_FLAG_KEY);
        // A stored 1 means already agreed, and any other value lets the screen start.
        if (state == 1) {
            return;
        }
        intent.setClass(context, PrivateLibDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动Activity，已同意过则不再启动
     * 默认加载 ruelHttp 地址，如果想要加载自己的地址，请 intent putExtra 字符串 key RUEL_URL_KEY
     * 例如 intent.putExtra(RUEL_URL_KEY, "https://www.example.com");
     */
    public static void startLibPrivateActivity(Intent intent, Context context, View.OnClickListener okListener, View.OnClickListener cacleListener) {
        int state = SharedpreferenceUtils.getInitstance(context).getInt(RUEL_FLAG_KEY);
        if (state == 1) {
            return;
        }
        intent.setClass(context, PrivateLibDialogActivity.class);
        context.startActivity(intent);
        mOkListener = okListener;
        mCacleListener = cacleListener;
    }

    @Override
    public void onClick(View view) {
        // Cancel runs the caller's listener, then closes without saving agreement.
        if (view.getId() == R.id.close_app) {

            if (mCacleListener != null) {
                mCacleListener.onClick(view);
            }
            finish();
        } else if (view.getId() == R.id.start_app) {
            if (mOkListener != null) {
                mOkListener.onClick(view);
            }
            // Only this path records consent, and the caller's listener runs before the flag is
            // written.
            SharedpreferenceUtils.getInitstance(PrivateLibDialogActivity.this).setInt(RUEL_FLAG_KEY, 1);
            finish();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView for the feature request to be accepted.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.npc_lib_private_celue_layout);
        WebView webView = findViewById(R.id.webView);
        findViewById(R.id.close_app).setOnClickListener(this);
        findViewById(R.id.start_app).setOnClickListener(this);
        // A missing or empty extra falls back to the default rules page.
        if (getIntent().hasExtra(RUEL_URL_KEY)) {
            String ruelUrl = getIntent().getStringExtra(RUEL_URL_KEY);
            if (!TextUtils.isEmpty(ruelUrl)) {
                webView.loadUrl(ruelUrl);

            } else {
                webView.loadUrl(ruelHttp);
            }
        } else {
            webView.loadUrl(ruelHttp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the statics drops the old callbacks, so a later launch without listeners never
        // calls stale ones. A screen destroyed only to be made again, as on rotation, keeps them
        // for its new instance.
        if (isChangingConfigurations()) {
            return;
        }
        if (mCacleListener != null) {
            mCacleListener = null;
        }
        if (mOkListener != null) {
            mOkListener = null;
        }

    }
}
