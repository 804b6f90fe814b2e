/*
 * Shows the user's gold wallet through data binding to WalletInfo, with actions to recharge, send
 * gold, open a help page and exchange gold. init renders whatever wallet info PayModel already
 * caches, then requests a fresh copy whose arrival is signalled by GetWalletInfoEvent;
 * UpdateWalletInfoEvent also re-binds from the cache. Exchanging first asks AuthModel whether a
 * phone is bound. On success the cached user is checked for a bound phone and a payment password
 * before ExchangeGoldActivity opens. On failure BinderPhoneActivity is started for a result, and
 * an OK result leads on to phone verification.
 */
package com.dratavan.erban.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.WalletBaseBinding;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.wallet.sendgold.SendGoldActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.activity_wallet_gold)
public class WalletGoldActivity extends BaseBindingActivity<WalletBaseBinding> {


    /**
     * Request code matched in onActivityResult to recognise the return from BinderPhoneActivity.
     */
    private final int bindPhoneRequestCode = 200;
    private boolean phoneVerified;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so wallet events reach the
        // activity for its whole lifetime.
        EventBus.getDefault().register(this);
        initTitleBar("我的金币");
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
        mTitleBar = mBinding.titleBar;
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
        }
    }


    private void onBackClick(View v) {
        finish();
    }


    @Override
    protected void init() {
        // The exchange entry stays hidden until GetWalletInfoEvent reports isSendGold.
        mBinding.tvExchange.setVisibility(View.GONE);
        // executePendingBindings applies the cached values at once instead of on the next frame;
        // without cached info the bound views keep their defaults until an event arrives.
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (null != info) {
            mBinding.setWalletInfo(info);
            mBinding.executePendingBindings();
        }
        loadWalletInfo();
        mBinding.setClickListener(this);
    }

    /**
     * Only re-binds from the cache; unlike onGetWalletInfo it leaves the exchange entry's
     * visibility unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (null != info) {
            mBinding.setWalletInfo(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            mBinding.setWalletInfo(info);
            mBinding.tvExchange.setVisibility(info.isSendGold() ? View.VISIBLE : View.GONE);
        }
    }

    private void loadWalletInfo() {
        // the result is delivered through GetWalletInfoEvent
        PayModel.get().getWalletInfo().subscribe();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_wall_gold_charge:
                startActivity(new Intent(this, ChargeActivity.class));
                StatisticManager.Instance().onEvent(context, StatisticsProtocol.Event.EVENT_RECHARGE_CLICK, "金币充值", null);
                break;
            case R.id.btn_wall_gold_give:
                SendGoldActivity.start(context);
                break;
            case R.id.iv_gold_question:
                CommonWebViewActivity.start(this, UriProvider.IM_SERVER_URL + "modules/nobles/faq.html?quesIndex=4");
                break;
            case R.id.tv_goto_change_gold:
                    // The call is tied to the activity's DESTROY event through RxLifecycle, so a
                    // late reply is not delivered to a finished screen. A successful Single means
                    // a phone is bound; any error is treated as unbound, and its message is passed
                    // along.
                    AuthModel.get().isBindPhone()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String aVoid) {
                                    onBindPhone();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onNoBindPhone(e.getMessage());

                                }
                            });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the bind screen continues to VerifyPhoneActivity; any other
        // result leaves the screen as it is.
        if (requestCode == bindPhoneRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                phoneVerified = true;
                VerifyPhoneActivity.start(this, true);
            }
        }
    }

    /**
     * Re-enables tvWithdraw, then returns silently if no logged-in user is cached. A missing phone
     * binding or payment password sends the user to VerifyPhoneActivity; with both present,
     * ExchangeGoldActivity opens.
     */
    public void onBindPhone() {
        mBinding.tvWithdraw.setEnabled(true);
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }

        if (!UserModel.get().getCacheLoginUserInfo().isBindPhone()
                || !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            VerifyPhoneActivity.start(this, true);
            return;
        }

        ExchangeGoldActivity.start(this);
    }

    /**
     * The error message is not shown; the user goes straight to BinderPhoneActivity, whose result
     * comes back through onActivityResult with bindPhoneRequestCode.
     */
    public void onNoBindPhone(String message) {

        mBinding.tvWithdraw.setEnabled(true);
        startActivityForResult(new Intent(this, BinderPhoneActivity.class), bindPhoneRequestCode);
    }


    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
