/*
 * Callbacks a presenter uses to push wallet data, exchange parameters, exchange results, errors
 * and tips text to an exchange screen.
 */
package com.dratavan.erban.ui.withdraw.callback;

import com.dratavan.xchat_android_core.pay.bean.ExchangeParam;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface ExchangeView extends MvpView {

    void showWalletInfo(WalletInfo walletInfo);

    void showExchangeParam(ExchangeParam param);

    void showExchangeResult(long walletInfo, int diamondNum, String message);

    void showError(String message);

    void showTips(String tips);
}
