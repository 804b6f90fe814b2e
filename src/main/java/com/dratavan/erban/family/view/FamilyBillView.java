/*
 * Bill list callbacks: onLoadData gets the whole accumulated item list, page number and record
 * count, and refreshData follows currency updates.
 */
package com.dratavan.erban.family.view;

import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface FamilyBillView extends MvpView {

    void onLoadData(List<VMBillItemInfo> items, int page, int totalCount);

    void showErrorView(String s);

    void refreshData();
}
