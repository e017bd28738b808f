/*
 * Checks when the ad manager shows reward video, banner and native express ads into a container.
 * The adview_tag user preference switches ads on or off, and the gdt.standin system property
 * chooses what an ad request yields: "fill", "none" or "renderfail". The tests expect a banner as
 * a fallback when no express ad comes back or when the express ad fails to render. Results arrive
 * on the main looper, so most checks follow an idle.
 */
package com.sylario.jyx.babydrawchina.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvazo.npclib.www.util.LogUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.solmelix.uitl.UserInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * This is a fresh activity and an empty container for each test, so children added by one test
     * never reach another.
     */
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
    }

    @After
    public void tearDown() {
        // The property is global to the JVM, so it is cleared here to keep one test's ad mode out
        // of the next test.
        System.clearProperty("gdt.standin");
    }

    /**
     * Both switches are set together: on is stored as adview_tag, and standIn selects the outcome
     * of the next ad request.
     */
    private void ads(boolean on, String standIn) {
        UserInfoPrefs.init(activity).putBoolean("adview_tag", on);
        System.setProperty("gdt.standin", standIn);
    }

    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoShowsOnceLoaded() throws Exception {
        // Logging is switched on so that the message under tag jzj is recorded for the final
        // assertion.
        LogUtil.openLog(true);
        ads(true, "fill");
        AdManager ads = new AdManager();
        ads.loadRewardVideo(AdManager.bannerAppId, activity);
        // The load completes only on the main looper, so the ad cannot have been shown before the
        // idle below.
        assertFalse(ads.rewardVideoAd.hasShown());
        idle();
        assertTrue(ads.rewardVideoAd.hasShown());

        Method show = AdManager.class.getDeclaredMethod("showRewardVideo");
        show.setAccessible(true);
        // showRewardVideo is private, so it is called by reflection; a second show of an ad
        // already shown only logs the message checked next.
        show.invoke(ads);
        assertEquals("此条广告已经展示过，请再次请求广告后进行广告展示！", ShadowLog.getLogsForTag("jzj").get(0).msg);
    }

    @Test
    public void bannerOnlyWithTheAdTag() {
        ads(false, "fill");
        // showBanner adds its view without waiting on the looper, so the child count can be
        // checked at once.
        AdManager.getInstance().showBanner(activity, AdManager.bannerAppId, container);
        assertEquals(0, container.getChildCount());
        ads(true, "fill");
        AdManager.getInstance().showBanner(activity, AdManager.bannerAppId, container);
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void expressAdShowsAndClosesOnlyWithTheAdTag() {
        ads(false, "fill");
        new NativeAdManager().show2(container, activity, AdManager.nativeAppId);
        idle();
        assertEquals(0, container.getChildCount());

        ads(true, "fill");
        NativeAdManager manager = new NativeAdManager();
        manager.show2(container, activity, AdManager.nativeAppId);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
        // Closing the ad removes its view and also hides the container, so no empty space is left
        // in the layout.
        manager.onADClosed((NativeExpressADView) container.getChildAt(0));
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void expressAdFallsBackToABannerOnNoAdOrRenderFailure() {
        ads(true, "none");
        new NativeAdManager().show2(container, activity, AdManager.nativeAppId);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);

        // A second container keeps the render-failure children apart from the banner already added
        // to the first one.
        LinearLayout second = new LinearLayout(activity);
        ads(true, "renderfail");
        new NativeAdManager().show2(second, activity, AdManager.nativeAppId);
        idle();
        assertTrue(second.getChildAt(0) instanceof NativeExpressADView);
        // On a render failure the express view stays at index 0 and the fallback banner is
        // appended after it at index 1.
        assertTrue(second.getChildAt(1) instanceof UnifiedBannerView);
    }
}
