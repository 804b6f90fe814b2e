/*
 * View contract that receives either a loaded income list or an error message.
 */
package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;

public interface IncomeBillsView extends BillsView {
    void onIncomeLoaded(IncomeListInfo incomeInfoList);
    void onLoadError(String err);
}
