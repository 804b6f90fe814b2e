/*
 * Collects a bank card number, a mobile number and an SMS code, and submits them to bind the card.
 * Getting a code needs the first two fields and binding needs all three; an empty field makes the
 * tap do nothing, with no message. A successful code request starts a countdown on the get-code
 * button. That countdown is replaced on each new success and cancelled when the page is destroyed.
 * Binding shows a progress dialog that the success or error callback dismisses, and success closes
 * the page.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.login.ResendCountDownTimer;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Locale;

/**
 * <p> 绑定银行卡页面 </p>
 *
 */
@RequiresPresenter(value = BankCardPresenter.class)
public class BankCardBindActivity
    extends BaseMvpActivity<IBankCardView, BankCardPresenter>
    implements View.OnClickListener, IBankCardView {

    public TextView cancel;

    public TextView bindView;

    public EditText etBankCardUserNumber;

    public EditText etBankCardUserMobile;

    public EditText etBankCardBindSmsCode;

    public Button btnGetSmsCode;

    /**
     * Null when no countdown is running; startCountDown and cancelCountDown keep at most one timer
     * alive.
     */
    private ResendCountDownTimer countDownTimer;

    /**
     * <p> 开启当前页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, BankCardBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_bind);

        ButterKnife.bind(this);

        bindViews();
    }

    private void bindViews() {
        cancel.setOnClickListener(this);
        bindView.setOnClickListener(this);
        btnGetSmsCode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the timer so it no longer drives the button of a destroyed page.
        cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                String bankCardNumber = etBankCardUserNumber.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so input made only of
                // spaces still passes.
                if (TextUtils.isEmpty(bankCardNumber)) {
                    return;
                }

                String mobile = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    return;
                }

                // No progress dialog is shown for the code request; the countdown starts only in
                // onGetSmsCodeSuccess.
                getMvpPresenter().requestBindSmsCode(bankCardNumber, mobile);
                break;

            case R.id.tv_bind_bank_card:
                // Reuses the variables declared in the previous case: they stay in scope across
                // the switch but must be assigned again here.
                bankCardNumber = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(bankCardNumber)) {
                    return;
                }

                mobile = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    return;
                }

                String vCode = etBankCardBindSmsCode.getText().toString();
                if (TextUtils.isEmpty(vCode)) {
                    return;
                }

                getDialogManager().showProgressDefault(this);
                getMvpPresenter().bindBankCard(bankCardNumber, mobile, vCode);
                break;

            case R.id.tv_cancel:
                finish();
                break;

            default:
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void startCountDown() {
        // Cancelling first keeps a repeated success from leaving two timers driving the same
        // button.
        cancelCountDown();
        // 60 * 1000 gives 60000 ms in total, with a 1000 ms interval.
        countDownTimer = new ResendCountDownTimer(btnGetSmsCode, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBindBankCardSuccess() {
        getDialogManager().dismissDialog();

        finish();
    }

    @Override
    public void onGetSmsCodeSuccess() {

        startCountDown();
    }

    @Override
    public void onError(int code, String msg) {
        getDialogManager().dismissDialog();
        ToastUtils.show(msg);

        LogUtil.e(
            "BankCardBindActivity",
            String.format(Locale.getDefault(), "onError: bind bank card failed: code: %s, msg: %s", code, msg)
        );
    }
}
