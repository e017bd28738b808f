/*
 * Lists the drawings saved into the shared image collection as a three-column grid and lets the
 * user delete them all. onCreate plays an SVGA animation loaded from a remote address, queries
 * MediaStore for images whose display name starts with TXT_DRAW_, and adds an ad footer; the query
 * result goes through loadHandler, which attaches the adapter and closes the progress dialog.
 * Deleting removes each listed MediaStore row, empties a folder on external storage, and finishes
 * with result code 1.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.adapter.DrawimageHistoryAdapter;
import com.sylario.jyx.babydrawchina.bean.DrawHistoryItem;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.NativeAdManager;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alvazo.npclib.www.util.LogUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DrawTextImageHistoryActivity extends BgBaseActivity implements View.OnClickListener {

    /**
     * Created in loadHistory and cancelled by loadHandler; stays null if creating or showing it
     * threw.
     */
    ProgressDialog progressDialog;
    private DrawimageHistoryAdapter adapter;
    private RecyclerView recyclerView;


    /**
     * loadHistory posts from inside onCreate, so this runs only after onCreate returns, when the
     * ad footer added after the query is already in place; an empty result adds the no_data footer
     * as well.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setNewData((List<DrawHistoryItem>) msg.obj);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (adapter.getData().size() == 0) {
                        View view = getLayoutInflater().inflate(R.layout.no_data, null);
                        adapter.addFooterView(view);
                    }
                    break;
            }
        }
    };

    /**
     * The query runs on the calling thread, here the main thread from onCreate; the handler only
     * defers attaching the result.
     */
    private void loadHistory() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<DrawHistoryItem> itemList = new ArrayList<>();
        // No direction is given, so rows come in ascending order of modification time, oldest
        // first.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, null, null, null,sortOrder);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // Rows without a display name are skipped before the prefix test.
            if (TextUtils.isEmpty(name)) continue;
            if (name.startsWith("TXT_DRAW_")) {
                LogUtil.LogError("jzj", name);
            int imageId = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                // Appending _ID to the collection URI gives the row's content URI; the delete
                // action later uses the same URI.
                Uri url = uri.buildUpon().appendPath(String.valueOf(cursor.getInt(imageId))).build();
                DrawHistoryItem item = new DrawHistoryItem();
                item.url = url;
                itemList.add(item);
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        Message msg = new Message();
        msg.obj = itemList;
        msg.what = 1;
        loadHandler.sendMessage(msg);
    }

    /**
     * Parsing finishes asynchronously in onComplete, which sets the drawable and starts it; a
     * parse error is only logged and the view stays as laid out.
     */
    private void playSvga(final SVGAImageView splash) {
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa", "onComplete=======");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    splash.setImageDrawable(drawable);
                    splash.startAnimation();
                }

                @Override
                public void onError() {
                    Log.i("aa", "onError=======");
                }
            });

            // The callback is attached right away, before parsing completes, so it is in place
            // when playback starts.
            splash.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                    Log.i("aa", "====onPause===");
                }

                @Override
                public void onFinished() {
                    // When playback ends the view is hidden and stopped, so it shows once per
                    // screen.
                    Log.i("aa", "====onFinished===");
                    splash.setVisibility(View.GONE);
                    splash.stopAnimation();
                    splash.stopAnimation(true);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Only direct children are deleted, and their results are ignored, so a non-empty subfolder
     * stays.
     */
    void deleteFilesIn(String dirName) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.is_deleting));
        pd.show();
        File dir = new File(dirName);
        // On a missing folder, or when listFiles returns null because the path is not a readable
        // directory, the dialog closes and the screen stays open without a result.
        if (!dir.exists()) {
            pd.cancel();
            return;
        }

        File[] children = dir.listFiles();
        if (children == null) {
            pd.cancel();
            return;
        }
        for (File child : children) {
            child.delete();
        }
        pd.cancel();
        // Reached only after the loop, so result 1 is set only when the folder could be listed.
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View v) {


        SoundEffectManager.getInstance(DrawTextImageHistoryActivity.this).loadSounds();

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear:
                new AlertDialog.Builder(this).setTitle(getString(R.string.del)).setMessage(R.string.del_all_photos)
                        .setNegativeButton(R.string.cannot, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The saved drawings are the MediaStore rows the grid lists; the
                                // folder under the external storage root is emptied as well.
                                for (DrawHistoryItem item : adapter.getData()) {
                                    getContentResolver().delete(item.url, null, null);
                                }
                                deleteFilesIn(Environment.getExternalStorageDirectory() + "/"
                                        + DrawIngActivity.imageDirName);
                            }
                        })
                        .show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, since requestWindowFeature must come before content is set.
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_history);
        loadBackground(R.mipmap.play, findViewById(R.id.bglayout), 50);
        recyclerView = findViewById(R.id.iv);
        adapter = new DrawimageHistoryAdapter();
        // Three columns per row; the adapter is attached later, in loadHandler.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(lm);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        AdManager.getInstance().init(this);
        SVGAImageView splash = findViewById(R.id.svga_splash);
        playSvga(splash);

        // Called before the footer is added, yet the adapter is attached only after onCreate
        // returns, so the footer appears with the loaded items.
        loadHistory();

        View footer = getLayoutInflater().inflate(R.layout.ad_view, null);
        adapter.addFooterView(footer);
        LinearLayout adlayout = footer.findViewById(R.id.fl_container);
        new NativeAdManager().show2(adlayout, this, "YOUR_AD_PLACEMENT_ID");

    }

    /**
     * Instance initializers run when the activity is constructed, so this is already set when
     * onCreate calls playSvga, although it appears later in the class.
     */
    private final String svgaUrl = "http://media.example/孔明灯.svga";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SoundEffectManager.getInstance(DrawTextImageHistoryActivity.this).loadSounds();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa", "stop");
    }

}
