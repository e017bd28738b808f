/*
 * Robolectric tests for npclib's screens and dialogs: feedback posting, the agreement screens and
 * their stored flag, the main screen's start-up, the rule, permission and version dialogs with the
 * download and install that follow, and the web page with its JavaScript bridge. proxy() sets or
 * clears the network proxy on the shadow ConnectivityManager. A set proxy makes the safe HTTP
 * calls refuse, which is how the failure paths are reached, and noProxy clears it after each test.
 * VendorServer's recorded lists show what reached the server.
 */
package com.alvazo.npclib.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvazo.npclib.www.dialog.AppVersionDialog;
import com.alvazo.npclib.www.dialog.BasePermissDialog;
import com.alvazo.npclib.www.dialog.NpclibPermissDialog;
import com.alvazo.npclib.www.dialog.PrivateRuleDialog;
import com.alvazo.npclib.www.jsbridge.AndroidToJs;
import com.alvazo.npclib.www.model.AppVersionBean;
import com.alvazo.npclib.www.util.DownService;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.alvazo.npclib.www.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.sylario.jyx.babydrawchina.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class NpclibScreensTest {
    private Application app;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void noProxy() {
        proxy(null);
    }

    /**
     * Applies to the default (null) network, and passing null removes the proxy; NpclibHelpersTest
     * reuses this method.
     */
    static void proxy(ProxyInfo proxy) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setProxyForNetwork(null, proxy);
    }

    @Test
    public void feedbackNeedsFiveCharactersThenPostsItOrSaysItFailed() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int posted = VendorServer.feedback.size();
        // Three characters is below the minimum, so only the hint toast appears and the button
        // stays usable.
        feedback.iv_ed.setText("太短了");
        feedback.submitView.performClick();
        assertEquals(app.getString(R.string.PrivateCelueLib_key_rule_key_input_feeback), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.submitView.isEnabled());

        // The proxy makes the post fail: the button is enabled again, the failure toast shows, and
        // the screen stays open for a retry.
        proxy(ProxyInfo.buildDirectProxy("10.0.0.2", 8888));
        feedback.iv_ed.setText("这个软件很好用");
        feedback.submitView.performClick();
        Host.waitFor(() -> feedback.submitView.isEnabled());
        assertEquals(app.getString(R.string.PrivateCelueLib_key_rule_key_post_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        proxy(null);
        // The retry keeps the entered text. The button is disabled as soon as the post starts, and
        // a successful post finishes the screen.
        feedback.submitView.performClick();
        assertFalse(feedback.submitView.isEnabled());
        Host.waitFor(feedback::isFinishing);
        assertEquals(app.getString(R.string.PrivateCelueLib_key_rule_key_post_ok), ShadowToast.getTextOfLatestToast());
        // The record at the old size is the one this post added; user is the app name with
        // "_android" appended.
        Map<String, String> form = VendorServer.feedback.get(posted);
        assertEquals("这个软件很好用", form.get("content"));
        assertEquals("宝宝学汉字_android", form.get("user"));
        assertEquals(posted + 1, VendorServer.feedback.size());

        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The home button in the action bar finishes the screen.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void agreementScreensStoreTheFlagOnlyOnStart() {
        // Both listeners are handed to the screens and record, in order, which one fires.
        List<String> heard = new ArrayList<>();
        View.OnClickListener ok = v -> heard.add("ok");
        View.OnClickListener cancel = v -> heard.add("cancel");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The dialog variant starts PrivateLibDialogActivity, which loads a fixed rules page when
        // no URL is given.
        PrivateLibDialogActivity.startLibPrivateActivity(new Intent(), host, ok, cancel);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivateLibDialogActivity.class.getName(), started.getComponent().getClassName());
        PrivateLibDialogActivity dialogScreen = Robolectric.buildActivity(PrivateLibDialogActivity.class, started).setup().get();
        assertEquals("https://rules.example/web/app_use_rule.html", loaded(dialogScreen));
        // Closing finishes the screen, fires cancel and leaves RUEL_FLAG_KEY at 0.
        dialogScreen.findViewById(R.id.close_app).performClick();
        assertTrue(dialogScreen.isFinishing());
        assertEquals(0, SharedpreferenceUtils.getInitstance(app).getInt(PrivateLibWebActivity.RUEL_FLAG_KEY));

        // The web variant loads the URL passed under RUEL_URL_KEY.
        PrivateLibWebActivity.startLibPrivateActivity(new Intent().putExtra(PrivateLibWebActivity.RUEL_URL_KEY, "http://rules.example/mine.html"), host, ok, cancel);
        started = shadowOf(host).getNextStartedActivity();
        // turning the device makes the screen anew; its buttons still reach the caller
        PrivateLibWebActivity webScreen = Robolectric.buildActivity(PrivateLibWebActivity.class, started).setup().recreate().get();
        assertEquals("http://rules.example/mine.html", loaded(webScreen));
        // Starting sets RUEL_FLAG_KEY to 1 and fires ok, after the cancel fired earlier.
        webScreen.findViewById(R.id.start_app).performClick();
        assertTrue(webScreen.isFinishing());
        assertEquals(1, SharedpreferenceUtils.getInitstance(app).getInt(PrivateLibWebActivity.RUEL_FLAG_KEY));
        assertEquals(List.of("cancel", "ok"), heard);

        // With the flag at 1, the overloads that take no listeners start nothing.
        PrivateLibWebActivity.startLibPrivateActivity(new Intent(), host);
        PrivateLibDialogActivity.startLibPrivateActivity(new Intent(), host);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Returns the URL last loaded into the screen's webView.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void mainOpensTheAgreementAndTheRuleDialog() {
        // With no flag stored, the main screen starts the agreement web screen and shows
        // PrivateRuleDialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PrivateLibWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivateRuleDialog);
    }

    @Test
    public void ruleDialogTitleTextTickAndLinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog takes its two policy links from this map, keyed by PrivateRule_Key_1 and
        // PrivateRule_Key_2.
        Map<String, String> links = new HashMap<>();
        links.put(PrivateRuleDialog.PrivateRule_Key_1, "http://policy.example/p.html");
        links.put(PrivateRuleDialog.PrivateRule_Key_2, "http://policy.example/u.html");
        PrivateRuleDialog dialog = new PrivateRuleDialog(host, links);
        List<String> heard = new ArrayList<>();
        dialog.setOkOnLinstener(v -> heard.add("ok"));
        dialog.show();
        dialog.setlibMsg("说明");
        // The title names the app, and the message view shows what setlibMsg set.
        assertEquals("欢迎使用宝宝学汉字", ((TextView) dialog.findViewById(R.id.iv_sf)).getText().toString());
        assertEquals("说明", dialog.msglib_show.getText().toString());

        // iv_urule opens LibWebActivity on the PrivateRule_Key_2 link, passed under URL_KEY.
        dialog.findViewById(R.id.iv_urule).performClick();
        assertEquals("http://policy.example/u.html", shadowOf(host).getNextStartedActivity().getStringExtra(LibWebActivity.URL_KEY));
        // Without the tick, ok neither closes the dialog nor calls the listener.
        dialog.findViewById(R.id.iv_ok).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // Once the box is ticked, ok dismisses the dialog and calls the listener exactly once.
        dialog.findViewById(R.id.iv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ok"), heard);
    }

    @Test
    public void permissionDialogsCallTheirListenerThenClose() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        BasePermissDialog ask = new BasePermissDialog(host);
        // The listener records isShowing, which shows that it runs before the dialog closes.
        ask.setCacleOnLinstener(v -> heard.add("cancel " + ask.isShowing()));
        ask.show();
        ask.findViewById(R.id.iv_cacle).performClick();
        assertFalse(ask.isShowing());

        NpclibPermissDialog why = new NpclibPermissDialog(host);
        why.setOkOnLinstener(v -> heard.add("ok " + why.isShowing()));
        why.show();
        // setDisMsg accepts either text or a string resource id; the second argument is null here.
        why.setDisMsg("需要存储权限", null);
        assertEquals("需要存储权限", why.reasonView.getText().toString());
        why.setDisMsg(R.string.app_name, null);
        assertEquals("宝宝学汉字", why.reasonView.getText().toString());
        why.findViewById(R.id.iv_ok).performClick();
        assertFalse(why.isShowing());
        assertEquals(List.of("cancel true", "ok true"), heard);
    }

    @Test
    public void versionDialogDownloadsAndOffersTheInstall() throws Exception {
        // The bean is read from stubs/data/appversion.json, a path relative to the working
        // directory.
        AppVersionBean bean = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/appversion.json")), "UTF-8"), AppVersionBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppVersionDialog dialog = new AppVersionDialog(host, bean);
        dialog.show();
        assertEquals("新版本：增加了更多汉字。", dialog.msgView.getText().toString());
        // Ok dismisses the dialog and starts DownService with a serializable map under "value"
        // that holds the download URL as "path" and the "apkname".
        dialog.findViewById(R.id.iv_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(DownService.class.getName(), service.getComponent().getClassName());
        Map<?, ?> value = (Map<?, ?>) service.getSerializableExtra("value");
        assertEquals(bean.J_data.downUrl, value.get("path"));
        assertEquals("babydrawchina", value.get("apkname"));

        // restarted by the system after its process died, it has no intent to work from
        Robolectric.buildService(DownService.class).create().get().onStartCommand(null, 0, 1);
        // The real start enqueues the download and stores its id under KEY_NAME_DOWNLOAD_ID.
        Robolectric.buildService(DownService.class, service).create().startCommand(0, 1);
        long id = SharedpreferenceUtils.getInitstance(app).getLong(DownService.KEY_NAME_DOWNLOAD_ID);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(bean.J_data.downUrl, shadowOf(request).getUri().toString());

        // Marks the download done, lets the app install packages and registers an installer that
        // accepts package-archive content URIs, so the completion handler has an activity to
        // start.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Host.publicFoldersInStorageRoot();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        apk.addDataScheme("content");
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // Completion arrives as a broadcast carrying the stored id; idling the main looper
        // delivers it to the receiver.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(app.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent reads the file through the app's file provider rather than through a
        // file URI.
        assertEquals("com.sylario.jyx.babydrawchina.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void webPageAndItsJavaScriptBridge() throws InterruptedException {
        // The page loads defaultUrl and registers the bridge under the name "android".
        LoadWebActivity page = Robolectric.buildActivity(LoadWebActivity.class).setup().get();
        WebView web = LoadWebActivity.getWebView();
        assertEquals(LoadWebActivity.defaultUrl, shadowOf(web).getLastLoadedUrl());
        AndroidToJs bridge = (AndroidToJs) shadowOf(web).getJavascriptInterface("android");
        assertEquals("android", bridge.clientType());

        // With the client app it needs absent from the device, wxLogin only shows a toast.
        bridge.wxLogin();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // backUserAuth saves the openid under "user_openid_key", the same key that UrlHead reads
        // for uid.
        bridge.backUserAuth("openid-1");
        assertEquals("openid-1", SharedpreferenceUtils.getInitstance(app).getString("user_openid_key"));
        web.loadUrl("about:blank");
        // script calls come on the bridge's own thread; the web view is only driven from the UI thread
        Thread script = new Thread(bridge::load);
        script.start();
        script.join();
        // Nothing has changed yet because the reload is posted to the main looper; idling the
        // looper loads defaultUrl again.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        shadowOf(page.getMainLooper()).idle();
        assertEquals(LoadWebActivity.defaultUrl, shadowOf(web).getLastLoadedUrl());

        int asked = VendorServer.secure.size();
        // wxPay sends a payment request, and waitFor ends once that request's path appears among
        // the TLS requests logged since the mark.
        bridge.wxPay("{\"monye\":\"29.00\",\"monye_num\":\"1\"}");
        Host.waitFor(() -> VendorServer.secure.subList(asked, VendorServer.secure.size()).contains("/paypal/wx_pip_pay.php"));

        // WXEntryActivity finishes itself at once, while the web page stays open.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertFalse(page.isFinishing());
    }
}
