/*
 * Counts down three seconds on the main thread, passing "3s", "2s", "1s" and "0s" to a listener
 * one second apart and then reporting the finish. remainingText and countdownDisposable together
 * act as the running flag that blocks overlapping starts, and both completion and cancel clear
 * them. cancel also drops the listener for good, so any later countdown runs without reporting.
 */
package com.dratavan.erban.avroom.helper;

import com.dratavan.xchat_android_core.utils.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountdownHelper {

    public interface CountdownListener {
        void onCountdownTick(String text);
        void onCountdownFinished();
    }

    private String remainingText;
    private Disposable countdownDisposable;
    private CountdownListener listener;

    public CountdownHelper(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * A live countdownDisposable or a non-empty remainingText means a countdown is already
     * running, so a second start is ignored until finish or cancel clears it.
     */
    public void startCountdown() {
        if (!TextUtils.isEmptyText(this.remainingText)
                || (this.countdownDisposable != null && !this.countdownDisposable.isDisposed())) {
            return;
        }
        // interval fires at once, and take(4) keeps ticks 0 to 3, which onNext maps to 3-0=3 down
        // to 3-3=0. Completion follows the fourth tick, about three seconds after the start.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so cancel can stop the ticks and startCountdown can detect a live
                        // countdown.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (aLong == 4) { return; }
                        int remain = (int) (3 - aLong);
                        remainingText = remain + "s";
                        if (listener != null) {
                            listener.onCountdownTick(remainingText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Clearing both fields lets the next startCountdown pass its guard.
                        remainingText = null;
                        countdownDisposable = null;
                        if (listener != null) {
                            listener.onCountdownFinished();
                        }
                    }
                });
    }

    public String getRemainingText() {
        return remainingText;
    }

    /**
     * Disposing stops the stream before onComplete, so onCountdownFinished is not called for a
     * cancelled countdown.
     */
    public void cancel() {
        this.remainingText = null;
        if (this.listener != null) {
            this.listener = null;
        }
        if (this.countdownDisposable != null) {
            this.countdownDisposable.dispose();
            this.countdownDisposable = null;
        }
    }
}
