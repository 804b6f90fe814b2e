/*
 * Connects every view field of WithDrawFragment to its view in the inflated layout and releases
 * them again. The constructor looks up each field by resource id through ButterKnife's Utils,
 * which fails with an exception if a view is missing or has another type. unbind clears the same
 * fields and drops the target, and a second unbind throws.
 */
package com.dratavan.erban.ui.withdraw.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class WithDrawFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and set to null there, which marks these bindings as released.
   */
  private WithDrawFragment target;

  /**
   * Assigns the fragment's fields directly, so they must stay non-private. Every id listed here
   * must exist in the given layout, or construction fails before any field is usable.
   */
  public WithDrawFragment_ViewBinding(WithDrawFragment target, View source) {
    this.target = target;

    target.descript = Utils.findRequiredViewAsType(source, R.id.descript, "field 'descript'", TextView.class);
    target.tvDiamondNums = Utils.findRequiredViewAsType(source, R.id.tv_diamondNums, "field 'tvDiamondNums'", TextView.class);
    target.zhifubaoUn = Utils.findRequiredViewAsType(source, R.id.zhifubao_un, "field 'zhifubaoUn'", ImageView.class);
    target.rlyBinder = Utils.findRequiredViewAsType(source, R.id.rly_binder, "field 'rlyBinder'", LinearLayout.class);
    target.zhifubao = Utils.findRequiredViewAsType(source, R.id.zhifubao, "field 'zhifubao'", ImageView.class);
    // The Alipay account and name fields read from the tv_user_zhifubao views, so the field names
    // do not match the ids.
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_zhifubao, "field 'alipayAccount'", TextView.class);
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.tv_user_zhifubao_name, "field 'alipayName'", TextView.class);
    target.rlyBinderSucceed = Utils.findRequiredViewAsType(source, R.id.rly_binder_succeed, "field 'rlyBinderSucceed'", LinearLayout.class);
    target.llBindZfb = Utils.findRequiredViewAsType(source, R.id.ll_bind_zfb, "field 'llBindZfb'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvIncomeMoney = Utils.findRequiredViewAsType(source, R.id.tv_income_money, "field 'tvIncomeMoney'", TextView.class);
    target.tipsBottom = Utils.findRequiredViewAsType(source, R.id.tips_bottom, "field 'tipsBottom'", LinearLayout.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", TextView.class);
    target.tvWithdrawRule = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_rule, "field 'tvWithdrawRule'", TextView.class);
    target.tvWithdrawRecords = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_records, "field 'tvWithdrawRecords'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.rlyBinderBank = Utils.findRequiredViewAsType(source, R.id.rly_binder_bank, "field 'rlyBinderBank'", LinearLayout.class);
    // The bank-success field is bound to rly_binder_card_success, whose name differs from the
    // field.
    target.rlyBinderBankSuccess = Utils.findRequiredViewAsType(source, R.id.rly_binder_card_success, "field 'rlyBinderBankSuccess'", LinearLayout.class);
    target.tvBankCardName = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'tvBankCardName'", TextView.class);
    target.tvBankCardNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_num, "field 'tvBankCardNum'", TextView.class);
  }

  /**
   * Sets each bound field back to null so the fragment keeps no references to the views after
   * unbinding.
   */
  @Override
  public void unbind() {
    WithDrawFragment target = this.target;
    // Guards against a second call: the target is cleared below, so calling unbind again throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descript = null;
    target.tvDiamondNums = null;
    target.zhifubaoUn = null;
    target.rlyBinder = null;
    target.zhifubao = null;
    target.alipayAccount = null;
    target.alipayName = null;
    target.rlyBinderSucceed = null;
    target.llBindZfb = null;
    target.recyclerView = null;
    target.tvIncomeMoney = null;
    target.tipsBottom = null;
    target.btnWithdraw = null;
    target.tvWithdrawRule = null;
    target.tvWithdrawRecords = null;
    target.bottomLayout = null;
    target.rlyBinderBank = null;
    target.rlyBinderBankSuccess = null;
    target.tvBankCardName = null;
    target.tvBankCardNum = null;
  }
}
