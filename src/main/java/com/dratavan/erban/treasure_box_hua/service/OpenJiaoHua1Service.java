/*
 * Draws from the box model in the background. Once started, it requests one draw every two seconds
 * with arguments 1 and 1, and posts each result on EventBus tagged with position 1. Any failure
 * ends the loop, stops all three services and broadcasts one of two failure actions. The static
 * running flag follows start and stop.
 */
package com.dratavan.erban.treasure_box_hua.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dratavan.erban.treasure_box_hua.launcher.ServiceLauncher;
import com.dratavan.hitball.bean.DrawHitbal;
import com.dratavan.hitball.event.DrawHitbalRecordEvent;
import com.dratavan.hitball.model.WateringFlowerModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OpenJiaoHua1Service extends Service {
    public static boolean autoOpenEnabled = true;
    public static boolean running;
    private Disposable timerDisposable;


    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, OpenJiaoHua1Service.class);
        ctx.startService(intent);
    }

    public static void stop(Context ctx) {
        Intent intent = new Intent(ctx, OpenJiaoHua1Service.class);
        ctx.stopService(intent);
        // Cleared at once instead of waiting for onDestroy.
        running = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // A repeated start disposes the old timer first, so one loop runs per instance. The new
        // loop ticks at 0 s, 2 s, 4 s and so on. flatMap does not wait for a draw to finish, so
        // slow replies can overlap. An error ends the loop after handleError has run.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // 每2秒自动开一次，出错时停止所有自动开盒子服务
        timerDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(OpenJiaoHua1Service::drawBox)
                .doOnError(throwable -> this.handleError(throwable))
                .subscribe(OpenJiaoHua1Service::postResult);
        return super.onStartCommand(intent, flags, startId);
    }

    private static ObservableSource<DrawHitbal> drawBox(Long t) throws Exception {
        // The tick value is unused; the second argument, 1 here, matches the position set in
        // postResult.
        return WateringFlowerModel.getInstance().drawHitball(1, 1).toObservable();
    }

    private void handleError(Throwable throwable) throws Exception {
        // Stops every auto-open service, this one included, so one failure halts all loops.
        ServiceLauncher.startAll();
        // Low balance gets only a broadcast; any other error gets the other action and a toast of
        // its message.
        if (throwable instanceof BalanceNotEnoughExeption) {
            sendBroadcast(new Intent("HUA_ACTION_AUTO_OPEN_BOX_FAILED_HUA"));
        } else {
            sendBroadcast(new Intent("HUA_ACTION_AUTO_OPEN_BOX_FAILED_TOAST_HUA"));
            String message = throwable.getMessage();
            ToastUtils.show(message);
        }
    }

    private static void postResult(DrawHitbal result) throws Exception {
        DrawHitbalRecordEvent event = new DrawHitbalRecordEvent(result);
        event.position = 1;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Disposing the timer stops any further draws once the service is destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
