package com.dratavan.erban.home.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * The lifecycle overrides only call super, and the view type is left as MvpView.
 */
public class HomeViewPagerTabPresenter extends BaseMvpPresenter<MvpView> {


    private int position = 1;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

}
