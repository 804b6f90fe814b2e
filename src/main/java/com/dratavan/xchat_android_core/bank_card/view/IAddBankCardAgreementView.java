/*
 * Navigation and error callbacks for the add-card agreement screen; every method is an empty
 * default, so an implementer overrides only the ones it handles.
 */
package com.dratavan.xchat_android_core.bank_card.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface IAddBankCardAgreementView extends MvpView {
    default void goToRealNamePage() {

    }

    default void goToAddBankCardPage() {

    }

    default void openPaymentPasswordPage() {

    }

    default void goToSetPasswordActivity() {

    }

    default void goToBindPhoneActivity() {

    }

    default void displayError(String error) {

    }
}
