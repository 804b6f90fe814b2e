/*
 * Ties a presenter's lifecycle to the activity through a PresenterProxy that the constructor
 * builds from the concrete subclass's class. Start is forwarded after the framework call, while
 * pause, stop and destroy are forwarded before it. The activity attaches itself as the view on
 * every resume. Presenter state goes into a nested bundle when state is saved and returns to the
 * proxy in onCreate after recreation.
 */
package com.dratavan.xchat_android_library.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.xchat_android_library.base.proxy.PresenterFactory;
import com.dratavan.xchat_android_library.base.proxy.PresenterFactoryHelper;
import com.dratavan.xchat_android_library.base.proxy.PresenterProxy;

public abstract class AbstractMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends RxAppCompatActivity {

    public static final boolean DEBUG = false;
    private static final String TAG_LOG = "Super-mvp";

    /**
     * Key of the nested bundle that holds presenter state; onSaveInstanceState writes it and
     * onCreate reads it, so both must use the same key.
     */
    private static final String KEY_SAVE_PRESENTER = "key_save_presenter";

    private PresenterProxy<V, P> mMvpProxy;

    private final String activityName = this.getClass().getName();

    /**
     * True from onSaveInstanceState until the next onResume, so subclasses can tell whether state
     * has already been saved.
     */
    protected boolean afterOnSavedInstanceState = false;

    public AbstractMvpActivity() {
        // getClass() yields the concrete subclass at runtime, so the factory is created for that
        // subclass rather than for this base type.
        mMvpProxy = new PresenterProxy<>(PresenterFactoryHelper.create(getClass()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logInfo(activityName + " V onCreate...");
        logInfo(activityName + " V onCreate... mProxy=" + mMvpProxy);
        logInfo(activityName + " V onCreate... this=" + this.hashCode());
        // Null on a first launch, so only a recreated activity hands saved presenter state back to
        // the proxy.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle(KEY_SAVE_PRESENTER);
            mMvpProxy.restoreState(bundle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        logInfo(activityName + " V onStart...");
        mMvpProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logInfo(activityName + " V onResume...");
        // Unchecked cast: the activity itself serves as the view, so concrete subclasses are
        // expected to implement V.
        mMvpProxy.attachView((V) this);
        afterOnSavedInstanceState = false;
    }

    @Override
    protected void onPause() {
        mMvpProxy.onPause();
        super.onPause();
        logInfo(activityName + " V onPause...");
    }

    @Override
    protected void onStop() {
        mMvpProxy.onStop();
        super.onStop();
        logInfo(activityName + " V onStop...");
    }

    @Override
    protected void onDestroy() {
        mMvpProxy.onDestroy();
        super.onDestroy();
        logInfo(activityName + " V onDestroy...");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logInfo(activityName + " V onSaveInstanceState...");
        outState.putBundle(KEY_SAVE_PRESENTER, mMvpProxy.saveState());
        afterOnSavedInstanceState = true;
    }

    public void setPresenterFactory(PresenterFactory<V, P> factory) {
        logInfo(activityName + " V setPresenterFactory...");
        mMvpProxy.setPresenterFactory(factory);
    }

    public PresenterFactory<V, P> getPresenterFactory() {
        logInfo(activityName + " V getPresenterFactory...");
        return mMvpProxy.getPresenterFactory();
    }

    public P getMvpPresenter() {
        logInfo(activityName + " V getMvpPresenter...");
        return mMvpProxy.getPresenter();
    }

    // Logging is disabled.
    private void logInfo(String info) {
    }
}
