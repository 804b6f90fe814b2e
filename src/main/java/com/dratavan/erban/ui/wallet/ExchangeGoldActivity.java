/*
 * Screen for exchanging diamonds into gold coins. On create it takes the cached wallet from
 * PayModel, shows both balances and a hint with the most gold obtainable. It re-validates the
 * typed diamond amount on every edit, enabling confirm only for a digit string that is a multiple
 * of 10 and within the diamond balance. Confirm repeats these checks and opens a PasswordDialog.
 * commit sends the exchange request with the encoded password; success updates the balance and
 * cached wallet, and failure shows the returned message.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

/**
 * <p> 金币兑换 </p>
 */
public class ExchangeGoldActivity extends BaseActivity {

    /**
     * A null context is ignored, so nothing is launched.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ExchangeGoldActivity.class));
    }

    private TextView jewelNumberView;
    private TextView goldNumberView;
    private EditText exchangeInput;
    private TextView goldExchangeView;
    private Button confirmButton;
    private TextView exchangeTipsView;
    private TextView inputTipView;

    /**
     * Taken from PayModel's cache. When it is null, balances are not shown and the confirm button
     * never becomes enabled.
     */
    private WalletInfo walletInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar("金币兑换");
        walletInfo = PayModel.get().getCurrentWalletInfo();

