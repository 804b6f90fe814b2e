/*
 * Lets the user turn diamonds into gold. initiate reads the wallet and a saved rate, asks the
 * presenter for exchange parameters, and builds the views; showExchangeParam later applies the
 * server's multiple and rate and builds them again. On every edit, inputWatcher checks the input
 * and enables the exchange button only for a digit string that is a multiple of multiple and not
 * above the diamond balance. A click checks the phone and payment-password bindings, then opens
 * PasswordDialog with this fragment. requestExchange shows a progress dialog and calls the
 * presenter, and either showWalletInfo(WalletInfo) or showError closes it. walletInfo, multiple
 * and exchangeRate are shared by all these paths.
 */
package com.dratavan.erban.ui.withdraw.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.bills.activities.ChargeBillsActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.callback.ExchangeView;
import com.dratavan.erban.ui.withdraw.presenter.ExchangeGoldPresenter;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.ExchangeParam;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

/**
 * 钻石转金币. (兑换)
 */
@CreatePresenter(ExchangeGoldPresenter.class)
public class ExchangeGoldFragment extends BaseMvpFragment<ExchangeView, ExchangeGoldPresenter> implements ExchangeView {
    /**
     * ButterKnife.bind in onCreateView assigns these view fields through
     * ExchangeGoldFragment_ViewBinding, so they are null until the view exists.
     */
    TextView gewNumber;
    EditText exchangeJewNumber;
    TextView willGetGold;
    TextView exchangeGoldTips;
    TextView doExchange;
    TextView tvInputTip;
    TextView changeRecord;

    Unbinder unbinder;
    /**
     * Starts as PayModel's current wallet; after a successful exchange only its diamond count is
     * updated, and the watcher and submitExchange check input against that count.
     */
    private WalletInfo walletInfo;

    /**
     * Every valid amount must be a multiple of this value; it starts at 100 and only a positive
     * server value replaces it.
     */
    long multiple = 100;  //倍数
    /**
     * Used only for the tips text; the gold preview and the hint read the rate from
     * SharedPreferenceUtils instead.
     */
    double exchangeRate = 1;    //汇率

