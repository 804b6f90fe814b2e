/*
 * Opens one box every two seconds while the service runs, starting at once, and reports each
 * result or the stop through AutoOpenBoxEvent on EventBus. The static isRunning flag is true from
 * onCreate to onDestroy so screens can read the state, and the static skipAnimation flag is read
 * on every request. Polling stops itself when no keys remain or a request fails with code 10000.
 * stopSelf then leads to onDestroy, which clears the flag and disposes both subscriptions.
 */
package com.dratavan.erban.treasure_box.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.event.AutoOpenBoxEvent;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 定时自动开启宝箱
 */
public class OpenBoxService extends Service {

    /**
     * Shared with screens; set true in onCreate and false in onDestroy.
     */
    public static boolean isRunning = false;
    public static boolean skipAnimation = false;

    private Disposable pollDisposable;
    private Disposable requestDisposable;
    private int remainKeyNum;


    public static void stopBoxService(Context context) {
        Intent service = new Intent(context, OpenBoxService.class);
        context.stopService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        // interval ticks on the RxJava computation scheduler, so requestOpen runs off the main
        // thread.
        pollDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribe(this::requestOpen);
    }

    private void requestOpen(Long count) {
        // A tick is skipped while the previous request is in flight, because a lambda subscription
        // reports disposed only after it terminates or is cancelled; at most one request is open
        // at a time.
        if (requestDisposable != null && !requestDisposable.isDisposed())
            return;
        requestDisposable = TreasureBoxModelImpl.getInstance()
                .openBox(1, skipAnimation)
                .doOnError(this::onOpenError)
                .subscribe(this::onOpenResult);
    }

    private void onOpenError(Throwable throwable) throws Exception {
        // Only error code 10000 ends auto-opening; other errors are toasted and polling goes on.
        if (throwable instanceof FailReasonException && ((FailReasonException) throwable).getCode() == 10000) {
            EventBus.getDefault().post(new AutoOpenBoxEvent().setRunning(false));
            stopPolling();
        }
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
    }

    private void onOpenResult(OpenBoxResult result) throws Exception {
        remainKeyNum = result.getRemainKeyNum();
        EventBus.getDefault().post(new AutoOpenBoxEvent().setRunning(true).setOpenBoxResult(result));
        // Zero remaining keys ends polling, after the result has been posted.
        if (remainKeyNum == 0)
            stopPolling();
    }

    private void stopPolling() {
        pollDisposable.dispose();
        // stopSelf leads to onDestroy, which resets isRunning.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base Service's default start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // The null checks cover a stop that comes before the first tick has created
        // requestDisposable.
        if (pollDisposable != null)
            pollDisposable.dispose();
        if (requestDisposable != null)
            requestDisposable.dispose();
    }
}
