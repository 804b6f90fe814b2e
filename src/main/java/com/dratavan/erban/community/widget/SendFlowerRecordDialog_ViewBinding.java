/*
 * Assigns the dialog's list, refresh layout and title fields from the inflated layout, failing if
 * any id is missing or of the wrong type; unbind nulls them again.
 */
package com.dratavan.erban.community.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SendFlowerRecordDialog_ViewBinding implements Unbinder {
    private SendFlowerRecordDialog target;

    public SendFlowerRecordDialog_ViewBinding(SendFlowerRecordDialog target, View source) {
        this.target = target;

        target.recordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordList'", RecyclerView.class);
        target.freshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'freshLayout'", SwipeRefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        SendFlowerRecordDialog target = this.target;
        // The first call clears target, so a second unbind throws; there are no listeners to
        // remove here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordList = null;
        target.freshLayout = null;
        target.title = null;

    }
}
