/*
 * Shows one entry from a pair of resource tables for a child to trace: an animation of the chosen
 * drawing plays through pathView while a full-screen PaintView takes finger drawing, and the
 * screen can replay the animation, wipe the drawing, save a snapshot, or step to the previous or
 * next entry. The intent's mark picks the table pair and its index picks the entry; prev and next
 * relaunch this same activity with new extras and finish the current one. A Timer started in
 * onResume counts down and hands off to animHandler on the UI thread to auto-start the animation,
 * and onStop and onDestroy cancel it. Saving captures rootLayout on the UI thread, writes files on
 * a worker thread, and comes back through saveHandler to swap in a fresh PaintView.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelix.permissionutil.EasyPermission;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.sylario.jyx.babydrawchina.view.PaintView;
import com.solmelix.uitl.ExplosionField;
import com.solmelix.uitl.ImageSaver;
import com.solmelix.uitl.UserInfoPrefs;
import com.solmelix.uitl.ToastUtils;
import com.jalravex.pdmaster.DrawIngInterface;
import com.jalravex.pdmaster.PathDrawingView;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.PictrueUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrawIngActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback {

    /**
     * Position in the table chosen by mark; onCreate indexes the arrays with it directly, so it
     * must be below that table's length.
     */
    private int index;
    private String charName;
    private int svgResId;
    /**
     * 0 selects imageIds with strokeNames, any other value selects thumbIds with chineseNumerals;
     * prev and next pass it on unchanged.
     */
    private int mark;
    private PathDrawingView pathView;
    private SharedPreferences prefs;
    Timer timer;
    private RelativeLayout rootLayout;
    TimerTask timerTask;
    private PaintView paintView;
    private ExplosionField explosionField;
    private FrameLayout drawFrame;
    private int screenWidth, screenHeight;
    private Toast toast;
    /**
     * Folder name under App.appDir that saveBitmap writes into; the history screen also builds a
     * delete path from it.
     */
    static public String imageDirName = "zi_image";
    private LinearLayout toolbarLayout;
    /**
     * True from onResume until onStop; the drawing-finished callback only reveals the replay and
     * ad buttons while it is true.
     */
    private boolean visible = true;

    AnimationDrawable hintAnimation;

    /**
     * The clear button and the post-save reset both remove the old PaintView before calling this,
     * so drawFrame keeps a single drawing layer sized to the full screen metrics.
     */
    private void addPaintView() {
        paintView = new PaintView(this, screenWidth, screenHeight);
        drawFrame.addView(paintView);
        paintView.requestFocus();
    }

    /**
     * Renders the given view into a new bitmap.
     */
    private Bitmap captureView(View view) {
        // The old cache is dropped first so buildDrawingCache renders what is on screen now;
        // EXACTLY specs at the current size keep the size unchanged, so a 1080x1920 root gives a
        // 1080x1920 bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Copying the cache keeps the result valid after the next capture destroys that cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return bitmap;
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and above, where runtime permissions exist. Saving copies the
            // drawing into shared storage, which needs the write permission before Android 10.
            EasyPermission.with(this).setRequestCode(11).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Stores true under "fristLoadkey", opens the text list with request code 1, and finishes this
     * screen.
     */
    private void openTxtList() {
        UserInfoPrefs.init(this).putBoolean("fristLoadkey", true);
        Intent intent = new Intent();
        intent.setClass(DrawIngActivity.this, TxtListActivity.class);
        startActivityForResult(intent, 1);
        finish();
    }

    /**
     * Reached only from next when mark is 0 and the current index is the last imageIds entry; the
     * positive button moves on to the text list, the negative one just closes the dialog and stays
     * here.
     */
    private void showFinishDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(DrawIngActivity.this);
        dialog.create();
        dialog.setMessage("你已经学完笔画，开始学习写字吧");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openTxtList();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Navigation starts its screens with request code 1, so a child that returns result 1
        // closes this one as well and the chain unwinds.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        SoundEffectManager.getInstance(DrawIngActivity.this).loadSounds();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.show:
                AdManager.getInstance().init(DrawIngActivity.this);
                findViewById(R.id.show).setVisibility(View.GONE);
                try {
                    // Restarts the path animation: 300 ms delay, then 10000 ms; the button stays
                    // hidden until DrawingLinsener reports that drawing stopped again.
                    pathView.getSequentialPathAnimator().delay(300).duration(10000).start();
                    ((App) getApplication()).speak(charName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.savephoto:
                // Capturing touches the views, so it stays on the UI thread; saving runs off it and
                // the reset of the drawing comes back through saveHandler.
                final Bitmap capture = captureView(rootLayout);
                // The file writes run off the UI thread; the bitmap was already captured above, so
                // the worker never touches views.
                new Thread() {
                    public void run() {
                        saveBitmap(DrawIngActivity.this, capture);
                    }
                }.start();
                AdManager.getInstance().init(DrawIngActivity.this);
                break;

            case R.id.clear:
                // Same order as the post-save reset: play the effect on the current view, clear
                // it, then replace it with a new PaintView.
                explosionField.explodeView(paintView);
                paintView.clear();
                drawFrame.removeView(paintView);
                addPaintView();
                AdManager.getInstance().init(DrawIngActivity.this);
                break;

            case R.id.prev:
                // At index 0 next becomes -1, so a toast is shown and no screen is started.
                int next = index - 1;
                if (next < 0) {
                    ToastUtils.showMessage(DrawIngActivity.this, "当前是第一个笔画", Toast.LENGTH_LONG);
                } else {
                    intent.setClass(DrawIngActivity.this, DrawIngActivity.class);
                    intent.putExtra("intentkey_mark", mark);
                    intent.putExtra("intentkey_value_j", next);
                    startActivityForResult(intent, 1);
                    finish();
                }
                break;

            case R.id.next:
                next = index + 1;
                // With mark 0 the last entry ends the sequence with the dialog; otherwise it
                // wraps, so with 10 thumbIds index 9 gives next 10, which is above 9 and becomes
                // 0.
                if (mark == 0) {
                    if (next > ResourceTables.imageIds.length - 1) {
                        showFinishDialog();
                        return;
                    }
                } else {
                    if (next > ResourceTables.thumbIds.length - 1) {
                        next = 0;
                    }
                }
                intent.setClass(DrawIngActivity.this, DrawIngActivity.class);
                intent.putExtra("intentkey_mark", mark);
                intent.putExtra("intentkey_value_j", next);
                startActivityForResult(intent, 1);
                finish();
                break;

            case R.id.adview:
                findViewById(R.id.adview).setVisibility(View.GONE);
                AdManager.getInstance().loadRewardVideo(AdManager.nativeAppId, DrawIngActivity.this);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView because requestWindowFeature must be
        // called before any content is set.
        setFullScreen();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mark = intent.getIntExtra("intentkey_mark", 0);
        index = intent.getIntExtra("intentkey_value_j", 0);
        // Both arrays of a pair are read with the same index, so each pair must be at least as
        // long as any index that is passed in.
        if (mark == 0) {
            svgResId = ResourceTables.imageIds[index];
            charName = ResourceTables.strokeNames[index];
        } else {
            svgResId = ResourceTables.thumbIds[index];
            charName = ResourceTables.chineseNumerals[index];
        }
        // The request is not awaited; the layout is set up at once whether or not permission is
        // granted.
        requestStoragePermission();
        setContentView(R.layout.activity_draw_ing);
        explosionField = ExplosionField.attach(this);
        pathView = findViewById(R.id.svgdraw);
        pathView.setRawSvg(svgResId);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.savephoto).setOnClickListener(this);
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        drawFrame = (FrameLayout) findViewById(R.id.DrawFrame);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        findViewById(R.id.show).setOnClickListener(this);
        // These full display metrics, not drawFrame's size, set the PaintView's dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        addPaintView();
        // Called with false when the path animation stops; that is when the replay button, and the
        // ad button if the stored "adview_tag" flag is true, become visible.
        pathView.setDrawAnima(new DrawIngInterface() {
            @Override
            public void DrawingLinsener(boolean isDrawing) {
                LogUtil.LogInfo("jzj", "====DrawingLinsener===" + isDrawing);

                if (!isDrawing && visible) {
                    findViewById(R.id.show).setVisibility(View.VISIBLE);
                    boolean adTag = UserInfoPrefs.init(DrawIngActivity.this).getBoolean("adview_tag");
                    if (adTag) {
                        findViewById(R.id.adview).setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        prefs = getSharedPreferences(
                "com.iflytek.setting", Context.MODE_PRIVATE);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // speak is wrapped so a failure of speech does not stop the screen from being set up.
        try {
            ((App) getApplication()).speak(charName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbarLayout = findViewById(R.id.toolbarlayout);
        TextView textView = findViewById(R.id.textname);
        textView.setText(charName);
        ImageView adImage = findViewById(R.id.adview);
        adImage.setOnClickListener(this);
        // The adview image must carry an AnimationDrawable in the layout, or this cast throws.
        hintAnimation = (AnimationDrawable) adImage.getDrawable();
        // 当图片加载完后再动画播放
        adImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hintAnimation.start();
                return true;
            }
        });

    }

    /**
     * Ticks left before the first auto-start; the timer lowers it and never resets it.
     */
    int countdown = 2;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch pathView.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pathView.getSequentialPathAnimator().delay(300).duration(10000).start();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pathView = null;
        // pathView is set to null here, so a pending animHandler message is dropped first.
        animHandler.removeCallbacksAndMessages(null);
        paintView.release();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SoundEffectManager.getInstance(DrawIngActivity.this).loadSounds();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        // A new timer each resume ticks at once and then every 1000 ms; from 2 the first tick
        // gives 1 and the next, a second later, gives 0 and posts message 1.
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                countdown--;
                // Only the exact value 0 posts, and later ticks go negative, so the animation
                // auto-starts once per instance; if onStop comes after one tick, the first tick
                // after the next resume posts.
                if (countdown == 0) {
                    animHandler.sendEmptyMessage(1);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa", "stop");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cleared here so a drawing that finishes while the screen is stopped does not show the
        // buttons.
        visible = false;
    }

    /**
     * Writes a JPEG at quality 100 into the app directory, copies it to shared storage, then
     * resets the drawing through saveHandler. When the JPEG cannot be written, nothing is copied
     * and the drawing stays.
     */
    public void saveBitmap(Context context, Bitmap bm) {
        // mkdirs failing is not checked; the FileOutputStream below then fails and the method
        // returns early.
        File tmpDir = new File(App.appDir, imageDirName);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        // The millisecond time names the file, so two saves in the same millisecond would share a
        // name.
        File img = new File(tmpDir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String path = null;
        // From Android 10 the copy's name starts with "TXT_DRAW_", the prefix the history screen
        // filters on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //保存图片
            String nm = "TXT_DRAW_" + System.currentTimeMillis() + ".jpg";
            path = new PictrueUtil().saveSignImageBox(this, img.getAbsolutePath(), nm);
            PictrueUtil.insertImage(this, new File(path));
            Message msg = new Message();
            msg.what = 1;
            msg.obj = path;
            saveHandler.sendMessage(msg);
        } else {
            // Before Android 10 the copy goes into the public DCIM folder under a millisecond
            // name, and the media scan below makes the file visible to the gallery.
            path = ImageSaver.getInstance().saveImage(img.getAbsolutePath(), System.currentTimeMillis() + ".jpg",
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath());
            MediaScannerConnection.scanFile(DrawIngActivity.this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            LogUtil.LogDebug("jzj", "-> uri=" + uri);
                        }
                    });
            // Both branches post message 1, which is the only case saveHandler handles.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = path;
            saveHandler.sendMessage(msg);
        }
    }

    /**
     * Bound to the main thread like animHandler, so the worker's message resets the drawing on the
     * UI thread.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A save that ends after the screen is gone has no drawing left to reset.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    explosionField.explodeView(paintView);
                    paintView.clear();
                    drawFrame.removeView(paintView);
                    addPaintView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("InlinedApi")
    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop the layout extends under a transparent status bar; older versions only get
        // a translucent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
