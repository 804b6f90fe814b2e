/*
 * Keeps opening honour boxes one at a time, every two seconds from start, for as long as the
 * service exists. Each request passes the current uid, the skipAnimation flag, the current room's
 * uid and the login ticket. Each result is posted as AutoOpenHonourBoxEvent, which
 * TreasureBoxHonourActivity displays; that activity also starts and stops this service and shares
 * the static isRunning and skipAnimation flags. Polling ends when no keys remain or a request
 * fails with code 10000, and onDestroy then clears isRunning and disposes the timer and every
 * request made.
 */
package com.dratavan.erban.treasure_box.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.treasure_box.event.AutoOpenHonourBoxEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 定时自动开启荣耀宝箱
 */
public class OpenHonourBoxService extends Service {

    /**
     * True from onCreate until onDestroy; the honour screen reads it to restore its auto mode and
     * button image.
     */
    public static boolean isRunning = false;
    /**
     * Set by the honour screen's animation checkbox and read on each tick, so a change applies
     * from the next request.
     */
    public static boolean skipAnimation = false;

    private Disposable pollDisposable;
    private Disposable requestDisposable;
    /**
     * Collects every request's Disposable, since requestDisposable keeps only the latest one.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    private int remainKeyNum;


    public static void stopBoxService(Context context) {
        Intent service = new Intent(context, OpenHonourBoxService.class);
        context.stopService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        pollDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribe(this::requestOpen);
    }

    private void requestOpen(Long count) {
        // A request is sent on every tick whether or not earlier ones have answered, and the room
        // info is read fresh each time.
        requestDisposable = TreasureBoxModelImpl.getInstance()
                .openHonourBox(AuthModel.get().getCurrentUid(), skipAnimation, AvRoomDataManager.get().mCurrentRoomInfo.getUid(), 1, AuthModel.get().getTicket())
                .doOnError(this::onOpenError)
                .subscribe(this::onOpenResult);
        requestDisposables.add(requestDisposable);
    }

    private void onOpenError(Throwable throwable) throws Exception {
        // Only code 10000 posts a not-running event and stops polling; other errors are just
        // toasted.
        if (throwable instanceof FailReasonException && ((FailReasonException) throwable).getCode() == 10000) {
            EventBus.getDefault().post(new AutoOpenHonourBoxEvent().setRunning(false));
            stopPolling();
        }
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
    }

    private void onOpenResult(OpenBoxHonourResult result) throws Exception {
        remainKeyNum = result.getRemainKeyNum();
        // The activity updates prizes and keys from this event on the main thread.
        EventBus.getDefault().post(new AutoOpenHonourBoxEvent().setRunning(true).setOpenBoxResult(result));
        if (remainKeyNum == 0)
            stopPolling();
    }

    private void stopPolling() {
        // Disposing the timer first stops new ticks before stopSelf leads to onDestroy.
        pollDisposable.dispose();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (pollDisposable != null)
            pollDisposable.dispose();
        if (requestDisposable != null)
            requestDisposable.dispose();
        // Disposes every tracked request, which cancels any that are still waiting for a reply.
        requestDisposables.dispose();
    }
}
