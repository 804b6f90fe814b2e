/*
 * Binds the avatar image, the name label and the container for permission groups of
 * AuthSettingActivity from the inflated view. unbind sets each field back to null and clears
 * target.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class AuthSettingActivity_ViewBinding implements Unbinder {
  private AuthSettingActivity target;

  public AuthSettingActivity_ViewBinding(AuthSettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with an exception naming the
    // field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mLlAuthGroup = Utils.findRequiredViewAsType(source, R.id.ll_auth_group, "field 'mLlAuthGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuthSettingActivity target = this.target;
    // Throws if unbind runs twice, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.tvName = null;
    target.mLlAuthGroup = null;
  }
}
