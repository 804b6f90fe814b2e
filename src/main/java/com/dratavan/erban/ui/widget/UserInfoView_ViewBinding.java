/*
 * Assigns UserInfoView's nickname text and three image fields from the views with matching ids
 * under the source, requiring each id to exist with the given type. unbind nulls them and the
 * target, and throws IllegalStateException if called again.
 */
package com.dratavan.erban.ui.widget;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  public UserInfoView_ViewBinding(UserInfoView target, View source) {
    this.target = target;

    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", AppCompatImageView.class);
    target.ivUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'ivUserLevel'", AppCompatImageView.class);
    target.ivCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_charm_level, "field 'ivCharmLevel'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail the null check above.
    this.target = null;

    target.tvNick = null;
    target.ivGender = null;
    target.ivUserLevel = null;
    target.ivCharmLevel = null;
  }
}
