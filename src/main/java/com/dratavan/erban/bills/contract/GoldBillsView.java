/*
 * View contract for gold bills: it receives a flag object and income pages, has separate errors
 * for list loading and flag loading, and can be asked to reset.
 */
package com.dratavan.erban.bills.contract;

import com.dratavan.xchat_android_core.bills.bean.GoldBillsshowflag;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;

public interface GoldBillsView extends  BillsView{
    void onGoldBillsLoaded(GoldBillsshowflag goldBills);

    void onIncomeLoaded(IncomeListInfo incomeInfoList);

    void onLoadError(String err);

    void onFlagError( String err);

    void resetBills();
}
