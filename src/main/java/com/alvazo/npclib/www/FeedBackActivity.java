/*
 * Collects free-text feedback, checks that it has at least 5 characters, and posts it with an
 * app-specific user tag to a feedback endpoint through HttpMannanger. The submit button is
 * disabled while a request is in flight, and each of the three callbacks turns it back on. Only
 * the success callback closes the screen. The up arrow in the action bar also closes it.
 */
package com.alvazo.npclib.www;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.HashMap;

public class FeedBackActivity extends AppCompatActivity {

    public EditText iv_ed;

    public Button submitView;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_feedback);
        // Sets a white status bar with the light flag so its icons stay readable; any failure is
        // only printed and the screen still opens.
        try {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {

            e.printStackTrace();

        }
        //获取支持类ActionBar
        try {
            // getSupportActionBar returns null when the theme has no action bar; the resulting
            // exception is caught so layout setup below still runs.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("");
            //给左上角图标的左边加上一个返回的图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            //使左上角图标是否显示，如果设成false，则没有程序图标，仅仅就个标题，否则，显示应用程序图标
            actionBar.setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_ed = findViewById(R.id.iv_ed);
        submitView = findViewById(R.id.iv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes the activity, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {

        // validate
        String content = iv_ed.getText().toString();
        // Shorter input is rejected with a hint toast, e.g. "good" (4 chars) fails while "great"
        // (5 chars) is sent.
        if (TextUtils.isEmpty(content) || content.length() < 5) {
            ToastShowUtil.toast(this, R.string.PrivateCelueLib_key_rule_key_input_feeback);
            return;
        }
        // Disabled to block repeated submits until a callback re-enables it.
        submitView.setEnabled(false);
        HashMap map = new HashMap<>();
        map.put("content", content);
        // Tags the sender as the app name plus "_android", e.g. "Notes" becomes "Notes_android".
        map.put("user", getResources().getString(R.string.app_name) + "_android");
        HttpMannanger.getSafeFromPost(this, "http://feedback.example/feedback/feedback.php?", map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object msg) {

                ToastShowUtil.toast(FeedBackActivity.this, R.string.PrivateCelueLib_key_rule_key_post_ok);
                submitView.setEnabled(true);
                // Only a successful post closes the screen.
                finish();
            }

            @Override
            public void onBackListenerSafeNetError(Object msg) {
                // The network-error and failure paths behave alike, leaving the text in place so
                // the user can retry.
                ToastShowUtil.toast(FeedBackActivity.this, R.string.PrivateCelueLib_key_rule_key_post_fail);
                submitView.setEnabled(true);
            }

            @Override
            public void onBackListenerFailer(Object msg) {
                ToastShowUtil.toast(FeedBackActivity.this, R.string.PrivateCelueLib_key_rule_key_post_fail);
                submitView.setEnabled(true);
            }
        });


    }
}
