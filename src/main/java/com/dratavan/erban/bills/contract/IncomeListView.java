/*
 * Callbacks that hand a loaded income list page or a load error to the view.
 */
package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;

public interface IncomeListView extends BillsView {
    void onIncomeLoaded(IncomeListInfo incomeInfoList);
    void onLoadError(String err);
}
