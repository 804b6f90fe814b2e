package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 账单View接口
 */

public interface BillsBaseView extends MvpView{

}
