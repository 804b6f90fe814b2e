/*
 * Links MyRecommendCardActivity's viewPager and indicator fields to the layout views with ids
 * view_pager and indicator, and clears both fields on unbind.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class MyRecommendCardActivity_ViewBinding implements Unbinder {
  private MyRecommendCardActivity target;

  public MyRecommendCardActivity_ViewBinding(MyRecommendCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is of another type, so a layout
    // change fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    MyRecommendCardActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
