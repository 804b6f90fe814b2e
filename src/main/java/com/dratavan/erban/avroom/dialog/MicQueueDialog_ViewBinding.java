/*
 * Binds the five view fields of MicQueueDialog from the inflated layout by id, each required and
 * cast to its declared type, so a missing or mistyped view fails at bind time. unbind nulls the
 * same fields and works only once.
 */
package com.dratavan.erban.avroom.dialog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MicQueueDialog_ViewBinding implements Unbinder {
  private MicQueueDialog target;

  public MicQueueDialog_ViewBinding(MicQueueDialog target, View source) {
    this.target = target;

    target.tvMicQueueTip = Utils.findRequiredViewAsType(source, R.id.tv_mic_queue_tip, "field 'tvMicQueueTip'", TextView.class);
    target.rvMicQueue = Utils.findRequiredViewAsType(source, R.id.rv_mic_queue, "field 'rvMicQueue'", RecyclerView.class);
    target.srlRefreshContainer = Utils.findRequiredViewAsType(source, R.id.srl_refresh_container, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'tvNoDataTip'", TextView.class);
    target.tvApplyMicQueue = Utils.findRequiredViewAsType(source, R.id.tv_apply_mic_queue, "field 'tvApplyMicQueue'", TextView.class);
  }

  @Override
  public void unbind() {
    MicQueueDialog target = this.target;
    // A second unbind finds target already cleared and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMicQueueTip = null;
    target.rvMicQueue = null;
    target.srlRefreshContainer = null;
    target.tvNoDataTip = null;
    target.tvApplyMicQueue = null;
  }
}
