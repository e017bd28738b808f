/*
 * Shows a grid with one entry per item of one of two resource tables, picked by the
 * intentkey_value extra: 0 uses the imageIds length as the adapter's count, any other value the
 * thumbIds length, and the type is passed to the adapter as well. A result code of 1 from a screen
 * started here is passed on to this screen's caller, and this screen closes.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.adapter.GridAdapter;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;

public class GridViewActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView gridView;

    @SuppressLint("InlinedApi")
    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KitKat the status bar is made translucent; older versions get a translucent
        // navigation bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; result 1 is passed up and this screen closes, so the whole
        // stack of screens can close in one step.
        if (resultCode == 1) {
                setResult(1);
            finish();
        }
    }
@Override
public void onClick(View v) {

        SoundEffectManager.getInstance(GridViewActivity.this).loadSounds();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

        }

}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);

        // Defaults to 0, the imageIds table, when the extra is absent.
        int type = getIntent().getIntExtra("intentkey_value", 0);
        setContentView(R.layout.activity_grid_view);
        gridView = ((GridView) findViewById(R.id.gv));

        GridAdapter gridAdapter = new GridAdapter();
        ///设置上下文
        gridAdapter.setContext(this);
        gridAdapter.setType(type);
        // The count must match the table the adapter reads for this type, so the two branches
        // mirror the mark choice in DrawIngActivity.
        if (type == 0) {
            gridAdapter.setCount(ResourceTables.imageIds.length);
        } else {
            gridAdapter.setCount(ResourceTables.thumbIds.length);
        }
        gridView.setAdapter(gridAdapter);
        findViewById(R.id.back).setOnClickListener(this);
        AdManager.getInstance().init(this);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SoundEffectManager.getInstance(GridViewActivity.this).loadSounds();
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
    }
}
