/*
 * Finds the seven views of BlackDiamondFragment's layout by id, stores them in its fields, and
 * clears them again on unbind. ButterKnife's findRequiredViewAsType throws when an id is missing
 * or its view has another type. The layout must therefore contain every id with the matching
 * widget class.
 */
package com.dratavan.erban.ui.blackdiamond;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class BlackDiamondFragment_ViewBinding implements Unbinder {
  private BlackDiamondFragment target;

  public BlackDiamondFragment_ViewBinding(BlackDiamondFragment target, View source) {
    this.target = target;

    target.gewNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamondNums, "field 'gewNumber'", TextView.class);
    target.exchangeJewNumber = Utils.findRequiredViewAsType(source, R.id.gew_exchange_number, "field 'exchangeJewNumber'", EditText.class);
    target.exchangeGoldTips = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_tips, "field 'exchangeGoldTips'", TextView.class);
    target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", LinearLayout.class);
    target.llAmethyst = Utils.findRequiredViewAsType(source, R.id.ll_amethyst, "field 'llAmethyst'", LinearLayout.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvAmethystGold = Utils.findRequiredViewAsType(source, R.id.tv_amethyst_gold, "field 'tvAmethystGold'", TextView.class);
  }

  @Override
  public void unbind() {
    BlackDiamondFragment target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer holds the fragment once unbind
    // returns.
    this.target = null;

    target.gewNumber = null;
    target.exchangeJewNumber = null;
    target.exchangeGoldTips = null;
    target.llGold = null;
    target.llAmethyst = null;
    target.tvGold = null;
    target.tvAmethystGold = null;
  }
}
