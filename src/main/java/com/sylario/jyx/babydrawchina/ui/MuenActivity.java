/*
 * Menu screen. It checks the local subject table on start and, when the table is empty, downloads
 * the subject list and inserts each row through a content provider on a worker thread. The start
 * button appears only once the progress bar reaches its max. It also plays an SVGA animation
 * fetched from a URL and hides it when playback finishes. The skin button flips the bg preference
 * and swaps its own background. Start opens the list screen or the first drawing page depending on
 * fristLoadkey, and a result code of 1 coming back leads on to the list screen.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solmelix.permissionutil.EasyPermission;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.bean.AdStatusBean;
import com.sylario.jyx.babydrawchina.bean.SubjectBean;
import com.sylario.jyx.babydrawchina.db.ContentProviderConstant;
import com.sylario.jyx.babydrawchina.db.SqlHelper;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.solmelix.uitl.JsonUtil;
import com.solmelix.uitl.ToastUtils;
import com.solmelix.uitl.UserInfoPrefs;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sylario.jyx.babydrawchina.R;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

public class MuenActivity extends BgBaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_muen);
        requestPermissions();
        try {
            // Same 128 * 1024 * 1024 byte response cache location as the home screen; a failure is
            // printed and start-up continues.
            HttpResponseCache.install(new File(App.rootPath + "/svga", "http"), 128 * 1024 * 1024);
        } catch (IOException e) {

            e.printStackTrace();
        }
        loadBackground(R.drawable.bg5, findViewById(R.id.view_bg), 50);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.viewback).setOnClickListener(this);
        findViewById(R.id.view_skin).setOnClickListener(this);
        // A bg value of 1 gives the dark button; any other value, 0 included, gives the light one.
        if (UserInfoPrefs.init(this).getInt("bg") == 1) {
            findViewById(R.id.view_skin).setBackgroundResource(R.drawable.bg_btn_dark);
        } else {
            findViewById(R.id.view_skin).setBackgroundResource(R.drawable.bg_btn_light);
        }
        loadingView = (LinearLayout) findViewById(R.id.layout_loading);
        svgaImage = (SVGAImageView) findViewById(R.id.svg_img);
        progressBar = (ProgressBar) findViewById(R.id.pr_load);
        // insertSubjects replaces this max with 10 plus the subject count before any progress is
        // posted.
        progressBar.setMax(320);
        findViewById(R.id.btn_history).setOnClickListener(this);
        AdManager.getInstance().init(this);
        // loadingView and progressBar are assigned above because loadInitData and its insert
        // thread use them.
        loadInitData();

        // Animation loading starts right after the data check and doesn't wait for the insert to
        // finish.
        loadSvga(svgaUrl);
    }

    LinearLayout loadingView;
    ProgressBar progressBar;
    int counter = 0;
    /**
     * Passed to loadSvga from onCreate.
     */
    private final String svgaUrl = "http://media.example/\u8361\u79cb\u5343\u7684\u5973\u5b69.svga";
    /**
     * Shows the start button when progress reaches the bar's max, which the insert thread sets to
     * the value its last row posts.
     */
    private Handler progressHandler = new Handler() {
        // The Handler is built on the main thread with the activity, so its view changes run
        // there. Example with 3 subjects: the max is 13, the posts run 10 to 13, and the post of
        // 13 hides the loading view and shows start.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            int v = Integer.parseInt(msg.obj.toString());
            progressBar.setProgress(v);
            if (v == progressBar.getMax()) {
                loadingView.setVisibility(View.GONE);
                findViewById(R.id.start).setVisibility(View.VISIBLE);
            }
        }


    };

    /**
     * With an empty table or null cursor, it hides start and downloads subjects. Rows are inserted
     * on a worker thread. A failed request or an unreadable reply is shown and brings start back;
     * the list is asked for again on the next launch.
     */
    private void loadInitData() {
        Cursor cursor = SqlHelper.getSqlinstance(this).rawQuery("select * from db_table_name_subject", null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            loadingView.setVisibility(View.VISIBLE);
            findViewById(R.id.start).setVisibility(View.GONE);
            HttpMannanger.getSafeHttp(this, "http://app.example/zidian/getlisttxt.php", new HttpCallBack() {
                @Override
                public void onBackListenerSuceesse(Object msg) {


                    try {
                        // Parsing sits inside try, so a reply that doesn't parse into
                        // AdStatusBean, or any other exception here, goes to onBackListenerFailer
                        // with the exception's message.
                        AdStatusBean adStatusBean = JsonUtil.fromJson(msg.toString(), AdStatusBean.class);
                        if (adStatusBean.isRequest) {
                            // Only a reply with isRequest true starts the insert thread.
                            Thread thread = new Thread() {

                                @Override
                                public void run() {

                                    insertSubjects(adStatusBean.data);
                                    super.run();
                                }
                            };
                            thread.start();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onBackListenerFailer(e.getMessage());
                    }
                }

                @Override
                public void onBackListenerFailer(Object msg) {
                    ToastUtils.showMessage(MuenActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT);
                    loadingView.setVisibility(View.GONE);
                    findViewById(R.id.start).setVisibility(View.VISIBLE);
                }

                @Override
                public void onBackListenerSafeNetError(Object msg) {
                    onBackListenerFailer(msg);
                }
            });
        } else {
            // With rows present, the open cursor is passed to SqlHelper's PriseCusorr1 and start
            // is shown without the loading view.
            SqlHelper.getinitstanc(this).PriseCusorr1(cursor);
            findViewById(R.id.start).setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void requestPermissions() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and above, with request code 11.
            EasyPermission.with(this).setRequestCode(11).setPermissions().request();
        }
    }

    /**
     * Starts at 10 and rises by 1 per inserted row; the value of the last row is the bar's max.
     */
    int progressCount = 10;

    private void insertSubjects(List<SubjectBean> subjects) {
        // The max is 10 plus the subject count. The first post is 10, and each insert then posts
        // one more, so the last post equals the max.
        progressBar.setMax(progressCount + subjects.size());
        Message msg1 = new Message();
        msg1.what = 1;
        msg1.obj = progressCount;
        progressHandler.sendMessage(msg1);
        for (SubjectBean subject : subjects) {
            ContentValues cv = new ContentValues();
            cv.put("id", subject.id);
            cv.put("name", subject.name);
            cv.put("textpath", subject.textpath);
            cv.put("pinyin", subject.pinyin);
            cv.put("cizu", subject.cizu);
            cv.put("cyu", subject.cyu);
            cv.put("isStart", 0);
            cv.put("isReal_test", 0);
            cv.put("score", 200);
            cv.put("mark", subject.info);
            Log.i("aa", "============" + subject.id);
            getContentResolver().insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, cv);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = ++progressCount;
            // The progress post follows the insert, so the bar never counts a row before it has
            // been handed to the provider.
            progressHandler.sendMessage(msg);

        }
    }


    SVGAImageView svgaImage;

    private void loadSvga(String url) {
        // new URL can throw for a malformed address; the outer catch prints the error and no
        // animation is shown.
        SVGAParser parser = new SVGAParser(this);
        try {

            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa", "onComplete=======");

                    // The parsed entity is wrapped in an SVGADrawable, set on svgaImage and
                    // played.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();
                }

                @Override
                public void onError() {
                    // Parse errors are only logged, and the view keeps whatever it showed before.
                    Log.i("aa", "onError=======");
                }
            });
            // The playback callback is set on the view itself, apart from the parse completion.
            // When playback finishes, the view is hidden and both stopAnimation forms are called.
            svgaImage.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    Log.i("aa", "====onFinished===");
                    svgaImage.setVisibility(View.GONE);
                    svgaImage.stopAnimation();
                    svgaImage.stopAnimation(true);
                }

                @Override
                public void onPause() {
                    Log.i("aa", "====onPause===");
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is checked, not the request code, so any result of 1 leads to
        // TxtListActivity with intentkey_value 0.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setClass(this, TxtListActivity.class);
            intent.putExtra("intentkey_value", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onClick(View v) {
        SoundEffectManager.getInstance(this).loadSounds();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.viewback:
                finish();
                break;
            case R.id.start:

                // A true fristLoadkey sends start to the list screen; otherwise the first drawing
                // page opens with mark 0. Both are started with request code 1, so
                // onActivityResult sees what they return.
                if (UserInfoPrefs.init(this).getBoolean("fristLoadkey")) {
                    intent.setClass(this, TxtListActivity.class);
                } else {
                    intent.setClass(this, DrawIngActivity.class);
                    intent.putExtra("value", ResourceTables.imageIds[0]);
                    intent.putExtra("intentkey_value", ResourceTables.strokeNames[0]);
                    intent.putExtra("intentkey_mark", 0);
                    intent.putExtra("intentkey_value_j", 0);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_history:
                intent.setClass(this, DrawTextImageHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.view_skin:
                // A bg of 0 switches to 1 and the dark button; any other stored value switches
                // back to 0 and the light button.
                if (UserInfoPrefs.init(this).getInt("bg") == 0) {
                    UserInfoPrefs.init(this).putInt("bg", 1);
                    findViewById(R.id.view_skin).setBackgroundResource(R.drawable.bg_btn_dark);
                } else {
                    UserInfoPrefs.init(this).putInt("bg", 0);
                    findViewById(R.id.view_skin).setBackgroundResource(R.drawable.bg_btn_light);
                }
                break;

        }
    }

    /**
     * Back must be pressed twice within 2800 ms to finish. Other keys go on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            // Example: presses at 5,000 ms and 8,000 ms are 3,000 ms apart, over 2800, so the
            // second is only stored; a third press at 9,000 ms finishes the activity.
            if (time - lastBackPressTime > 2800) {
                lastBackPressTime = time;
                return true;
            } else {
                finish();
            }
        }
        // Back returns true even after finish, so the default Back handling is skipped.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts at 0, so the first Back press is always more than 2800 ms later and is only stored.
     */
    public long lastBackPressTime;
}
