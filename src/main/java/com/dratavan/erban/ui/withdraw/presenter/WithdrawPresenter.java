/*
 * Fetches the user's withdrawal account info and the list of withdrawal records, and hands each to
 * a WithdrawListView. Both requests are bound to the presenter's DESTROY event and check that the
 * view is still attached before calling it. Errors reach showError, with a fixed network-error
 * text used whenever the failure carries no message.
 */
package com.dratavan.erban.ui.withdraw.presenter;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.withdraw.callback.WithdrawListView;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WithdrawPresenter extends BaseMvpPresenter<WithdrawListView> {

    /**
     * Uses a plain SingleObserver. The subscription is managed only by bindUntilEvent, and a
     * failure is reported to the view.
     */
    public void loadWithdrawInfo() {
        WithdrawModel.get().getWithdrawUserInfo()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object value) {
                        // The result is cast to WithdrawInfo; a different payload type would throw
                        // ClassCastException inside onSuccess.
                        showWithdrawInfo((WithdrawInfo) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            String message = e.getMessage();
                            // A null or empty exception message, such as from an exception created
                            // without one, is replaced by the fixed network-error text, so the
                            // view never shows a blank error.
                            mMvpView.showError(StringUtil.isEmpty(message) ? "网络异常" : message);
                        }
                    }

                    public void showWithdrawInfo(WithdrawInfo info) {
                        if (mMvpView != null)
                            mMvpView.showWithdrawInfo(info);
                    }
                });
    }

    public void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object bean) {
                        // If the payload is not a List, the cast throws here; the element types
                        // are not checked at this point.
                        showWithdrawList((List<WithdrwaListInfo>) bean);
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        if (mMvpView != null) {
                            // Same fallback as loadWithdrawInfo, but here the message arrives
                            // already extracted by BeanObserver's onErrorMsg.
                            if (StringUtil.isEmpty(message))
                                mMvpView.showError("网络异常");
                            else mMvpView.showError(message);
                        }
                    }

                    public void showWithdrawList(List<WithdrwaListInfo> list) {
                        if (mMvpView != null)
                            mMvpView.showWithdrawList(list);
                    }
                });
    }
}
