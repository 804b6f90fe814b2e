/*
 * Holds paging fields only: a page counter starting at 1, a fixed size of 20 and a loading flag.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

public class FamilyFriendListPresenter extends BaseMvpPresenter<MvpView> {

    private int page = 1;

    private final int pageSize = 20;

    private boolean loading = false;
}
