/*
 * Base for bindings that show one TeamInfo in a row exposing an icon, a RelativeLayout root, a
 * name label and a divider; the subclass passes the four views in once, so they never change, and
 * keeps the bound team in mTeamInfo.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public abstract class BaseTeamBinding extends ViewDataBinding {
  public final ImageView icon;

  public final RelativeLayout rootLayout;

  public final TextView name;

  public final View divider;

  @Bindable
  protected TeamInfo mTeamInfo;

  protected BaseTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, RelativeLayout rootLayout, TextView name, View divider) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.name = name;
    this.divider = divider;
  }
}
