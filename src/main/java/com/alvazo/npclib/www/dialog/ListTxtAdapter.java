/*
 * Shows a list of styled text lines in a RecyclerView, one item layout per entry, and sets each
 * SpannableString on the row's msglib_show TextView so its spans are kept.
 */
package com.alvazo.npclib.www.dialog;

import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvazo.npclib.www.R;

/**
 * 文本内容
 */
public class ListTxtAdapter extends BaseQuickAdapter<SpannableString, BaseViewHolder> {
    public ListTxtAdapter() {
        super(R.layout.npc_lib_private_txt_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, SpannableString item) {
        TextView msglib_show = helper.itemView.findViewById(R.id.msglib_show);
        msglib_show.setText(item);
    }
}
