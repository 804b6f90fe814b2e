/*
 * Declares the bank card operations of the model layer, each returning an RxJava Single that emits
 * one result or an error.
 */
package com.dratavan.xchat_android_core.bank_card.model;

import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IBankCardModel extends IModel {
    Single<BankCardListResp> getBankCardList();

    Single<String> getBindBankCardSmsCode(String bankCardNo, String bankPhone);

    Single<String> bindBankCard(String bankCardNo, String bankPhone, String code);

    /**
     * Takes the card's recordId and the payment password value.
     */
    Single<String> unbindBankCard(String recordId, String userPwdMd5);

    Single<String> setDefaultBankCard(String recordId);
}
