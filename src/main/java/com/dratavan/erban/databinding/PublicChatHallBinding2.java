/*
 * Holds typed references to a container frame, a segment tab bar and a view pager. It declares no
 * bindable variables, and the constructor only stores the three views after passing the component,
 * root and field count to ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class PublicChatHallBinding2 extends ViewDataBinding {
  public final FrameLayout flContainer;
  public final SegmentTabLayout segmentTabLayout;
  public final ViewPager viewPager;

  protected PublicChatHallBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, SegmentTabLayout segmentTabLayout, ViewPager viewPager) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.segmentTabLayout = segmentTabLayout;
    this.viewPager = viewPager;
  }
}
