/*
 * Wraps a View's clicks in an RxJava Observable that emits 1 per click and drops repeats within
 * the throttle window. For example, with delay 500 and clicks at 0, 300 and 600 ms, it emits at 0
 * and 600.
 */
package com.dratavan.erban.utils;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * des：把View的点击事件封装为Observable
 */

public class ViewClicks {

    /**
     * Emits 1 for each click on the view. The delay is in milliseconds and is passed to throttleFirst().
     */
    public static Observable<Integer> clicks(View view, long delay) {
        // A null view fails at once with NullPointerException, before any Observable is built.
        checkNotNull(view);
        return Observable.create(new ClickSource(view))
                .throttleFirst(delay, TimeUnit.MILLISECONDS);
    }

    private static <T> void checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("generic value here is null");
        }
    }

    private static class ClickSource implements ObservableOnSubscribe<Integer> {


        /**
         * Held weakly, so the source does not keep the view alive. If the view is collected before
         * subscription, no listener is set and nothing is ever emitted.
         */
        private WeakReference<View> viewRef;

        public ClickSource(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(1);
                    }
                }
            };
            // The listener is installed per subscription, and setOnClickListener replaces any
            // listener the view already had.
            if (null!=viewRef&&null!=viewRef.get())
                viewRef.get().setOnClickListener(listener);
        }
    }
}
