/*
 * Keeps requesting box draws from HitbalModel, first at once and then every two seconds, and
 * publishes each result on EventBus as position 3. start and stop wrap startService and
 * stopService. onStartCommand creates the polling stream and onDestroy disposes it. Errors become
 * broadcasts that differ for insufficient balance, and the static isRunning flag reports whether
 * polling is on.
 */
package com.dratavan.erban.treasure_box_new.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dratavan.hitball.bean.DrawHitbal;
import com.dratavan.hitball.event.DrawHitbalEvent;
import com.dratavan.hitball.model.HitbalModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OpenEgg3Service extends Service {

    /**
     * Shared through the class rather than an instance; raised by onStartCommand and lowered by
     * stop and onDestroy.
     */
    public static boolean isRunning = false;
    public static boolean autoOpen = true;

    private Disposable pollSubscription;

    public static void start(Context context) {
        context.startService(new Intent(context, OpenEgg3Service.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenEgg3Service.class));
        // Reset right away so code that checks after calling stop sees false before the framework
        // gets to onDestroy.
        isRunning = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // Ensures a second start command replaces the running loop instead of adding a parallel
        // one.
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }
        // 每2秒请求一次开箱
        pollSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(aLong -> fetchDraw(aLong))
                .doOnError(throwable -> {
                    // The error still reaches the end of the stream after this, stopping the
                    // interval, so draws resume only on a new start command.
                    handleError(throwable);
                })
                .subscribe(drawHitbal -> {
                    postResult(drawHitbal);
                });
        return super.onStartCommand(intent, flags, startId);
    }

    private static ObservableSource<DrawHitbal> fetchDraw(Long aLong) throws Exception {
        // flatMap runs each request as soon as its tick fires, so replies slower than two seconds
        // overlap. The second argument, 3, matches the position in postResult.
        return HitbalModel.getInstance().drawHitball(1, 3).toObservable();
    }

    private void handleError(Throwable throwable) throws Exception {
        // Insufficient balance broadcasts only the failure action, while other errors broadcast
        // the toast action and toast the message.
        if (throwable instanceof BalanceNotEnoughExeption) {
            sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
        } else {
            sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED_TOAST"));
            ToastUtils.show(throwable.getMessage());
        }
    }

    private static void postResult(DrawHitbal drawHitbal) throws Exception {
        DrawHitbalEvent hitbalEvent = new DrawHitbalEvent(drawHitbal);
        // Position 3 distinguishes this service's results from those of OpenEgg1Service and
        // OpenEgg2Service, which post 1 and 2.
        hitbalEvent.position = 3;
        EventBus.getDefault().post(hitbalEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Disposal ends the timer and any unanswered draw request together.
        if (pollSubscription != null) {
            pollSubscription.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
