/*
 * Runs the app's launch screen: it shows the version name, draws the SVG logo as an animated path,
 * and then either asks for privacy consent or moves on to HomeActivity after a delay. On first
 * launch (APP_LOAD_MARK is 0) it builds and shows the privacy dialog. Agreeing sets the mark and
 * goes home; cancelling closes the screen. On later launches a Timer posts message 2 after 1 s to
 * start the logo animation and message 1 after 6 s to open HomeActivity, both through
 * messageHandler so the work runs on the main thread. A splash ad appears only when the fs_rule
 * preference is 1, either from the stored adview_tag or from the server check in checkAdDisplay.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solmelix.permissionutil.EasyPermission;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.bean.AdStatusBean;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.solmelix.uitl.JsonUtil;
import com.solmelix.uitl.UserInfoPrefs;
import com.solmelix.uitl.SpanUtils;
import com.jalravex.pdmaster.DrawIngInterface;
import com.jalravex.pdmaster.PathDrawingView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.dialog.MaxPrivateRuleDialog;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own permission callback, splash-ad listener and click listener; the ad callbacks
 * only log, so they never change where the screen goes next.
 */
public class WelComeActivity extends Activity implements EasyPermission.PermissionCallback, SplashADListener, View.OnClickListener {
    /**
     * Bound to splash_container in onCreate; both ad paths pass it to showSplashAd as the view the
     * ad is shown in.
     */
    RelativeLayout adContainer;
    private final Handler handler = new Handler();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aa", "===onRequestPermissionsResult====");
        // Only request code 1001 is handled; any other code does nothing beyond the super call.
        switch (requestCode) {
            case 1001: {
                boolean isGranted = true;
                // Every result must be PERMISSION_GRANTED; an empty grantResults array skips the
                // loop and leaves isGranted true.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    Log.i("aa", "===isGranted====true");
                    // A failing init is caught and only printed, so the move to HomeActivity below
                    // still happens.
                    try {
                        App.initAfterPermissionGranted(WelComeActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserInfoPrefs.init(WelComeActivity.this).putBoolean("loadfrst", true);
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(WelComeActivity.this, HomeActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    Log.i("aa", "===isGranted====false");
                }
            }
        }
    }


    private void showSplashAd(Activity activity, ViewGroup container, String posId, int fetchDelay) {
        // Any fs_rule value other than 1 skips the ad entirely, even when adview_tag or the server
        // asked for it.
        if (SharedpreferenceUtils.getInitstance(activity).getInt("fs_rule") == 1) {
            // Passing this as the listener routes the SDK callbacks to the onAD* methods at the
            // end; fetchDelay is the 5000 ms given by both callers.
            SplashAD splashAD = new SplashAD(activity, posId, this, fetchDelay);
            splashAD.fetchAndShowIn(container);
        }
    }

    /**
     * The server is only asked once the privacy rules are agreed (APP_LOAD_MARK set) and while
     * adview_tag is false. A false J_return stores true and shows the ad at once. After that this
     * method makes no further request, because the stored tag is now true.
     */
    private void checkAdDisplay(String chinal) {
        Log.i("aa", chinal + "==========");
        UserInfoPrefs preInstance = UserInfoPrefs.init(this);
        boolean addtag = preInstance.getBoolean("adview_tag");
        if (!addtag && preInstance.getInt("APP_LOAD_MARK") != 0) {
            // The query carries the package name and the channel from the manifest meta-data. Only
            // the success callback acts; on failure or network error adview_tag keeps its old
            // value, so the next launch asks again.
            HttpMannanger.getSafeHttp(this, "http://app.vendor.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?app_pagename=" + getPackageName() + "&app_stroe=" + chinal, new HttpCallBack() {
                @Override
                public void onBackListenerSuceesse(Object str) {
                    Log.i("aa", str + "============reback");
                    try {
                        // A null or unparsable response throws here and is caught, leaving
                        // adview_tag unchanged.
                        AdStatusBean adStatusBean = JsonUtil.fromJson(str.toString(), AdStatusBean.class);
                        boolean flag = adStatusBean.J_return;
                        // A true J_return stores false, so the server is asked again on the next
                        // launch and onCreate does not show the ad from the stored tag.
                        if (flag) {
                            UserInfoPrefs.init(WelComeActivity.this).putBoolean("adview_tag", false);
                        } else {
                            UserInfoPrefs.init(WelComeActivity.this).putBoolean("adview_tag", true);
                            showSplashAd(WelComeActivity.this, adContainer, "YOUR_SPLASH_POS_ID", 5000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBackListenerFailer(Object str) {
                }

                @Override
                public void onBackListenerSafeNetError(Object str) {
                }
            });
        }
    }

    private Timer timer;

    /**
     * Runs on the Timer's own thread, so it only posts a message; goHome itself then runs on the
     * thread that owns messageHandler.
     */
    private TimerTask homeTask = new TimerTask() {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(1);
        }
    };

    private TimerTask animTask = new TimerTask() {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(2);
        }
    };

    /**
     * Created without a Looper while the activity is being constructed, so it binds to the main
     * thread and its messages can touch views and start activities.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goHome();
                    break;
                case 2:
                    //动画
                    pathView.getSequentialPathAnimator().delay(500).duration(10000).start();
                    break;
            }
        }
    };

    /**
     * Reached from message 1 and from the privacy dialog's OK button; finish keeps back navigation
     * from returning to the launch screen.
     */
    private void goHome() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(WelComeActivity.this, HomeActivity.class);
        startActivity(mainIntent);
        WelComeActivity.this.finish();
    }

    /**
     * Filled by initPrivacyItems just before showPrivacyDialog hands it to the dialog.
     */
    List<SpannableString> privacyItems;
    int launchStep = 2;

    private void showPrivacyDialog() {
        // The dialog receives these key-to-URL pairs for the policy pages it links to.
        Map<String, String> urlLink = new HashMap<>();
        urlLink.put("PrivateRule_Key_user_1", "http://policy.vendor.example/privacy_policy/xhz_policy.html");
        urlLink.put("PrivateRule_Key_user_2", "http://app.vendor.example/web/about_hanzi_rule.html");
        MaxPrivateRuleDialog dialog = new MaxPrivateRuleDialog(this, urlLink);
        dialog.show();
        dialog.initRecycle(privacyItems);
        dialog.setOkOnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoPrefs preInstance = UserInfoPrefs.init(WelComeActivity.this);
                // With the mark at 1, later launches take the timer branch in onCreate, and
                // checkAdDisplay may then query the server.
                preInstance.putInt("APP_LOAD_MARK", 1);
                App.initAfterPrivacyAgreed(WelComeActivity.this);
                goHome();
            }
        });
        dialog.setCacleOnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves APP_LOAD_MARK at 0, so the dialog appears again on the next
                // launch.
                finish();
            }
        });

    }

    private void initPrivacyItems() {
        privacyItems = new ArrayList<>();
        // Each entry is a heading line followed by an explanation; size 1.1 and colour #999999 are
        // applied over the range built by createIndexMaps(0, 20).
        SpannableString strings1 = SpanUtils.setSizeAndColorSpans(""
                + "1.存储空间（视频保存到相册必备权限）\n"
                + "存储空间权限是指提供写入外部存储功能， 允许写入，删除存储空间、照片的权限。我们会申请存储权限，用于App 图片写入，保存。\n",
                1.1f, SpanUtils.createIndexMaps(0, 20),
                Color.parseColor("#999999"), SpanUtils.createIndexMaps(0, 20));
        privacyItems.add(strings1);
        SpannableString strings2 = SpanUtils.setSizeAndColorSpans(""
                + "2.设备信息（电话信息不是必须权限，可以手动关闭）\n"
                + "设备信息是指设备标识符(android Id)，网络接入信息，设备传感器，设备信息在手机终端中可能表述为“电话信息”这不代表App会手机通讯内容或你主动输入的隐私信息。"
                + " "
                + "设备信息通常用在第三方sdk（腾讯sdk）反作弊和判断账号是否处于安全的环境中。目前多数的手机终端厂商已经支持对设备标识符的更改，以保存你对个人信息的控制权，具体撤回的途径和方式你可以参见你使用的终端设备说明。\n",
                1.1f, SpanUtils.createIndexMaps(0, 26),
                Color.parseColor("#999999"), SpanUtils.createIndexMaps(0, 26));
        privacyItems.add(strings2);
        SpannableString strings3 = SpanUtils.setSizeAndColorSpans(""
                + "3.麦克风权限（可以手动关闭）\n"
                + "麦克风均属于敏感权限，我们只有在你使用阅读等功能所需时开启。我们绝不会私自开启麦克风，窃取你的隐私或收集你的日常聊天对话，更不会采用此非法手段进行信息，广告推送。\n",
                1.1f, SpanUtils.createIndexMaps(0, 16),
                Color.parseColor("#999999"), SpanUtils.createIndexMaps(0, 16));
        privacyItems.add(strings3);
        // The dialog is shown only after all three entries have been added.
        showPrivacyDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        this.setTransparentStatusBar();
        this.setContentView(R.layout.activity_wel_come);
        adContainer = findViewById(R.id.splash_container);
        TextView packageInfoText = findViewById(R.id.appinfo_tex);
        try {
            // If the package lookup fails, the text view keeps its layout text.
            String versionName = getVersionName();
            packageInfoText.setText(versionName + " for android");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SoundEffectManager.getInstance(this);
        pathView = findViewById(R.id.path_view);
        pathView.setVisibility(View.VISIBLE);
        pathView.setRawSvg(R.raw.logo);
        pathView.setDrawAnima(new DrawIngInterface() {
            @Override
            public void DrawingLinsener(boolean isdrawing) {
                if (isdrawing) {
                    Log.i("aa", "=========true");
                } else {
                    Log.i("aa", "=========flase");
                }
            }
        });
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String dataChinal = activityInfo.metaData.getString("data_chinal");
            // Runs before the mark check below; on a first launch the mark is 0, so checkAdDisplay
            // sends no request.
            checkAdDisplay(dataChinal);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int mark = UserInfoPrefs.init(this).getInt("APP_LOAD_MARK");
        // In this branch no Timer is started, so HomeActivity opens only through the dialog's OK
        // button.
        if (mark == 0) {
            //显示隐私对话
            initPrivacyItems();
        } else {
            boolean addtag = UserInfoPrefs.init(this).getBoolean("adview_tag");
            // The two ad paths never both fire in one launch: checkAdDisplay queries only while
            // the tag is false, and this shows the ad only when it is true.
            if (addtag) {
                showSplashAd(this, adContainer, "YOUR_SPLASH_POS_ID", 5000);
            }
            // One Timer thread runs both tasks; onDestroy cancels it, so a task whose delay has
            // not ended never runs and never calls goHome on a finished activity.
            timer = new Timer();
            timer.schedule(homeTask, 6000);
            timer.schedule(animTask, 1000);
        }
        LogUtil.LogDebug("jzj", "====AddView_TAG==" + UserInfoPrefs.init(this).getBoolean("loadfrst"));
        LogUtil.LogDebug("jzj", "====AddView_TAG" + UserInfoPrefs.init(this).getBoolean("adview_tag"));
    }

    /**
     * The versionName of this package.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        return packInfo.versionName;
    }

    @SuppressLint("InlinedApi")
    public void setTransparentStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题栏
        // The status-bar calls need Lollipop or later; older versions only lose the title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // 内容延伸到状态栏下方
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                this.getWindow().getDecorView().setSystemUiVisibility(option);
                this.getWindow().setStatusBarColor(Color.TRANSPARENT);//状态栏设置完全透明
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private PathDrawingView pathView;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key keeps the user on this screen; only the timer, the dialog or a
        // granted permission leaves it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The null checks keep a second onDestroy call from cancelling the same task twice.
            // Nulling pathView drops the view reference once the activity is gone, so messages
            // already queued are dropped as well.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // A null token removes every pending message, so a message the Timer posted just
            // before cancel cannot reach goHome.
            messageHandler.removeCallbacksAndMessages(null);
            if (homeTask != null) {
                homeTask.cancel();
                homeTask = null;
            }
            if (animTask != null) {
                animTask.cancel();
                animTask = null;
            }
            pathView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    @Override
    public void onADClicked() {
        Log.i("aa", "onADClicked");
    }

    /**
     * Dismissing the ad does not navigate; on that path HomeActivity opens only when homeTask
     * fires at 6 s.
     */
    @Override
    public void onADDismissed() {
        Log.i("aa", "onADDismissed");
    }

    @Override
    public void onADExposure() {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onADPresent() {
        Log.i("aa", "onADPresent");
    }

    @Override
    public void onADTick(long l) {
        Log.i("aa", "onADTick");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed ad load is only logged; the timer still decides when the screen moves on.
        LogUtil.LogInfo("aa", adError.getErrorMsg() + "==" + adError.getErrorCode());
    }
}
