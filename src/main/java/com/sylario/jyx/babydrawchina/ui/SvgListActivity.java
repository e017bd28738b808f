/*
 * Shows the activity_svg_list layout in a swipe-back screen; it registers no listeners, and its
 * click handler does nothing.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.os.Bundle;
import android.view.View;

import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.sylario.jyx.babydrawchina.R;

public class SvgListActivity extends BaseSwipeBackActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.activity_svg_list);
	}

	@Override
	public void onClick(View v) {
		
	}
}
