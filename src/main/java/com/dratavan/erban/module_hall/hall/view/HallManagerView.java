/*
 * Callbacks for loading a hall's manager list: the MemberInfo list on success or an error string.
 */
package com.dratavan.erban.module_hall.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface HallManagerView extends MvpView {

    void getHallManagerSuccess(List<MemberInfo> memberInfos);

    void getHallManagerFail(String error);
}
