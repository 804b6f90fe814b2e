/*
 * Connects a UserAvatarWithHeadDressView's five child-view fields to the views with matching ids
 * under the source view, and unbind releases them. Each lookup is required and typed, so a missing
 * id or a view of another class fails at bind time. unbind nulls the target reference before the
 * fields, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.dratavan.erban.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class UserAvatarWithHeadDressView_ViewBinding implements Unbinder {
  private UserAvatarWithHeadDressView target;

  public UserAvatarWithHeadDressView_ViewBinding(UserAvatarWithHeadDressView target, View source) {
    this.target = target;

    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
    target.ivStroke = Utils.findRequiredViewAsType(source, R.id.iv_stroke, "field 'ivStroke'", ImageView.class);
    target.ciUserAvatar = Utils.findRequiredViewAsType(source, R.id.ci_user_avatar, "field 'ciUserAvatar'", CircleImageView.class);
    target.ivAvatarHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_avatar_head_wear, "field 'ivAvatarHeadWear'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserAvatarWithHeadDressView target = this.target;
    // A second unbind lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShadow = null;
    target.ivStroke = null;
    target.ciUserAvatar = null;
    target.ivAvatarHeadWear = null;
    target.container = null;
  }
}
