/*
 * Fills the seven view fields of a BankCardListAdapter row holder from the row's view and clears
 * them again. The fields are package-private, so this class sets them directly from the same
 * package. Each lookup fails with an error naming the field if its id is missing or the view has
 * the wrong type, and unbind nulls the fields once, throwing IllegalStateException on any later
 * call.
 */
package com.dratavan.erban.bank_card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class BankCardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankCardListAdapter.ViewHolder target;

  public BankCardListAdapter$ViewHolder_ViewBinding(BankCardListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'name'", TextView.class);
    target.setDefaultView = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_set_default, "field 'setDefaultView'", ImageView.class);
    target.setDefaultTextView = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_set_default, "field 'setDefaultTextView'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_number, "field 'number'", TextView.class);
    target.unbindView = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_unbind, "field 'unbindView'", TextView.class);
    // Bound as a plain View because convert only sets its background resource.
    target.layout = Utils.findRequiredView(source, R.id.cl_bank_card_background, "field 'layout'");
  }

  @Override
  public void unbind() {
    BankCardListAdapter.ViewHolder target = this.target;
    // target is nulled before the fields, so a repeated unbind is caught here rather than nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.setDefaultView = null;
    target.setDefaultTextView = null;
    target.number = null;
    target.unbindView = null;
    target.layout = null;
  }
}
