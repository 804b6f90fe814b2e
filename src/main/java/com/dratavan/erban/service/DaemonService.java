/*
 * Keeps a foreground notification up while the user is in a room, and uses the same start to load
 * the first-charge package. Callers use start and stop. Each onStartCommand reads the current room
 * from AvRoomDataManager, builds a notification whose tap broadcasts to NotificationClickReceiver,
 * and promotes the service to the foreground. With no room it still goes foreground briefly and
 * then stops itself. The fetched package is stored in AvRoomDataManager and announced over
 * EventBus, and it may schedule a delayed dialog event; onDestroy removes the notification and
 * cancels the pending request and timer.
 */
package com.dratavan.erban.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.reciever.NotificationClickReceiver;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageBean;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

//进房间进行通知
public class DaemonService extends Service {

    /**
     * roomInfo must be non-null, since its title is read here to put into the intent.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra("title", roomInfo.getTitle());
        // On API 26 and above a service started this way must call startForeground soon after,
        // which is why both branches of onStartCommand do so.
        if (Build.VERSION.SDK_INT >= 26)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, DaemonService.class);
        context.stopService(intent);
    }

    private String roomTitle;
    /**
     * Set once startForeground has run, so onDestroy removes the notification only if one was
     * shown.
     */
    private boolean foregroundStarted;
    private Disposable firstChargeSubscription;
    private Disposable dialogTimer;

    public DaemonService() {
        foregroundStarted = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            // Registers the IN_ROOM channel that onStartCommand assigns on API 26 and above;
            // notifications there need an existing channel.
            createChannel("IN_ROOM", "\u5728\u623f\u95f4\u91cc\u9762\u901a\u77e5\u63d0\u793a", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    public void scheduleFirstChargeDialog(final FirstChargePackageBean bean) {
        // Observable.timer emits once after 60 seconds on RxJava's computation scheduler, so the
        // flag is set and the event posted off the main thread.
        dialogTimer = Observable.timer(60, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(final Long aLong) {
                        AvRoomDataManager.get().setNeedShowFirstChargeDialog(true);
                        EventBus.getDefault().post(new FirstChargePackageEvent(bean, FirstChargePackageEvent.ShowType.SHOW_DIALOG));
                    }
                });
    }

    /**
     * Requests the first-charge package; the result either hides the button (error, null bean or
     * empty image URL) or stores the bean, shows the button and may schedule the dialog.
     */
    public void fetchFirstChargePackage() {
        PayModel.get().getFirstChargePackage().subscribe(new SingleObserver<FirstChargePackageBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can cancel a request that is still in flight.
                firstChargeSubscription = d;
            }

            @Override
            public void onSuccess(FirstChargePackageBean firstChargePackage) {
                handleFirstChargePackage(firstChargePackage);
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new FirstChargePackageEvent(null, FirstChargePackageEvent.ShowType.HIDE_BTN));
            }

            public void handleFirstChargePackage(FirstChargePackageBean bean) {
                if (null == bean || StringUtil.isEmpty(bean.getImgUrl())) {
                    EventBus.getDefault().post(new FirstChargePackageEvent(null, FirstChargePackageEvent.ShowType.HIDE_BTN));
                    return;
                }
                AvRoomDataManager.get().setFirstChargePackageBean(bean);
                // The button event is posted whatever this returns; the 60-second dialog timer
                // starts only when AvRoomDataManager allows the dialog.
                if (AvRoomDataManager.get().isCanShowFirstChargeDialog()) {
                    scheduleFirstChargeDialog(bean);
                }
                EventBus.getDefault().post(new FirstChargePackageEvent(bean, FirstChargePackageEvent.ShowType.SHOW_BTN));
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The room comes from AvRoomDataManager, not from the intent extras, so each start
        // reflects the room current at that moment.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != roomInfo) {
            // Runs on every start command, so each start fetches the package again.
            fetchFirstChargePackage();
            roomTitle = roomInfo.getTitle();
            Notification.Builder mBuilder = new Notification.Builder(this);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle(roomTitle);
            mBuilder.setContentText("点击返回房间");
            mBuilder.setTicker("正在房间内");
            Intent mIntent = new Intent(this, NotificationClickReceiver.class); //获取目标组件，属于显式调用
            // The request code is the current time truncated to int, so each start generally
            // produces its own PendingIntent; FLAG_UPDATE_CURRENT refreshes extras if one matches.
            PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    (int) System.currentTimeMillis(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);//设置点击后跳转
            if (Build.VERSION.SDK_INT >= 26)
                mBuilder.setChannelId("IN_ROOM");
            // Both branches use notification id 100, so a later start replaces the same
            // notification instead of adding another.
            startForeground(100, mBuilder.build()); //设置服务为前台服务，并显示通知
            foregroundStarted = true;
        } else {
            Notification.Builder mBuilder = new Notification.Builder(DaemonService.this);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentText("无房间信息");
            mBuilder.setTicker("无房间信息");
            if (Build.VERSION.SDK_INT >= 26)
                mBuilder.setChannelId("IN_ROOM");
            // Even without a room, startForeground must be called to satisfy the
            // foreground-service start before the service can stop.
            startForeground(100, mBuilder.build());//设置服务为前台服务
            foregroundStarted = true;
            // stopSelf leads to onDestroy, where foregroundStarted causes the brief notification
            // to be removed.
            stopSelf();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it; only a
        // new start brings it back.
        return Service.START_NOT_STICKY;
    }

    private void createChannel(String channelId, CharSequence channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopForeground(true) also removes the notification from the shade.
        if (foregroundStarted)
            stopForeground(true);
        // Disposing stops the fetch and timer callbacks from running after the service has gone.
        if (firstChargeSubscription != null) {
            firstChargeSubscription.dispose();
        }
        if (dialogTimer != null) {
            dialogTimer.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
}
