/*
 * Connects ConfirmPaymentDialog's view fields to the views in its inflated layout and disconnects
 * them again. The constructor looks up seven views by id, each one required and checked against
 * its expected type, and writes them straight into the dialog's package-visible fields. unbind
 * clears the same fields.
 */
package com.dratavan.erban.ui.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class ConfirmPaymentDialog_ViewBinding implements Unbinder {
  private ConfirmPaymentDialog target;

  public ConfirmPaymentDialog_ViewBinding(ConfirmPaymentDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, and the exception message names the field.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.ivSelectedBankImg = Utils.findRequiredViewAsType(source, R.id.iv_selected_bank_img, "field 'ivSelectedBankImg'", ImageView.class);
    target.tvSelectedBankName = Utils.findRequiredViewAsType(source, R.id.tv_selected_bank_name, "field 'tvSelectedBankName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.layoutSelectWay = Utils.findRequiredViewAsType(source, R.id.layout_select_way, "field 'layoutSelectWay'", LinearLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmPaymentDialog target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind fails with this
    // exception instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvAmount = null;
    target.ivSelectedBankImg = null;
    target.tvSelectedBankName = null;
    target.ivSelect = null;
    target.layoutSelectWay = null;
    target.btnPay = null;
  }
}
