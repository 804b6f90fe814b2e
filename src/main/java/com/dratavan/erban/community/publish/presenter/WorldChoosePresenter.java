/*
 * Presenter for choosing a world; it holds only a selected index that starts at zero.
 */
package com.dratavan.erban.community.publish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 世界切换的Presenter
 */
public class WorldChoosePresenter extends BaseMvpPresenter<MvpView> {

    private int selectedIndex = 0;

}
