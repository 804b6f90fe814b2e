/*
 * Holds a settings screen's views as public final fields set once in the constructor: rows
 * rlAccount through rlLogout, three arrows, a title bar, version and hint text, an icon, title and
 * subtitle text, a container, a divider and a rounded avatar. It also keeps a bindable click
 * listener that subclasses apply through setClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.base.TitleBar;

public abstract class MainSettingsBinding extends ViewDataBinding {
  public final RelativeLayout rlAccount;

  public final RelativeLayout rlNotify;

  public final RelativeLayout rlPrivacy;

  public final RelativeLayout rlClear;

  public final RelativeLayout rlAbout;

  public final RelativeLayout rlUpdate;

  public final RelativeLayout rlLogout;

  public final ImageView arrowFirst;

  public final ImageView arrowSecond;

  public final ImageView arrowThird;

  public final TitleBar titleBar;

  public final TextView tvVersion;

  public final ImageView ivIcon;

  public final TextView tvHint;

  public final TextView titleText;

  public final LinearLayout container;

  public final TextView subtitleText;

  public final View divider;

  public final RoundedImageView avatarImage;

  /**
   * Held for the subclass's binding pass to read.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Parameter order differs from field order. titleText, container, subtitleText, divider and
   * avatarImage come first, then rlAccount through tvHint. A subclass that passed views in field
   * order would put them into the wrong fields, or fail to compile where the types differ.
   */
  protected MainSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout container, TextView subtitleText, View divider,
      RoundedImageView avatarImage, RelativeLayout rlAccount, RelativeLayout rlNotify,
      RelativeLayout rlPrivacy, RelativeLayout rlClear, RelativeLayout rlAbout,
      RelativeLayout rlUpdate, RelativeLayout rlLogout, ImageView arrowFirst,
      ImageView arrowSecond, ImageView arrowThird, TitleBar titleBar, TextView tvVersion,
      ImageView ivIcon, TextView tvHint) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.rlAccount = rlAccount;
    this.rlNotify = rlNotify;
    this.rlPrivacy = rlPrivacy;
    this.rlClear = rlClear;
    this.rlAbout = rlAbout;
    this.rlUpdate = rlUpdate;
    this.rlLogout = rlLogout;
    this.arrowFirst = arrowFirst;
    this.arrowSecond = arrowSecond;
    this.arrowThird = arrowThird;
    this.titleBar = titleBar;
    this.tvVersion = tvVersion;
    this.ivIcon = ivIcon;
    this.tvHint = tvHint;
    this.titleText = titleText;
    this.container = container;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.avatarImage = avatarImage;
  }

  /**
   * Abstract, so each subclass decides which views receive the listener.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
