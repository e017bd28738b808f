package com.alvazo.npclib.www.dialog;

import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.b_2;
import com.alvazo.npclib.www.R;

/**
 * 文本内容
 */
public class ListTxtAdapter extends a_2<SpannableString, b_2> {
    /**
     * Each row inflates npc_lib_private_txt_layout.
     */
    public ListTxtAdapter() {
        super(R.layout.npc_lib_private_txt_layout);
    }

    /**
     * The row layout must contain a TextView with id msglib_show; SpannableString styling and
     * spans are kept by setText.
     */
    @Override
    public void convert(b_2 helper, SpannableString item) {
        TextView msglib_show = helper.itemView.findViewById(R.id.msglib_show);
        msglib_show.setText(item);
    }
}
