/*
 * Builds the tracing, grid, main and pinyin screens under Robolectric with SpeakingApp as the
 * application, and checks what each shows, speaks, saves and starts next. tracing() builds
 * DrawIngActivity from the two extras it reads: a mark, 0 for strokes and 1 for numerals as the
 * home and grid screens pass it, and an index j. Speech is checked through the first entry of
 * app.spoken, and a saved drawing through savedDrawing's MediaStore query.
 */
package com.sylario.jyx.babydrawchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalravex.pdmaster.PathDrawingView;
import com.solmelix.uitl.UserInfoPrefs;
import com.sylario.jyx.babydrawchina.Host;
import com.sylario.jyx.babydrawchina.MainActivity;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.SpeakingApp;
import com.sylario.jyx.babydrawchina.f.ResourceTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeakingApp.class)
public class TracingTest {
    private SpeakingApp app;

    @Before
    public void setUp() {
        Host.start();
        app = (SpeakingApp) RuntimeEnvironment.getApplication();
    }

    private static DrawIngActivity tracing(int mark, int j) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawIngActivity.class)
                .putExtra("intentkey_mark", mark).putExtra("intentkey_value_j", j);
        return Robolectric.buildActivity(DrawIngActivity.class, intent).setup().get();
    }

    @Test
    public void strokeScreenLoadsSpeaksAndSteps() {
        DrawIngActivity first = tracing(0, 0);
        assertEquals(1, ((PathDrawingView) first.findViewById(R.id.svgdraw)).getSvgPathSize());
        assertEquals("横", ((TextView) first.findViewById(R.id.textname)).getText().toString());
        assertEquals("横", app.spoken.get(0));

        // At index 0, previous only shows a toast; next starts the same screen with j 1 and
        // finishes this one, so the screens replace each other instead of stacking.
        first.findViewById(R.id.prev).performClick();
        assertEquals("当前是第一个笔画", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.next).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("intentkey_value_j", -1));
        assertTrue(first.isFinishing());

        // On the last stroke, next opens a dialog instead; the positive button's work is posted,
        // so the looper is idled before the started activity and the stored flag are read.
        DrawIngActivity last = tracing(0, ResourceTables.imageIds.length - 1);
        last.findViewById(R.id.next).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你已经学完笔画，开始学习写字吧", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(last.getMainLooper()).idle();
        assertEquals(TxtListActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserInfoPrefs.init(last).getBoolean("fristLoadkey"));
    }

    @Test
    public void numeralsWrapAndTheOutlinePlays() {
        // Numerals wrap: next on the last index starts index 0 with no dialog, unlike strokes.
        DrawIngActivity ten = tracing(1, ResourceTables.thumbIds.length - 1);
        assertEquals("十", app.spoken.get(0));
        // The show view only turns visible later, so the test waits for it rather than checking at
        // once.
        Host.waitFor(() -> ten.findViewById(R.id.show).getVisibility() == View.VISIBLE);
        ten.findViewById(R.id.next).performClick();
        assertEquals(0, shadowOf(ten).getNextStartedActivity().getIntExtra("intentkey_value_j", -1));
    }

    @Test
    public void saveStoresTheDrawingInMediaStore() {
        DrawIngActivity activity = tracing(0, 3);
        // Opening the screen must request the storage-write permission and nothing else.
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        activity.findViewById(R.id.savephoto).performClick();
        // Waiting for bytes rather than for a row matters because the media provider creates the
        // file empty at insert, and it fills only when the app writes to it.
        Host.waitFor(() -> savedDrawing(activity.getContentResolver()).length > 0);
    }

    /** The bytes of the one TXT_DRAW_ image in MediaStore, none while there is none. */
    static byte[] savedDrawing(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // An empty cursor means nothing is saved yet and gives zero bytes, so the wait can
            // retry; once a row exists there must be exactly one, named with the TXT_DRAW_ prefix,
            // and its content is read through its id Uri.
            if (!cursor.moveToFirst()) {
                return new byte[0];
            }
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)).startsWith("TXT_DRAW_"));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gridCellOpensItsEntry() {
        Intent numerals = new Intent(app, GridViewActivity.class).putExtra("intentkey_value", 1);
        GridViewActivity grid = Robolectric.buildActivity(GridViewActivity.class, numerals).setup().get();
        GridView cells = grid.findViewById(R.id.gv);
        // Mark 1 gives ten cells; getView with no recycled view builds a fresh cell, whose click
        // must open tracing with mark 1 and the cell's position 3 as j.
        assertEquals(10, cells.getAdapter().getCount());
        cells.getAdapter().getView(3, null, cells).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(DrawIngActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("intentkey_mark", -1));
        assertEquals(3, opened.getIntExtra("intentkey_value_j", -1));
    }

    @Test
    public void mainScreenButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A dialog is already showing when the main screen starts, and after the three clicks
        // below the activity_tracker preferences must hold a count of 3.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.btnStart).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("intentkey_value", -1));
        main.findViewById(R.id.btnZdyHb).performClick();
        Intent numerals = shadowOf(main).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), numerals.getComponent().getClassName());
        assertEquals(1, numerals.getIntExtra("intentkey_value", -1));
        main.findViewById(R.id.imgExit).performClick();
        assertTrue(main.isFinishing());
        assertEquals(3, main.getSharedPreferences("activity_tracker", 0).getInt("click_count", 0));
    }

    @Test
    public void pinyinLetterOpensItsTracingWhichSpeaksItsCharacter() {
        PYinActivity pinyin = Robolectric.buildActivity(PYinActivity.class).setup().get();
        // The pinyin pager has no id, so it is taken as the first child of the content view; each
        // of its pages is a GridView.
        ViewPager pager = (ViewPager) ((ViewGroup) pinyin.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        GridView firstPage = (GridView) pager.getChildAt(0);
        View letter = firstPage.getAdapter().getView(2, null, firstPage);
        assertEquals("e", ((TextView) letter.findViewById(R.id.item_title)).getText().toString());
        letter.findViewById(R.id.item_container).performClick();
        Intent opened = shadowOf(pinyin).getNextStartedActivity();

        PyDrawIngActivity tracing = Robolectric.buildActivity(PyDrawIngActivity.class, opened).setup().get();
        assertEquals("e", ((TextView) tracing.findViewById(R.id.textname)).getText().toString());
        assertEquals(1, ((PathDrawingView) tracing.findViewById(R.id.svgdraw)).getSvgPathSize());
        // The character is spoken only after a delay, so a second of looper time passes before
        // app.spoken is read.
        shadowOf(tracing.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("鹅", app.spoken.get(0));
    }
}
