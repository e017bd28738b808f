/*
 * Checks WelComeActivity's two launch paths under Robolectric. Without APP_LOAD_MARK a rules
 * dialog must be agreed, with its box ticked, before HomeActivity starts. With the mark set, the
 * screen shows the version and a logo, asks VendorServer for AD_SWITCH and moves on by itself.
 * Request checks look only at VendorServer.requests entries added during the test, since the list
 * spans tests, and loadedUrl builds LibWebActivity from an intent and reads the URL its WebView
 * last loaded.
 */
package com.sylario.jyx.babydrawchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvazo.npclib.www.LibWebActivity;
import com.jalravex.pdmaster.PathDrawingView;
import com.solmelix.uitl.UserInfoPrefs;
import com.sylario.jyx.babydrawchina.Host;
import com.sylario.jyx.babydrawchina.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    /**
     * The OK button and the checkbox belong to the rules dialog from the library, so their ids
     * come from that library's R class.
     */
    private static final int OK = com.alvazo.npclib.www.R.id.iv_ok;
    private static final String AD_SWITCH = "/OldCode/app_adview_contorll/getapp_adview_isdisplay.php";

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void firstLaunchNeedsTheTickBeforeOk() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // OK without the tick keeps the dialog open, shows the library's please-check string as a
        // toast and starts nothing.
        dialog.findViewById(OK).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.alvazo.npclib.www.R.string.PrivateCelueLib_key_rule_key_please_check),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) dialog.findViewById(com.alvazo.npclib.www.R.id.checkbox)).setChecked(true);
        dialog.findViewById(OK).performClick();
        // With the tick, OK stores mark 1, which the later-launch path depends on, then starts
        // HomeActivity and finishes.
        assertEquals(1, UserInfoPrefs.init(activity).getInt("APP_LOAD_MARK"));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchCancelFinishesWithoutTheMark() throws InterruptedException {
        int asked = VendorServer.requests.size();
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.alvazo.npclib.www.R.id.iv_cacle).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, UserInfoPrefs.init(activity).getInt("APP_LOAD_MARK"));
        // nothing asks the ad server before the rules are agreed
        Thread.sleep(500);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(VendorServer.requests.subList(asked, VendorServer.requests.size()).contains(AD_SWITCH));
    }

    @Test
    public void ruleLinksOpenTheirPagesOrTheDefault() {
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.alvazo.npclib.www.R.id.iv_prule).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so privacy and agreement
        // hold the intents of their own clicks.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        dialog.findViewById(com.alvazo.npclib.www.R.id.iv_urule).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://policy.vendor.example/privacy_policy/xhz_policy.html", loadedUrl(privacy));
        assertEquals("http://app.vendor.example/web/about_hanzi_rule.html", loadedUrl(agreement));
        assertEquals("https://rules.example/web/app_use_rule.html",
                loadedUrl(new Intent(activity, LibWebActivity.class).putExtra(LibWebActivity.URL_KEY, "")));
    }

    private static String loadedUrl(Intent intent) {
        LibWebActivity web = Robolectric.buildActivity(LibWebActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(com.alvazo.npclib.www.R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void laterLaunchShowsTheVersionAnimatesAndGoesHome() {
        // Setting the mark before the activity is built is what sends this launch down the path
        // without the dialog.
        UserInfoPrefs.init(org.robolectric.RuntimeEnvironment.getApplication()).putInt("APP_LOAD_MARK", 1);
        int asked = VendorServer.requests.size();
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Host.waitFor(() -> VendorServer.requests.subList(asked, VendorServer.requests.size()).contains(AD_SWITCH));
        assertEquals("1.0 for android", ((TextView) activity.findViewById(R.id.appinfo_tex)).getText().toString());
        // The null check is needed because this run may not have created any dialog at all.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PathDrawingView logo = activity.findViewById(R.id.path_view);
        assertTrue(logo.getSvgPathSize() > 0);

        // The move to HomeActivity happens without input once the animation runs, so the test
        // waits for the activity to finish.
        Host.waitFor(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
