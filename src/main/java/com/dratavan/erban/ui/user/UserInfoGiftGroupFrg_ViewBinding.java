/*
 * Connects flGiftContainer to the fl_gift_container frame and nulls it on unbind; because the
 * target reference is cleared on the first unbind, a second call throws IllegalStateException.
 */
package com.dratavan.erban.ui.user;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class UserInfoGiftGroupFrg_ViewBinding implements Unbinder {
  private UserInfoGiftGroupFrg target;

  public UserInfoGiftGroupFrg_ViewBinding(UserInfoGiftGroupFrg target, View source) {
    this.target = target;

    // Throws if the layout lacks fl_gift_container or it is not a FrameLayout.
    target.flGiftContainer = Utils.findRequiredViewAsType(source, R.id.fl_gift_container, "field 'flGiftContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoGiftGroupFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flGiftContainer = null;
  }
}
