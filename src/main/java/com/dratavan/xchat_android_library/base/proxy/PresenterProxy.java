/*
 * Owns one presenter per view and forwards the view's lifecycle to it. getPresenter builds the
 * presenter lazily from the factory and fires CREATE with the presenter's part of any bundle given
 * to restoreState. The same instance serves later calls until onDestroy drops it. onStart,
 * attachView and saveState build the presenter if needed, whereas onPause, onStop and onDestroy
 * act only on an existing one.
 */
package com.dratavan.xchat_android_library.base.proxy;

import android.os.Bundle;

import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * Holds a view's presenter: makes it on first use and passes the view's lifecycle on to it.
 */
public class PresenterProxy<V extends MvpView, P extends MvpPresenter<V>> {

    private static final String KEY_PRESENTER = "key_presenter";

    private PresenterFactory<V, P> mFactory;
    private P mPresenter;
    private Bundle mBundle;

    public PresenterProxy(PresenterFactory<V, P> factory) {
        this.mFactory = factory;
    }

    /**
     * Only before the presenter is made.
     */
    public void setPresenterFactory(PresenterFactory<V, P> factory) {
        if (mPresenter != null) {
            throw new IllegalArgumentException("setPresenterFactory必须在Presenter创建之前调用");
        }
        this.mFactory = factory;
    }

    public PresenterFactory<V, P> getPresenterFactory() {
        return mFactory;
    }

    public P getPresenter() {
        if (mPresenter == null && mFactory != null) {
            mPresenter = mFactory.createMvpPresenter();
            // restoreState has to run before the first getPresenter for the saved state to reach
            // onCreatePresenter; mBundle is never cleared, so a presenter rebuilt after onDestroy
            // receives the same state.
            mPresenter.onCreatePresenter(mBundle == null ? null : mBundle.getBundle(KEY_PRESENTER));
        }
        return mPresenter;
    }

    public void onStart() {
        if (getPresenter() != null) {
            mPresenter.onStartPresenter();
        }
    }

    public void attachView(V view) {
        if (getPresenter() != null) {
            mPresenter.attachMvpView(view);
            mPresenter.onResumePresenter();
        }
    }

    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPausePresenter();
        }
    }

    public void onStop() {
        if (mPresenter != null) {
            mPresenter.onStopPresenter();
        }
    }

    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachMvpView();
            mPresenter.onDestroyPresenter();
            // With the field cleared, a later getPresenter builds a fresh presenter instead of
            // reusing the destroyed one.
            mPresenter = null;
        }
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        if (getPresenter() != null) {
            Bundle presenterBundle = new Bundle();
            mPresenter.onSaveInstanceState(presenterBundle);
            bundle.putBundle(KEY_PRESENTER, presenterBundle);
        }
        return bundle;
    }

    public void restoreState(Bundle bundle) {
        mBundle = bundle;
    }
}
