/*
 * Copies the recycler view and the four parts of the add-card row into the list activity's fields,
 * and clears them on unbind. The background is looked up with findRequiredView as a plain View
 * because its field is declared as View, while the others are cast to their widget types. unbind
 * throws if the bindings were already cleared.
 */
package com.dratavan.erban.bank_card.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class BankCardListActivity_ViewBinding implements Unbinder {
  private BankCardListActivity target;

  public BankCardListActivity_ViewBinding(BankCardListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank_card_list, "field 'recyclerView'", RecyclerView.class);
    target.addBankCardBackground = Utils.findRequiredView(source, R.id.view_add_bank_card, "field 'addBankCardBackground'");
    target.addBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card, "field 'addBankCardIcon'", ImageView.class);
    target.addBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_bank_card_arrow, "field 'addBankCardArrow'", ImageView.class);
    target.addBankCardTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'addBankCardTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BankCardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addBankCardBackground = null;
    target.addBankCardIcon = null;
    target.addBankCardArrow = null;
    target.addBankCardTextView = null;
  }
}
