/*
 * Connects RedPacketResultActivityDialog to its layout. It binds the required recycler view into
 * the activity's field and sends taps on the close and record views to viewClick. unbind clears
 * the field and both listeners, and throws if it is called twice.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class RedPacketResultActivityDialog_ViewBinding implements Unbinder {
  private RedPacketResultActivityDialog target;

  private View closeView;

  private View recordView;

  public RedPacketResultActivityDialog_ViewBinding(final RedPacketResultActivityDialog target,
      View source) {
    this.target = target;

    View view;
    // The list view is stored on the activity. The close and record views only receive listeners,
    // and they are kept here so unbind can remove those listeners.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rp_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'viewClick'");
    recordView = view;
    // Debouncing filters rapid repeat taps, so one quick double tap does not open the record
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketResultActivityDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
