/*
 * Privacy consent dialog whose body is a scrolling list of styled text lines supplied through
 * initRecycle. Its title joins a prefix string to the app name. Two link buttons open
 * LibWebActivity with the URL stored in ruleMap under PrivateRule_Key_1 or PrivateRule_Key_2, and
 * the dialog stays open. OK is refused with a toast until the checkbox is ticked; after that the
 * ok listener runs and the dialog closes. Cancel and the close icon both run the cancel listener
 * and close. Outside touches do nothing unless setDCanceledOnTouchOutside turns them on.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvazo.npclib.www.LibWebActivity;
import com.alvazo.npclib.www.R;
import com.alvazo.npclib.www.util.ToastShowUtil;

import java.util.List;
import java.util.Map;

/**
 * 隐私弹出框
 */
public class MaxPrivateRuleDialog extends Dialog implements View.OnClickListener {
    public static final String PrivateRule_Key_1 = "PrivateRule_Key_user_1";
    public static final String PrivateRule_Key_2 = "PrivateRule_Key_user_2";
    public RecyclerView mRecyclerView;
    public ListTxtAdapter listTxtAdapter;
    public CheckBox CheckBoxView;

    /**
     * Looked up with PrivateRule_Key_1 and PrivateRule_Key_2. With a null map the web page still
     * opens, just without the value_path extra.
     */
    public Map<String, String> ruleMap;//链接string

    public MaxPrivateRuleDialog(Context context, Map<String, String> ruleMap) {
        this(context, R.style.lib_dilaog_CustomProgressDialog, ruleMap);
    }

    public MaxPrivateRuleDialog(@NonNull Context context, int themeResId, Map<String, String> ruleMap) {
        super(context, themeResId);
        this.ruleMap = ruleMap;
        setContentView(R.layout.npc_lib_private_dialog_max_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView sf = (TextView) findViewById(R.id.iv_sf);
        CheckBoxView = findViewById(R.id.checkbox);
        sf.setText(getContext().getString(R.string.PrivateCelueLib_key_rule_key_0) + getContext().getString(R.string.app_name));
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_prule).setOnClickListener(this);
        findViewById(R.id.iv_urule).setOnClickListener(this);
        // The close icon works the same as cancel.
        findViewById(R.id.lib_closeDilaog).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.mrecyclerView);
        // The layout manager is set here, so initRecycle only has to attach an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Needs the layout constructor, since the context-only constructor leaves mRecyclerView null.
     * Each call builds a fresh adapter and replaces the one shown before.
     */
    public void initRecycle(List<SpannableString> list) {
        listTxtAdapter = new ListTxtAdapter();
        listTxtAdapter.setNewData(list);
        mRecyclerView.setAdapter(listTxtAdapter);
    }

    /**
     * Inflates no layout and wires no clicks, so every view and the map stay null and initRecycle
     * cannot be used.
     */
    public MaxPrivateRuleDialog(@NonNull Context context) {
        super(context);

    }


    @Override
    public void onClick(View view) {
        // Built before the branching, but only the two link branches use it.
        Intent intent = new Intent();
        if (view.getId() == R.id.iv_cacle) {
            if (cancellistener != null) cancellistener.onClick(view);
            dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            // Returning here keeps the dialog open, so the user can still tick the box and press
            // OK again.
            if (!CheckBoxView.isChecked()) {
                ToastShowUtil.toast(getContext(), R.string.PrivateCelueLib_key_rule_key_please_check);
                return;
            }
            if (oklistener != null) oklistener.onClick(view);
            dismiss();
        } else if (view.getId() == R.id.iv_prule) {
            intent.setClass(getContext(), LibWebActivity.class);
            // If the map lacks the key, the extra is put with a null value.
            if (ruleMap != null) intent.putExtra("value_path", ruleMap.get(PrivateRule_Key_1));
            getContext().startActivity(intent);

        } else if (view.getId() == R.id.iv_urule) {
            intent.setClass(getContext(), LibWebActivity.class);
            if (ruleMap != null) intent.putExtra("value_path", ruleMap.get(PrivateRule_Key_2));
            getContext().startActivity(intent);
        }  else if (view.getId() == R.id.lib_closeDilaog) {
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
