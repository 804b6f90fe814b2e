package com.dratavan.erban.ui.withdraw.callback;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 提现页面主界面
 */
public interface BaseWithdrawView extends MvpView {
}
