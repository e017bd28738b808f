/*
 * Shows an update prompt in a centered dialog that an outside touch cannot close, and fills its
 * message view from the bean's comment text. Cancel only closes the dialog. OK closes it too, but
 * first, when the bean carries a non-empty download URL, it passes the app name and URL to
 * DownService. The two-argument constructor applies the library dialog style. The context-only
 * constructor inflates no layout and wires no buttons, so the message view and the bean stay null.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvazo.npclib.www.R;
import com.alvazo.npclib.www.model.AppVersionBean;
import com.alvazo.npclib.www.util.DownService;

import java.util.HashMap;

/**
 * 版本更新
 */
public class AppVersionDialog extends Dialog implements View.OnClickListener {


    public TextView msgView;
    public AppVersionBean mBean;

    public AppVersionDialog(Context context, AppVersionBean mBean) {
        this(context, R.style.lib_dilaog_CustomProgressDialog, mBean);
    }

    public AppVersionDialog(@NonNull Context context, int themeResId, AppVersionBean mBean) {
        super(context, themeResId);
        setContentView(R.layout.npc_lib_appversion_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        msgView = findViewById(R.id.iv_content);
        findViewById(R.id.iv_cacle).setOnClickListener(this);
        findViewById(R.id.iv_ok).setOnClickListener(this);
        this.mBean = mBean;
        // A null message view or bean leaves the text as the layout defines it.
        if (msgView != null && mBean != null) {
            msgView.setText(mBean.J_data.comment);
        }
        setCanceledOnTouchOutside(false);
    }

    public AppVersionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Empty, so focus changes are not passed on to the Dialog superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cacle) {
            dismiss();
        } else if (view.getId() == R.id.iv_ok) {
            // A missing bean, missing data or empty URL skips the download, but the dialog still
            // closes.
            if (mBean != null && mBean.J_data != null && !TextUtils.isEmpty(mBean.J_data.downUrl))
                startDown(mBean.J_data.app_Name, mBean.J_data.downUrl);
            dismiss();
        }
    }

    /**
     * The service receives a single HashMap extra under "value", with the app name under "apkname"
     * and the URL under "path".
     */
    private void startDown(String apkname, String path) {
        HashMap<String, String> mapstr = new HashMap<>();
        mapstr.put("apkname", apkname);
        mapstr.put("path", path);
        Intent service = new Intent();
        service.putExtra("value", mapstr);
        service.setClass(getContext(), DownService.class);
        getContext().startService(service);
    }


}
