/*
 * Binds views to SendFlowerDialogHelper in ButterKnife style. The constructor looks up three
 * required views by id in the source view and assigns them to the helper's fields. unbind clears
 * them and may be called only once.
 */
package com.dratavan.erban.community.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SendFlowerDialogHelper_ViewBinding implements Unbinder {
  private SendFlowerDialogHelper target;

  public SendFlowerDialogHelper_ViewBinding(SendFlowerDialogHelper target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source view or the view is not
    // of the given type. The quoted field name appears in that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.sendTips = Utils.findRequiredViewAsType(source, R.id.send_tips, "field 'sendTips'", TextView.class);
    target.llConsumerTips = Utils.findRequiredViewAsType(source, R.id.ll_consumer_tips, "field 'llConsumerTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendFlowerDialogHelper target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are nulled, so the binding no longer holds the
    // helper.
    this.target = null;

    target.ivIcon = null;
    target.sendTips = null;
    target.llConsumerTips = null;
  }
}
