/*
 * Game list callbacks: onLoadData gets a page's games and its number, and onLoadDataFail gets the
 * message and page.
 */
package com.dratavan.erban.family.view;

import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface FamilyGameView extends MvpView {

    void onLoadData(List<FamilyGameInfo> result, int page);

    void onLoadDataFail(String errorMsg, int page);
}
