/*
 * View callbacks for showing loaded wallet information or an error message from a presenter.
 */
package com.dratavan.erban.ui.withdraw.callback;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface WalletView extends MvpView {
    void showWalletInfo(WalletInfo walletInfo);

    void showError(String message);
}
