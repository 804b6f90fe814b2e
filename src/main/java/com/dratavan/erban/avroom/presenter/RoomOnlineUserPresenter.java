/*
 * Presenter bound to a plain MvpView that adds nothing to BaseMvpPresenter.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

public class RoomOnlineUserPresenter extends BaseMvpPresenter<MvpView> {

}
