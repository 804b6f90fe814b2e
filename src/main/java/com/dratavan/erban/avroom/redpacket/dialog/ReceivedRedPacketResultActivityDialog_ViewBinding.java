/*
 * Binds the views of the received-result dialog for ButterKnife. The constructor finds the
 * recycler view and two clickable views in source, and both clicks go to target.viewClick, which
 * tells them apart by view id. It keeps the clickable views so that unbind can remove their
 * listeners.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class ReceivedRedPacketResultActivityDialog_ViewBinding implements Unbinder {
    private ReceivedRedPacketResultActivityDialog target;

    private View closeView;
    private View recordView;

    public ReceivedRedPacketResultActivityDialog_ViewBinding(final ReceivedRedPacketResultActivityDialog target, View source) {
        this.target = target;

        View view;
        // The lookup throws with the quoted description if the id is missing from the layout, so a
        // renamed id fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rp_recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
        closeView = view;
        // DebouncingOnClickListener ignores a click that arrives in the same frame as one already
        // handled, so a double tap runs viewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'viewClick'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReceivedRedPacketResultActivityDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        recordView.setOnClickListener(null);
        recordView = null;
    }
}
