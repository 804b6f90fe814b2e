/*
 * Singleton that drives in-room game invites. It builds invites, accept responses and
 * cancellations as custom chat-room messages, calls the game server for play and watch URLs, share
 * images and liked games, and runs three one-second countdowns whose remaining seconds callers
 * read through getters. A room invite that sends successfully starts the room countdown, and a
 * cancel that sends successfully calls resetTime, which zeroes and stops all three countdowns. An
 * invite counts as live while its status is TIMEING and fewer than TIME seconds have passed since
 * its start time.
 */
package com.dratavan.xchat_android_core.im.game;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.entity.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Single;
import io.realm.Realm;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ImGameMode {


    /**
     * Invite lifetime in seconds; sent invites carry it as their time, and validity checks add
     * TIME * 1000 ms to the start time.
     */
    public static int TIME = 60;
    /**
     * Length in seconds of each countdown; with 60, each timer runs 60000 ms and ticks once per
     * second.
     */
    public static int gameFrequency = 60;
    public static boolean gameSwitch = true;

    private CountDownTimer timer;
    private CountDownTimer pubtimer;
    private CountDownTimer roomtimer;
    /**
     * cutTime, pubHallCutTime and roomTime hold the whole seconds left on timer, pubtimer and
     * roomtimer; each drops to 0 when its timer finishes or resetTime runs.
     */
    private int cutTime;
    private int pubHallCutTime;
    private int roomTime;
    public boolean inRoom;

    private ImGameInfo imGameInfo;

    private Api api;

    public int getRoomTime() {
        return roomTime;
    }

    public int getCutTime() {
        return cutTime;
    }

    public int getPubHallCutTime() {
        return pubHallCutTime;
    }

    public ImGameInfo getImGameInfo() {
        return imGameInfo;
    }

    public void setImGameInfo(ImGameInfo imGameInfo) {
        this.imGameInfo = imGameInfo;
    }

    /**
     * Builds the API client once, so cancelGame can use it without creating it again.
     */
    private ImGameMode() {
        api = RxNet.create(Api.class);
    }

    public static ImGameMode get() {
        return ImGameMode.GameModelHelper.instance;
    }

    /**
     * The instance is built when this holder class is first loaded, on the first get(); JVM class
     * initialization runs once, so every caller shares one instance.
     */
    private static class GameModelHelper {
        private static ImGameMode instance = new ImGameMode();
    }

    /**
     * With TIME 60, an invite started at 1,000,000 ms is valid while the clock reads below
     * 1,060,000 ms and its status is still TIMEING; an ACCEPTED or INVALID invite is never valid.
     */
    public boolean isValid(ImGameInfo imGameInfo) {
        //如果游戏状态是邀请中并且没有超时
        if (imGameInfo.getStatus() == ImGameInfo.TIMEING && (imGameInfo.getStartTime() + TIME * 1000 > System.currentTimeMillis())) {
            return true;
        }
        return false;
    }

    public static void addToMsgList(ImGameInfo info) {

        // Writes info into the default Realm inside one begin/commit transaction.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(info);
        realm.commitTransaction();
    }

    public static ImGameInfo queryGameMsgInfo(String uuid) {
        // Returns the first record whose uuId equals the given id, or null when none matches or
        // the query throws.
        try {
            return Realm.getDefaultInstance().where(ImGameInfo.class).equalTo("uuId", uuid).findFirst();
        } catch (Exception e) {
            return null;
        }
    }

    public Single<GameUrlInfo> getGameUrl(long uid,String name, long receiveUid, String receiveName, String gameId, String channelId, String messageId) {
        api = RxNet.create(Api.class);
        return api.getGameUrl(uid, name, receiveUid, receiveName, gameId, channelId, messageId)
                .compose(RxHelper.singleMainResultNoToast());
    }

    public Single<GameUrlInfo> getWatchGameUrl(String gameId, String channelId, String messageId) {
        api = RxNet.create(Api.class);
        return api.getWatchGameUrl( gameId, channelId, messageId)
                .compose(RxHelper.singleMainResult(true));
    }

    public Single<String> cancelGame(String msgIds) {
        return api.cancelGame(msgIds)
                .compose(RxHelper.singleMainResult());
    }

    public Single<String> getShareImg(int result) {
        api = RxNet.create(Api.class);
        // Takes the avatar, number and nick from the cached login user, which must be present, and
        // sends them with the numeric game result.
        return api.getShareImg(UserModel.get().getCacheLoginUserInfo().getAvatar(), UserModel.get().getCacheLoginUserInfo().getErbanNo(),
                UserModel.get().getCacheLoginUserInfo().getNick(), result)
                .compose(RxHelper.singleMainResult(true));
    }


    public Single<List<GameInfo>> getUserLikeGames(long uid) {
        api = RxNet.create(Api.class);
        return api.gameUserLikeGames(uid).compose(RxHelper.singleMainResult());
    }

    /**
     * Form-encoded POST endpoints; each returns a ServiceResult that the public methods pass
     * through an RxHelper transformer.
     */
    interface Api {

        @FormUrlEncoded
        @POST("game/v1/gameInfo/getGameUrlV2")
        Single<ServiceResult<GameUrlInfo>> getGameUrl(@Field("uid") long uid, @Field("name") String name, @Field("receiveUid") long receiveUid, @Field("receiveName") String receiveName, @Field("gameId") String gameId, @Field("channelId") String channelId, @Field("messageId") String messageId);


        @FormUrlEncoded
        @POST("game/v1/gameInfo/watchGameUrlV2")
        Single<ServiceResult<GameUrlInfo>> getWatchGameUrl(@Field("gameId") String gameId, @Field("channelId") String channelId, @Field("messageId") String messageId);

        @FormUrlEncoded
        @POST("game/v2/gameInvite/cancel")
        Single<ServiceResult<String>> cancelGame(@Field("msgIds") String msgIds);


        @FormUrlEncoded
        @POST("picture/getSharePicture")
        Single<ServiceResult<String>> getShareImg(@Field("avatar") String avatar, @Field("erbanNo") long erbanNo, @Field("nick") String nick, @Field("gameResult") int result);


        @FormUrlEncoded
        @POST("game/v4/match/gameUserLikes")
        Single<ServiceResult<List<GameInfo>>> gameUserLikeGames(@Field("uid") long uid);
    }

    public void sendRoomSponsorGameMsg(GameInfo gameBean) {
        // With no current room the invite is not sent and nothing is reported.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == currentRoomInfo) {
            return;
        }
        ImGameAttachment imGreetAttachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
        // The new invite gets the current time, lifetime TIME, the sender's nick and status
        // TIMEING; no uuId is set here.
        imGreetAttachment.setImGameInfo(new ImGameInfo().setStartTime(System.currentTimeMillis()).setGameInfo(gameBean).setTime(TIME).setNick(UserModel.get().getCacheLoginUserInfo().getNick()).setStatus(ImGameInfo.TIMEING));
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(currentRoomInfo.getRoomId(), imGreetAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
                // The message is shown locally and the room countdown started only after the send
                // succeeds; a failed send is just logged and leaves roomTime as it was.
                IMNetEaseManager.get().addMessagesImmediately(data);
                startRoomCountTime();
            }

            @Override
            public void onFail(int i, String s) {
                Logger.e(i + "sendCancelPrepare" + s);
            }
        });

    }

    public void sendRoomGameReponseMsg(String gameUrl, IMMessage message, Callback<ChatRoomMessage> callback) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Returns without calling callback when there is no room, so the caller gets no result in
        // that case.
        if (null == currentRoomInfo) {
            return;
        }
        GameRespondAttachment imGreetAttachment = new GameRespondAttachment(CustomAttachment.CUSTOM_MSG_GAME_RESPOND, CustomAttachment.CUSTOM_MSG_GAME_RESPOND_ACCEPT);
        // The response refers to the invite by its message id and sender, carries the game URL and
        // marks the invite ACCEPTED.
        imGreetAttachment.setImGameInfo(new ImGameInfo().setUuId(message.getMsgID()).setGameUrl(gameUrl).setNick(UserModel.get().getCacheLoginUserInfo().getNick()).setStartUid(message.getFrom()).setStatus(ImGameInfo.ACCEPTED));
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(currentRoomInfo.getRoomId(), imGreetAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, callback);
    }

    public void sendRoomGameCancelMsg(IMMessage message) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == currentRoomInfo) {
            return;
        }
        GameRespondAttachment imGameAttachment = new GameRespondAttachment(CustomAttachment.CUSTOM_MSG_GAME_RESPOND, CustomAttachment.CUSTOM_MSG_GAME_RESPOND_CANCEL);
        // Refers to the invite the same way as an accept response, but has no URL and status
        // INVALID.
        imGameAttachment.setImGameInfo(new ImGameInfo().setUuId(message.getMsgID()).setStartUid(message.getFrom()).setNick(UserModel.get().getCacheLoginUserInfo().getNick()).setStatus(ImGameInfo.INVALID));
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(currentRoomInfo.getRoomId(), imGameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
                // A confirmed cancel stops every countdown, not only the room one; a failed send
                // changes nothing.
                resetTime();
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    /**
     * 退出房间如果存在邀请的信息，取消邀请
     *
     * @param isCancel 是否发送取消信息
     */
    public boolean exitCancelGame(boolean isCancel) {
        // Checks at most the newest 100 chat-room messages, newest first: with 150 messages i runs
        // from 149 down to 50, and with 30 from 29 down to 0.
        int size = AvRoomDataManager.get().getChatRoomMessages().size();
        for (int i = size - 1; i >= (size > 100 ? size - 100 : 0); i--) {
            // Every entry in the scanned range is cast to IMMessage, so the list must hold only
            // that type there.
            IMMessage msg = (IMMessage) AvRoomDataManager.get().getChatRoomMessages().get(i);
            if (msg.getAttachment() instanceof ImGameAttachment) {
                ImGameInfo imGameInfo = ((ImGameAttachment) msg.getAttachment()).getImGameInfo();
                // Matches only a live TIMEING invite sent by the current user; the first match
                // ends the scan with true, whether or not a cancel is sent.
                if (imGameInfo.getStartTime() + TIME * 1000 > System.currentTimeMillis() && msg.getFrom() == AuthModel.get().getCurrentUid() && imGameInfo.getStatus() == ImGameInfo.TIMEING) {
                    ImGameAttachment imGameAttachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
                    if (isCancel) {
                        // Marks the invite INVALID and puts it into a fresh attachment on the same
                        // message before the cancel goes out, so the local copy no longer reads as
                        // pending.
                        imGameInfo.setStatus(ImGameInfo.INVALID);
                        imGameAttachment.setImGameInfo(imGameInfo);
                        msg.setAttachment(imGameAttachment);
                        sendRoomGameCancelMsg(msg);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void sendNotify(String account, int gameType) {
        // A P2P custom notification to the account; its content is JSON with a single gameType
        // field, e.g. {"gameType":3}.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(account);
        notification.setSessionType(SessionTypeEnum.P2P);
        JSONObject object = new JSONObject();
        object.put("gameType", gameType);
        notification.setContent(object.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    public void startCountTime() {
        // onTick receives the milliseconds left, and dividing by 1000 floors them, so 59,999 ms
        // shows as 59.
        timer = new CountDownTimer(gameFrequency * 1000, 1000) {

            @Override
            public void onTick(long l) {
                cutTime = (int) (l / 1000);
            }

            @Override
            public void onFinish() {
                cutTime = 0;
            }
        };
        timer.start();
    }

    public void startPubCountTime() {
        // Same countdown as startCountTime, but it feeds pubHallCutTime.
        pubtimer = new CountDownTimer(gameFrequency * 1000, 1000) {

            @Override
            public void onTick(long l) {
                pubHallCutTime = (int) (l / 1000);
            }

            @Override
            public void onFinish() {
                pubHallCutTime = 0;
            }
        };
        pubtimer.start();
    }

    public void startRoomCountTime() {
        // Same countdown, feeding roomTime; sendRoomSponsorGameMsg starts it after a successful
        // send.
        roomtimer = new CountDownTimer(gameFrequency * 1000, 1000) {

            @Override
            public void onTick(long l) {
                roomTime = (int) (l / 1000);
            }

            @Override
            public void onFinish() {
                roomTime = 0;
            }
        };
        roomtimer.start();
    }

    public void resetTime() {
        // The values are zeroed first, and each cancel is guarded because a timer exists only
        // after its start method has run.
        pubHallCutTime=0;
        cutTime=0;
        roomTime=0;
        if (pubtimer != null) {
            pubtimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (roomtimer != null) {
            roomtimer.cancel();
        }
    }
}
