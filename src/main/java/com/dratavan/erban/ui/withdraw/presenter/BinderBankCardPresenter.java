/*
 * Declares an empty presenter bound to BaseWithdrawView that relies entirely on what
 * BaseMvpPresenter provides.
 */
package com.dratavan.erban.ui.withdraw.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.withdraw.callback.BaseWithdrawView;

public class BinderBankCardPresenter extends BaseMvpPresenter<BaseWithdrawView> {
}
