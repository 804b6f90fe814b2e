/*
 * A presenter for a plain MvpView with no behaviour beyond BaseMvpPresenter.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

public class AddMemberPresenter extends BaseMvpPresenter<MvpView> {
}
