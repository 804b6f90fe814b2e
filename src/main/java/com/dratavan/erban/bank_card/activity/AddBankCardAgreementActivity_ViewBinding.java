/*
 * Copies the three views of the agreement layout into the activity's public fields and clears them
 * again on unbind. The constructor looks each view up by id and expected type; unbind nulls the
 * same fields and drops the target, so a second unbind throws.
 */
package com.dratavan.erban.bank_card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class AddBankCardAgreementActivity_ViewBinding implements Unbinder {
  private AddBankCardAgreementActivity target;

  public AddBankCardAgreementActivity_ViewBinding(AddBankCardAgreementActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card_agreement_content, "field 'content'", TextView.class);
    target.disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'disagree'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'agree'", TextView.class);
  }

  @Override
  public void unbind() {
    AddBankCardAgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.disagree = null;
    target.agree = null;
  }
}
