/*
 * Abstract holder for six views of a tabbed screen (a title layout, back and more icons, a message
 * layout, a sliding tab strip and a pager), plus a bindable gift data object. The subclass maps
 * its layout and passes the views to the constructor once; the views then stay fixed in final
 * fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;

public abstract class GiftServiceBaseBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageView backImage;
  public final android.widget.ImageView moreImage;
  public final android.widget.RelativeLayout messageLayout;
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;
  public final android.support.v4.view.ViewPager viewPager;
  public final android.support.constraint.ConstraintLayout titleLayout;
  @Bindable
  protected com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean giftData;
  /**
   * The parameters start with titleLayout, unlike the field order, and backImage and moreImage are
   * both ImageView, so a swap here would still compile.
   */
  protected GiftServiceBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount
    , android.support.constraint.ConstraintLayout titleLayout
    , android.widget.ImageView backImage
    , android.widget.ImageView moreImage
    , android.widget.RelativeLayout messageLayout
    , com.flyco.tablayout.SlidingTabLayout tabLayout
    , android.support.v4.view.ViewPager viewPager
  ) {
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.moreImage = moreImage;
    this.messageLayout = messageLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.titleLayout = titleLayout;
  }
}
