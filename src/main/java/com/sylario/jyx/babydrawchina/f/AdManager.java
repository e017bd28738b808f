/*
 * Loads a rewarded video ad and shows it as soon as it has loaded, and adds an auto-refreshing
 * banner to a caller's container, using the com.qq.e ad SDK. A single lazily created instance is
 * shared, and its rewardVideoAd and adLoaded fields connect loadRewardVideo to the SDK's load
 * callback. Banner display depends on the "adview_tag" preference.
 */
package com.sylario.jyx.babydrawchina.f;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.sylario.jyx.babydrawchina.App;
import com.solmelix.uitl.UserInfoPrefs;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.util.LogUtil;

import java.util.Map;

public class AdManager {

    public static AdManager instance;
    public static String videoAppId = "2050568986368549";
    public static String bannerAppId = "8041095442174862";
    public static String nativeAppId = "7031397452991184";
    public  static  String nativeExpressAppId="1040068906340840";
    RewardVideoAD rewardVideoAd;
    boolean adLoaded = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdManager getInstance(){
        if (instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Shows the ad only after the load callback has set adLoaded, and only if this ad object has
     * not been shown yet. Otherwise it logs and returns.
     */
    private void showRewardVideo() {
        if (adLoaded == false || rewardVideoAd == null) {
            LogUtil.LogInfo("jzj", "成功加载广告后再进行广告展示！");
            return;
        }
        if (rewardVideoAd.hasShown()) {
            LogUtil.LogInfo("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        rewardVideoAd.showAD();
    }

    /**
     * Registers the activity with App before reading the adview_tag preference.
     */
    public void init(Activity activity){
        App.attachActivity(activity);

        if(!UserInfoPrefs.init(activity).getBoolean("adview_tag")){

        }
    }

    /**
     * 加载视频广告
     * @param videoAppId
     */
    public void loadRewardVideo(String videoAppId,Activity activity){
        // Each call builds a new RewardVideoAD and replaces the previous reference, so only the
        // latest request can be shown.
        rewardVideoAd = new RewardVideoAD(activity, videoAppId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The flag is set before showRewardVideo runs so that its guard passes. The ad
                // therefore plays right after loading, with no separate show call.
                adLoaded = true;
                showRewardVideo();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onError(AdError adError) {
                // Load or playback errors are only logged, and no retry is made.
                LogUtil.LogInfo("jzj",adError.getErrorMsg()+"=="+adError.getErrorCode());
            }
        },true);
        rewardVideoAd.loadAD();
    }

    /**
     * banner广告
     * @param activity
     * @param appId
     * @param adContainer
     */
    public  void showBanner(Activity activity,String appId,ViewGroup adContainer){
        // Unless adview_tag reads true, no banner view is created and the container is left
        // untouched.
        if(!UserInfoPrefs.init(activity).getBoolean("adview_tag"))
            return;
        UnifiedBannerView unifiedBannerView = new UnifiedBannerView(activity,appId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("aa",adError.getErrorMsg()+"===UnifiedBannerView");
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });

        // Passes a refresh interval of 30 to the SDK so the banner rotates on its own after it is
        // added.
        unifiedBannerView.setRefresh(30);
        unifiedBannerView.loadAD();
        // The view is added right after the load request, so it sits in the container while the ad
        // is still being fetched.
        adContainer.addView(unifiedBannerView);
    }
}
