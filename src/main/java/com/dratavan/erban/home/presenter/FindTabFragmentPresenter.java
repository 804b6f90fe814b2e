package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.HomeBaseView;

/**
 * No behaviour of its own; it only fixes the view type to HomeBaseView.
 */
public class FindTabFragmentPresenter extends BaseMvpPresenter<HomeBaseView> {
}
