/*
 * Home screen. When the local subject table is empty, it downloads the subject list and inserts
 * each row through a content provider on a worker thread. Meanwhile a progress bar, fed through
 * progressHandler, stands in for the pager until the last row is counted. When rows already exist,
 * the pager shows at once. The pager holds two fixed pages, plus a native-ad page when the
 * adview_tag preference is true, and each page change updates the indicator dots. Buttons and the
 * page images open the drawing, pinyin, version, list and history screens, and Back must be
 * pressed twice to leave.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.solmelix.permissionutil.EasyPermission;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.adapter.ViewListPagerAdapter;
import com.sylario.jyx.babydrawchina.bean.AdStatusBean;
import com.sylario.jyx.babydrawchina.bean.SubjectBean;
import com.sylario.jyx.babydrawchina.db.ContentProviderConstant;
import com.sylario.jyx.babydrawchina.db.SqlHelper;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.NativeAdManager;
import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.solmelix.uitl.JsonUtil;
import com.solmelix.uitl.ToastUtils;
import com.solmelix.uitl.UserInfoPrefs;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity handles its own clicks and the EasyPermission callbacks; onPermissionsGranted does
 * nothing.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_main);
        try {
            // Installs a response cache of 128 * 1024 * 1024 = 134,217,728 bytes under
            // App.rootPath/svga/http for HttpURLConnection traffic. If the directory can't be
            // used, the IOException is only printed and start-up goes on without a cache.
            HttpResponseCache.install(new File(App.rootPath + "/svga", "http"), 128 * 1024 * 1024);
        } catch (IOException e) {

            e.printStackTrace();
        }
        // initViews builds the pager before loadInitData, which shows or hides that same pager by
        // id.
        initViews();
        bannerImage = (ImageView) findViewById(R.id.bannerimage);
        bannerImage.setOnClickListener(this);
        bannerImage.setVisibility(View.VISIBLE);
        AdManager.getInstance().init(this);
        // loadingView and progressBar must be assigned before loadInitData runs, since it sets
        // loadingView's visibility and the insert thread later writes to progressBar.
        loadingView = (LinearLayout) findViewById(R.id.layout_loading);
        progressBar = (ProgressBar) findViewById(R.id.pr_load);
        // insertSubjects sets the max to the value its last row posts, at which progressHandler
        // treats loading as done; 320 is that value for 310 subjects.
        progressBar.setMax(320);

        loadInitData();
        // A failure in the application's manager set-up is printed and doesn't stop the screen;
        // onDestroy releases the same manager.
        try {
            ((App) getApplication()).initManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestPermissionsOnce();
        ImageView gifImage = findViewById(R.id.img_video);
        gifImage.setOnClickListener(this);
        frameAnimation = (AnimationDrawable) gifImage.getDrawable();
        // The listener stays registered, so start is asked for before every draw of the view tree;
        // returning true lets each draw go ahead.
        gifImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                frameAnimation.start();
                return true;
            }
        });
        // The animated image is shown only when adview_tag is true; otherwise it keeps the
        // visibility set in the layout.
        if (UserInfoPrefs.init(this).getBoolean("adview_tag")) {
            gifImage.setVisibility(View.VISIBLE);
        }
    }

    ImageView bannerImage;
    /**
     * Receives progress values from the insert thread. The pager appears when a value reaches the
     * bar's max, which the insert thread sets to the value its last row posts.
     */
    private Handler progressHandler = new Handler() {
        // The Handler is built with no looper while the activity is constructed, so it runs on the
        // main thread. Its view changes happen there even though the values come from the insert
        // thread.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The worker posts Integer objects in obj; toString and parseInt turn them back into
            // an int.
            int v = Integer.parseInt(msg.obj.toString());
            progressBar.setProgress(v);
            // Example with 5 subjects: the max is 15 and the posts run 10, 11 … 15; only the post
            // of 15 hides the loading view and shows the pager.
            if (v == progressBar.getMax()) {
                loadingView.setVisibility(View.GONE);
                findViewById(R.id.homeviewpager).setVisibility(View.VISIBLE);
            }
        }


    };

    AnimationDrawable frameAnimation;

    private void loadInitData() {
        // Any row in db_table_name_subject means the subjects were stored before; the row count
        // decides between downloading and using local data.
        Cursor cursor = SqlHelper.getSqlinstance(this).rawQuery("select * from db_table_name_subject", null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            loadingView.setVisibility(View.VISIBLE);
            findViewById(R.id.homeviewpager).setVisibility(View.GONE);
            LogUtil.LogError("jzj", "========getInitSqlData===");
            // The reply is read as an AdStatusBean: isRequest gates the insert and data carries
            // the subject list.
            HttpMannanger.getSafeHttp(this, "http://app.example/zidian/getlisttxt.php", new HttpCallBack() {
                @Override
                public void onBackListenerSuceesse(Object msg) {

                    AdStatusBean adStatusBean = JsonUtil.fromJson(msg.toString(), AdStatusBean.class);
                    // Inserts run on a new thread so the provider writes don't block the thread
                    // that delivered the reply; progress returns to the UI through
                    // progressHandler.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {

                            if (adStatusBean.isRequest) {
                                insertSubjects(adStatusBean.data);
                            } else {
                                LogUtil.LogError("jzj", "========false===");
                            }
                            super.run();
                        }
                    };
                    thread.start();


                }

                // A failed request is shown, and the pager replaces the loading view; the list is
                // asked for again on the next launch, as the table is still empty.
                @Override
                public void onBackListenerFailer(Object msg) {
                    ToastUtils.showMessage(HomeActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT);
                    loadingView.setVisibility(View.GONE);
                    findViewById(R.id.homeviewpager).setVisibility(View.VISIBLE);
                }

                @Override
                public void onBackListenerSafeNetError(Object msg) {
                    // Network-level errors reuse the failure path, so both cases show a toast and
                    // reveal the pager.
                    onBackListenerFailer(msg);
                }
            });
        } else {
            // With rows present, the open cursor is passed to SqlHelper's PriseCusorr1 and the
            // pager is shown straight away.
            SqlHelper.getinitstanc(this).PriseCusorr1(cursor);
            findViewById(R.id.homeviewpager).setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void requestPermissions() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and above, where these permissions are asked for at run time;
            // request code 11 is passed to EasyPermission.
            EasyPermission.with(this).setRequestCode(11).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.GET_TASKS).request();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Keeps currentPage and the indicator dots in step with the pager; only onPageSelected does
     * any work.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Dots are matched to pages by child index, so setupPages must add exactly one dot per
            // page, in page order.
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                if (position == i) {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.pageindicator_focused);
                } else {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.pageindicator);
                }
            }
            // When adview_tag is true, every third selection re-inits AdManager and the count
            // starts again. Selections 1 and 2 do nothing; selection 3 triggers it and resets the
            // count to 0.
            pageSelectCount++;
            if (UserInfoPrefs.init(HomeActivity.this).getBoolean("adview_tag") && pageSelectCount == 3) {
                AdManager.getInstance().init(HomeActivity.this);
                pageSelectCount = 0;
            }
        }

    }

    /***
     * 翻页次数
     */
    int pageSelectCount = 0;

    /***
     * 分页
     */
    private ViewPager viewPager;
    /***
     * 分页
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /***
     * 分页
     */
    private ViewListPagerAdapter pagerAdapter;
    /***
     * 分页
     */
    private LinearLayout indicatorLayout;
    /***
     * 分页
     */
    private int currentPage;

    @SuppressLint("NewApi")
    private void setupPages() {
        try {
            pageViews.clear();
            // Builds two content pages. Each page image's tag is its index, which onClick reads to
            // choose the screen to open.
            for (int i = 0; i < 2; i++) {
                View layoutView = getLayoutInflater().inflate(R.layout.home_content_wapper, null);
                ImageView mapImage = (ImageView) layoutView.findViewById(R.id.map);
                mapImage.setOnClickListener(this);
                mapImage.setTag(i);
                pageViews.add(layoutView);
                ImageView indicatorImage = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                indicatorImage.setLayoutParams(params);
                // Page 0 gets the subject image and the focused dot, since the pager opens on page
                // 0; page 1 gets the history image.
                switch (i) {
                    case 0:
                        mapImage.setImageResource(R.drawable.subject);
                        indicatorImage.setImageResource(R.drawable.pageindicator_focused);
                        break;
                    case 1:
                        mapImage.setImageResource(R.drawable.history);
                        indicatorImage.setImageResource(R.drawable.pageindicator);
                        break;
                    case 2:
                        indicatorImage.setImageResource(R.drawable.pageindicator);
                        break;
                    case 3:
                        indicatorImage.setImageResource(R.drawable.pageindicator);
                        break;
                    default:
                        indicatorImage.setImageResource(R.drawable.pageindicator);
                }
                indicatorLayout.addView(indicatorImage);
            }
            // The ad page is appended last with an unfocused dot, giving three pages and three
            // dots when adview_tag is true.
            if (UserInfoPrefs.init(this).getBoolean("adview_tag")) {
                View layoutView = getLayoutInflater().inflate(R.layout.home_content_wapper2, null);
                LinearLayout adContainer = (LinearLayout) layoutView.findViewById(R.id.container);
                new NativeAdManager().show2(adContainer, this, AdManager.videoAppId);
                pageViews.add(layoutView);
                ImageView indicatorImage = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);
                indicatorImage.setLayoutParams(params);
                indicatorImage.setImageResource(R.drawable.pageindicator);

                indicatorLayout.addView(indicatorImage);
            }
            // pageViews was handed to the adapter in initViews; setPages and notifyDataSetChanged
            // make the pager pick up the pages just added.
            pagerAdapter.setPages(pageViews);
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the pager, its listener and its adapter before setupPages runs, since setupPages uses
     * pagerAdapter and indicatorLayout.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.homeviewpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorlayout);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        pagerAdapter.setPages(pageViews);
        viewPager.setAdapter(pagerAdapter);
        setupPages();
        findViewById(R.id.btn_number).setOnClickListener(this);
        findViewById(R.id.btn_pinyin).setOnClickListener(this);
        findViewById(R.id.btn_alph).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
    }

    /**
     * The progress value posted before any row. Each inserted row adds 1, so with n subjects the
     * last post is 10 + n.
     */
    int insertedCount = 10;

    /**
     * Runs on a worker thread. It sets the bar's max to the value the last row will post, posts
     * the starting value, then one incremented value per inserted row. Each row starts with isStart and isReal_test at 0 and score at 200, and mark
     * is taken from subject.info.
     */
    private void insertSubjects(List<SubjectBean> subjects) {
        LogUtil.LogError("jzj", "========insertSql===");
        progressBar.setMax(insertedCount + subjects.size());
        Message msg1 = new Message();
        msg1.what = 1;
        msg1.obj = insertedCount;
        progressHandler.sendMessage(msg1);
        // One provider insert per subject at CONTENT_URI_1, each followed by a progress post, so
        // the bar advances row by row.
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
            msg.obj = ++insertedCount;
            progressHandler.sendMessage(msg);

        }
    }

    private void requestPermissionsOnce() {

        // An fs_rule of 1 marks that permissions were already asked for. It is written before the
        // request, so later launches skip the request whatever the user answered.
        if (SharedpreferenceUtils.getInitstance(this).getInt("fs_rule") != 1) {
            SharedpreferenceUtils.getInitstance(this).setInt("fs_rule", 1);
            requestPermissions();
        }
    }

    /**
     * Must run before setContentView, because requestWindowFeature fails once content is set. On
     * API 21 and above the layout goes under a transparent status bar.
     */
    @SuppressLint("InlinedApi")
    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();

            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar with
            // stable insets; the bar itself is then made transparent.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below API 21, only the navigation bar is made translucent.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Sounds are loaded on every click, before the switch, whatever view was tapped.
        SoundEffectManager.getInstance(this).loadSounds();
        switch (v.getId()) {
            case R.id.btn_alph:
                // Both this button and the number button open DrawIngActivity with request code 1.
                // intentkey_mark is 0 here and 1 for numbers, and value and intentkey_value come
                // from index 0 of the matching ResourceTables arrays.
                intent.setClass(this, DrawIngActivity.class);
                intent.putExtra("value", ResourceTables.imageIds[0]);
                intent.putExtra("intentkey_value", ResourceTables.strokeNames[0]);
                intent.putExtra("intentkey_mark", 0);
                intent.putExtra("intentkey_value_j", 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_pinyin:
                intent.setClass(this, PYinActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_number:
                intent.setClass(this, DrawIngActivity.class);
                intent.putExtra("value", ResourceTables.thumbIds[0]);
                intent.putExtra("intentkey_value", ResourceTables.chineseNumerals[0]);
                intent.putExtra("intentkey_mark", 1);
                intent.putExtra("intentkey_value_j", 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.version:
                intent.setClass(this, VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.img_video:
                // The video icon hides itself before the rewarded video is loaded, so it can't be
                // tapped again.
                v.setVisibility(View.GONE);
                AdManager.getInstance().loadRewardVideo(AdManager.bannerAppId, this);
                break;
            case R.id.map:
                // The tag set in setupPages picks the target: 0 opens TxtListActivity with name 4,
                // and 1 opens the history screen with name 3.
                int tag_id = Integer.parseInt(v.getTag().toString());
                switch (tag_id) {
                    case 0:
                        intent.setClass(this, TxtListActivity.class);
                        intent.putExtra("name", 4);
                        break;
                    case 1:
                        intent.setClass(this, DrawTextImageHistoryActivity.class);
                        intent.putExtra("name", 3);
                        break;
                    case 2:
                        intent.setClass(this, DrawTextImageHistoryActivity.class);
                        intent.putExtra("name", 2);
                        break;
                    default:
                        intent.setClass(this, DrawTextImageHistoryActivity.class);
                        intent.putExtra("name", 5);
                        break;
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * Time of the last Back press that didn't finish; it starts at 0, so the first press is always
     * only stored.
     */
    public long lastBackPressTime;

    /**
     * The first Back press is consumed and only stores the time. A second press within 2800 ms
     * finishes the activity. Other keys, such as volume, go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms is stored; a second press at 12,000 ms is 2,000 ms
            // later, not over 2800, so finish runs.
            long time = System.currentTimeMillis();
            if (time - lastBackPressTime > 2800) {
                lastBackPressTime = time;
                return true;
            } else {
                finish();
            }
        }
        // Back returns true here even after finish, so the default Back handling never runs; other
        // keys fall through to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            ((App) getApplication()).manager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View loadingView;
    ProgressBar progressBar;
}
