/*
 * Loads one native express ad into a LinearLayout and falls back to AdManager's banner when no ad
 * arrives or rendering fails. show2 stores the activity and container state, and loadNativeAd then
 * requests the ad. The SDK calls back into this object, which acts as the listener. onADLoaded
 * swaps the new view into the container, and onADClosed empties and hides the container. The
 * callbacks read the activity and container fields, so a load must have been started first.
 */
package com.sylario.jyx.babydrawchina.f;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylario.jyx.babydrawchina.App;
import com.solmelix.uitl.UserInfoPrefs;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdManager implements NativeExpressAD.NativeExpressADListener {
    private Activity activity;
    LinearLayout container;
    NativeExpressAD nativeAd;
    private NativeExpressADView adView;

    /**
     * The activity is stored before the preference check, so the banner fallback in onNoAD and
     * onRenderFail has an activity to use.
     */
    public void show2(LinearLayout adContainer, Activity activity, String appId){
        this.activity = activity;
        App.attachActivity(activity);
        if (UserInfoPrefs.init(activity).getBoolean("adview_tag")) {

            if (adContainer != null)
                loadNativeAd(adContainer,activity,appId);
        }
    }

    private void loadNativeAd(LinearLayout adContainer,Activity activity,String appId){
        container = adContainer;
        try {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            // The NativeExpressAD is built only once. Later calls reuse it, along with the
            // activity and appId from the first call.
            if (nativeAd == null) {
                nativeAd = new NativeExpressAD(activity, adSize, appId, this);
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true)
                        .build();
                nativeAd.setVideoOption(videoOption);
            }
            // Requests exactly one ad, which is why onADLoaded takes only the element at index 0.
            nativeAd.loadAD(1);

        } catch (NumberFormatException e) {
            Log.w("aa", "ad size invalid.");
            Toast.makeText(activity, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("aa", "onADLoaded: " + adList.size());
        // Destroys the previous ad view before replacing it, so only one ad view stays alive.
        if (adView != null) {
            adView.destroy();
        }
        // Makes the container visible again, because onADClosed sets it to GONE.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        adView = adList.get(0);
        container.addView(adView);
        adView.render();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
        // Falls back to a banner in the same container, using nativeExpressAppId as the banner id.
        // The banner is still subject to AdManager's adview_tag check.
        AdManager.getInstance().showBanner(activity,AdManager.nativeExpressAppId,container);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("aa", "onADClosed");
        // 当广告模板中的关闭按钮被点击时，广告将不再展示。NativeExpressADView 将被移除

        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);

        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("aa", "onADClicked");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i("aa", "onADLeftApplication");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i("aa", "onADExposure");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i("aa", "onRenderSuccess");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("aa", "onRenderFail");
        // A rendering failure takes the same banner fallback as onNoAD.
        AdManager.getInstance().showBanner(activity,AdManager.nativeExpressAppId,container);
    }
}
