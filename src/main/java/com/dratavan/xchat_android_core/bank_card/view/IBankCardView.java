/*
 * Result callbacks for the bank card screen, one per model operation plus onError with a code and
 * message; all are empty defaults, so implementers override only what they need.
 */
package com.dratavan.xchat_android_core.bank_card.view;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_library.base.MvpView;

public interface IBankCardView extends MvpView {
    default void onError(int code, String errorMessage) {

    }

    default void onGetBankCardSuccess(BankCardListResp bankCardListResp) {

    }

    default void onGetSmsCodeSuccess() {

    }

    default void onBindBankCardSuccess() {

    }

    default void onUnbindBankCardSuccess() {

    }

    default void onSetDefaultSuccess(int recordId) {

    }
}
