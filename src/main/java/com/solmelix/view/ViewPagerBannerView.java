/*
 * A LinearLayout that inflates banner_view_item into itself and exposes setters for the image, the
 * caption text and the caption background, plus the adview_content container. Both constructors
 * end in the two-argument one, which inflates the layout and then looks up the child views.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hotpost.www.jyxcodelibrary.R;

public class ViewPagerBannerView extends LinearLayout{

	private ImageView imageView;
	private RelativeLayout relativeLayout;
	private TextView textView;

	private LinearLayout adviewContent;

	public ViewPagerBannerView(Context context) {
		this(context, null);
	}

	public ViewGroup getAdviewContentView() {
		return adviewContent;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// When the view comes from XML, this runs a second time; repeating the lookups only
		// reassigns the same children.
		imageView=(ImageView)findViewById(R.id.imageView);
		relativeLayout=(RelativeLayout) findViewById(R.id.relative);
		textView=(TextView) findViewById(R.id.textView1);
		adviewContent = (LinearLayout) findViewById(R.id.adview_content);
	}
	public void setimage(String uil){
	}
	public void setimage(int imag){
		imageView.setImageResource(imag);
	}
	public void settext(String tex){
		textView.setText(tex);
	}
	/**
	 * color is a color resource id, not a color value; getColor resolves it before it is applied.
	 */
	public void settextviewbg(int color){
		relativeLayout.setBackgroundColor(getResources().getColor(color));
	}
	
	public ViewPagerBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.banner_view_item, this, true);
		// Made in code, the view never gets onFinishInflate, so its children are found here too.
		onFinishInflate();
	}

	/**
	 * res is a string resource id, resolved here before it is shown.
	 */
	public void settext(int res) {
		textView.setText(getResources().getString(res));
	}

}
