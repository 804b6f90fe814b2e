package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.dratavan.erban.R;

/**
 * A bottom sheet with a transparent sheet background, so the layout's own rounded background
 * shows.
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {

    public BaseBottomSheetDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundResource(android.R.color.transparent);
        }
    }
}