    public static ExchangeGoldFragment newInstance() {
        return new ExchangeGoldFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_exchange_gold;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {
        changeRecord.setOnClickListener(v -> openExchangeRecord(v));
    }
    
    private void openExchangeRecord(View v) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_EXCHANGE_TAB_RECORD,
                "我的_更多_提现/兑换_兑换金币tab_兑换记录");
        Intent intent = new Intent(getActivity(), ChargeBillsActivity.class);
        startActivity(intent);
    }

    @Override
    public void initiate() {
        // walletInfo must be loaded before setupViews, because an edit caused there is checked
        // against its balance.
        walletInfo = PayModel.get().getCurrentWalletInfo();
        exchangeRate = SharedPreferenceUtils.getExchangeGoldRate();
        getMvpPresenter().loadExchangeParam();
        setupViews();
        // These views use cached values first, and showExchangeParam runs setupViews and
        // showWalletInfo again with the server values.
        showWalletInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow super.onCreateView, which inflates the layout that the views are
        // looked up in.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exchangeJewNumber.removeTextChangedListener(inputWatcher);
    }

    private void setupViews() {
        // Both values are passed as strings, e.g. rate 1.0 and multiple 100 give "1.0" and "100".
        String tips = getString(R.string.exchange_gold_tips, String.valueOf(exchangeRate), String.valueOf(multiple));
        exchangeGoldTips.setText(tips);
        doExchange.setOnClickListener(v -> onExchangeClick(v));
        showWillGetGold("0");
        exchangeJewNumber.addTextChangedListener(inputWatcher);
        // The text names the current multiple, but every branch of the watcher keeps this tip
        // hidden.
        tvInputTip.setText("钻石数量必须为" + multiple + "的整数！");
        tvInputTip.setVisibility(View.GONE);
    }

    private void refreshState() {

    }

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean available = false;
            String zero = "0";
            // A single "0" is cleared; that setText runs this watcher again with empty text, and
            // both calls then take the empty branch and leave the button disabled.
            if (exchangeJewNumber.getText().toString().equals(zero)) {
                exchangeJewNumber.setText("");
            }
            String numString = exchangeJewNumber.getText().toString();
            // isDigits returns true for an empty string, so the emptiness check is what sends
            // empty input to the last branch.
            if (!StringUtil.isEmpty(numString) && isDigits(numString)) {
                long num = Long.parseLong(numString);
                if (isMultiple(num)) {
                    // With multiple 100 and a balance of 250, entering 200 enables the button,
                    // while 300 shows a preview but stays disabled.
                    available = walletInfo != null && num <= walletInfo.getDiamondNum();
                    // The product is cut to an int, e.g. 200 diamonds at rate 0.9 gives 180.0 and
                    // shows 180.
                    showWillGetGold(String.valueOf((int) (num * SharedPreferenceUtils.getExchangeGoldRate())));
                    refreshState();
                    tvInputTip.setVisibility(View.GONE);
                    exchangeJewNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
                } else {
                    showWillGetGold("0");
                    refreshState();
                    tvInputTip.setVisibility(View.GONE);
                    exchangeJewNumber.setTextColor(getResources().getColor(R.color.color_FF3852));
                }
            } else {
                showWillGetGold("0");
                refreshState();
                tvInputTip.setVisibility(View.GONE);
                exchangeJewNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
            }

            // The enabled flag, text color and background change together, so the button never
            // looks usable while it is disabled.
            if (available) {
                //可点击的兑换按钮状态
                doExchange.setEnabled(true);
                doExchange.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                doExchange.setBackgroundResource(R.drawable.bg_userinfo_chat);
            } else {
                //不可点击的兑换按钮状态
                doExchange.setEnabled(false);
                doExchange.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_CCCCCC));
                doExchange.setBackgroundResource(R.drawable.shape_semi_round_grey_e5_solid);
            }
        }
    };

    /**
     * 兑换事件点击处理
     */
    private void onExchangeClick(View v) {
        // Nothing happens while no login user is cached.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null)
            return;
        // Only a user with both a bound phone and a payment password reaches submitExchange; a
        // user without a phone goes to phone binding with request code 200, and any other user
        // goes to VerifyPhoneActivity.
        if (userInfo.isBindPhone() && userInfo.isBindPaymentPwd()) {
            submitExchange();
        } else if (!userInfo.isBindPhone()) {   //检查用户绑定的手机号情况
            Intent intent = new Intent(mContext, BinderPhoneActivity.class);
            startActivityForResult(intent, 200);
        } else {
            VerifyPhoneActivity.start(mContext, true);
        }
    }

    /**
     * 提交兑换
     */
    private void submitExchange() {
        String numString = exchangeJewNumber.getText().toString();
        // isDigits("") is true, so empty input gets past this check and hits the toast below.
        if (!isDigits(numString)) {
            return;
        }
        if (StringUtil.isEmpty(numString)) {
            toast("请输入要兑换的钻石数量");
            return;
        }
        int num = Integer.parseInt(numString);
        if (!isMultiple(num)) {
            toast("兑换的钻石必须为" + multiple + "的整数倍");
            return;
        }
        if (walletInfo == null || num > walletInfo.getDiamondNum()) {
            toast("钻石数量少于兑换数量");
            return;
        }
        // Integer division happens first, so 2500 diamonds give 2500 / 1000 = 2, times 2 = 4, and
        // any amount under 1000 gives 0.
        int ticket = num / 1000 * 2;
        exchangeJewNumber.clearFocus();
        // The dialog gets the diamond count, the derived ticket and this fragment.
        PasswordDialog.newInstance(num, ticket, this).show(getChildFragmentManager());
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE, "我的_更多_提现/兑换");
    }

    /**
     * 刷新钱包数据
     */
    private void showWalletInfo() {
        updateWalletInfo(walletInfo);
    }

    /**
     * 数据刷新
     */
    private void updateWalletInfo(WalletInfo walletInfo) {
        if (walletInfo == null)
            return;
        // The balance is rounded down to a multiple of 10, e.g. 1234 becomes 1230, and at rate 0.5
        // the hint shows 615.
        long diamonds = (long) (walletInfo.getDiamondNum() - walletInfo.getDiamondNum() % 10);
        String ticketHint = String.format("请输入兑换的钻石数量 (最多可兑换%1$s)",
                String.valueOf((int) (diamonds * SharedPreferenceUtils.getExchangeGoldRate())));
        SpannableString ss = new SpannableString(ticketHint);
        // The true flag makes the size 13 density-independent pixels over the whole hint.
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exchangeJewNumber.setHint(ss);
        gewNumber.setText(String.format("%s", MoneyUtils.formatAmount(walletInfo.getDiamondNum())));
        // Clearing the input runs the watcher, which resets the preview to 0 and disables the
        // button.
        exchangeJewNumber.setText("");
        refreshState();
        // The new wallet is handed back to PayModel, so a later getCurrentWalletInfo returns it.
        PayModel.get().setCurrentWalletInfo(walletInfo);
    }

    /**
     * 显示将获得的金币
     */
    private void showWillGetGold(String money) {
        // setText followed by two appends builds a single line with only the amount in the accent
        // color.
        willGetGold.setText("将获得：");
        willGetGold.append(SpanUtils.colorString(money, Color.parseColor("#25D3D1")));
        willGetGold.append("金币");
    }

    private boolean isMultiple(long num) {
        // Zero counts as a multiple; multiple can't be 0, because only positive server values
        // replace the default.
        return num % multiple == 0;
    }

    /**
     * The string is scanned from its end, and an empty string has no characters to fail, so it
     * returns true.
     */
    private boolean isDigits(String numberStr) {
        int i = numberStr.length();
        while (--i >= 0) {
            if (!Character.isDigit(numberStr.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Success path of requestExchange: close its progress dialog before showing the result.
        getDialogManager().dismissDialog();
        toast("兑换成功");
        // The input is cleared even when no wallet comes back, so the old amount can't be sent
        // again.
        exchangeJewNumber.setText("");
        if (walletInfo == null)
            return;
        // The field keeps the old object with only the new count, while updateWalletInfo passes
        // the new object to PayModel.
        this.walletInfo.setDiamondNum(walletInfo.getDiamondNum());
        updateWalletInfo(walletInfo);
    }

    @Override
    public void showTips(String tips) {
    }

    @Override
    public void showError(String error) {
        // The progress dialog from requestExchange is closed on failure too, then the message is
        // shown.
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void showExchangeParam(ExchangeParam exchangeParam) {
        // A zero or negative multiple is ignored, which keeps isMultiple from taking a remainder
        // by zero; the rate is always applied.
        if (exchangeParam.getMultiple() > 0) {
            multiple = exchangeParam.getMultiple();
        }
        exchangeRate = exchangeParam.getRate();

        // Rebuilds the tips and hint with the new multiple and rate.
        setupViews();
        showWalletInfo();
    }

    @Override
    public void showExchangeResult(long gewNum, int millGold, String price) {
        // ExchangeView callback carrying the diamond count, gold amount and price on to the
        // request.
        requestExchange(gewNum,millGold, price);
    }

    /**
     * 兑换请求
     */
    public void requestExchange(long gewNum, int millGold, String price) {
        // The progress dialog stays up until showWalletInfo or showError closes it.
        getDialogManager().showProgressDialog(getActivity(), "请稍后...");
        getMvpPresenter().exchangeGold2(gewNum, millGold,price);
    }
}
