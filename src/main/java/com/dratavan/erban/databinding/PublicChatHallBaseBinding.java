/*
 * Abstract holder for a title layout, a back image, a message layout, a sliding tab strip and a
 * pager, with no bindable variable. The subclass passes the views in the constructor's order, with
 * titleLayout first, and the views then stay fixed in final fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
public abstract class PublicChatHallBaseBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageView backImage;
  public final android.widget.RelativeLayout messageLayout;
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;
  public final android.support.v4.view.ViewPager viewPager;
  public final android.support.constraint.ConstraintLayout titleLayout;
  protected PublicChatHallBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount
    , android.support.constraint.ConstraintLayout titleLayout
    , android.widget.ImageView backImage
    , android.widget.RelativeLayout messageLayout
    , com.flyco.tablayout.SlidingTabLayout tabLayout
    , android.support.v4.view.ViewPager viewPager
  ) {
    // localFieldCount is passed straight to ViewDataBinding, which reserves that many slots for
    // observed objects.
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.messageLayout = messageLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.titleLayout = titleLayout;
  }
}
