/*
 * Connects RedPacketResultDialog to its layout. It binds the recycler view into the dialog's field
 * and sends taps on the close and record views to viewClick through debouncing listeners. unbind
 * clears the field and both listeners, and throws on a second call.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class RedPacketResultDialog_ViewBinding implements Unbinder {
  private RedPacketResultDialog target;

  private View closeView;

  private View recordView;

  public RedPacketResultDialog_ViewBinding(final RedPacketResultDialog target, View source) {
    this.target = target;

    View view;
    // Throws if rp_recycler_view is missing from the inflated layout.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketResultDialog target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
