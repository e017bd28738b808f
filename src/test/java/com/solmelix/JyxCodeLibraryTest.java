/*
 * Robolectric tests for the jyxcodelibrary: WebViewActivity with its menu, refresh, offline view,
 * JavaScript bridge and update offer for package links; UpdateDialog and DownService downloads
 * that end in an install through the file provider; EasyPermission; BaseRclvAdapter's footer row;
 * and several views. web() builds the screen for a URL passed as "intenturlkey". finish()
 * completes a stored download and returns the install intent it starts, and
 * updateDialogReceivers() counts the receivers UpdateDialog still has registered.
 */
package com.solmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hotpost.www.jyxcodelibrary.R;
import com.jalravex.pdmaster.SVGView;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.uitl.DownService;
import com.solmelix.uitl.ExplosionField;
import com.solmelix.view.SquareRelativeLayout;
import com.solmelix.view.UpdateDialog;
import com.solmelix.view.ViewPagerBannerView;
import com.solmelix.view.download.PrefsStore;
import com.sylario.jyx.babydrawchina.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JyxCodeLibraryTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts WebViewActivity with only the "intenturlkey" extra set.
     */
    private static WebViewActivity web(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("intenturlkey", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webScreenLoadsItsUrlAndCopiesIt() {
        // The "intenttitlekey" extra becomes the action bar title.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("intenturlkey", "http://webapp.example/a.html")
                .putExtra("intenttitlekey", "标题");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://webapp.example/a.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("标题", page.getSupportActionBar().getTitle().toString());

        // Menu item 1 copies the current URL to the clipboard and shows a toast.
        shadowOf(page).clickMenuItem(1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://webapp.example/a.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Without extras, the screen loads the default app page and takes webview_name as its
        // title.
        WebViewActivity blank = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView blankView = blank.findViewById(R.id.webView);
        assertEquals("http://webapp.example/app.html", shadowOf(blankView).getLastLoadedUrl());
        assertEquals(app.getString(R.string.webview_name), blank.getSupportActionBar().getTitle().toString());
        // pulling to refresh reloads the default page
        blank.onRefresh();
        assertEquals(1, shadowOf(blankView).getReloadInvocations());
        assertEquals("http://webapp.example/app.html", shadowOf(blankView).getLastLoadedUrl());
    }

    @Test
    public void pagesOfTheStartHostDialAndMailThroughTheBridge() {
        WebViewActivity page = web("http://webapp.example/a.html");
        WebView view = page.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://webapp.example/b.html", null);
        WebViewActivity.JsCallInterface bridge = (WebViewActivity.JsCallInterface) shadowOf(view).getJavascriptInterface("jscall");
        // callPhone starts ACTION_DIAL with a tel: URI and sendEmail starts an activity with a
        // mailto: URI; neither places the call nor sends the mail by itself.
        bridge.callPhone("10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        bridge.sendEmail("a@webapp.example");
        assertEquals("mailto:a@webapp.example", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void webScreenOfflineShowsNoNet() {
        // With no active network, the screen shows a text view as its content and creates no
        // WebView.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebViewActivity page = web("http://webapp.example/a.html");
        assertNull(page.findViewById(R.id.webView));
        TextView shown = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("网络不可用，请检查网络设置", shown.getText().toString());
    }

    @Test
    public void apkLinkOffersAnUpdateThatDownloads() throws Exception {
        // This package URL opens UpdateDialog instead of showing a page.
        WebViewActivity page = web("http://app.vendor.example/apk/babydrawchina.apk");
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(app.getString(R.string.down_soft), ((TextView) update.findViewById(R.id.textView2)).getText().toString());
        // but_2 accepts the offer: the dialog closes and the download is enqueued, with its id
        // saved in PrefsStore under "downloadId".
        update.findViewById(R.id.but_2).performClick();
        assertFalse(update.isShowing());
        long id = PrefsStore.getLong(page, "downloadId");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://app.vendor.example/apk/babydrawchina.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // Forcing the update hides but_1, the decline button, and switches the tip text.
        update.setForceUpdate(true);
        assertEquals(View.GONE, update.findViewById(R.id.but_1).getVisibility());
        assertEquals(app.getString(R.string.updata_varsion), ((TextView) update.findViewById(R.id.tip)).getText().toString());

        // the finished download is installed through the file provider, and the dialog stops listening
        assertEquals("com.sylario.jyx.babydrawchina.fileprovider", finish(downloads, id).getData().getAuthority());
        assertEquals(0, updateDialogReceivers());

        // declining lets go of the receiver too
        UpdateDialog declined = new UpdateDialog(page);
        declined.show();
        assertEquals(1, updateDialogReceivers());
        declined.findViewById(R.id.but_1).performClick();
        assertEquals(0, updateDialogReceivers());
    }

    /** Finishes the download, leaving its file in the public Download folder; returns what starts then. */
    private Intent finish(DownloadManager downloads, long id) throws java.io.IOException {
        // Sets the status before broadcasting, and writes a one-byte "newobject.apk" into the
        // public Download folder.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Host.publicFoldersInStorageRoot();
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "newobject.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper runs the receiver, so the install activity has already started
        // when this helper returns.
        shadowOf(app.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** How many of UpdateDialog's download-complete receivers are registered. */
    private long updateDialogReceivers() {
        // Receivers are matched by their enclosing class, so only those declared inside
        // UpdateDialog are counted.
        return shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).stream()
                .filter(r -> r.getClass().getEnclosingClass() == UpdateDialog.class).count();
    }

    @Test
    public void downloadServiceInstallsWhatItDownloaded() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("apkname", "babydrawchina");
        params.put("path", "http://app.vendor.example/apk/babydrawchina.apk");
        Intent start = new Intent(app, DownService.class).putExtra("value", params);
        // The service reads "apkname" and "path" from the serializable "value" map, enqueues the
        // download and saves its id under "downloadId".
        Robolectric.buildService(DownService.class, start).create().startCommand(0, 1);
        long id = PrefsStore.getLong(app, "downloadId");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = finish(downloads, id);
        assertEquals("com.sylario.jyx.babydrawchina.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // restarted by the system after its process died, it has no intent to work from
        DownService restarted = Robolectric.buildService(DownService.class).create().get();
        // This call passes as long as it returns without throwing.
        restarted.onStartCommand(null, 0, 2);
    }

    @Test
    public void bannerViewMadeInCodeTakesTextAndPicture() {
        // Built from code with no attributes; the text and the image are set afterwards.
        ViewPagerBannerView banner = new ViewPagerBannerView(app);
        banner.settext("第一页");
        banner.setimage(R.drawable.history);
        assertEquals("第一页", ((TextView) banner.findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.history, shadowOf(((ImageView) banner.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    /** An activity that asks for permissions and notes the ones granted at once. */
    public static class Asking extends Activity implements EasyPermission.PermissionCallback {
        /**
         * Only the granted callback is overridden, and this list keeps every permission reported
         * as granted.
         */
        final List<String> granted = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            granted.addAll(perms);
        }
    }

    @Test
    public void permissionsGrantedAtOnceOrOnlyTheDeniedAskedFor() {
        Asking asking = Robolectric.buildActivity(Asking.class).setup().get();
        // The permission is already granted, so request calls onPermissionsGranted at once and
        // asks the system for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EasyPermission.with(asking).setRequestCode(7).setPermissions(Manifest.permission.CAMERA).request();
        assertEquals(List.of(Manifest.permission.CAMERA), asking.granted);
        assertNull(shadowOf(asking).getLastRequestedPermission());

        // With one of the two permissions granted, only RECORD_AUDIO is requested, under code 8,
        // and the granted list does not change.
        EasyPermission.with(asking).setRequestCode(8).setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request();
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions));
        assertEquals(8, shadowOf(asking).getLastRequestedPermission().requestCode);
        assertEquals(1, asking.granted.size());

        Activity deaf = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity lacks the callback and is rejected, and so is a String given as the
        // caller.
        assertThrows(IllegalArgumentException.class, () -> EasyPermission.with(deaf).setPermissions(Manifest.permission.CAMERA).request());
        assertThrows(IllegalArgumentException.class, () -> EasyPermission.requestPermissions("caller", null, 0, 0, 1, Manifest.permission.CAMERA));
    }

    /** Items are strings; their own view type is 5. */
    private static class Footed extends BaseRclvAdapter<String> {
        /**
         * Decides whether the adapter adds a footer row.
         */
        boolean footer;

        Footed(List<String> items, boolean footer) {
            this.items = items;
            this.footer = footer;
        }

        @Override
        public boolean isFooterEnabled() {
            return footer;
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemType(int position) {
            return 5;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setText("type " + viewType);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    @Test
    public void footerRowOnlyWhenEnabledAndShownOnlyWithItems() {
        FrameLayout parent = new FrameLayout(app);
        Footed plain = new Footed(List.of("a", "b"), false);
        assertEquals(2, plain.getItemCount());
        // The adapter reports the item's own type 5 as 7, and onCreateViewHolder maps 7 back to 5
        // before calling createItemViewHolder.
        assertEquals(7, plain.getItemViewType(1));
        assertEquals("type 5", ((TextView) plain.onCreateViewHolder(parent, 7).itemView).getText().toString());

        Footed footed = new Footed(List.of("a", "b"), true);
        // An enabled footer adds one row at the end, with view type Integer.MIN_VALUE.
        assertEquals(3, footed.getItemCount());
        assertEquals(Integer.MIN_VALUE, footed.getItemViewType(2));
        RecyclerView.ViewHolder footer = footed.createViewHolder(parent, Integer.MIN_VALUE);
        footed.bindViewHolder(footer, 2);
        // When items are present, the footer view is visible.
        assertEquals(View.VISIBLE, footer.itemView.findViewById(R.id.footer).getVisibility());

        Footed empty = new Footed(new ArrayList<>(), true);
        RecyclerView.ViewHolder emptyFooter = empty.createViewHolder(parent, Integer.MIN_VALUE);
        empty.bindViewHolder(emptyFooter, 0);
        // With an empty list, the footer sits at position 0 and is hidden.
        assertEquals(View.GONE, emptyFooter.itemView.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void squareLayoutTakesItsWidthAsHeight() {
        SquareRelativeLayout square = new SquareRelativeLayout(app);
        // The width is exactly 120 while the height may reach 400; the layout takes 120 for both.
        square.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(120, square.getMeasuredWidth());
        assertEquals(120, square.getMeasuredHeight());
    }

    @Test
    public void explosionCallsBackWhenItEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView target = new TextView(activity);
        target.setText("字");
        activity.setContentView(target);
        shadowOf(activity.getMainLooper()).idle();
        ExplosionField field = ExplosionField.attach(activity);
        int[] finished = {0};
        field.setOnExlosionFieldFinshiLinsenlener(() -> finished[0]++);
        // The callback does not run during explodeView; it runs once, after two seconds of
        // main-looper time.
        field.explodeView(target);
        assertEquals(0, finished[0]);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, finished[0]);
    }

    @Test
    public void svgViewDrawsThePathsItLoads() {
        int[] redraws = {0};
        SVGView view = new SVGView(app, Robolectric.buildAttributeSet()
                .addAttribute(com.sylario.jyx.babydrawchina.R.attr.pdv_svg, "@raw/stroke_01").build()) {
            // Overridden to count redraw requests instead of performing them.
            @Override
            public void postInvalidate() {
                redraws[0]++;
            }
        };
        // Gives the view a 100 × 100 size to draw in.
        view.layout(0, 0, 100, 100);
        // the loader asks for a redraw once the paths are in
        Host.waitFor(() -> redraws[0] > 0);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // 横 runs across the middle
        assertTrue(drawn.getPixel(50, 50) != 0);
        // Near the top edge nothing is drawn, so that pixel stays fully transparent.
        assertEquals(0, drawn.getPixel(50, 5));
    }
}
