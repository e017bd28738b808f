/*
 * Centered dialog that explains a denied permission, with a reason text and cancel and OK buttons,
 * and that an outside touch cannot close. Each button calls its optional listener before
 * dismissing the dialog. setDisMsg fills the reason either from a literal string or from a string
 * resource ID.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvazo.npclib.www.R;

/**
 * 权限被拒然后导致的问题
 */
public class NpclibPermissDialog extends Dialog implements View.OnClickListener {
    public View.OnClickListener cancellistener;
    public View.OnClickListener oklistener;
    public TextView reasonView;

    public NpclibPermissDialog(Context context) {
        this(context, R.style.lib_dilaog_CustomProgressDialog);
    }


    public NpclibPermissDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.npc_lib_dialog_permission_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        reasonView = findViewById(R.id.iv_reason);
    }


    @Override
    public void onClick(View view) {
        // Listener first, then dismiss, so the callback runs while the dialog is still showing.
        if (view.getId() == R.id.iv_cacle) {
            if (cancellistener != null) cancellistener.onClick(view);
            dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            if (oklistener != null) oklistener.onClick(view);
            dismiss();
        }
    }


    public void setCacleOnLinstener(View.OnClickListener l) {
        cancellistener = l;
    }

    public void setOkOnLinstener(View.OnClickListener l) {
        oklistener = l;
    }

    /**
     * A String is shown as it is. An Integer goes through text and parseInt and is passed as an
     * int, so setText treats it as a string resource ID. For example, a boxed R.string ID shows
     * that resource's text, not the number. Any other type, or a null value, leaves the reason
     * text unchanged.
     */
    public void setDisMsg(@Nullable Object valueStr, @Nullable Object valueInt) {
        if (reasonView != null && valueStr != null) {
            if (valueStr instanceof String) {
                reasonView.setText(valueStr.toString());
            } else if (valueStr instanceof Integer) {
                reasonView.setText(Integer.parseInt(valueStr.toString()));
            }
        }
    }
}
