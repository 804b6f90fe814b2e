/*
 * MVP view contract for a family page: deliver loaded family data, close, or reload with a string.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface FamilyView extends MvpView {
    void onLoadData(FamilyInfo familyInfo);

    void close();

    void reloadMyFamilyInfo(String info);
}
