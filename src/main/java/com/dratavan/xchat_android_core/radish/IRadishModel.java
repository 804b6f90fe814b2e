/*
 * Declares the radish contract: paged bill-record queries, a server refresh of the wallet, reading
 * the cached wallet and lowering its amount locally.
 */
package com.dratavan.xchat_android_core.radish;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IRadishModel extends IModel{

    Single<RadishRecordResult> getRadishRecord(int page, int pageSize, long startTime, int flowType);

    Single<RadishWalletInfo> updateRadishWallet();

    RadishWalletInfo getRadishWalletInfo();
    void minusRadish(int number);

}
