/*
 * Keeps the home tab list across recreation. On create it restores the list from the saved Bundle
 * when one exists and otherwise takes the list cached in HomeModel. On save it writes the list
 * back under MAIN_TAB_LIST.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomCategoryFragmentPresenter extends BaseMvpPresenter<MvpView> {

    private static final String TAG = "RoomCategoryFragmentPresenter";

    private static final String MAIN_TAB_LIST = "main_tab_list";
    private List<TabInfo> tabInfoList;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Saved state always wins over HomeModel, so a bundle saved without the key, because the
        // list was empty, leaves tabInfoList null.
        if (savedInstanceState != null) {
            tabInfoList = savedInstanceState.getParcelableArrayList(MAIN_TAB_LIST);
        } else {
            tabInfoList = HomeModel.get().getmTabInfoList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for a null or empty list. The cast requires the list to be an ArrayList
        // at runtime.
        if (!ListUtils.isEmpty(tabInfoList)) {
            outState.putParcelableArrayList(MAIN_TAB_LIST, (ArrayList<TabInfo>) tabInfoList);
        }
    }
}
