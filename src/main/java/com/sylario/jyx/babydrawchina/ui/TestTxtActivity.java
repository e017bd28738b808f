/*
 * Runs a two-question quiz on the word record passed under intentkey_mark. Each question shows a
 * sentence with the word replaced by its pinyin and offers four options: the right word among
 * three others drawn at random from the database. A spoken prompt follows each question on a
 * Timer. The options adapter calls dispatch with the tapped item. A wrong answer changes nothing,
 * a right first answer switches to the second question, and a right second answer plays a network
 * SVGA animation whose end sets result 1 and finishes.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.adapter.OptionsAdapter;
import com.sylario.jyx.babydrawchina.bean.WordItem;
import com.sylario.jyx.babydrawchina.db.SqlHelper;
import com.sylario.jyx.babydrawchina.e.Dispatcher;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.NativeAdManager;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.sylario.jyx.babydrawchina.f.SoundPlayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TestTxtActivity extends BgBaseActivity implements Dispatcher {
    ContentValues markData;

    TextView titleView;

    GridView optionGrid;

    SVGAImageView svgView;
    /**
     * Each list gets three distractors plus the correct word, four options per question; both
     * lists hold the same WordItem object for the correct answer.
     */
    private List<WordItem> oneDatas = new ArrayList<>();
    private List<WordItem> twoDatas = new ArrayList<>();

    /**
     * first and second are shown on screen with the pinyin in place of the word; firstTitle and
     * secondTitle put 什么 in its place and are spoken in the prompts.
     */
    String first;
    String second;

    String firstTitle;
    String secondTitle;
    /**
     * 0:第一个问题，1是第二个问题
     */
    private int check = 0;
    /** Runs the delayed prompts; cancelled when the screen is destroyed. */
    private final Timer timer = new Timer();

    private void showTitle() {
        // The "cyu" text is split on CRLF. The first line is required; a second line, if present,
        // becomes question two, which otherwise asks the first sentence again.
        String[] titles = markData.getAsString("cyu").split("\\r\\n");

        titleView.setText(titles[0]);
        // replace swaps every occurrence of the name. For a name X with pinyin x1, the line aXb is
        // shown as a（ x1 ）b and spoken as a什么b.
        first = titles[0].replace(markData.getAsString("name"), "（ " + markData.getAsString("pinyin") + " ）");
        firstTitle = titles[0].replace(markData.getAsString("name"), "什么");

        titleView.setText(first);
        second = first;
        secondTitle = firstTitle;
        if (titles.length >= 2) {
            second = titles[1].replace(markData.getAsString("name"), "（ " + markData.getAsString("pinyin") + " ）");
            secondTitle = titles[1].replace(markData.getAsString("name"), "什么");
        }
        Log.i("aa", titles.length + "======length======");
        // The prompt is spoken 2000 ms later, back on the UI thread, because Timer tasks run on
        // the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAudio("请选择 " + firstTitle + "  的正确答案");
                    }
                });

            }
        }, 2000);
    }

    private void loadOptions(String name) {
        check = 0;
        oneDatas.clear();
        twoDatas.clear();
        // The random start is an _id below the largest one. Up to six rows with _id at or above it
        // are read, skipping the studied word, so a start near the top of the table can return
        // fewer than six.
        String sql = "select * from db_table_name_subject WHERE name != ? and _id >= (abs(random()) % (SELECT max(_id) FROM db_table_name_subject))  LIMIT 6";
        Log.i("aa", sql);
        Cursor cursor = SqlHelper.getSqlinstance(this).rawQuery(sql, new String[]{name});
        // Fewer than six rows ends the quiz at once with no result set, so StudyActivity stays
        // open.
        if (cursor != null && cursor.getCount() >= 6) {
            List<ContentValues> list = SqlHelper.getinitstanc(this).PriseCusorr1(cursor);
            for (int i = 0; i < list.size(); i++) {
                WordItem wordItem = new WordItem();
                wordItem.name = list.get(i).getAsString("name");
                // Rows 0 to 2 go to question one, rows 3 to 5 to question two.
                if (i < 3) {
                    oneDatas.add(wordItem);
                } else {
                    twoDatas.add(wordItem);
                }
            }
            WordItem wordItem = new WordItem();
            wordItem.name = markData.getAsString("name");
            Random random = new Random();
            // nextInt(4) gives 0 to 3, so the correct word can land in any of the four slots of a
            // three-item list.
            int p = random.nextInt(4);
            oneDatas.add(p, wordItem);

            p = random.nextInt(4);
            twoDatas.add(p, wordItem);

            Log.i("aa", oneDatas.size() + "===oneDatas==");
            Log.i("aa", twoDatas.size() + "===twoDatas==");

            // Only question one's options are bound here; showSecondTitle swaps in twoDatas later.
            OptionsAdapter optionsAdapter = new OptionsAdapter(oneDatas);
            optionsAdapter.setContext(this);
            optionsAdapter.setListener(this);
            optionGrid.setAdapter(optionsAdapter);

        } else {
            cursor.close();
            finish();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.text_word);
        optionGrid = (GridView) findViewById(R.id.test_options);
        svgView = (SVGAImageView) findViewById(R.id.test_svga);
        showTitle();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.test_ad_container);
        NativeAdManager nativeAdManager = new NativeAdManager();
        nativeAdManager.show2(linearLayout, this, "YOUR_AD_PLACEMENT_ID");
    }

    private final String svga_firstTitle = "http://assets.example/鼓掌.svga";
    private final String svga_secondTitle = "http://assets.example/稻草人.svga";

    /**
     * The animation is fetched over the network. Its completion ends the quiz with result 1, and
     * so does a failed fetch or parse, as both answers were right.
     */
    private void playSvg(String url) {
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa", "onComplete=======");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgView.setImageDrawable(drawable);
                    svgView.startAnimation();
                    // The success sound starts together with the animation.
                    SoundPlayer.getInstance().play(TestTxtActivity.this, R.raw.right_answer);
                }

                @Override
                public void onError() {
                    Log.i("aa", "onError=======");
                    setResult(1);
                    finish();
                }
            });
            // onFinished sets result 1, which StudyActivity's onActivityResult turns into closing
            // that screen as well.
            svgView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                    Log.i("aa", "====onPause===");
                }

                @Override
                public void onFinished() {
                    Log.i("aa", "====onFinished===");
                    svgView.setVisibility(View.GONE);
                    svgView.stopAnimation();
                    svgView.stopAnimation(true);
                    setResult(1);
                    finish();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Plays a fixed decoration animation on the given view. Unlike playSvg, a load failure is only
     * logged and the quiz carries on, and the view is hidden when the animation finishes.
     */
    private void playSvgOnView(SVGAImageView
                                       imageView) {
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL("http://assets.example/稻草人.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa", "onComplete=======");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {
                    Log.i("aa", "onError=======");
                }
            });
            imageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                    Log.i("aa", "====onPause===");
                }

                @Override
                public void onFinished() {
                    Log.i("aa", "====onFinished===");
                    imageView.setVisibility(View.GONE);
                    imageView.stopAnimation();
                    imageView.stopAnimation(true);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void showSecondTitle() {
        titleView.setText(second);

        // The second prompt comes after 1000 ms, sooner than the first question's 2000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAudio("请选择 " + secondTitle + "  的正确答案");
                    }
                });

            }
        }, 1000);
        OptionsAdapter optionsAdapter = new OptionsAdapter(twoDatas);
        optionsAdapter.setContext(this);
        optionsAdapter.setListener(this);
        optionGrid.setAdapter(optionsAdapter);

    }

    /**
     * Errors from App.speak are caught and logged, so a failed prompt never interrupts the quiz.
     */
    private void playAudio(String audioStr) {
        try {
            ((App) getApplication()).speak(audioStr);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_test_txt);
        loadBackground(R.mipmap.test_banner_bg, findViewById(R.id.test_banner), 50);
        // Must be set before initViews, because showTitle reads it there.
        markData = getIntent().getParcelableExtra("intentkey_mark");
        initViews();
        // Runs after initViews, since it binds its adapter to optionGrid.
        loadOptions(markData.getAsString("name"));
        playSvgOnView((SVGAImageView) findViewById(R.id.test_svga_deco));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending prompts so none speak after the screen is gone; the timer is created once
        // per activity, so it is never used again after this.
        timer.cancel();
    }

    @Override
    public void dispatch(WordItem wordItem) {
        SoundEffectManager.getInstance(this).loadSounds();
        // Answers are matched by name against the studied word; a wrong tap only loads the sounds.
        if (wordItem.name.equals(markData.getAsString("name"))) {
            // check is 1 once the first question has been answered correctly.
            if (check == 1) {
                playSvg(svga_firstTitle);
            } else {
                check = 1;
                showSecondTitle();
                AdManager.getInstance().init(this);
            }
        }
    }
}
