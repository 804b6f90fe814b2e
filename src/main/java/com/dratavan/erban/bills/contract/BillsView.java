/*
 * Base view contract for bill screens that can scroll their list back to the top.
 */
package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_library.base.MvpView;

public interface BillsView extends MvpView {
    void scrollToTop();
}
