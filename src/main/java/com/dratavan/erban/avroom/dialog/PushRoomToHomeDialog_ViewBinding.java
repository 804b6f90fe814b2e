/*
 * Binds the five view fields of PushRoomToHomeDialog from the inflated layout by id, each required
 * and cast to its declared type, so a missing or mistyped view fails at bind time. unbind nulls
 * the same fields and works only once.
 */
package com.dratavan.erban.avroom.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class PushRoomToHomeDialog_ViewBinding implements Unbinder {
  private PushRoomToHomeDialog target;

  public PushRoomToHomeDialog_ViewBinding(PushRoomToHomeDialog target, View source) {
    this.target = target;

    target.tvRoomTag = Utils.findRequiredViewAsType(source, R.id.room_tag, "field 'tvRoomTag'", TextView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'tvRoomName'", TextView.class);
    target.tvSurplusMoney = Utils.findRequiredViewAsType(source, R.id.surplus_money, "field 'tvSurplusMoney'", TextView.class);
    target.etSlogan = Utils.findRequiredViewAsType(source, R.id.room_slogan, "field 'etSlogan'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    PushRoomToHomeDialog target = this.target;
    // A second unbind finds target already cleared and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoomTag = null;
    target.tvRoomName = null;
    target.tvSurplusMoney = null;
    target.etSlogan = null;
    target.btnSend = null;
  }
}
