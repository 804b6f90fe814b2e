/*
 * View callbacks for a withdrawal screen: one for withdrawal info, one for a list of records and
 * one for an error message.
 */
package com.dratavan.erban.ui.withdraw.callback;

import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface WithdrawListView extends MvpView {

    void showWithdrawInfo(WithdrawInfo withdrawInfo);

    void showError(String message);

    void showWithdrawList(List<WithdrwaListInfo> result);
}
