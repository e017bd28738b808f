/*
 * Centered progress dialog whose message view starts hidden and which outside touches cannot
 * dismiss. The two-argument constructor inflates the layout, centers the window, hides msgView and
 * makes the background partly transparent. hideMessage hides the message again.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hotpost.www.jyxcodelibrary.R;

public class ProgressDialog extends Dialog {
    TextView messageView;
    Context context;

    /**
     * The argument is ignored; only the message view's visibility changes.
     */
    public void hideMessage(Object object) {
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    public ProgressDialog(Context context) {
        // The one-argument form applies the MyDialog style.
        this(context, R.style.MyDialog);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_progressdialog_ui);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.context = context;
        messageView = (TextView) findViewById(R.id.msgView);
        messageView.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        Drawable drawable = linearLayout.getBackground();
        // Alpha 210 of 255 leaves the layout's background slightly see-through.
        drawable.setAlpha(210);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
