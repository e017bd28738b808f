/*
 * Covers the saved-drawing history, the version screen, the menu and the promo dialog. Drawings
 * are saved as JPEGs through PictrueUtil into the media store that Host.start registers, and the
 * history screen lists them in a RecyclerView whose adapter loads on the main looper. The menu
 * keeps its skin and first-load key in preferences across new instances. It also fills the subject
 * table through HomeActivityTest helpers. The promo dialog colours its prices with spans and
 * passes every click to its listener.
 */
package com.sylario.jyx.babydrawchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvazo.npclib.www.util.PictrueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.UserInfoPrefs;
import com.sylario.jyx.babydrawchina.Host;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.bean.DrawHistoryItem;
import com.sylario.jyx.babydrawchina.ui.promo.PromoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryMenuAndPromoTest {

    @Before
    public void setUp() {
        Host.start();
    }

    private static BaseQuickAdapter<?, ?> historyOf(DrawTextImageHistoryActivity history) {
        // The history loads on the main looper, so it is idled before the adapter's data is read.
        shadowOf(history.getMainLooper()).idle();
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) history.findViewById(R.id.iv)).getAdapter();
    }

    @Test
    public void historyListsSavedDrawingsOrSaysThereAreNone() throws Exception {
        BaseQuickAdapter<?, ?> empty = historyOf(Robolectric.buildActivity(DrawTextImageHistoryActivity.class).setup().get());
        assertEquals(0, empty.getData().size());
        // With no drawings the footer holds two views; with one drawing it holds one.
        assertEquals(2, empty.getFooterLayout().getChildCount());

        saveDrawing();
        DrawTextImageHistoryActivity history = Robolectric.buildActivity(DrawTextImageHistoryActivity.class).setup().get();
        BaseQuickAdapter<?, ?> one = historyOf(history);
        assertEquals(1, one.getData().size());
        // This is the first image the media provider has stored, so it gets id 1.
        assertEquals("content://media/external/images/media/1", ((DrawHistoryItem) one.getData().get(0)).url.toString());
        assertEquals(1, one.getFooterLayout().getChildCount());
        ImageView cell = ((RecyclerView) history.findViewById(R.id.iv)).getChildAt(0).findViewById(R.id.imgBg);
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
        // The cell has been laid out with a size, and its thumbnail arrives later from a
        // background load.
        Host.waitFor(() -> cell.getDrawable() != null);
    }

    private static void saveDrawing() throws Exception {
        File drawing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "TXT_DRAW_1.jpg");
        try (FileOutputStream out = new FileOutputStream(drawing)) {
            // An 8 by 8 JPEG in the cache directory is enough for the media store to hold a real
            // image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PictrueUtil.insertImage(RuntimeEnvironment.getApplication(), drawing);
    }

    @Test
    public void clearingAsksThenDeletesTheSavedFiles() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), DrawIngActivity.imageDirName);
        folder.mkdirs();
        Files.write(new File(folder, "1.jpg").toPath(), new byte[]{1});
        saveDrawing();
        DrawTextImageHistoryActivity history = Robolectric.buildActivity(DrawTextImageHistoryActivity.class).setup().get();
        history.findViewById(R.id.clear).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Before the dialog is confirmed, the files must still be there.
        assertTrue(folder.list().length > 0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(history.getMainLooper()).idle();
        assertEquals(0, folder.list().length);
        assertEquals(1, shadowOf(history).getResultCode());
        assertTrue(history.isFinishing());
        // A new history screen shows nothing, so the media-store entries were removed along with
        // the folder's files.
        assertEquals(0, historyOf(Robolectric.buildActivity(DrawTextImageHistoryActivity.class).setup().get()).getData().size());
    }

    @Test
    public void versionScreenShowsTheVersion() {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // The text is the first child of the content view, so no view id is needed to reach it.
        assertEquals("1.0 for android", ((TextView) ((android.view.ViewGroup) version.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString());
    }

    @Test
    public void menuSkinIsRememberedAndStartFollowsTheFirstLoadKey() {
        HomeActivityTest.oneSubject();
        MuenActivity menu = Robolectric.buildActivity(MuenActivity.class).setup().get();
        // The skin starts light; one click turns it dark, and a new menu instance shows dark too,
        // so the choice is stored rather than held in the activity.
        assertEquals(R.drawable.bg_btn_light, backgroundOf(menu, R.id.view_skin));
        menu.findViewById(R.id.view_skin).performClick();
        assertEquals(R.drawable.bg_btn_dark, backgroundOf(menu, R.id.view_skin));
        MuenActivity again = Robolectric.buildActivity(MuenActivity.class).setup().get();
        assertEquals(R.drawable.bg_btn_dark, backgroundOf(again, R.id.view_skin));

        assertEquals(View.VISIBLE, again.findViewById(R.id.start).getVisibility());
        again.findViewById(R.id.start).performClick();
        // Without fristLoadkey, start opens the drawing screen; once the key is true it opens the
        // character list instead.
        assertEquals(DrawIngActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        UserInfoPrefs.init(again).putBoolean("fristLoadkey", true);
        again.findViewById(R.id.start).performClick();
        assertEquals(TxtListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuFirstRunFillsTheTableFromAListOfAnyLength() throws Exception {
        HomeActivityTest.withSubjects(3, () -> {
            MuenActivity menu = Robolectric.buildActivity(MuenActivity.class).setup().get();
            // Filling the table runs off the main thread, so the test waits until the start button
            // appears and the loading view has gone.
            Host.waitFor(() -> menu.findViewById(R.id.start).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, menu.findViewById(R.id.layout_loading).getVisibility());
            assertEquals(3, HomeActivityTest.subjectRows());
        });
    }

    private static int backgroundOf(MuenActivity menu, int id) {
        // The resource id the background drawable was created from shows which skin is in use.
        return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void promoColoursItsPricesAndTellsBuyFromClose() {
        SvgListActivity list = Robolectric.buildActivity(SvgListActivity.class).setup().get();
        PromoDialog promo = new PromoDialog(list);
        List<Integer> clicked = new ArrayList<>();
        promo.setOnLinstener(v -> clicked.add(v.getId()));
        promo.show();
        assertColoured(promo, R.id.tv_price_original, "原价  66.00 元人民币。", " 66.00 ", Color.parseColor("#72d572"));
        assertColoured(promo, R.id.tv_price_limited, "限时特惠只要  29.00 元人民币，点击去支付。", " 29.00 ", Color.parseColor("#FFF80303"));

        promo.findViewById(R.id.iv_close).performClick();
        // Close only tells the listener; buy tells it and dismisses the dialog. Both ids arrive in
        // click order.
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.tv_buy_immediately).performClick();
        assertFalse(promo.isShowing());
        assertEquals(List.of(R.id.iv_close, R.id.tv_buy_immediately), clicked);
    }

    private static void assertColoured(Dialog dialog, int id, String text, String price, int color) {
        Spanned shown = (Spanned) ((TextView) dialog.findViewById(id)).getText();
        assertEquals(text, shown.toString());
        // Only the first colour span is checked; its range must cover exactly the price together
        // with its surrounding spaces.
        ForegroundColorSpan span = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals(color, span.getForegroundColor());
        assertEquals(price, text.substring(shown.getSpanStart(span), shown.getSpanEnd(span)));
    }
}
