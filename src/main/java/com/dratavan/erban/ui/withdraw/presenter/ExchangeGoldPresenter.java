/*
 * Loads the exchange parameters and performs a gold exchange, reporting each result to an
 * ExchangeView. Both requests are bound to the presenter's DESTROY event and handled by
 * BeanObserver subclasses that check the view is still attached. The password is encrypted with
 * PwdCodec before it is sent. Exchange failures go to showError, while parameter failures go to
 * showTips.
 */
package com.dratavan.erban.ui.withdraw.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.withdraw.callback.ExchangeView;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.ExchangeParam;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;

public class ExchangeGoldPresenter extends BaseMvpPresenter<ExchangeView> {

    /**
     * The long goldNum is narrowed to int for the model call, so values outside int range keep
     * only their low 32 bits.
     */
    public void exchangeGold2(long goldNum, int payType, String pwd) {
        PayModel.get().exchangeGold((int) goldNum, payType, encryptParam(pwd))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object bean) {
                        // Success is expected to carry a WalletInfo, which goes straight to
                        // showWalletInfo.
                        notifyWalletInfo((WalletInfo) bean);
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        if (mMvpView != null)
                            mMvpView.showError(message);
                    }

                    public void notifyWalletInfo(WalletInfo walletInfo) {
                        if (mMvpView != null)
                            mMvpView.showWalletInfo(walletInfo);
                    }
                });
    }

    public void loadExchangeParam() {
        PayModel.get().getChangeParam()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object bean) {
                        notifyExchangeParam((ExchangeParam) bean);
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        // Parameter load failures are shown with showTips, unlike exchangeGold2,
                        // which reports its failures through showError.
                        if (mMvpView != null)
                            mMvpView.showTips(message);
                    }

                    public void notifyExchangeParam(ExchangeParam bean) {
                        if (mMvpView != null)
                            mMvpView.showExchangeParam(bean);
                    }
                });
    }

    /**
     * Returns the PwdCodec ciphertext, or an empty string when encryption throws. The exception is
     * only printed, so the exchange request is still sent.
     */
    public String encryptParam(String password) {
        String pwd = "";
        try {
            pwd = PwdCodec.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }
}
