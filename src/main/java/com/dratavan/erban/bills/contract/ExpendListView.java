/*
 * Presenter-to-view callbacks for a loaded expense list or a load error.
 */
package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;

public interface ExpendListView extends BillsView  {
    void onExpendLoaded(ExpendListInfo expendInfoList);
    void onLoadError(String err);
}
