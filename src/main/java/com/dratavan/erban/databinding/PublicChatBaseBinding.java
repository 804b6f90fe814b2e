/*
 * Abstract holder for fifteen views of one screen: top, middle and bottom layouts, an empty-state
 * layout, a recycler view, a back image and three further images, an action button, a check box,
 * and title, subtitle, count and time texts. It has no bindable variable; the constructor stores
 * each view once in a final field.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
public abstract class PublicChatBaseBinding extends android.databinding.ViewDataBinding {
  public final android.widget.RelativeLayout bottomLayout;
  public final android.widget.Button actionButton;
  public final android.widget.RelativeLayout emptyLayout;
  public final android.support.v7.widget.AppCompatCheckBox checkBox;
  public final android.widget.ImageView imageBack;
  public final android.widget.ImageView imageFirst;
  public final android.widget.ImageView imageSecond;
  public final android.widget.ImageView imageThird;
  public final android.widget.RelativeLayout middleLayout;
  public final android.support.v7.widget.RecyclerView recyclerView;
  public final android.widget.TextView titleText;
  public final android.widget.TextView subtitleText;
  public final android.widget.TextView countText;
  public final android.widget.TextView timeText;
  public final android.widget.RelativeLayout topLayout;
  /**
   * The parameter order differs from the field order: bottomLayout comes first, then imageBack,
   * actionButton, checkBox, emptyLayout, the three images, middleLayout, recyclerView and
   * topLayout, followed by the four texts. Many parameters share a type (four RelativeLayouts,
   * four ImageViews, four TextViews), so passing them out of order would still compile but would
   * attach the wrong views.
   */
  protected PublicChatBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount
    , android.widget.RelativeLayout bottomLayout
    , android.widget.ImageView imageBack
    , android.widget.Button actionButton
    , android.support.v7.widget.AppCompatCheckBox checkBox
    , android.widget.RelativeLayout emptyLayout
    , android.widget.ImageView imageFirst
    , android.widget.ImageView imageSecond
    , android.widget.ImageView imageThird
    , android.widget.RelativeLayout middleLayout
    , android.support.v7.widget.RecyclerView recyclerView
    , android.widget.RelativeLayout topLayout
    , android.widget.TextView titleText
    , android.widget.TextView subtitleText
    , android.widget.TextView countText
    , android.widget.TextView timeText
  ) {
    // localFieldCount comes from the subclass and sets how many observable slots the base binding
    // reserves.
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
    this.bottomLayout = bottomLayout;
    this.imageBack = imageBack;
    this.actionButton = actionButton;
    this.checkBox = checkBox;
    this.emptyLayout = emptyLayout;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.middleLayout = middleLayout;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.timeText = timeText;
  }
}
