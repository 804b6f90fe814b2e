/*
 * Declares the two black-diamond exchanges, one paid in gold and one in amethyst, each returning
 * the updated wallet info.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

import io.reactivex.Single;

public interface IChangeMode extends IModel {

    /***
     * 金币兑换黑钻
     */
    Single<WalletInfo> exChangeBlackDiamondByGold(double num);

    /***
     * 紫水晶兑换黑钻
     */
    Single<WalletInfo> exChangeBlackDiamondByAmethyst(double num);

}
