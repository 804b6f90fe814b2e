/*
 * Connects RedPacketDialog to its layout. The constructor finds each required view by id, writes
 * it into the dialog's package-private fields, and sends taps on the close and open views to
 * viewClick. unbind reverses all of this, and a second call throws.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class RedPacketDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RedPacketDialog target;

  private View closeView;

  private View openView;

  public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // renaming an id needs a matching layout change.
    target.rpBg = Utils.findRequiredView(source, R.id.rl_rp_bg, "field 'rpBg'");
    target.infoView = Utils.findRequiredViewAsType(source, R.id.rp_user_layout, "field 'infoView'", RedpacketUserInfoView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.rp_msg, "field 'tvMsg'", TextView.class);
    target.vInvalid = Utils.findRequiredView(source, R.id.v_rp_invalid, "field 'vInvalid'");
    target.llOpenBg = Utils.findRequiredViewAsType(source, R.id.ll_rp_open, "field 'llOpenBg'", LinearLayout.class);
    target.viewAnim = Utils.findRequiredView(source, R.id.anim_view, "field 'viewAnim'");
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
    closeView = view;
    // The debouncing listener filters rapid repeat taps, which stops a quick double tap from
    // reaching viewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_rp_open, "method 'viewClick'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rpBg = null;
    target.infoView = null;
    target.tvMsg = null;
    target.vInvalid = null;
    target.llOpenBg = null;
    target.viewAnim = null;

    // The listeners are removed so the views no longer reach the dialog after unbinding.
    closeView.setOnClickListener(null);
    closeView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
