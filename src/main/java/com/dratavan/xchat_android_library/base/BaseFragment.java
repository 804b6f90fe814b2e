/*
 * Forwards each step of the fragment lifecycle to a PresenterProxy that creates and holds the
 * presenter. The view is attached on resume. The proxy's pause, stop and destroy run before the
 * superclass steps, so the presenter reacts while the fragment is still in its earlier state. The
 * presenter's state is saved under one Bundle key and restored in onCreate.
 */
package com.dratavan.xchat_android_library.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dratavan.xchat_android_library.base.proxy.PresenterFactory;
import com.dratavan.xchat_android_library.base.proxy.PresenterFactoryHelper;
import com.dratavan.xchat_android_library.base.proxy.PresenterProxy;

/**
 * The fragment counterpart of AbstractMvpActivity: bridges the fragment lifecycle to the
 * presenter held by PresenterProxy.
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends RxFragment {

    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";

    protected final String TAG = getClass().getSimpleName();

    /**
     * The factory comes from PresenterFactoryHelper for the runtime subclass, so it is looked up
     * when the fragment is constructed, before any lifecycle call.
     */
    private PresenterProxy<V, P> mMvpProxy = new PresenterProxy<>(PresenterFactoryHelper.create(getClass()));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs only when the fragment is re-created; a fresh fragment has no saved state to
            // restore.
            mMvpProxy.restoreState(savedInstanceState.getBundle(KEY_SAVE_PRESENTER));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMvpProxy.onStart();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResume() {
        super.onResume();
        // V erases to MvpView, so a subclass that does not implement MvpView fails right here with
        // a ClassCastException.
        mMvpProxy.attachView((V) this);
    }

    @Override
    public void onPause() {
        // The proxy pauses before super, so the presenter acts while the fragment still counts as
        // resumed.
        mMvpProxy.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mMvpProxy.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mMvpProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, then the presenter's bundle is added under KEY_SAVE_PRESENTER for
        // onCreate to read back.
        outState.putBundle(KEY_SAVE_PRESENTER, mMvpProxy.saveState());
    }

    public void setPresenterFactory(PresenterFactory<V, P> factory) {
        mMvpProxy.setPresenterFactory(factory);
    }

    public PresenterFactory<V, P> getPresenterFactory() {
        return mMvpProxy.getPresenterFactory();
    }

    public P getMvpPresenter() {
        return mMvpProxy.getPresenter();
    }
}
