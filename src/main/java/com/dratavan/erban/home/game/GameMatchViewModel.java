/*
 * View model for the game matchmaking screen. matchState is 1 while idle, 2 while waiting and 3
 * once a match notification arrives. toggleMatch joins or leaves the server match queue and
 * registers or unregisters a NIM custom-notification observer. When a notification arrives, the
 * opponent is taken from the payload, stored in matchedPlayer and handed to the consumer set
 * through setPlayerConsumer. release must be called when the screen closes, so the queue is left
 * and the observer removed.
 */
package com.dratavan.erban.home.game;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GameMatchViewModel extends BaseViewModel {

    public ObservableInt matchState = new ObservableInt(1);

    public ObservableField<UserInfo> userInfo = new ObservableField<>();
    public ObservableField<GameMatchInfo.DataBean.PlayerBean> matchedPlayer = new ObservableField<>();


    /**
     * One instance is kept, so the same reference is passed when registering and when
     * unregistering.
     */
    private Observer<CustomNotification> observer;
    private Consumer<GameMatchInfo.DataBean.PlayerBean> playerConsumer;
    private Disposable disposable;
    private int filterType;

    public GameMatchViewModel() {
        super();
        userInfo.set(UserModel.get().getCacheLoginUserInfo());
        // The filter starts from the cached value and is sent to the server as findType on join
        // and leave.
        filterType = DemoCache.readFilTrateType();
        observer = notification -> onCustomNotification(notification);
    }

    public void setPlayerConsumer(Consumer<GameMatchInfo.DataBean.PlayerBean> consumer) {
        playerConsumer = consumer;
    }

    public void setFilterType(int type) {
        filterType = type;
    }

    public int getFilterType() {
        return filterType;
    }

    private void onCustomNotification(CustomNotification notification) {
        if (notification != null) {
            try {
                LogUtil.e("系统消息" + notification.getContent());
                // The state moves to 3 before parsing, so any non-null notification ends the
                // waiting state even if its content cannot be read.
                matchState.set(3);
                JSONObject message = JSON.parseObject(notification.getContent());
                GameMatchInfo gameMatchInfo = new Gson().fromJson(message.toJSONString(), GameMatchInfo.class);
                if (gameMatchInfo != null && gameMatchInfo.getData() != null) {
                    // Player 1 is checked first; the opponent is whichever player's uid differs
                    // from the current user's.
                    if (gameMatchInfo.getData().getPlayer1().getUid() != AuthModel.get().getCurrentUid()) {
                        matchedPlayer.set(gameMatchInfo.getData().getPlayer1());
                    } else if (gameMatchInfo.getData().getPlayer2().getUid() != AuthModel.get().getCurrentUid()) {
                        matchedPlayer.set(gameMatchInfo.getData().getPlayer2());
                    }
                    // The opponent is passed to playerConsumer; any exception in parsing or
                    // delivery is caught and ignored.
                    disposable = Single.just(matchedPlayer.get())
                            .subscribe(playerConsumer);
                }
            } catch (Exception e) {

            }
        }
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
        leaveMatch().subscribe();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
    }

    public void toggleMatch(Consumer<Throwable> errorConsumer) {
        // The first two branches do not change matchState, so at most one of them runs. In state 3
        // neither runs and the final flip is skipped, so toggling does nothing.
        if (matchState.get() == 1) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_player_beginmatch, "开始匹配");
            joinMatch()
                    .doOnError(errorConsumer)
                    .subscribe();
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        }

        if (matchState.get() == 2) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_player_finishmatch, "停止匹配");
            leaveMatch().subscribe();
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
        }

        if (matchState.get() != 3) {
            // Flips 1 to 2 after joining and 2 to 1 after leaving.
            matchState.set(matchState.get() == 1 ? 2 : 1);
        }
    }

    public Single<String> joinMatch() {
        MatchApi api = RxNet.create(MatchApi.class);
        return api.addPlayer(filterType)
                .compose(RxHelper.handleRoomPmLimit())
                .compose(RxHelper.handleCommon(GameMatchViewModel::emptyString));
    }

    public Single<String> leaveMatch() {
        MatchApi api = RxNet.create(MatchApi.class);
        return api.removePlayer(filterType)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Supplies the empty string that handleCommon receives for the join result.
     */
    private static String emptyString() {
        return "";
    }

    interface MatchApi {

        @FormUrlEncoded
        @POST("game/v4/match/addPlayer")
        Single<ServiceResult<String>> addPlayer(@Field("findType") int filterType);

        @FormUrlEncoded
        @POST("game/v4/match/removePlayer")
        Single<ServiceResult<String>> removePlayer(@Field("findType") int filterType);

    }
}
