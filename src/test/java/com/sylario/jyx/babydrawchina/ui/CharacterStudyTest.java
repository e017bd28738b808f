/*
 * Drives the character list, the study screen and the quiz against rows inserted through the
 * content resolver at CONTENT_URI_1. Host.start registers the media provider and the vendor
 * server, whose requests list records each path fetched. The list hands the tapped row to
 * StudyActivity under intentkey_mark after fetching its SVG into App.rootDir. The study screen
 * passes the same row on to TestTxtActivity, which asks the sentences of the row's cyu field with
 * the character replaced by its pinyin and offers four choices. SpeakingApp's spoken list lets the
 * tests wait for speech heard on background threads.
 */
package com.sylario.jyx.babydrawchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.Host;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.SpeakingApp;
import com.sylario.jyx.babydrawchina.bean.WordItem;
import com.sylario.jyx.babydrawchina.db.ContentProviderConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import standin.VendorServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeakingApp.class)
public class CharacterStudyTest {
    /**
     * Each row holds name, pinyin, cizu, cyu and mark in that order. Only the first row has two
     * sentences separated by \r\n, and the quiz tests rely on them.
     */
    private static final String[][] SUBJECTS = {
            {"人", "rén", "大人", "路上有很多人。\r\n他是一个好人。", "能制造工具的高等动物"},
            {"口", "kǒu", "门口", "", ""}, {"手", "shǒu", "小手", "", ""}, {"日", "rì", "日出", "", ""},
            {"月", "yuè", "月亮", "", ""}, {"水", "shuǐ", "喝水", "", ""}, {"火", "huǒ", "火车", "", ""}};

    @Before
    public void setUp() {
        Host.start();
    }

