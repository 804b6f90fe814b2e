/*
 * Screen where the logged-in user enters a bank card number, a holder name and an SMS code to bind
 * a card for withdrawals. onCreate binds the views, prefills the card fields from the cached login
 * user and fetches a tips text from WithdrawModel. The get-code button requests an SMS for the
 * cached phone and starts a 60-second resend countdown. The bind button submits the three field
 * values and closes the screen on success. All three text fields share one rule for enabling the
 * bind button, and both requests stop delivering results once the activity is destroyed.
 */
package com.dratavan.erban.ui.withdraw.bankcard;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.login.ResendCountDownTimer;
import com.dratavan.erban.ui.widget.SimpleTextWatcher;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;

public class BindWithdrawBankCardActivity extends BaseActivity {
    /**
     * Assigned by the view binding during ButterKnife.bind; null before that call and after
     * unbind.
     */
    TextInputEditText etBankCardNumber;
    TextInputEditText etBankCardBindSmsCode;
    Button btnGetCode;
    TextView tvBindBankCard;
    TextView tvTipsWithdrawBankCard;
    TextInputEditText etBankCardName;
    TitleBar titleBar;
    TextView tvCodeTips;

    /**
     * At most one countdown is kept: startCodeCountDown replaces it and onDestroy cancels it.
     */
    private ResendCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_withdraw_bank_card);
        // Must run before initData, which attaches watchers to the bound fields.
        ButterKnife.bind(this);
        initTitleBar(R.string.text_setting_bind_bank_card_account);
        initData();
        subscribeTips();
    }

    private void initData(){
        // Each field gets its own watcher, but every watcher recomputes the same enable rule, so
        // the bind button reflects all three fields whichever one changed.
        etBankCardNumber.addTextChangedListener(new CardInputWatcher());
        etBankCardName.addTextChangedListener(new CardInputWatcher());
        etBankCardBindSmsCode.addTextChangedListener(new CardInputWatcher());

        /**
         * 银行卡已经填上了
         */
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // setText below fires the watchers, so the button state is recomputed; with only the
        // number and name prefilled it stays disabled until a code is typed.
        if(userInfo != null){
            final String bankCardNumber = userInfo.getBankCardNumPlain();
            if(!TextUtils.isEmpty(bankCardNumber)){
                etBankCardNumber.setText(bankCardNumber);
                // Puts the cursor at the end of the prefilled text.
                etBankCardNumber.setSelection(bankCardNumber.length());
            }
            final String bankCardName = userInfo.getBankCardName();
            if(!TextUtils.isEmpty(bankCardName)){
                etBankCardName.setText(bankCardName);
                etBankCardName.setSelection(bankCardName.length());
            }
        }
    }

    private void subscribeTips(){
        // The tips request is bound to DESTROY, so its success callback never writes to the views
        // of a destroyed screen.
        WithdrawModel.get().getBindBankCardTips()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(s -> showTips(s))
                .subscribe();
    }

    private void showTips(String tips) throws Exception{
        tvTipsWithdrawBankCard.setText(tips);
    }



    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                UserInfo cacheLoginUserInfo = UserModel.get()
                        .getCacheLoginUserInfo();
                // With no cached user the click does nothing, not even a toast.
                if (cacheLoginUserInfo == null) {
                    return;
                }
                String phone = cacheLoginUserInfo.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    toast("请先绑定手机号");
                    return;
                }
                // The progress dialog is dismissed in the observer callback on both outcomes.
                getDialogManager().showProgressDialog(context, true);
                CodeModel.get().sendCode(phone,11)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String n, String s) {
                                super.accept(n, s);
                                getDialogManager().dismissDialog();
                                // A non-null second value is treated as the failure text;
                                // otherwise the first value is toasted, the tip is updated and the
                                // resend countdown starts.
                                if (s != null) {
                                    toast(s);
                                } else {
                                    toast(n);
                                    // Shows the phone the code was sent to, formatted into the
                                    // withdraw_bank_card_code_tips string.
                                    tvCodeTips.setText(getString(R.string.withdraw_bank_card_code_tips,phone));
                                    startCodeCountDown();
                                }
                            }
                        });
                break;
            case R.id.tv_bind_bank_card:
                getDialogManager().showProgressDialog(context, true);
                // Field texts are sent exactly as typed, without trimming; this path is reachable
                // only while all three are non-empty.
                WithdrawModel.get()
                        .bindBankCard(etBankCardNumber.getText().toString(),
                                etBankCardName.getText().toString(),
                                etBankCardBindSmsCode.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String n, String s) {
                                super.accept(n, s);
                                getDialogManager().dismissDialog();
                                if (s != null) {
                                    toast(s);
                                } else {
                                    toast("绑定提现银行卡成功");
                                    hideIME();
                                    finish();
                                }
                            }
                        });
                break;
            default:
        }
    }

    private class CardInputWatcher extends SimpleTextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    }

    private void updateSubmitState(){
        // Example: with the number and name filled but the code empty, the last check is false, so
        // tvBindBankCard stays disabled.
        final boolean enable = !TextUtils.isEmpty(etBankCardNumber.getText().toString()) &&
                !TextUtils.isEmpty(etBankCardName.getText().toString()) &&
                !TextUtils.isEmpty(etBankCardBindSmsCode.getText().toString());

        tvBindBankCard.setEnabled(enable);
    }

    private void startCodeCountDown() {
        // Cancelling first keeps repeated successes from leaving two timers driving the same
        // button.
        cancelCodeCountDown();
        // 60 * 1000 ms in total with 1000 ms ticks, so sixty one-second steps.
        countDownTimer = new ResendCountDownTimer(btnGetCode, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void cancelCodeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates btnGetCode after the activity is gone.
        cancelCodeCountDown();
    }

}
