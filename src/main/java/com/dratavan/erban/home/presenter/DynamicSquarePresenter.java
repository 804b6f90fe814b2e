/*
 * Presenter bound to HomeRoomView that adds nothing to BaseMvpPresenter.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.HomeRoomView;

public class DynamicSquarePresenter extends BaseMvpPresenter<HomeRoomView> {
}
