/*
 * Fills BankCardListUnbindActivity's five public view fields from the inflated layout and clears
 * them again. The constructor looks up each view by id, and the required-view lookups fail with an
 * error naming the field if the id is missing or the view has the wrong type. unbind sets every
 * field to null, and clearing target first makes any later call throw IllegalStateException.
 */
package com.dratavan.erban.bank_card.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class BankCardListUnbindActivity_ViewBinding implements Unbinder {
  private BankCardListUnbindActivity target;

  public BankCardListUnbindActivity_ViewBinding(BankCardListUnbindActivity target, View source) {
    this.target = target;

    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    // A plain View is enough here because the activity only changes its visibility.
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BankCardListUnbindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBankCardIcon = null;
    target.addBankCardBackground = null;
    target.addBankCardTextView = null;
    target.addBankCardArrow = null;
    target.recyclerView = null;
  }
}
