/*
 * Drives HomeActivity under Robolectric through a first-run load, a later run, a failing server
 * and its buttons, checking screen state, the subject table and the paths VendorServer was asked
 * for. The table is read back with a raw count through SqlHelper and filled through the content
 * provider with oneSubject. withSubjects trims the list the server answers by setting a system
 * property for the length of one job. VendorServer.requests spans all tests, so a test that checks
 * requests first notes its size and then looks only at the entries added after that.
 */
package com.sylario.jyx.babydrawchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.sylario.jyx.babydrawchina.Host;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.db.ContentProviderConstant;
import com.sylario.jyx.babydrawchina.db.Db_Constant;
import com.sylario.jyx.babydrawchina.db.SqlHelper;
import com.sylario.jyx.babydrawchina.f.ResourceTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Collectors;

import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The list path, which a run that finds rows already in the table must not request.
     */
    private static final String LIST = "/zidian/getlisttxt.php";

    @Before
    public void setUp() {
        Host.start();
    }

    /**
     * count(*) always yields exactly one row, so an empty table gives 0; moveToFirst is needed
     * because a new cursor sits before its first row.
     */
    static int subjectRows() {
        Cursor cursor = SqlHelper.getSqlinstance(RuntimeEnvironment.getApplication())
                .rawQuery("select count(*) from db_table_name_subject", null);
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        return rows;
    }

    @Test
    public void firstRunFillsTheTableAndShowsThePager() {
        // setup() has already run create, start and resume, yet the loading layout is up and the
        // pager hidden, so filling the table happens after the screen is shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View loading = home.findViewById(R.id.layout_loading);
        ViewPager pager = home.findViewById(R.id.homeviewpager);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());

        ProgressBar bar = home.findViewById(R.id.pr_load);
        // The row count and the swapped visibilities are checked only once the progress bar has
        // reached 320.
        Host.waitFor(() -> bar.getProgress() == 320);
        assertEquals(310, subjectRows());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Two pages go with two dots; moving to page 1 must give dot 1 the focused drawable and
        // put dot 0 back to the plain one, compared by resource id through Robolectric's drawable
        // shadow.
        assertEquals(2, pager.getAdapter().getCount());

        LinearLayout dots = home.findViewById(R.id.indicatorlayout);
        pager.setCurrentItem(1);
        assertEquals(R.drawable.pageindicator, focusOf(dots, 0));
        assertEquals(R.drawable.pageindicator_focused, focusOf(dots, 1));
    }

    private static int focusOf(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Leaves the subject table non-empty; the later-run and button tests use it so that
     * HomeActivity opens without the first-run load.
     */
    static void oneSubject() {
        ContentValues row = new ContentValues();
        row.put("name", "人");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, row);
    }

    /** Has the stand-in server list only the first count subjects while the job runs. */
    static void withSubjects(int count, Runnable job) throws IOException {
        // Lines starting with # are dropped before the limit, so with count 3 the file holds the
        // first three data lines, whatever comment lines stand above them.
        Path list = Files.createTempFile("subjects", ".tsv");
        Files.write(list, Files.readAllLines(Paths.get("stubs/data/subjects.tsv")).stream()
                .filter(line -> !line.startsWith("#")).limit(count).collect(Collectors.toList()));
        System.setProperty("vendor.subjects", list.toString());
        try {
            job.run();
        } finally {
            System.clearProperty("vendor.subjects");
        }
    }

    @Test
    public void firstRunShowsThePagerForAListOfAnyLength() throws IOException {
        withSubjects(3, () -> {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // With three subjects there is no fixed progress value to wait on, so the test waits
            // for the pager and then expects exactly three rows.
            Host.waitFor(() -> home.findViewById(R.id.homeviewpager).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.findViewById(R.id.layout_loading).getVisibility());
            assertEquals(3, subjectRows());
        });
    }

    @Test
    public void typeProviderAnswersTheQueryAskedAndTheDatabaseDeletes() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri types = Uri.parse(ContentProviderConstant.AUTHORITY_2);
        for (String name : new String[]{"笔画", "数字"}) {
            ContentValues type = new ContentValues();
            type.put("Name", name);
            resolver.insert(types, type);
        }
        // The selection picks one of the two inserted names and the projection one column, so a
        // count of 1 and a column count of 1 show that the provider applies both.
        try (Cursor numerals = resolver.query(types, new String[]{"Name"}, "Name = ?", new String[]{"数字"}, null)) {
            assertEquals(1, numerals.getCount());
            assertEquals(1, numerals.getColumnCount());
        }

        oneSubject();
        // After deletedb the database file is gone, and the test still expects the count query to
        // answer 0 rather than fail.
        SqlHelper.getinitstanc(RuntimeEnvironment.getApplication()).deletedb(Db_Constant.APP_SQLNAME);
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath(Db_Constant.APP_SQLNAME).exists());
        assertEquals(0, subjectRows());
    }

    @Test
    public void laterRunReadsTheTableWithoutAsking() {
        oneSubject();
        int asked = VendorServer.requests.size();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeviewpager).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_loading).getVisibility());
        assertFalse(VendorServer.requests.subList(asked, VendorServer.requests.size()).contains(LIST));
    }

    @Test
    public void aFailingServerIsToldAndThePagerShown() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            int asked = VendorServer.requests.size();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Twenty rounds of 50 ms looper time plus 50 ms real sleep, about one second in all,
            // give the background request time to fail and its result time to reach the main
            // thread.
            for (int i = 0; i < 20; i++) {
                shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertEquals(asked, VendorServer.requests.size());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:9"));
            assertEquals(View.GONE, home.findViewById(R.id.layout_loading).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.homeviewpager).getVisibility());
            assertEquals(0, subjectRows());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void eachButtonLeadsToItsScreen() {
        oneSubject();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The stroke button passes mark 0 with the first stroke's image and name, and the number
        // button passes mark 1 with the first numeral's image; the default of -1 tells a missing
        // mark apart from mark 0.
        Intent strokes = next(home, home.findViewById(R.id.btn_alph), DrawIngActivity.class);
        assertEquals(ResourceTables.imageIds[0], strokes.getIntExtra("value", 0));
        assertEquals(ResourceTables.strokeNames[0], strokes.getStringExtra("intentkey_value"));
        assertEquals(0, strokes.getIntExtra("intentkey_mark", -1));
        Intent numerals = next(home, home.findViewById(R.id.btn_number), DrawIngActivity.class);
        assertEquals(ResourceTables.thumbIds[0], numerals.getIntExtra("value", 0));
        assertEquals("一", numerals.getStringExtra("intentkey_value"));
        assertEquals(1, numerals.getIntExtra("intentkey_mark", -1));
        next(home, home.findViewById(R.id.btn_pinyin), PYinActivity.class);
        next(home, home.findViewById(R.id.version), VersionActivity.class);

        ViewPager pager = home.findViewById(R.id.homeviewpager);
        // Each page has its own view with id map, so each is looked up inside its page; page 0
        // must open the list with name 4, page 1 the history with name 3.
        View list = pager.getChildAt(0).findViewById(R.id.map);
        View history = pager.getChildAt(1).findViewById(R.id.map);
        assertEquals(4, next(home, list, TxtListActivity.class).getIntExtra("name", 0));
        assertEquals(3, next(home, history, DrawTextImageHistoryActivity.class).getIntExtra("name", 0));

        View video = home.findViewById(R.id.img_video);
        video.performClick();
        assertEquals(View.GONE, video.getVisibility());

        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue, so each call
     * sees only the intent of its own click.
     */
    private static Intent next(HomeActivity home, View button, Class<?> screen) {
        button.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
