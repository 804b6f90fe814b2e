/*
 * MVP view callback through which a presenter hands over loaded family details for display.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface FamilyInfoView extends MvpView {
    void showFamilyInfo(FamilyInfo familyInfo);
}
