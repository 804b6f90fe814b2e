/*
 * Connects RadishRecordActivity's three view fields to the views in its layout and clears them
 * again on unbind.
 */
package com.dratavan.erban.radish.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class RadishRecordActivity_ViewBinding implements Unbinder {
  private RadishRecordActivity activity;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, and the error
   * message names the field.
   */
  public RadishRecordActivity_ViewBinding(RadishRecordActivity activity, View source) {
    this.activity = activity;
    activity.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_radish_record, "field 'mMagicIndicator'", MagicIndicator.class);
    activity.mVpRadishRecord = Utils.findRequiredViewAsType(source, R.id.vp_radish_record, "field 'mVpRadishRecord'", ViewPager.class);
    activity.tvTotalRadish = Utils.findRequiredViewAsType(source, R.id.tv_total_radish, "field 'tvTotalRadish'", TextView.class);
  }

  @Override
  public void unbind() {
    RadishRecordActivity target = activity;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    target.mMagicIndicator = null;
    target.mVpRadishRecord = null;
    target.tvTotalRadish = null;
  }
}
