/*
 * Base for bindings that show one LiveTagInfo.LiveSkillVoListBean and expose no views; subclasses
 * set mSkillVoList in their setter and then request a rebind that reads it.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

public abstract class BaseSkillBinding extends ViewDataBinding {

  @Bindable
  protected LiveTagInfo.LiveSkillVoListBean mSkillVoList;

  protected BaseSkillBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
  }
}
