/*
 * Bottom-sheet dialogs in the app's sheet style: onCreate inflates the subclass's layout without a
 * parent, makes it the content, binds its views with Butter Knife and then calls init, so init can
 * use the bound fields and runs when the dialog is first created.
 */
package com.dratavan.erban.base;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dratavan.erban.R;

import butterknife.ButterKnife;

/**
 * 底部弹出的BottomSheet弹框：子类给出布局（getDialogLayout），视图由Butter Knife绑定后调用init。
 */
public abstract class BaseBsDialog extends BottomSheetDialog {
    protected Context context;

    public BaseBsDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getDialogLayout(), null);
        setContentView(view);
        ButterKnife.bind(this, view);
        init();
    }

    protected abstract int getDialogLayout();

    protected abstract void init();
}
