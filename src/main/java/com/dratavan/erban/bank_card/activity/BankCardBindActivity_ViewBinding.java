/*
 * Copies the six views of the card binding layout into the activity's public fields, failing with
 * ButterKnife's error if any id is absent or has another type. unbind nulls the same six fields
 * and the target, so calling it twice throws.
 */
package com.dratavan.erban.bank_card.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class BankCardBindActivity_ViewBinding implements Unbinder {
  private BankCardBindActivity target;

  public BankCardBindActivity_ViewBinding(BankCardBindActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception raised when the view cannot be found
    // or cast.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'", TextView.class);
    target.bindView = Utils.findRequiredViewAsType(source, R.id.tv_bind_bank_card, "field 'bindView'", TextView.class);
    target.etBankCardUserNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardUserNumber'", EditText.class);
    target.etBankCardUserMobile = Utils.findRequiredViewAsType(source, R.id.et_bank_card_user_mobile, "field 'etBankCardUserMobile'", EditText.class);
    target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", EditText.class);
    target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetSmsCode'", Button.class);
  }

  @Override
  public void unbind() {
    BankCardBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.bindView = null;
    target.etBankCardUserNumber = null;
    target.etBankCardUserMobile = null;
    target.etBankCardBindSmsCode = null;
    target.btnGetSmsCode = null;
  }
}
