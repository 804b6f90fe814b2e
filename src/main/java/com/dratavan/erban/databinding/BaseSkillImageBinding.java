/*
 * Base for bindings that show one LiveTagInfo.LiveSkillVoListBean and expose a single ImageView,
 * ivSelect, which the subclass finds in the layout and hands to the constructor; the bound skill
 * is kept in mSkillVoList for the subclass's rebind.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

public abstract class BaseSkillImageBinding extends ViewDataBinding {
  public final ImageView ivSelect;

  @Bindable
  protected LiveTagInfo.LiveSkillVoListBean mSkillVoList;

  protected BaseSkillImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelect) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
  }
}
