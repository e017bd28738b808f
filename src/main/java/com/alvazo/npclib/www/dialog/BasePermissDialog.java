/*
 * Centered confirmation dialog with cancel and OK buttons that an outside touch cannot close. Each
 * button first calls its optional listener, registered through the matching setter, and then
 * dismisses the dialog. Callers can react to the choice without having to close the dialog
 * themselves.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alvazo.npclib.www.R;

/**
 * 权限弹出框
 */
public class BasePermissDialog extends Dialog implements View.OnClickListener {
    public static final String PrivateRule_Key_1 = "PrivateRule_Key_user_1";
    public static final String PrivateRule_Key_2 = "PrivateRule_Key_user_2";

    public View.OnClickListener cancellistener;
    public View.OnClickListener oklistener;

    public BasePermissDialog(Context context) {
        this(context, R.style.lib_dilaog_CustomProgressDialog);
    }

    public BasePermissDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.npc_lib_permiss_dialog_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }


    /**
     * The listener runs before dismiss, so it still sees the dialog showing. A null listener means
     * the button only closes the dialog.
     */
    @Override
    public void onClick(View view) {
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
}
