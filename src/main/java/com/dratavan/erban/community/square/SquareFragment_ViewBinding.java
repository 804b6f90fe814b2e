/*
 * ButterKnife binder for SquareFragment. The constructor finds the indicator, pager and scroll-top
 * view in the given root and assigns them to the fragment's fields, throwing if a required view is
 * missing or has the wrong type. unbind sets those fields to null and drops the target.
 */
package com.dratavan.erban.community.square;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvScrollTop = Utils.findRequiredViewAsType(source, R.id.tv_scroll_top, "field 'tvScrollTop'", TextView.class);
  }

  @Override
  public void unbind() {
    SquareFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.tvScrollTop = null;
  }
}
