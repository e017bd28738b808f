/*
 * Shows a cancelable promotional dialog that sets an original price against a limited-time price,
 * coloring each price figure, and passes taps on its buy and close views to one optional listener.
 * The constructor inflates the layout and makes this dialog the click handler for both views, so
 * onClick tells them apart by view id.
 */
package com.sylario.jyx.babydrawchina.ui.promo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.jyx.babydrawchina.R;
import com.solmelix.uitl.SpanUtils;

public class PromoDialog extends Dialog implements View.OnClickListener {

    TextView limitedPriceView;
    /**
     * Set through setOnLinstener; it may stay null, and every use checks for that.
     */
    View.OnClickListener clickListener;


    public PromoDialog(Context context) {
        this(context, R.style.Dialog_Promo);
    }

    public PromoDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_promo);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;

        // Highlight the price part of each line in its own color
        TextView originalPriceView = findViewById(R.id.tv_price_original);
        // The prefix is 3 characters and the price adds 7, so the colored range below runs from 3
        // to 10 and covers just the " 66.00 " part.
        String originalPrecieText = "原价 " + " 66.00 ";
        String originalRestText = originalPrecieText + "元人民币。";
        CharSequence originalPriceContent = SpanUtils.colorText(originalRestText,
                Color.parseColor("#72d572"),
                SpanUtils.range(3, originalPrecieText.length()) );
        originalPriceView.setText(originalPriceContent);


        limitedPriceView = (TextView) findViewById(R.id.tv_price_limited);


        TextView tv_buy_immediately = (TextView) findViewById(R.id.tv_buy_immediately);
        // Here the prefix is 7 characters, giving a colored range from 7 to 14 over " 29.00 ".
        String limitedPrecieText = "限时特惠只要 " + " 29.00 ";
        String limitedRestText = limitedPrecieText + "元人民币，点击去支付。";
        CharSequence limitedPriceContent = SpanUtils.colorText(limitedRestText,
                Color.parseColor("#FFF80303"),
                SpanUtils.range(7, limitedPrecieText.length()));
        limitedPriceView.setText(limitedPriceContent);
        tv_buy_immediately.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View close = findViewById(R.id.iv_close);
        close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_buy_immediately) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }else if(v.getId() == R.id.iv_close){
            // The close branch does not dismiss; the dialog stays shown unless the listener
            // dismisses it.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setOnLinstener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
