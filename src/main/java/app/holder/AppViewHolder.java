package app.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of row views; AppAdapter sets only image, and the other fields stay null there.
 */
public class AppViewHolder {
    public ImageView thumb;
    public ImageView image;
    public TextView title;

    public RelativeLayout root;
}
