/*
 * MVP view callbacks for a find request: one gets the loaded info, the other an error.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.home.bean.FindInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface FindView extends MvpView {
    void showFindInfo(FindInfo findInfo);

    void showFindError(String error);

}
