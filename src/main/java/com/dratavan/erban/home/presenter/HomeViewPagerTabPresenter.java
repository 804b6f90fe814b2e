package com.dratavan.erban.home.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;

/**
 * The lifecycle overrides only call super, and the view type is left as Object.
 */
public class HomeViewPagerTabPresenter extends BaseMvpPresenter<Object> {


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
