/*
 * Shows the user's diamond balance and leads to gift bills, coin exchange and withdrawal. The
 * balance is first taken from PayModel's cached wallet info and then refreshed by getWalletInfo().
 * Three EventBus subscribers keep it current, so the register in onCreate must stay paired with
 * the unregister in onDestroy. Exchange and withdrawal both depend on the phone being bound and a
 * payment password being set. Withdrawal first asks AuthModel whether a phone is bound, and
 * withdrawPending lets one click lead to at most one screen. Bind-phone screens are started for
 * result, and onActivityResult continues the flow by request code.
 */
package com.dratavan.erban.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.withdraw.WithdrawActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钻石账户
 */


public class JewelActivity extends BaseActivity {
    TextView tvDiamondNum;
    LinearLayout llGiftIncome;
    LinearLayout llGiftRecord;
    TextView tvJewelExchange;
    TextView tvJewelTixian;
    /**
     * Set by the withdraw click and cleared by whichever of onIsPhone or onIsphoneFail runs first.
     * Both return early when it is false, so a late or repeated callback opens nothing.
     */
    boolean withdrawPending;
    /**
     * Set only when the bind-phone screen opened from the exchange click returns RESULT_OK. It
     * sends onExchangeClick to phone verification even while the cached user info still says no
     * phone is bound.
     */
    private boolean phoneBoundResult;

    /**
     * Request codes route onActivityResult: 100 continues to withdrawal after binding, and 200
     * marks the phone bound and opens verification.
     */
    private final int requestCodeWithdraw = 100;
    private final int requestCodeBindPhone = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewel);
        // The @Subscribe handlers below get wallet and exchange events only while this
        // registration lasts.
        EventBus.getDefault().register(this);

        initTitleBar("礼物收入");
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (null != mTitleBar) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onBackClick(view));

        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initViews() {
        tvDiamondNum = (TextView) findViewById(R.id.tv_diamon_num);
        llGiftIncome = (LinearLayout) findViewById(R.id.ll_gift_income);
        llGiftRecord = (LinearLayout) findViewById(R.id.ll_gift_record);
        tvJewelExchange = (TextView) findViewById(R.id.tv_jewel_exchange);
        tvJewelTixian = (TextView) findViewById(R.id.tv_jewel_tixian);

        llGiftIncome.setOnClickListener(view -> onGiftIncomeClick(view));
        llGiftRecord.setOnClickListener(view -> onGiftRecordClick(view));
        tvJewelExchange.setOnClickListener(view -> onExchangeClick(view));
        tvJewelTixian.setOnClickListener(view -> onWithdrawClick(view));
    }

    private void onGiftIncomeClick(View view) {
        // Both gift rows open the same activity and differ only in the byte argument: 1 here and 2
        // for the record row.
        BillGiftIncomeGroupActivity.startActivity(this, (byte) 1);
    }

    private void onGiftRecordClick(View view) {
        BillGiftIncomeGroupActivity.startActivity(this, (byte) 2);
    }

    private void onExchangeClick(View view) {
        // With no cached login user the click does nothing, and the statistics event below is not
        // logged either.
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        // When phone and payment password are both bound, exchange opens directly. Otherwise a
        // user with no phone who has not bound one in this session goes to binding for result
        // (code 200). Every other case goes to phone verification, for example a phone that is
        // bound but no payment password.
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()
                && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            //跳转兑换金币
            startActivity(new Intent(this, ExchangeGoldActivity.class));
        } else {
            if (!UserModel.get().getCacheLoginUserInfo().isBindPhone() && !phoneBoundResult) {
                startActivityForResult(new Intent(this, BinderPhoneActivity.class), requestCodeBindPhone);
            } else {
                VerifyPhoneActivity.start(this, true);
            }
        }
        // Logged after whichever branch above ran.
        StatisticManager.Instance().onEvent(context,
                StatisticsProtocol.Event.EVENT_EXCHANGE_CLICK,
                "我的礼物/我的金币 兑换金币",
                null);
    }

    private void onWithdrawClick(View view) {
        withdrawPending = true;
        // Asynchronous check whose string value is ignored: success is handled as a bound phone
        // and any error as an unbound one. bindUntilEvent ends the subscription on DESTROY so the
        // callbacks do not reach a finished screen.
        AuthModel.get().isBindPhone()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String pwdStatus) {
                        onIsPhone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onIsphoneFail(e.getMessage());
                    }
                });
        // Both callbacks call setClickable(true) again.
        tvJewelTixian.setClickable(false);
        StatisticManager.Instance().onEvent(context, StatisticsProtocol.Event.EVENT_ACCOUNT_WITHDRAW_CLICK,
                "提现按钮", null);
    }//════════════════════════════════════════════提现按钮════════════════════════════════════════


    /**
     * Success path. It re-reads the cached user: with phone and payment password bound it opens
     * WithdrawActivity, otherwise phone verification. With no cached user it only re-enables the
     * button.
     */
    public void onIsPhone() {
        tvJewelTixian.setClickable(true);
        if (!withdrawPending) return;
        withdrawPending = false;
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()
                && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(this, WithdrawActivity.class));
        } else {
            VerifyPhoneActivity.start(this, true);
        }
    }

    /**
     * Failure path. Any error is handled as no bound phone and opens binding with code 100. A
     * RESULT_OK return then opens WithdrawActivity directly from onActivityResult.
     */
    public void onIsphoneFail(String error) {
        tvJewelTixian.setClickable(true);
        if (!withdrawPending) return;
        withdrawPending = false;
        startActivityForResult(new Intent(this, BinderPhoneActivity.class), requestCodeWithdraw);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeWithdraw && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(this, WithdrawActivity.class));
        } else if (requestCode == requestCodeBindPhone && resultCode == Activity.RESULT_OK) {
            phoneBoundResult = true;//绑定过手机号标记
            VerifyPhoneActivity.start(this, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestExchange(ExchangeInfoEvent event) {
        ExchangerInfo exchangerInfo = event.getData();
        if (null != exchangerInfo) {
            showDiamondNum(exchangerInfo.diamondNum);
        }
    }

    /**
     * The cached value, if any, shows at once, and the network result overwrites it when it
     * arrives.
     */
    public void initData() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (null != walletInfo) {
            showDiamondNum(walletInfo.diamondNum);
        }
        PayModel.get().getWalletInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(info -> onWalletInfoLoaded(info));
    }

    private void onWalletInfoLoaded(WalletInfo walletInfo) throws Exception {
        if (null != walletInfo) {
            showDiamondNum(walletInfo.diamondNum);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (null != walletInfo) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (null != walletInfo) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    /**
     * Every balance update passes through here, so all displayed amounts use
     * MoneyUtils.formatAmount.
     */
    private void showDiamondNum(double diamondNum) {
        tvDiamondNum.setText(MoneyUtils.formatAmount(diamondNum));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
