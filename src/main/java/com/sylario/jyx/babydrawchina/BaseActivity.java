package com.sylario.jyx.babydrawchina;

import android.app.Activity;
import android.os.Bundle;

import com.sylario.jyx.babydrawchina.f.AdManager;

/**
 * Sets the layout from getLayoutId, then runs initViews and loadData.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        loadData();
    }

    /** Attaches this screen to the ad manager, as every other screen does on start. */
    public void initData() {
        AdManager.getInstance().init(this);
    }
}
