/*
 * View contract for a radish record list: on top of the bills view, it adds delivery of the record
 * list info and of a total that is already text.
 */
package com.dratavan.erban.radish.contract;

import com.dratavan.erban.bills.contract.BillsView;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordListInfo;

public interface RadishRecordListView extends BillsView {
    void showRecordList(RadishRecordListInfo info);

    void showTotal(String total);
}
