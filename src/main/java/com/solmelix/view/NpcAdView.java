/*
 * Shows a banner of ads inside a LinearLayout and opens or downloads the app behind a tapped item.
 * Data arrives as a Message on messageHandler, which reveals the banner and passes the list of
 * string maps to setBannerData. A tap tries to start the activity named by the item's "apkPackage"
 * and "startActivity" values. If that throws, DownService is started with the item unless it is
 * already running.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.DownService;
import com.solmelix.uitl.ServiceUtils;
import com.solmelix.view.holder.BannerHolderFactory;
import com.solmelix.view.listener.BannerItemClickListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 广告位自定义组件
 */

public class NpcAdView extends LinearLayout {
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this view; msg.obj must hold a List of String maps.
     */
    private Handler messageHandler = new Handler() { // 用于接收数据并更新UI线程 handler
        @Override
        public void handleMessage(Message msg) {
            NpcAdView.this.banner.setVisibility(View.VISIBLE);

            List<HashMap<String, String>> list = (List<HashMap<String, String>>) msg.obj;
            setBannerData(list);
            super.handleMessage(msg);
        }
    };
   private ConvenientBanner banner;
    private Context context;

    public NpcAdView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.npc_adview_ui, this, true);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the constructor throws ClassCastException.
        banner.setActivity((Activity) this.context);
    }

    public NpcAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.npc_adview_ui, this, true);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        banner.setActivity((Activity) this.context);
    }

    private void getdata() {
    }

    /**
     * 设置Banner
     */
    private void setBannerData(List<HashMap<String, String>> data) {
        // Gives the banner a factory that builds a new BannerImageHolder on each call, along with
        // the data, two drawable resources and a parent-right alignment, then attaches the click
        // listener.
        banner.k(new BannerHolderFactory<BannerImageHolder>() {
                    @Override
                    public BannerImageHolder createHolder() {
                        return new BannerImageHolder();
                    }
                }, data)
                .i(new int[]{R.drawable.point_normal, R.drawable.point_select})
                .j(ConvenientBanner.b_2.ALIGN_PARENT_RIGHT);
        banner.g();
        banner.h(new BannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the list back from the banner at click time, so position indexes the data
                // the banner currently holds.
                List<HashMap<String, String>> data = NpcAdView.this.banner.getdata();
                try {
                    startActivityByName(context,data.get(position).get("apkPackage"), data.get(position).get("startActivity"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as no matching activity being installed, falls back to a
                    // download that carries the item's map as the "value" extra; the running check
                    // keeps a second start from happening while DownService runs.
                    if (!ServiceUtils.isServiceRunning(context, "com.solmelix.uitl.DownService")) {
                        Intent intent = new Intent();
                        intent.putExtra("value", (Serializable) data.get(position));
                        intent.setClass(context, DownService.class);
                        context.startService(intent);
                    } else {
                        Log.i("aa", "=======================已经在下载中....");
                    }
                }

            }
        });
    }

    private void startActivityByName(Context context, String packageName, String className) {
        Intent re = new Intent();
        // Explicit intent by package and class name; startActivity throws when no such activity
        // exists.
        re.setClassName(packageName, className);
        context.startActivity(re);
    }
}
