/*
 * Binder that looks up the four required views of FreshEventsAcitivity by id inside the source
 * view and assigns them to the activity's package-private fields. unbind() later nulls those
 * fields and clears its own target reference so that a second call is rejected.
 */
package com.dratavan.erban.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class FreshEventsAcitivity_ViewBinding implements Unbinder {
  private FreshEventsAcitivity target;

  public FreshEventsAcitivity_ViewBinding(FreshEventsAcitivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type; the
    // quoted field description names the field in that failure message.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.tvScrollTop = Utils.findRequiredViewAsType(source, R.id.tv_scroll_top, "field 'tvScrollTop'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivSquarePublish = Utils.findRequiredViewAsType(source, R.id.iv_square_publish, "field 'ivSquarePublish'", DragLayout.class);
  }

  @Override
  public void unbind() {
    FreshEventsAcitivity target = this.target;
    // The target is cleared before the fields are nulled, so any later unbind() throws
    // IllegalStateException instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.tvScrollTop = null;
    target.viewPager = null;
    target.ivSquarePublish = null;
  }
}
