/*
 * Start screen with an exit button and two buttons that open GridViewActivity with different
 * extras. On first launch, initViews shows a privacy-rule dialog and records in shared preferences
 * that it was shown. Pressing OK there, or any later launch, leads to a runtime permission request
 * through EasyPermission. Every click also calls ActivityTracker before acting.
 */
package com.sylario.jyx.babydrawchina;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.sylario.jyx.babydrawchina.util.ActivityTracker;
import com.sylario.jyx.babydrawchina.ui.GridViewActivity;
import com.solmelix.permissionutil.EasyPermission;
import com.alvazo.npclib.www.dialog.PrivateRuleDialog;
import com.alvazo.npclib.www.util.SharedpreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    int clickCount = 0;
    private ServiceConnection serviceConnection;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Runs only on Marshmallow or later, where runtime permissions exist; the result for request
     * code 11 reaches onPermissionsGranted.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this).setRequestCode(11).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.CAMERA
            ).request();
        }
    }

    private void showPrivacyRule() {
        // fs_rule is 1 once the dialog has been shown; any other stored value shows the dialog
        // again.
        if (SharedpreferenceUtils.getInitstance(this).getInt("fs_rule") != 1) {
            Map<String, String> map = new HashMap<>();
            // Policy page links are passed to the dialog under fixed keys.
            map.put("PrivateRule_Key_user_1", "http://policy.example/web/privacy_policy.html");
            map.put("PrivateRule_Key_user_2", "http://app.example/web/about_hanzi_rule.html");
            PrivateRuleDialog dialog = new PrivateRuleDialog(this, map);
            dialog.setOkOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermissions();
                }
            });
            dialog.show();
            // The flag is stored right after show(), so the dialog does not return on the next
            // launch even if it was closed without pressing OK. That next launch then goes
            // straight to the permission request.
            SharedpreferenceUtils.getInitstance(this).setInt("fs_rule", 1);
        } else {
            requestStoragePermissions();
        }
    }


    @Override
    public void initViews() {
        findViewById(R.id.imgExit).setOnClickListener(this);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnZdyHb).setOnClickListener(this);
        // Runs on every call to initViews, so every launch after the first goes to the permission
        // request without the dialog.
        showPrivacyRule();
    }

    @Override
    public void loadData() {
        initData();
    }

    @Override
    public void onClick(View v) {
        // One Intent is built here, and only the two start buttons give it a target. They pass 0
        // (btnStart) or 1 (btnZdyHb) to GridViewActivity under intentkey_value.
        Intent intent = new Intent();
        // Tracking runs for every click, including exit, before the switch.
        ActivityTracker.getInstance(this).track();
        switch (v.getId()) {
            case R.id.btnStart:
                intent.setClass(MainActivity.this, GridViewActivity.class);
                intent.putExtra("intentkey_value", 0);
                startActivity(intent);
                break;
            case R.id.btnZdyHb:
                intent.setClass(MainActivity.this, GridViewActivity.class);
                intent.putExtra("intentkey_value", 1);
                startActivity(intent);
                break;
            case R.id.imgExit:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa", "stop");
        // The null check keeps unbindService from being called when no connection is stored.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
