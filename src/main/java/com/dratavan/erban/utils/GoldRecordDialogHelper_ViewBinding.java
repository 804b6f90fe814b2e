/*
 * Connects the layout's views to GoldRecordDialogHelper's fields by id and clears them again. The
 * constructor fills each field from the inflated view, and unbind nulls them; unbind may be called
 * only once.
 */
package com.dratavan.erban.utils;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class GoldRecordDialogHelper_ViewBinding implements Unbinder {
    private GoldRecordDialogHelper target;

    /**
     * findRequiredViewAsType throws when an id is absent from the source view or the view has a
     * different type, naming the field in the message.
     */
    public GoldRecordDialogHelper_ViewBinding(GoldRecordDialogHelper target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.llTimeSelect = Utils.findRequiredViewAsType(source, R.id.ll_time_select, "field 'llTimeSelect'", LinearLayout.class);
        target.divideInto = Utils.findRequiredViewAsType(source, R.id.divide_into, "field 'divideInto'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.doSearch = Utils.findRequiredViewAsType(source, R.id.do_search, "field 'doSearch'", Button.class);
        target.notToSure = Utils.findRequiredViewAsType(source, R.id.not_to_sure, "field 'notToSure'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the instance field can be cleared before the target's fields are; a
        // second call finds null and throws.
        GoldRecordDialogHelper target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.llTimeSelect = null;
        target.divideInto = null;
        target.startTime = null;
        target.endTime = null;
        target.doSearch = null;
        target.notToSure = null;
    }
}
