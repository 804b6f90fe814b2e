/*
 * Converts a black diamond amount through one of two server exchanges, chosen by a flag, and
 * reports the resulting wallet to a WalletView. exchangeBlackDiamond picks the ChangeModel call
 * and ties the request to the presenter's DESTROY event. It then subscribes a BeanObserver that
 * forwards either the result or an error message to the view. Every subscription is also collected
 * in a lazily created CompositeDisposable, which onDestroyPresenter disposes, so requests still
 * running when the presenter is torn down are cancelled.
 */
package com.dratavan.erban.ui.withdraw.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.withdraw.callback.WalletView;
import com.dratavan.xchat_android_core.pay.ChangeModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ExchangeBlackDiamondPresenter extends BaseMvpPresenter<WalletView> {

    /**
     * Created on the first subscription, so it stays null until exchangeBlackDiamond has run at
     * least once.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * isGold true uses the gold exchange and false the amethyst one; both branches handle their
     * results the same way.
     */
    public void exchangeBlackDiamond(long blackDiamond, boolean isGold) {
        if (isGold) {
            ChangeModel.get().exChangeBlackDiamondByGold(blackDiamond)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new BeanObserver() {
                        @Override
                        public void onSuccess(Object bean) {
                            // The cast assumes the exchange responds with a WalletInfo; any other
                            // payload type throws ClassCastException here.
                            notifyWalletInfo((WalletInfo) bean);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Lazy creation means no container is allocated when no exchange is
                            // ever made.
                            if (compositeDisposable == null) {
                                compositeDisposable = new CompositeDisposable();
                            }
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onErrorMsg(String message) {
                            // mMvpView may be null once the view detaches, so every callback
                            // checks it before calling the view.
                            if (mMvpView != null)
                                mMvpView.showError(message);
                        }

                        public void notifyWalletInfo(WalletInfo bean) {
                            if (mMvpView != null)
                                mMvpView.showWalletInfo(bean);
                        }
                    });
        } else {
            ChangeModel.get().exChangeBlackDiamondByAmethyst(blackDiamond)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new BeanObserver() {
                        @Override
                        public void onSuccess(Object bean) {
                            notifyWalletInfo((WalletInfo) bean);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            if (compositeDisposable == null) {
                                compositeDisposable = new CompositeDisposable();
                            }
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onErrorMsg(String message) {
                            if (mMvpView != null)
                                mMvpView.showError(message);
                        }

                        public void notifyWalletInfo(WalletInfo bean) {
                            if (mMvpView != null)
                                mMvpView.showWalletInfo(bean);
                        }
                    });
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The null check covers a presenter destroyed before any exchange was started.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
