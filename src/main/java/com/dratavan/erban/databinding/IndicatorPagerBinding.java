/*
 * Holds three views of a pager screen, a title bar, an indicator and a view pager, as public final
 * fields set once by the subclass constructor.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class IndicatorPagerBinding extends ViewDataBinding {
  public final TitleBar titleBar;

  public final MagicIndicator indicator;

  public final ViewPager viewPager;

  /**
   * Arguments are stored in the order given, and no bindable variables are declared.
   */
  protected IndicatorPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar, MagicIndicator indicator, ViewPager viewPager) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }
}
