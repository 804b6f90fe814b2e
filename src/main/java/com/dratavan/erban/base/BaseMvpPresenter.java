/*
 * Presenter base that adds no behaviour: both lifecycle overrides only call the superclass.
 */
package com.dratavan.erban.base;

import android.os.Bundle;

import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

public class BaseMvpPresenter<V extends MvpView> extends MvpPresenter<V> {


    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }
}
