/*
 * Privacy consent dialog with a single message TextView set by setlibMsg, a title that joins a
 * prefix string to the app name, and a consent checkbox. The two link buttons open LibWebActivity
 * with the URL from ruleMap under PrivateRule_Key_1 or PrivateRule_Key_2 and leave the dialog
 * open. OK shows a toast and stays open until the box is ticked, then calls the ok listener and
 * closes. Cancel and the close icon share the cancel path. Outside touches do nothing unless
 * setDCanceledOnTouchOutside enables them.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvazo.npclib.www.LibWebActivity;
import com.alvazo.npclib.www.R;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.Map;

/**
 * 隐私弹出框
 */
public class PrivateRuleDialog extends Dialog implements View.OnClickListener {
    public static final String PrivateRule_Key_1 = "PrivateRule_Key_user_1";
    public static final String PrivateRule_Key_2 = "PrivateRule_Key_user_2";
    public TextView msglib_show;
    public CheckBox CheckBoxView;

    /**
     * With a null map the web page opens without the value_path extra; a missing key puts a null
     * extra.
     */
    public Map<String, String> ruleMap;//链接string

    public PrivateRuleDialog(Context context, Map<String, String> ruleMap) {
        this(context, R.style.lib_dilaog_CustomProgressDialog, ruleMap);
    }

    public PrivateRuleDialog(@NonNull Context context, int themeResId, Map<String, String> ruleMap) {
        super(context, themeResId);
        this.ruleMap = ruleMap;
        setContentView(R.layout.npc_lib_private_dialog_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView sf = (TextView) findViewById(R.id.iv_sf);
        CheckBoxView = findViewById(R.id.checkbox);
        sf.setText(getContext().getString(R.string.PrivateCelueLib_key_rule_key_0) + getContext().getString(R.string.app_name));
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prule).setOnClickListener(this);
        findViewById(R.id.iv_urule).setOnClickListener(this);
        findViewById(R.id.lib_closeDilaog).setOnClickListener(this);
        msglib_show = findViewById(R.id.msglib_show);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Needs the layout constructor, since the context-only constructor leaves msglib_show null.
     */
    public void setlibMsg(String msg) {
        msglib_show.setText(msg);
    }

    /**
     * Inflates no layout and registers no click handlers, so none of the buttons work and
     * setlibMsg cannot be used.
     */
    public PrivateRuleDialog(@NonNull Context context) {
        super(context);

    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view.getId() == R.id.iv_cacle) {
            if (cancellistener != null) cancellistener.onClick(view);
            dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            // Returning early keeps the dialog open, and the ok listener is not called until
            // consent is ticked.
            if (!CheckBoxView.isChecked()) {
                ToastShowUtil.toast(getContext(), R.string.PrivateCelueLib_key_rule_key_please_check);
                return;
            }
            if (oklistener != null) oklistener.onClick(view);
            dismiss();
        } else if (view.getId() == R.id.iv_prule) {
            intent.setClass(getContext(), LibWebActivity.class);
            if (ruleMap != null) intent.putExtra("value_path", ruleMap.get(PrivateRule_Key_1));
            getContext().startActivity(intent);

        } else if (view.getId() == R.id.iv_urule) {
            intent.setClass(getContext(), LibWebActivity.class);
            if (ruleMap != null) intent.putExtra("value_path", ruleMap.get(PrivateRule_Key_2));
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.lib_closeDilaog) {
            // The close icon takes the same path as cancel: the cancel listener runs, then the
            // dialog closes.
            if (cancellistener != null) cancellistener.onClick(view);
            dismiss();
        }
    }

    public View.OnClickListener cancellistener;
    public View.OnClickListener oklistener;

    public void setCacleOnLinstener(View.OnClickListener l) {
        cancellistener = l;
    }

    public void setOkOnLinstener(View.OnClickListener l) {
        oklistener = l;
    }

    /**
     * Lets callers allow closing by an outside touch, which the layout constructor turns off.
     */
    public void setDCanceledOnTouchOutside(boolean b) {
        this.setCanceledOnTouchOutside(b);
    }
}
