package com.dratavan.erban.community.publish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;

/**
 * 世界切换的Presenter
 */
public class WorldChoosePresenter extends BaseMvpPresenter<Object> {

    /**
     * Starts at 0, the first entry.
     */
    private int selectedIndex = 0;

}
