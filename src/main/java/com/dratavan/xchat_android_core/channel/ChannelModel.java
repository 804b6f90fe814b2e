/*
 * Sends a one-time channel statistic. The singleton registers itself on the default EventBus when
 * first built, and each CurrentUserInfoCompleteEvent, delivered on the main thread, calls
 * notifyChannelStatistic with the current uid. Only builds on the WM_cpa channel go further. They
 * load the user's info on an IO thread and, for a new user, send a GET to the statistic URL. The
 * Single is subscribed with no callbacks, so no caller receives its outcome.
 */
package com.dratavan.xchat_android_core.channel;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_library.utils.ChannelUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelModel extends BaseModel implements IChannelModel {

    /**
     * Registration happens once, because InstanceHolder builds the only instance. The holder loads
     * on the first get() call, so no events arrive before then.
     */
    private ChannelModel() {
        EventBus.getDefault().register(this);
    }

    private static final class InstanceHolder {
        public static final IChannelModel instance = new ChannelModel();
    }

    public static IChannelModel get() {
        return InstanceHolder.instance;
    }

    /**
     * 渠道统计
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent event) {
        // This handler runs on the main thread, so the blocking lookup and the HTTP call are left
        // to the IO-scheduled Single in notifyChannelStatistic.
        notifyChannelStatistic(AuthModel.get().getCurrentUid());
    }

    /**
     * 渠道统计（WM_cpa 渠道，仅新用户上报）
     */
    private void notifyChannelStatistic(final long uid) {
        // Any other channel returns at once without reading user info or touching the network.
        if ("WM_cpa".equals(ChannelUtils.getChannel())) {
            Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    // Blocking here waits for the given uid's user info. It happens off the main
                    // thread because of subscribeOn(Schedulers.io()) below.
                    UserInfo userInfo = UserModel.get().getUserInfo(uid).blockingGet();
                    if (userInfo.isNewUser()) {
                        HttpURLConnection conn = (HttpURLConnection) new URL(getWMCPAChannelStatisticUrl()).openConnection();
                        // Only a read timeout of 30000 ms is set. The connect timeout stays at the
                        // connection's default.
                        conn.setReadTimeout(30000);
                        conn.setRequestMethod("GET");
                        conn.connect();
                        int code = conn.getResponseCode();
                        // Only 200 counts as success. Any other code, for example 500, ends the
                        // Single with an error that carries that code.
                        if (code == HttpURLConnection.HTTP_OK) {
                            com.orhanobut.logger.Logger.i("请求成功->" + code);
                            emitter.onSuccess("请求成功");
                        } else {
                            com.orhanobut.logger.Logger.i("请求成功->" + code);
                            emitter.onError(new Throwable("请求异常 code:" + code));
                        }
                        conn.disconnect();
                    } else {
                        emitter.onSuccess("不是新用户。");
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    private String getWMCPAChannelStatisticUrl() {
        return "http://channel-stats.example/effect.php?type=ef&pid=YOUR_PID";
    }

}
