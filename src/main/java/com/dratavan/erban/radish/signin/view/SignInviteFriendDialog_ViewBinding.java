/*
 * Fills SignInviteFriendDialog's five view fields from the inflated layout by id and clears them
 * on unbind; no click listeners are set here.
 */
package com.dratavan.erban.radish.signin.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SignInviteFriendDialog_ViewBinding implements Unbinder {
  private SignInviteFriendDialog target;

  public SignInviteFriendDialog_ViewBinding(SignInviteFriendDialog target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all five views.
    target.ryNewFriend = Utils.findRequiredViewAsType(view, R.id.ry_new_friend, "field 'ryNewFriend'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(view, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ryInvite = Utils.findRequiredViewAsType(view, R.id.ry_invite, "field 'ryInvite'", RecyclerView.class);
    target.imgConfirm = Utils.findRequiredViewAsType(view, R.id.img_confirm, "field 'imgConfirm'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignInviteFriendDialog target = this.target;
    // Only the first unbind clears the fields; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryNewFriend = null;
    target.tvName = null;
    target.tvId = null;
    target.ryInvite = null;
    target.imgConfirm = null;
  }
}