    /**
     * Puts count subjects in the table. Their _ids end at 10^9, so the quiz's query, which starts at a
     * random _id below the largest, finds all the others but for a chance of about 10^-8.
     */
    private static ContentValues subjects(int count) {
        ContentValues first = null;
        for (int i = 0; i < count; i++) {
            ContentValues row = new ContentValues();
            // With count 7 the ids run from 999,999,994 to 1,000,000,000, so the row returned
            // first, 人, takes the lowest id.
            row.put("_id", 1_000_000_000 - count + 1 + i);
            row.put("name", SUBJECTS[i][0]);
            row.put("pinyin", SUBJECTS[i][1]);
            row.put("cizu", SUBJECTS[i][2]);
            row.put("cyu", SUBJECTS[i][3]);
            row.put("mark", SUBJECTS[i][4]);
            row.put("textpath", "http://app.example/zidian/svg/" + (i + 1) + ".svg");
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, row);
            // Only the first row, the character 人, is returned, because every test studies or
            // quizzes that character.
            first = first == null ? row : first;
        }
        return first;
    }

    @Test
    public void listOpensStudyForTheTappedRowFetchingItsSvgOnce() {
        subjects(3);
        TxtListActivity list = Robolectric.buildActivity(TxtListActivity.class).setup().get();
        // The grid is the activity's only content view, so it is reached as the first child of
        // android.R.id.content.
        GridView grid = (GridView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("人", grid.getAdapter().getItem(0));
        File svg = new File(App.rootDir, "1.svg");
        // The file must be absent before the first tap so that the test can prove the tap
        // downloads it.
        assertFalse(svg.exists());

        for (int tap = 0; tap < 2; tap++) {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            // The SVG is fetched off the main thread, so the test polls until the study screen has
            // been started.
            Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
            Intent study = shadowOf(list).getNextStartedActivity();
            assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());
            ContentValues row = study.getParcelableExtra("intentkey_mark");
            assertEquals("人", row.getAsString("name"));
        }
        assertTrue(svg.exists());
        // The second tap finds the file already in App.rootDir and makes no new request, so the
        // path is counted exactly once.
        assertEquals(1, Collections.frequency(VendorServer.requests, "/zidian/svg/1.svg"));
    }

    @Test
    public void listStaysWhenTheSvgCannotBeHad() {
        // The row has no _id, so it is the grid's only item, and its SVG path gets a not-found
        // answer from the server.
        ContentValues row = new ContentValues();
        row.put("name", "无");
        row.put("textpath", "http://app.example/zidian/svg/missing.svg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, row);
        TxtListActivity list = Robolectric.buildActivity(TxtListActivity.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Host.waitFor(() -> "not found: /zidian/svg/missing.svg".equals(ShadowToast.getTextOfLatestToast()));
        // When the download fails, a toast names the path, no study screen opens and no partial
        // file is left behind.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(new File(App.rootDir, "missing.svg").exists());
    }

    @Test
    public void studyShowsSpeaksAndOpensTheQuiz() throws Exception {
        ContentValues row = subjects(1);
        File svg = new File(App.rootDir, "1.svg");
        // The SVG is written beforehand, so the study screen finds it on disk; its two path
        // elements give the path count checked below.
        svg.getParentFile().mkdirs();
        java.nio.file.Files.writeString(svg.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\">"
                + "<path d=\"M1 5H9\"/><path d=\"M5 1V9\"/></svg>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("intentkey_mark", row);
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, intent).setup().get();

        // The name and pinyin are joined by four spaces in a single view.
        assertEquals("人    rén", text(study, R.id.study_name_pinyin));
        assertEquals("能制造工具的高等动物", text(study, R.id.study_mark));
        assertEquals("大人", text(study, R.id.text_word));
        assertEquals("人", text(study, R.id.study_name));
        assertEquals(2, ((com.jalravex.pdmaster.PathDrawingView) study.findViewById(R.id.study_path)).getSvgPathSize());
        SpeakingApp app = (SpeakingApp) study.getApplication();
        // The character is spoken once the screen opens, but on another thread, so the test waits
        // for it.
        Host.waitFor(() -> app.spoken.contains("人"));

        study.findViewById(R.id.study_quiz).performClick();
        Intent quiz = shadowOf(study).getNextStartedActivity();
        assertEquals(TestTxtActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(row, quiz.getParcelableExtra("intentkey_mark"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void quizTakesTwoRightPicksAndReturnsOne() {
        ContentValues row = subjects(7);
        // Every media source is given a 100 ms length with no prepare delay, so the sounds the
        // quiz plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestTxtActivity.class).putExtra("intentkey_mark", row);
        TestTxtActivity quiz = Robolectric.buildActivity(TestTxtActivity.class, intent).setup().get();
        // The first sentence of cyu is asked with 人 replaced by "（ rén ）".
        assertEquals("路上有很多（ rén ）。", text(quiz, R.id.text_word));

        GridView options = quiz.findViewById(R.id.test_options);
        // A wrong pick leaves the question unchanged; a right pick moves on to the second
        // sentence, and the second right pick ends the quiz with result code 1.
        pick(options, false);
        assertEquals("路上有很多（ rén ）。", text(quiz, R.id.text_word));
        pick(options, true);
        assertEquals("他是一个好（ rén ）。", text(quiz, R.id.text_word));
        pick(options, true);
        Host.waitFor(quiz::isFinishing);
        assertEquals(1, shadowOf(quiz).getResultCode());
    }

    @Test
    public void quizWithOneSentenceAsksItAgain() {
        ContentValues row = subjects(7);
        // This change touches only the intent's copy; the table still holds two sentences, yet the
        // quiz reads its sentences from the row it is given.
        row.put("cyu", "路上有很多人。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestTxtActivity.class).putExtra("intentkey_mark", row);
        TestTxtActivity quiz = Robolectric.buildActivity(TestTxtActivity.class, intent).setup().get();
        pick(quiz.findViewById(R.id.test_options), true);
        assertEquals("路上有很多（ rén ）。", text(quiz, R.id.text_word));
        SpeakingApp app = (SpeakingApp) quiz.getApplication();
        Host.waitFor(() -> app.spoken.size() == 2);
        // With one sentence, a right pick asks it again, so the spoken prompt (the sentence with
        // 什么 in place of the character) is heard twice.
        assertEquals(Collections.nCopies(2, "请选择 路上有很多什么。  的正确答案"), app.spoken);
    }

    /** Taps the right option, or a wrong one, among the four on show. */
    private static void pick(GridView options, boolean right) {
        ListAdapter adapter = options.getAdapter();
        // The quiz shows four choices, and exactly one of them names 人. If several choices match,
        // the last matching one is tapped.
        assertEquals(4, adapter.getCount());
        int rightOnes = 0;
        View tap = null;
        for (int i = 0; i < 4; i++) {
            boolean isRight = "人".equals(((WordItem) adapter.getItem(i)).name);
            rightOnes += isRight ? 1 : 0;
            if (isRight == right) {
                tap = adapter.getView(i, null, options);
            }
        }
        assertEquals(1, rightOnes);
        tap.performClick();
    }

    @Test
    public void quizClosesWithFewerThanSixOtherCharacters() {
        ContentValues row = subjects(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestTxtActivity.class).putExtra("intentkey_mark", row);
        // Three rows leave only two other characters, so the quiz finishes during setup; the tests
        // that use seven rows have six others and stay open.
        assertTrue(Robolectric.buildActivity(TestTxtActivity.class, intent).setup().get().isFinishing());
    }
}
