/*
 * Connects BindWithdrawBankCardActivity's view fields to the views in its layout and routes clicks
 * on the get-code and bind buttons to its onViewClicked. The constructor looks up each view by id
 * and assigns it into the activity. unbind reverses this by nulling those fields and detaching
 * both click listeners. unbind may be called only once; a second call throws.
 */
package com.dratavan.erban.ui.withdraw.bankcard;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;

public class BindWithdrawBankCardActivity_ViewBinding implements Unbinder {
  private BindWithdrawBankCardActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View getCodeView;

  private View bindBankCardView;

  public BindWithdrawBankCardActivity_ViewBinding(final BindWithdrawBankCardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.etBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardNumber'", TextInputEditText.class);
    target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled on the main thread, so a fast double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_bank_card, "field 'tvBindBankCard' and method 'onViewClicked'");
    target.tvBindBankCard = Utils.castView(view, R.id.tv_bind_bank_card, "field 'tvBindBankCard'", TextView.class);
    bindBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTipsWithdrawBankCard = Utils.findRequiredViewAsType(source, R.id.tv_tips_withdraw_bank_card, "field 'tvTipsWithdrawBankCard'", TextView.class);
    target.etBankCardName = Utils.findRequiredViewAsType(source, R.id.et_bank_card_name, "field 'etBankCardName'", TextInputEditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
  }

  @Override
  public void unbind() {
    BindWithdrawBankCardActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBankCardNumber = null;
    target.etBankCardBindSmsCode = null;
    target.btnGetCode = null;
    target.tvBindBankCard = null;
    target.tvTipsWithdrawBankCard = null;
    target.etBankCardName = null;
    target.titleBar = null;
    target.tvCodeTips = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    bindBankCardView.setOnClickListener(null);
    bindBankCardView = null;
  }
}
