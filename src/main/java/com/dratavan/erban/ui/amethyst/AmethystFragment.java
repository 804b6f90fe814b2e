/*
 * Shows the logged-in user's amethyst balance in one text view and keeps it current. initiate
 * binds the view, then asks PayModel for wallet data. While the fragment is resumed, wallet events
 * arrive on the main thread and redraw the text from PayModel's cached wallet info. The view must
 * be bound by findViews before any showWalletInfo call, because that method writes to amethystView
 * directly.
 */
package com.dratavan.erban.ui.amethyst;

import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 紫晶数量界面 </p>
 */
public class AmethystFragment extends BaseFragment {

    /**
     * Bound in findViews from R.id.tv_gold; it stays null until initiate has run.
     */
    private TextView amethystView;
    @Override
    public void initiate() {

        // The order matters: initData can end in showWalletInfo, which needs amethystView set by
        // this call first.
        findViews();
        initListeners();
        initData();

    }

    public static AmethystFragment newInstance() {

        return new AmethystFragment();

    }

    private void findViews() {

        amethystView = (TextView) mView.findViewById(R.id.tv_gold);

    }


    private void initData() {

        loadWalletInfo();

    }
    /**
     * 加载钱包信息
     */
    public void loadWalletInfo() {

        // With no cached login user, no request is made and the text keeps whatever the layout
        // gave it.
        if (UserModel.get().getCacheLoginUserInfo() != null) {

            PayModel.get().getWalletInfo()
                    .subscribe(new SingleObserver<WalletInfo>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Adds the request's disposable to the fragment's shared composite, so
                            // it can be disposed together with the fragment's other subscriptions.
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuccess(WalletInfo walletInfo) {
                            showWalletInfo(walletInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Paired with unregister in onPause, so wallet events update the view only while the
        // fragment is resumed.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {

        super.onPause();

        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {

        // Reads PayModel's cached wallet rather than anything carried by the event; a null cache
        // leaves the current text unchanged.
        WalletInfo currentWalletInfo = PayModel.get().getCurrentWalletInfo();
        if (currentWalletInfo != null) {
            showWalletInfo(currentWalletInfo);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {

        WalletInfo currentWalletInfo = PayModel.get().getCurrentWalletInfo();
        if (currentWalletInfo != null) {
            showWalletInfo(currentWalletInfo);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {

    }

    private void showWalletInfo(WalletInfo walletInfo) {

        // A null wallet shows "0"; otherwise the amethyst count is formatted by
        // MoneyUtils.formatAmount.
        amethystView.setText(walletInfo != null ? MoneyUtils.formatAmount(walletInfo.getAmethystNum()) : "0");

    }

    private void initListeners() {

    }

    @Override
    public int getRootLayoutId() {

        return R.layout.fragment_amethyst;

    }

}
