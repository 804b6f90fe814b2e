/*
 * Keeps the presenter's lifecycle as a stream of PresenterEvent values so RxJava chains can end on
 * one of them. Each on...Presenter method pushes its event into one BehaviorSubject.
 * bindUntilEvent ends a chain when a named event arrives, while bindToLifecycle looks at the
 * latest event and ends on its counterpart from PRESENTER_LIFECYCLE. The view is a plain field
 * that attachMvpView sets and detachMvpView clears, so getMvpView returns null outside that span.
 */
package com.dratavan.xchat_android_library.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base presenter. PresenterProxy drives its lifecycle from the view's; the view stays attached
 * from the first resume until destroy. Requests bound with bindUntilEvent/bindToLifecycle end
 * with the matching presenter event.
 */
public class MvpPresenter<V extends MvpView> implements LifecycleProvider<PresenterEvent> {

    /**
     * Pairs the phase a chain was bound in with the event that ends it: bound after RESUME it ends
     * on PAUSE, after START or PAUSE on STOP, and after CREATE or STOP on DESTROY.
     */
    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE = event -> {
        switch (event) {
            case CREATE:
                return PresenterEvent.DESTROY;
            case START:
                return PresenterEvent.STOP;
            case RESUME:
                return PresenterEvent.PAUSE;
            case PAUSE:
                return PresenterEvent.STOP;
            case STOP:
                return PresenterEvent.DESTROY;
            default:
                throw new OutsideLifecycleException("Cannot bind to presenter lifecycle after destroy.");
        }
    };

    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    protected V mMvpView;

    public V getMvpView() {
        return mMvpView;
    }

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    public void onCreatePresenter(Bundle saveState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    public void onStartPresenter() {
        lifecycleSubject.onNext(PresenterEvent.START);
    }

    public void onResumePresenter() {
        lifecycleSubject.onNext(PresenterEvent.RESUME);
    }

    public void onPausePresenter() {
        lifecycleSubject.onNext(PresenterEvent.PAUSE);
    }

    public void onStopPresenter() {
        lifecycleSubject.onNext(PresenterEvent.STOP);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    @Override
    public Observable<PresenterEvent> lifecycle() {
        // hide() hands out the stream without its Subject type, so callers can watch events but
        // cannot push them.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }
}
