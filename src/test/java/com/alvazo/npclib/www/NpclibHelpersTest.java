/*
 * Robolectric tests for the npclib helpers: HTTP requests through HttpMannanger and
 * AppVersionHttp, the JSON request header from UrlHead, FileCache, the daily ad-click flags of
 * AdViewControl, and small preference, toast and picture helpers. Each test runs after
 * Host.start() and ends by clearing any network proxy, because the refused-request case depends on
 * one being set. Answer turns the three HttpCallBack outcomes into a kind and a body that the
 * tests wait on.
 */
package com.alvazo.npclib.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ProxyInfo;
import android.os.Build;
import android.os.Looper;

import com.alvazo.npclib.www.util.AdViewControl;
import com.alvazo.npclib.www.util.AppVersionHttp;
import com.alvazo.npclib.www.util.FileCache;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;
import com.alvazo.npclib.www.util.NativeUtil;
import com.alvazo.npclib.www.util.PictrueUtil;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;
import com.alvazo.npclib.www.util.ToastShowUtil;
import com.alvazo.npclib.www.util.UrlHead;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylario.jyx.babydrawchina.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class NpclibHelpersTest {
    private Application app;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void noProxy() {
        NpclibScreensTest.proxy(null);
    }

    /** Collects the one answer of a request, noting whether it came on the main thread. */
    private static class Answer implements HttpCallBack {
        /**
         * Null until a callback fires, then "ok", "failed" or "refused"; await polls this field.
         */
        String kind;
        String body;
        boolean onMain;

        private void take(String kind, Object msg) {
            this.kind = kind;
            body = String.valueOf(msg);
            // Records the thread the callback ran on, so await can check that answers arrive on
            // the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onBackListenerSuceesse(Object msg) {
            take("ok", msg);
        }

        public void onBackListenerFailer(Object msg) {
            take("failed", msg);
        }

        public void onBackListenerSafeNetError(Object msg) {
            take("refused", msg);
        }

        Answer await() {
            // Waits through Host.waitFor until a callback has set kind, then fails the test if
            // that callback ran off the main thread.
            Host.waitFor(() -> kind != null);
            assertTrue(onMain);
            return this;
        }
    }

    @Test
    public void requestsReachTheServerAndAnswerOnTheMainThread() {
        Answer get = new Answer();
        HttpMannanger.getHttp("http://app.example/zidian/getlisttxt.php", get);
        // A GET answer comes back as the raw JSON body.
        assertTrue(get.await().body.startsWith("{\"isRequest\":true"));
        Answer safeGet = new Answer();
        HttpMannanger.getSafeHttp(app, "http://app.example/zidian/getlisttxt.php", safeGet);
        assertEquals("ok", safeGet.await().kind);

        Answer post = new Answer();
        HttpMannanger.getPost("http://version.example/AppVersion/getAppVersion.php?", "{}", post);
        assertTrue(post.await().body.contains("\"downUrl\""));
        // VendorServer.secure grows with each path served over TLS. Slicing from this mark
        // isolates what getVersion sends, showing that it reaches the version endpoint over TLS
        // and returns the same body as the plain POST.
        int overTls = VendorServer.secure.size();
        Answer version = new Answer();
        AppVersionHttp.getVersion(app, "{}", version);
        assertEquals(post.body, version.await().body);
        assertEquals(List.of("/AppVersion/getAppVersion.php"), VendorServer.secure.subList(overTls, VendorServer.secure.size()));

        Map<String, String> form = new HashMap<>();
        form.put("content", "反馈内容很多");
        Answer formPost = new Answer();
        // The form map is posted as fields, including non-ASCII text, and the endpoint's JSON
        // verdict is returned as the body.
        HttpMannanger.getSafeFromPost(app, "http://feedback.example/feedback/feedback.php?", form, formPost);
        assertEquals("{\"J_return\":true}", formPost.await().body);

        Answer failed = new Answer();
        // An unreachable host ends in onBackListenerFailer rather than in an exception.
        HttpMannanger.getHttp("http://nowhere.example/x", failed);
        assertEquals("failed", failed.await().kind);

        // With a proxy set, the safe variant answers through onBackListenerSafeNetError with a
        // fixed message instead of the server's reply.
        NpclibScreensTest.proxy(ProxyInfo.buildDirectProxy("10.0.0.2", 8888));
        Answer refused = new Answer();
        HttpMannanger.getSafeHttp(app, "http://app.example/zidian/getlisttxt.php", refused);
        assertEquals("refused", refused.await().kind);
        assertEquals("当前网络无访问权限", refused.body);
    }

    @Test
    public void headerDescribesTheDeviceAndTheUser() {
        // The header is a JSON object: uid falls back to "-1" while no openid is stored, os is
        // "2", and model and brand come from Build.
        JsonObject head = JsonParser.parseString(UrlHead.init().gethead(app)).getAsJsonObject();
        assertEquals("-1", head.get("uid").getAsString());
        assertEquals("2", head.get("os").getAsString());
        assertEquals(Build.MODEL, head.get("model").getAsString());
        assertEquals(Build.BRAND, head.get("brand").getAsString());
        assertEquals("1", head.get("version").getAsString());
        assertEquals("com.sylario.jyx.babydrawchina", head.get("packageName").getAsString());

        // Storing an openid under "user_openid_key" changes uid on the next gethead call, so the
        // header is built afresh each time.
        SharedpreferenceUtils.getInitstance(app).setString("user_openid_key", "openid-2");
        assertEquals("openid-2", JsonParser.parseString(UrlHead.init().gethead(app)).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void fileCacheRoundTripUnderASafeName() {
        String dir = new File(app.getCacheDir(), "cache").getPath();
        // The cache name drops the slash, the hyphen and the dot, so "a/b-c_1." becomes "abc_1",
        // and that is the name of the file created in dir.
        assertEquals("abc_1", FileCache.formatFileName("a/b-c_1."));
        FileCache.saveCacheFile(dir, "第一行\nsecond", "a/b-c_1.");
        assertTrue(new File(dir, "abc_1").exists());
        assertTrue(FileCache.fileCacheExist(dir, "a/b-c_1."));
        // Reading returns each line followed by "\n", so the content gains a trailing newline; a
        // second save replaces the content rather than appending to it.
        assertEquals("第一行\nsecond\n", FileCache.readCacheFile(dir, "a/b-c_1."));
        FileCache.saveCacheFile(dir, "new", "a/b-c_1.");
        assertEquals("new\n", FileCache.readCacheFile(dir, "a/b-c_1."));
        FileCache.deleteCacheFile(dir, "a/b-c_1.");
        assertFalse(FileCache.fileCacheExist(dir, "a/b-c_1."));
    }

    @Test
    public void adClickFlagHoldsForTodayOnly() throws Exception {
        // Flags are keyed by today's date in yyyyMMdd form.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), NativeUtil.getNowData());
        String dir = new File(app.getCacheDir(), "adflags").getPath();
        // A flag for the same type and id but a past day; it must not count as clicked today, and
        // it is gone by the end of the test.
        File yesterday = new File(dir, app.getPackageName().replaceAll("\\W", "") + "_20000101_banner_1");
        yesterday.getParentFile().mkdirs();
        Files.write(yesterday.toPath(), new byte[]{1});
        assertFalse(AdViewControl.getIsAdviewOnclick(app, dir, "banner", "1"));
        AdViewControl.setAdviewOnclick(app, dir, "banner", "1");
        assertTrue(AdViewControl.getIsAdviewOnclick(app, dir, "banner", "1"));
        // Flags are per id: setting id "1" leaves id "2" unclicked.
        assertFalse(AdViewControl.getIsAdviewOnclick(app, dir, "banner", "2"));
        assertFalse(yesterday.exists());
    }

    @Test
    public void smallHelpers() throws Exception {
        SharedpreferenceUtils prefs = SharedpreferenceUtils.getInitstance(app);
        // Unset keys read as true from getBoolean and as false from getBooleanf.
        assertTrue(prefs.getBoolean("never_set"));
        assertFalse(prefs.getBooleanf("never_set"));

        ToastShowUtil.toast(app, "文字");
        assertEquals("文字", ShadowToast.getTextOfLatestToast());
        // toast takes a string resource id as well as plain text.
        ToastShowUtil.toast(app, R.string.app_name);
        assertEquals("宝宝学汉字", ShadowToast.getTextOfLatestToast());

        File source = new File(app.getCacheDir(), "a.jpg");
        Files.write(source.toPath(), new byte[]{7, 8});
        // moveTotherFolders copies the file into the target folder under the new name and returns
        // its path; both bytes arrive.
        String copy = PictrueUtil.moveTotherFolders(source.getPath(), "b.jpg", new File(app.getCacheDir(), "out").getPath());
        assertEquals(2, new File(copy).length());
        // saveSignImageBox moves the copy into the app's external Pictures folder and returns the
        // new path, so the copy no longer exists afterwards.
        String moved = new PictrueUtil().saveSignImageBox(app, copy, "TXT_DRAW_1.jpg");
        assertEquals(new File(app.getExternalFilesDir("Pictures"), "TXT_DRAW_1.jpg").getPath(), moved);
        assertFalse(new File(copy).exists());
    }
}
