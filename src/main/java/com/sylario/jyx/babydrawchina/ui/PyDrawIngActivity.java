/*
 * Reads the letter index, then fills the layout it shares with DrawIngActivity: it sets the
 * outline SVG, the label and the buttons, and lays a full-screen PaintView over the drawing frame.
 * One second later it plays the outline animation and speaks the letter's name. When the drawing
 * ends, the show button appears, and tapping it replays everything. The prev and next buttons
 * replace this screen with a new one for the neighbouring index.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.view.PaintView;
import com.solmelix.uitl.ExplosionField;
import com.solmelix.uitl.ToastUtils;
import com.jalravex.pdmaster.DrawIngInterface;
import com.jalravex.pdmaster.PathDrawingView;

/**
 * Tracing screen for one pinyin letter (intentkey_value_j indexes pictureIds, pinyinParts and
 * characterNames), laid out like DrawIngActivity.
 */
public class PyDrawIngActivity extends AppCompatActivity implements View.OnClickListener {
    private int index;
    private PathDrawingView pathView;
    private FrameLayout drawFrame;
    private PaintView paintView;
    private ExplosionField explosionField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0. The index must be valid for pictureIds, pinyinParts and
        // characterNames alike.
        index = getIntent().getIntExtra("intentkey_value_j", 0);
        setContentView(R.layout.activity_draw_ing);
        explosionField = ExplosionField.attach(this);
        pathView = findViewById(R.id.svgdraw);
        // The SVG is set before the first layout, because PathDrawingView loads its paths in
        // onSizeChanged.
        pathView.setRawSvg(ResourceTables.pictureIds[index]);
        pathView.setDrawAnima(new DrawIngInterface() {
            @Override
            public void DrawingLinsener(boolean isDrawing) {
                if (!isDrawing) {
                    // The replay button appears only when a drawing finishes; the start callback
                    // (true) is ignored.
                    findViewById(R.id.show).setVisibility(View.VISIBLE);
                }
            }
        });
        ((TextView) findViewById(R.id.textname)).setText(ResourceTables.pinyinParts[index]);
        // Saving is hidden on this screen, while the shared layout keeps the button for other
        // screens.
        findViewById(R.id.savephoto).setVisibility(View.GONE);
        for (int id : new int[]{R.id.back, R.id.clear, R.id.prev, R.id.next, R.id.show}) {
            findViewById(id).setOnClickListener(this);
        }
        drawFrame = findViewById(R.id.DrawFrame);
        addPaintView();
        // The one-second delay leaves time for the first layout, which loads the paths, before the
        // animator starts.
        pathView.postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 1000);
    }

    private void addPaintView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The PaintView is sized to the whole display, not to the frame that holds it.
        paintView = new PaintView(this, dm.widthPixels, dm.heightPixels);
        drawFrame.addView(paintView);
    }

    private void play() {
        // The outline starts drawing after 300 ms and takes 5 s, while the speech on the next line
        // starts right away.
        pathView.getSequentialPathAnimator().delay(300).duration(5000).start();
        ((App) getApplication()).speak(ResourceTables.characterNames[index]);
    }

    private void open(int j) {
        Intent intent = new Intent(this, PyDrawIngActivity.class);
        // Here the mark carries the letter string, whereas GridAdapter sends an int. This screen's
        // onCreate reads only the index.
        intent.putExtra("intentkey_mark", ResourceTables.pinyinParts[j]);
        intent.putExtra("intentkey_value_j", j);
        startActivity(intent);
        // Finishing this screen means Back returns to the list rather than to the previous letter.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.clear) {
            // The explosion animates the old view. A new, empty PaintView then replaces it, which
            // clears the strokes.
            explosionField.explodeView(paintView);
            drawFrame.removeView(paintView);
            addPaintView();
        } else if (id == R.id.prev) {
            if (index == 0) {
                // At index 0 there is no earlier letter, so a toast explains that instead of
                // wrapping around.
                ToastUtils.showMessage(this, "当前是第一个", Toast.LENGTH_LONG);
            } else {
                open(index - 1);
            }
        } else if (id == R.id.next) {
            // Next wraps around. With 23 pictures, index 22 gives 23 % 23 = 0, so the first letter
            // opens.
            open((index + 1) % ResourceTables.pictureIds.length);
        } else if (id == R.id.show) {
            // The button hides itself again until the replayed drawing ends.
            v.setVisibility(View.GONE);
            play();
        }
    }
}
