/*
 * Binds SelectGenderDialog's three option TextViews and its confirm TextView by id, and clears
 * them on unbind.
 */
package com.dratavan.erban.pairing.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SelectGenderDialog_ViewBinding implements Unbinder {
    private SelectGenderDialog target;

    public SelectGenderDialog_ViewBinding(SelectGenderDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the dialog's content or is not a TextView.
        // So tv_gender_all, tv_gender_male, tv_gender_female and tv_gender_confirm must all exist
        // there.
        target.mTextViewAll = Utils.findRequiredViewAsType(source, R.id.tv_gender_all, "field 'mTextViewAll'", TextView.class);
        target.mTextViewMale = Utils.findRequiredViewAsType(source, R.id.tv_gender_male, "field 'mTextViewMale'", TextView.class);
        target.mTextViewFemale = Utils.findRequiredViewAsType(source, R.id.tv_gender_female, "field 'mTextViewFemale'", TextView.class);
        target.mTextViewConfirm = Utils.findRequiredViewAsType(source, R.id.tv_gender_confirm, "field 'mTextViewConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectGenderDialog target = this.target;
        // Unbinding twice throws IllegalStateException, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to the bound views.
        target.mTextViewAll = null;
        target.mTextViewMale = null;
        target.mTextViewFemale = null;
        target.mTextViewConfirm = null;
    }
}
