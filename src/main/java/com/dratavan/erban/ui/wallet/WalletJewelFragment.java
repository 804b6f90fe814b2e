/*
 * Shows the diamond balance and sends the user on to withdraw, or to exchange diamonds for gold,
 * depending on whether a phone and a payment password are bound. A withdraw tap asks AuthModel
 * whether a phone is bound. The answer comes back later to onWithdrawVerified or
 * onWithdrawVerifyError, and the withdrawPending flag lets one tap lead to at most one navigation.
 * Screens started for a result report back through onActivityResult, keyed by the two request
 * codes. The balance is shown from cached wallet info, then from a fresh request and from EventBus
 * events, all through showDiamondNum.
 */
package com.dratavan.erban.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.withdraw.WithdrawActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletJewelFragment extends BaseFragment {
    TextView diamondNumText;
    Button withdrawButton;
    Button exchangeButton;
    /**
     * Set by a withdraw tap and cleared by whichever verify callback runs first. A callback that
     * finds it false only re-enables the button.
     */
    boolean withdrawPending;

    /**
     * Becomes true once the bind-phone screen returns RESULT_OK for an exchange. Later exchange
     * taps then go to phone verification even if the cached user info still reports no bound
     * phone.
     */
    private boolean phoneBoundOnResult;
    private final int requestCodeWithdraw = 100; // 提现跳转码
    private final int requestCodeBindPhone = 200; // 绑定手机号跳转码

    @Override
    public int getRootLayoutId() {
        return R.layout.wallet_fragment_jewel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        diamondNumText = mView.findViewById(R.id.tv_diamondNum);
        withdrawButton = mView.findViewById(R.id.wallet_jewel_tixian);
        exchangeButton = mView.findViewById(R.id.wallet_jewel_exchange);
    }

    @Override
    public void onSetListener() {
        withdrawButton.setOnClickListener(view -> onWithdrawClick(view));
        exchangeButton.setOnClickListener(view -> onExchangeClick(view));
    }

    private void onWithdrawClick(View view) {
        withdrawPending = true;
        // The subscription is disposed when the fragment reaches DESTROY, so no callback touches
        // its views after that.
        AuthModel.get().isBindPhone()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String phone) {
                        onWithdrawVerified();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onWithdrawVerifyError(e.getMessage());
                    }
                });
        // The button stays unclickable until one of the verify callbacks turns it back on.
        withdrawButton.setClickable(false);
    }

    // 兑换
    private void onExchangeClick(View view) {
        // Both flags come from the cached login user. Exchange opens directly only when the phone
        // and the payment password are both bound.
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()){
            Intent intent = new Intent(getActivity(), ExchangeGoldActivity.class);
            startActivity(intent);
        }else {
            // Example: with no bound phone and no earlier bind result, the bind screen opens under
            // requestCodeBindPhone. A bound phone without a payment password, or a phone bound
            // earlier in this fragment, goes to phone verification instead.
            if(!UserModel.get().getCacheLoginUserInfo().isBindPhone() && !phoneBoundOnResult) {
                Intent intent = new Intent(getActivity(), BinderPhoneActivity.class);
                startActivityForResult(intent,requestCodeBindPhone);
            } else {
                VerifyPhoneActivity.start(getActivity(), true);
            }
        }
    }

    public void onWithdrawVerified() {
        withdrawButton.setClickable(true);
        if (!withdrawPending) {
            return;
        }
        withdrawPending = false;

        // Same rule as exchange: if both are bound, WithdrawActivity opens; any other case goes to
        // phone verification.
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        } else {
            VerifyPhoneActivity.start(getActivity(),true);
        }
    }

    public void onWithdrawVerifyError(String errmsg) {
        withdrawButton.setClickable(true);
        if (!withdrawPending) {
            return;
        }
        withdrawPending = false;

        // 如果没有绑定手机, 跳转到绑定手机界面
        Intent intent = new Intent(getContext(), BinderPhoneActivity.class);
        // Any failure of the phone check is handled as an unbound phone, whatever its message. The
        // bind screen reports back under requestCodeWithdraw.
        startActivityForResult(intent,requestCodeWithdraw);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only RESULT_OK continues. A bind made from the withdraw path opens WithdrawActivity
        // directly. One made from the exchange path records phoneBoundOnResult, then asks for
        // verification. Any other result, cancel included, does nothing.
        if (requestCode == requestCodeWithdraw && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        }else if(requestCode == requestCodeBindPhone && resultCode == Activity.RESULT_OK) {
            phoneBoundOnResult = true;
            VerifyPhoneActivity.start(getActivity(),true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestExchange(ExchangeInfoEvent event) {
        //1.获取数据   2.显示数据
        ExchangerInfo exchangerInfo = event.getData();
        // An event with no data leaves the shown balance unchanged.
        if (exchangerInfo != null) {
            showDiamondNum(exchangerInfo.diamondNum);
        }
    }

    @Override
    public void initiate() {
        // The cached value is shown first, so a number appears before the request returns.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
        // The fresh result overwrites the cached number. Like the phone check, this subscription
        // ends at DESTROY.
        PayModel.get().getWalletInfo()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(walletInfo1 -> {
                    onWalletInfoLoaded(walletInfo1);
                });

    }

    private void onWalletInfoLoaded(WalletInfo walletInfo) throws Exception {
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    // 获取用户钱包信息返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    // 充值或其他操作后钱包信息更新通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    private void showDiamondNum(double goldNum) {
        // The parameter holds the diamond count, and MoneyUtils formats it before display.
        diamondNumText.setText(MoneyUtils.formatAmount(goldNum));
    }
}
