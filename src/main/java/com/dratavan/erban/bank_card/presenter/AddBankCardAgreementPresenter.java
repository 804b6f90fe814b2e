/*
 * Sends the user to the first step they are missing before adding a bank card, then checks their
 * payment password. checkAccountStatus tests the cached login user in a set order: real-name
 * certification, bound phone, then payment password. When all three are done it opens the password
 * page, and with no cached user it does nothing. verifyPassword passes a successful check on to
 * the add-card page and shows the error message if it fails, and its subscription ends at the
 * presenter's DESTROY event.
 */
package com.dratavan.erban.bank_card.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.bank_card.view.IAddBankCardAgreementView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;

public class AddBankCardAgreementPresenter extends BaseMvpPresenter<IAddBankCardAgreementView> {
    public void checkAccountStatus() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) return;
        if (!userInfo.isCertified()) {
            getMvpView().goToRealNamePage();
        } else if (!userInfo.isBindPhone()) {
            getMvpView().goToBindPhoneActivity();
        } else if (!userInfo.isBindPaymentPwd()) {
            getMvpView().goToSetPasswordActivity();
        } else {
            getMvpView().openPaymentPasswordPage();
        }
    }

    public void verifyPassword(String password) {
        UserModel.get().verifyPaymentPassword(password)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(this::onVerifyPasswordResult);
    }

    /**
     * The verify result string is not used; only the presence of an error decides the outcome.
     */
    private void onVerifyPasswordResult(String verify, Throwable error) throws Exception {
        if (error != null) {
            getMvpView().displayError(error.getMessage());
        } else {
            getMvpView().goToAddBankCardPage();
        }
    }
}
