/*
 * Callbacks for loading the option menu for a user id: the OptionInfo list or an error string.
 */
package com.dratavan.erban.module_hall.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface HallMenuView extends MvpView {

    void hallMenusByUidSuccess(List<OptionInfo> optionInfos);

    void hallMenusByUidFail(String error);

}
