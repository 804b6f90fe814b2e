/*
 * MVP view callbacks for a KoulieItemInfo list request: the list or an error string, each with a
 * boolean flag.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface KoulieListView extends MvpView {
    void geListSuccess(List<KoulieItemInfo> ownerGiftInfoList, boolean b);

    void getListFail(String error, boolean b);

}
