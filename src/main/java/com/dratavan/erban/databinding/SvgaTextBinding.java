/*
 * Abstract base holding the views of a layout with an SVGA animation view and four text views:
 * title, subtitle, time and count. It declares no bindable variables. The constructor stores each
 * view once, in parameter order.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

public abstract class SvgaTextBinding extends ViewDataBinding {
  @NonNull
  public final SVGAImageView giftSvga;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  protected SvgaTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SVGAImageView giftSvga, TextView titleText, TextView subtitleText, TextView timeText,
      TextView countText) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.giftSvga = giftSvga;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
  }
}
