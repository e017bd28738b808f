/*
 * Lists pushed apps in a ListView. Only the two-argument constructor inflates the layout and
 * creates an AppPushAdapter bound to the hosting Activity. messageHandler later gives the adapter
 * the list in msg.obj and attaches it to the list.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hotpost.www.jyxcodelibrary.R;

import java.util.List;

import app.push.adapter.AppPushAdapter;

public class NpcAppView extends RelativeLayout {
	private ListView listView;
	private AppPushAdapter adapter;// 适配器
	private Context context;
	private Handler messageHandler = new Handler() { // 用于接收数据并更新UI线程 handler
		@Override
		public void handleMessage(Message msg) {
			List list = (List) msg.obj;
			adapter.setData(list);
			listView.setAdapter(adapter);
			super.handleMessage(msg);
		}

	};

	public NpcAppView(Context context) {
		super(context);
		this.context = context;
	}

	public NpcAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.app_push_ui, this, true);
		listView = (ListView) findViewById(R.id.mlist);
		adapter = new AppPushAdapter();
		// The context is cast to Activity, so it must be an Activity context.
		adapter.setActivity((Activity) context);
		getdata();
	}

	private void getdata() {
	}
}
