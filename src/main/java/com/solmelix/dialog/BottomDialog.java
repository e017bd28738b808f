/*
 * A Material bottom sheet dialog that always applies the library's BottomSheetDialogBg theme
 * style, so callers only supply a Context.
 */
package com.solmelix.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hotpost.www.jyxcodelibrary.R;

public class BottomDialog extends BottomSheetDialog {

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogBg);
    }

}