        initViews();
        loadWalletInfo();
    }

    private void initViews() {
        inputTipView = findViewById(R.id.tv_input_tip);
        jewelNumberView = this.findViewById(R.id.gew_number);
        goldNumberView = this.findViewById(R.id.gold_number);
        exchangeInput = this.findViewById(R.id.gew_exchange_number);
        goldExchangeView = this.findViewById(R.id.gold_exchange_number);
        confirmButton = this.findViewById(R.id.confirm_exchange);
        exchangeTipsView = this.findViewById(R.id.tv_exchange_gold_tips);
        String tips = getString(R.string.exchange_gold_tips, String.valueOf(SharedPreferenceUtils.getExchangeGoldRate()), String.valueOf(SharedPreferenceUtils.getExchangeRate()));
        exchangeTipsView.setText(tips);
        this.confirmButton.setOnClickListener(view -> onConfirmClick(view));

        exchangeInput.addTextChangedListener(textWatcher);
    }

    private void onConfirmClick(View view) {
        String jewel = exchangeInput.getText().toString();
        // isDigits returns true for an empty string, so empty input still reaches the prompt
        // below; text with non-digits returns silently.
        if (!isDigits(jewel)) {
            return;
        }
        if (StringUtil.isEmpty(jewel)) {
            toast("请输入要兑换的钻石数量");
            return;
        } else {
            int positiveNumber = Integer.parseInt(jewel);
            long jewelNumber = positiveNumber;
            if (!isMultipleOf10(jewelNumber)) {
                toast("兑换的钻石必须为10的整数倍");
                return;
            }
            if (walletInfo == null || jewelNumber > walletInfo.getDiamondNum()) {
                toast("钻石数量少于兑换数量");
                return;
            }
            // Integer division: 2500 diamonds gives 2500 / 1000 × 2 = 4, and anything under 1000
            // gives 0.
            int giveNumber = positiveNumber / 1000 * 2;
            PasswordDialog.newInstance(jewelNumber, giveNumber).show(getSupportFragmentManager());
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        // 当文本内容改变时调用
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A lone "0" is cleared. setText re-runs this watcher with empty text, which takes the
            // empty branch and disables the button.
            if (exchangeInput.getText().toString().equals("0")) {
                exchangeInput.setText("");
            }
            String diamodStr = exchangeInput.getText().toString();//获得editText的值
            boolean diamondIsDigits = isDigits(diamodStr);
            boolean canClick = false;
            if (!StringUtil.isEmpty(diamodStr) && diamondIsDigits) {//如果输入框有数值
                Long diamond = Long.parseLong(diamodStr);
                // The gold shown is the diamond count times the stored gold rate, truncated to
                // int.
                if (isMultipleOf10((long) diamond)) {
                    goldExchangeView.setText((int) (diamond * SharedPreferenceUtils.getExchangeGoldRate()) + "金币");
                    updateGoldColor();
                    if (walletInfo != null && diamond <= walletInfo.getDiamondNum()) {
                        canClick = true;
                    }
                    inputTipView.setVisibility(View.GONE);
                    exchangeInput.setTextColor(getResources().getColor(R.color.text_tertiary));
                } else {
                    goldExchangeView.setText("0金币");
                    updateGoldColor();
                    inputTipView.setVisibility(View.VISIBLE);
                    exchangeInput.setTextColor(getResources().getColor(R.color.color_FF3852));
                }
            } else {
                goldExchangeView.setText("0金币");
                updateGoldColor();
                inputTipView.setVisibility(View.GONE);
                exchangeInput.setTextColor(getResources().getColor(R.color.text_tertiary));
            }
            // canClick is set only in the multiple-of-10 branch when the amount is within the
            // wallet's diamond balance.
            if (canClick) {
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(ContextCompat.getColor(ExchangeGoldActivity.this, R.color.color_333333));
                confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_semi_round_gray_solid));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(ContextCompat.getColor(ExchangeGoldActivity.this, R.color.color_B3B3B3));
                confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_semi_round_grey_e5_solid));
            }

        }
    };

    private void loadWalletInfo() {
        showWalletInfo(walletInfo);
    }

    private void showWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            // Rounds the balance down to a multiple of 10 (for example, 1234 becomes 1230) so the
            // hint's maximum matches what the validation accepts.
            long diamondNum = (long) (walletInfo.getDiamondNum() - walletInfo.getDiamondNum() % 10);
            exchangeInput.setHint(String.format("请输入兑换的钻石数量 (最多可兑换%1$s)", (int) (diamondNum * SharedPreferenceUtils.getExchangeGoldRate()) + ""));
            jewelNumberView.setText(getString(R.string.jewel_format, MoneyUtils.formatAmount(walletInfo.getDiamondNum())));
            goldNumberView.setText(getString(R.string.gold_format, MoneyUtils.formatAmount(walletInfo.getGoldNum())));
            goldExchangeView.setText("0金币");
            updateGoldColor();
            // Writes the shown wallet back to PayModel's cache.
            PayModel.get().setCurrentWalletInfo(walletInfo);
        }
    }

    /**
     * Zero also passes; negative values cannot reach here because the input must be all digits.
     */
    private boolean isMultipleOf10(long diamond) {
        return diamond % 10 == 0;
    }

    /**
     * Scans from the last character backward; an empty string has no characters to reject, so it
     * returns true.
     */
    private boolean isDigits(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void updateGoldColor() {
        // The colour depends on the displayed text exactly matching the zero label, so this must
        // run after every change to that text.
        if ("0金币".equals(goldExchangeView.getText().toString())) {
            goldExchangeView.setTextColor(getResources().getColor(R.color.text_color_secondary));
        } else {
            goldExchangeView.setTextColor(getResources().getColor(R.color.text_color_primary));
        }
    }


    /**
     * Clearing the input first runs the watcher with empty text, which disables confirm. Only the
     * diamond count is copied into the held wallet, which the watcher checks against, while the
     * balances shown come from the returned wallet.
     */
    public void onExchangeGold(WalletInfo walletInfo) {
        getDialogManager().dismissDialog();
        toast("兑换成功");
        exchangeInput.setText("");
        if (walletInfo == null) {
            return;
        }
        this.walletInfo.setDiamondNum(walletInfo.getDiamondNum());
        showWalletInfo(walletInfo);
    }


    public void onExchangeGoldFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }


    /**
     * Both callbacks dismiss the progress dialog shown here. The gold amount is narrowed to int,
     * and the password is encoded before sending.
     */
    public void commit(long gold, int rate, String pwd) {
        getDialogManager().showProgressDialog(this, "请稍后...");
        PayModel.get().exchangeGold((int) gold, rate, DESAndBase64(pwd))
                .subscribe(new BeanObserver<WalletInfo>() {
                    @Override
                    public void onSuccess(WalletInfo walletInfo) {
                        onExchangeGold(walletInfo);
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        onExchangeGoldFail(error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
