/*
 * Connects the fragment's rvDesc field to the rv_desc view and clears it on unbind; unbinding a
 * second time throws because the target is nulled the first time.
 */
package com.dratavan.erban.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // Throws if the layout has no rv_desc view or it is not a RecyclerView.
    target.rvDesc = Utils.findRequiredViewAsType(source, R.id.rv_desc, "field 'rvDesc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDesc = null;
  }
}
