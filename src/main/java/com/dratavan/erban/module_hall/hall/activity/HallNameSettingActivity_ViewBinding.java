/*
 * Binds HallNameSettingActivity to its layout: the constructor stores the name field on the
 * activity and routes clicks on the clear icon to onViewClicked, and unbind undoes both.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.LimitEditText;

public class HallNameSettingActivity_ViewBinding implements Unbinder {
  private HallNameSettingActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View clearView;

  public HallNameSettingActivity_ViewBinding(final HallNameSettingActivity target, View source) {
    this.target = target;

    View view;
    target.etHallName = Utils.findRequiredViewAsType(source, R.id.et_hall_name, "field 'etHallName'", LimitEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_clear, "method 'onViewClicked'");
    clearView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HallNameSettingActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHallName = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
