/*
 * Holds the room's current game and a cached game list in one lazily created instance, and groups
 * the game work for a chat room around them. Message senders each wrap a GameAttachment with its
 * own sub-type in a custom message for the current room. On a successful send they add the message
 * locally, and some of them post a GameEvent on EventBus. Network methods build an Api proxy
 * through RxNet and compose RxHelper transformers. Several of them drop entries whose platform is
 * neither "all" nor "android". getGameList fills the cache, getGameInfoById reads it first, and
 * clear() empties it.
 */
package com.dratavan.xchat_android_core.room.game;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GameModel extends BaseModel{


    public static final int NO_STATUS = 1;//游戏状态: 无
    public static final int SELECTING = 2;//游戏状态: 选择游戏中
    public static final int PREPARING = 3;//游戏状态:准备中
    public static final int PREPARED = 4;//游戏状态:准备就绪
    public static final int PLAYING = 5;//游戏状态: 游戏中

    /**
     * Public, static and mutable, so any caller can change it for the whole process; it starts as
     * true.
     */
    public static boolean RANK_SWITCH = true;
    //当前房间的游戏
    private GameInfo gameInfo;
    //缓存的游戏列表
    private List<GameInfo> gameInfos;

    /**
     * Private so that the only instance is the one created inside GameModelHelper.
     */
    private GameModel() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and the
     * JVM's class initialization makes that happen once.
     */
    public static GameModel get() {
        return GameModelHelper.instance;
    }

    private static class GameModelHelper {
        private static GameModel instance = new GameModel();
    }

    /**
     * Sets the game that getGameId, getGameName and prepareGame read; with null, both getters
     * return an empty string.
     */
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getGameId() {
        // Read into a local so the null check and the getter call use the same reference even if
        // setGameInfo runs in between.
        GameInfo gameInfo = this.gameInfo;
        return gameInfo == null ? "" : gameInfo.getGameId();
    }

    public String getGameName() {
        GameInfo gameInfo = this.gameInfo;
        return gameInfo == null ? "" : gameInfo.getGameName();
    }

    /**
     * Drops only the cached list and leaves the current game as it is, so the next getGameList or
     * getGameInfoById call goes to the server.
     */
    public void clear(){
        gameInfos = null;
    }

    /**
     * Asks AvRoomDataManager for a free mic position and answers true only if that mic is unlocked
     * and the current room has neither a limit type nor a password. Any exception thrown along the
     * way, such as a NullPointerException from a missing queue entry or missing room info, is
     * swallowed and gives false.
     */
    public boolean cannAddPool(){
        int position = AvRoomDataManager.get().findFreePosition();
        // Only a position of zero or below is examined further; a positive position falls straight
        // through to false.
        if (position <= 0) {
            try {
                if (!AvRoomDataManager.get().mMicQueueMemberMap.get(position).mRoomMicInfo.isMicLock()
                        && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType())
                        && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd())) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * True only when all four checks hold: the room is a CP room, the current user owns it, the
     * gameModel flag is set, and findFreePosition returns a positive value. For example, an owner
     * in a CP room with the flag set but a result of 0 gets false.
     */
    public boolean needRemovePool(){
        if(AvRoomDataManager.get().isCpRoom()
                && AvRoomDataManager.get().isRoomOwner()
                && AvRoomDataManager.get().gameModel
                && AvRoomDataManager.get().findFreePosition() > 0){//满员除外,
            return true;
        }
        return false;
    }

    /**
     * Announces that the game was opened, using an empty GameAttachInfo with sub-type GAME_OPEN.
     * On success the message is added locally; a failure is only logged.
     */
    public void sendOpenGame() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is no room id to address, so nothing is sent and no
        // callback runs; the other senders begin with the same check.
        if (roomInfo == null)
            return;
        GameAttachment gameAttachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_OPEN);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                // The message is passed to addMessagesImmediately only after the send succeeds; a
                // failed send adds nothing.
                IMNetEaseManager.get().addMessagesImmediately(param);
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e(code + "sendCancelPrepare" + error);
            }
        });
    }

    /**
     * Same flow as sendOpenGame, but the attachment's sub-type is GAME_CLOSE.
     */
    public void sendCloseGame() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        GameAttachment gameAttachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_CLOSE);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessagesImmediately(param);
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e(code + "sendCancelPrepare" + error);
            }
        });
    }

    /**
     * Announces the chosen game with the cached login user's nick. It returns without sending if
     * either the room or the game is null.
     */
    public void selectGameEnd(final GameInfo gameInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null|| gameInfo==null)
            return;
        GameAttachment gameAttachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_SELECT);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachInfo.setGameInfo(gameInfo)
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick());
        gameAttachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessagesImmediately(param);
                // Event type 7 carries the chosen game and is posted only after the send has
                // succeeded.
                GameEvent gameEvent = new GameEvent().setType(7);
                gameEvent.setGameInfo(gameInfo);
                EventBus.getInstance().post(gameEvent);
            }

            // A failed send is neither logged nor reported, so no type 7 event follows.
            @Override
            public void onFail(int code, String error) {

            }
        });
    }


    /**
     * Announces that preparation was cancelled, using an empty GameAttachInfo.
     */
    public void sendCancelPrepare() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        GameAttachment gameAttachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_CANCEL_PREPARE);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                // Unlike the open, close and select senders, nothing is added locally here; only
                // an event of type 2, with no game attached, is posted.
                EventBus.getInstance().post(new GameEvent().setType(2));
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e(code + "sendCancelPrepare" + error);
            }
        });
    }

    /**
     * The attachment carries only the given nick. On success the message goes through addMessages
     * rather than addMessagesImmediately, and a failure is ignored.
     */
    public void sendAiEnterMsg(String nick) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        GameAttachment gameAttachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_AI_ENTER);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachInfo.setNick(nick);
        gameAttachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessages(param);
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }
    /**
     * Same steps as selectGameEnd, with the GAME_START sub-type and the sender's nick. On success
     * it adds the message through addMessages and posts event type 5 with the game; a failure is
     * logged.
     */
    public void sendGameStartMsg(final GameInfo gameInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null|| gameInfo==null)
            return;
        GameAttachment gameAttachment = new GameAttachment(CustomAttachment.CUSTOM_MSG_GAME, CustomAttachment.CUSTOM_MSG_GAME_START);
        GameAttachInfo gameAttachInfo = new GameAttachInfo();
        gameAttachInfo.setGameInfo(gameInfo)
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick());
        gameAttachment.setGameInfo(gameAttachInfo);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), gameAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new Callback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                IMNetEaseManager.get().addMessages(param);
                GameEvent gameEvent = new GameEvent().setType(5);
                gameEvent.setGameInfo(gameInfo);
                EventBus.getInstance().post(gameEvent);
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e(code + "==" + error);
            }
        });
    }

    /**
     * The network methods below call RxNet.create themselves and do not go through this method.
     */
    public Api getApi() {
        return RxNet.create(Api.class);
    }

    /**
     * 添加包厢房 假对战池
     *
     * @param gameId 游戏id
     */
    public Single<String> addPool(String gameId) {
        // The room owner's uid and the room id come from AvRoomDataManager. doOnError shows the
        // error message in a toast, and the error still reaches the subscriber.
        return RxNet.create(Api.class)
                .addPoolForRoom(AvRoomDataManager.get().getRoomUid(), AvRoomDataManager.get().getRoomId(), gameId)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleStringData())
                .doOnError(throwable -> ToastUtils.show(throwable.getMessage()));
    }

    /**
     * 删除包厢房 假对战池
     *
     * @param gameId 游戏id
     */
    public Single<String> removePool(String gameId) {
        // Same request shape as addPool, but without the error toast, so the subscriber alone sees
        // a failure.
        return RxNet.create(Api.class)
                .removePoolForRoom(AvRoomDataManager.get().getRoomUid(), AvRoomDataManager.get().getRoomId(),gameId)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleStringData());
    }

    /**
     * 开启或关闭游戏模式
     * @param roomUid
     * @param openGame
     */
    public Single<String> changeGameModel(long roomUid, boolean openGame) {
        // openGame is sent as the form field gameStatus, and an error is shown in a toast before
        // it reaches the subscriber.
        return RxNet.create(Api.class)
                .changeGameModel(roomUid,openGame)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleStringData())
                .doOnError(throwable -> ToastUtils.show(throwable.getMessage()));
    }


    /**
     * Defaults showErrorTips to true.
     */
    public Single<String> updateGameStatus(long roomId, int status, String gameId, String gameName) {
        return updateGameStatus(roomId, status, gameId, gameName, true);
    }

    public Single<String> updateGameStatus(long roomId, int status, String gameId, String gameName, boolean showErrorTips) {
        // The current user's uid is sent as startUid; prepareGame later compares the room's
        // startUid with this same uid.
        return RxNet.create(Api.class)
                .updateGameStatus(roomId, status, gameId, gameName,AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult(showErrorTips));
    }

    /**
     * 获取游戏链接
     */
    public Single<GameUrlInfo> getGameUrl(long uid, String gameId,String channelId,long aiUid) {
        // blockingGet runs when this method is called, not on subscribe, so the calling thread
        // waits for the user info before the Single is built. The uid argument goes out as the
        // form field roomId, and the current uid goes out as uid.
        return RxNet.create(Api.class)
                .getGameUrl(AuthModel.get().getCurrentUid(), UserModel.get().getCurrentUserInfo().blockingGet().getNick(),uid,gameId,channelId,aiUid)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 观战
     */
    public Single<GameUrlInfo> getWatchGameUrl(long roomUid, String gameId,String channelId) {
        // Mic positions -1 and 0 supply the left and right player uids. A position with no queue
        // info or no member leaves 0; for example, if only position 0 is occupied, the request
        // carries uidLeft=0 and uidRight set to that member's id.
        long uidLeft = 0;
        RoomQueueInfo roomQueueInfoLeft = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
        if (roomQueueInfoLeft != null && roomQueueInfoLeft.mChatRoomMember != null) {
            uidLeft = roomQueueInfoLeft.mChatRoomMember.getUserId();
        }
        long uidRight = 0;
        RoomQueueInfo roomQueueInfoRight = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0);
        if (roomQueueInfoRight != null && roomQueueInfoRight.mChatRoomMember != null) {
            uidRight = roomQueueInfoRight.mChatRoomMember.getUserId();
        }

        return RxNet.create(Api.class)
                .getWatchGameUrl(AuthModel.get().getCurrentUid(),roomUid,gameId,channelId,uidLeft,uidRight)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }


    /**
     * 通过gameId获取游戏信息
     *
     * @param gameId 游戏id
     */
    public Single<GameInfo> getGameInfoById(String gameId) {
        // The cache is scanned first and a hit is returned on the main thread; gameId must not be
        // null because equals is called on it. If the cache is null or has no match, the request
        // below runs.
        if (gameInfos != null) {
            for (int i = 0; i < gameInfos.size(); i++) {
                if (gameId.equals(gameInfos.get(i).getGameId())) {
                    return Single.just(gameInfos.get(i)).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        // Fetches page 1 with 20 entries for the room owner's uid. This result is neither filtered
        // by platform nor cached.
        return RxNet.create(Api.class)
                .getGameList(AvRoomDataManager.get().getRoomUid(),1, 20)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .flatMap(gameInfos -> {
                    for (int i = 0; i < gameInfos.size(); i++) {
                        if (gameId.equals(gameInfos.get(i).getGameId())) {
                            return Single.just(gameInfos.get(i));
                        }
                    }
                    // Fails when the id is absent from those 20 entries.
                    return Single.error(new Throwable("游戏不存在"));
                });
    }


    /**
     * 获取游戏列表
     */
    public Single<List<GameInfo>> getGameList(long uid) {
        // Any non-empty cache is returned whatever uid is passed; an empty cached list counts as a
        // miss and triggers a fresh request.
        if (gameInfos != null && gameInfos.size() != 0) {
            return Single.just(gameInfos).observeOn(AndroidSchedulers.mainThread());
        } else {
            return RxNet.create(Api.class)
                    .getGameList(uid,1, 20)
                    .compose(RxHelper.handleSchedulers())
                    .compose(RxHelper.handleBeanData())
                    .doOnSuccess(gameInfos -> {

                        // Removing through the iterator lets the list shrink during the loop
                        // without a ConcurrentModificationException; for example, platforms [all,
                        // web, android] leave [all, android].
                        for (Iterator<GameInfo> it = gameInfos.iterator(); it.hasNext(); ) {
                            GameInfo gameInfo = it.next();
                            if (!"all".equals(gameInfo.getPlatform()) && !"android".equals(gameInfo.getPlatform())) {
                                it.remove();
                            }
                        }
                        // The list is stored after filtering, so later cache reads see only "all"
                        // or "android" entries.
                        GameModel.this.gameInfos = gameInfos;
                    });
        }
    }
    /**
     * 获取首页游戏列表
     */
    public Single<List<GameInfo>> getHomeGameList() {
        // Applies the same platform filter as getGameList, but the result is not cached.
        return RxNet.create(Api.class)
                .getHomeGameList(AuthModel.get().getCurrentUid(),1, 20)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(gameInfos -> {

                    for (Iterator<GameInfo> it = gameInfos.iterator(); it.hasNext(); ) {
                        GameInfo gameInfo = it.next();
                        if (!"all".equals(gameInfo.getPlatform()) && !"android".equals(gameInfo.getPlatform())) {
                            it.remove();
                        }
                    }
                });
    }

    /**
     * 获取游戏Banner
     */
    public Single<List<BannerInfo>> getBanner(int bannerType) {
        return RxNet.create(Api.class)
                .getGameBanner(bannerType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 获取游戏排行榜
     */
    public Single<GameRankInfo> getGameRank() {
        // The platform check applies to the whole ranking, not to each entry.
        return RxNet.create(Api.class)
                .getGameRank(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .flatMap(gameRankInfo -> {
                    if (!"all".equals(gameRankInfo.getPlatform()) && !"android".equals(gameRankInfo.getPlatform())) {
                        // The ranking object is still emitted with its list emptied, so the caller
                        // gets an empty ranking rather than an error.
                        gameRankInfo.getList().clear();
                    }
                    return Single.just(gameRankInfo);
                });
    }

    /**
     * 保存游戏战绩
     *
     * @param gameResult 战绩
     * @param messageId 消息id
     */
    public Single<String> saveGameResult(String gameResult, String messageId) {
        // The method takes (gameResult, messageId) and the Api takes (messageId, gameResult); each
        // value goes to its own form field. Unlike the other calls here, no scheduler transformer
        // is composed.
        return RxNet.create(Api.class)
                .saveGameResult(messageId, gameResult)
                .compose(RxHelper.handleStringData());
    }

    /**
     * Uses the one-argument-free singleMainResult, where updateGameStatus passes showErrorTips.
     */
    public Single<List<String>> getGameFace() {
        return RxNet.create(Api.class)
                .getGameFace()
                .compose(RxHelper.singleMainResult());
    }

    /**
     * True only when all of these hold: the room is a CP room, game mode is open, a current game
     * with a non-empty id is set, the room has a roomGame, and its startUid equals the current
     * uid. Short-circuit evaluation means mCurrentRoomInfo is dereferenced only after the earlier
     * checks pass.
     */
    public boolean prepareGame() {
        return AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isOpenGame()
                && !TextUtils.isEmpty(get().getGameId())
                && AvRoomDataManager.get().mCurrentRoomInfo.getRoomGame() != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getRoomGame().startUid
                == AuthModel.get().getCurrentUid();
    }

    public interface Api {

        /**
         * 保存游戏战绩
         */
        @POST("game/v1/gameResult/saveGameResult")
        @FormUrlEncoded
        Single<ServiceResult<String>> saveGameResult(
                @Field("messageId") String messageId,
                @Field("gameResult") String gameResult
        );

        /**
         * 添加包厢房假对战池
         *
         * @param gameId 游戏id
         */
        @POST("room/addPoolForRoom")
        @FormUrlEncoded
        Single<ServiceResult<String>> addPoolForRoom(@Field("uid") long uid,@Field("roomId")long roomId, @Field("gameId")String gameId);

        /**
         * 删除包厢房假对战池
         *
         * @param gameId 游戏id
         */
        @POST("room/removePoolForRoom")
        @FormUrlEncoded
        Single<ServiceResult<String>> removePoolForRoom(@Field("uid") long uid,@Field("roomId")long roomId, @Field("gameId")String gameId);

        /**
         * 开启或关闭游戏模式
         * @param roomUid
         */
        @POST("room/openOrCloseGame")
        @FormUrlEncoded
        Single<ServiceResult<String>> changeGameModel(@Field("roomUid") long roomUid,@Field("gameStatus")boolean openGame);

        /**
         * 更新游戏房状态
         */
        @POST("room/updateGameStatus")
        @FormUrlEncoded
        Single<ServiceResult<String>> updateGameStatus(@Field("roomUid") long roomUid, @Field("status") int status, @Field("gameId")String gameId,@Field("gameName")String gameName,@Field("startUid")long startUid);

        /**
         * 获取游戏链接
         */
        @POST("game/v1/gameInfo/getGameUrl")
        @FormUrlEncoded
        Single<ServiceResult<GameUrlInfo>> getGameUrl(@Field("uid") long roomUid, @Field("name") String name, @Field("roomId")long roomId, @Field("gameId")String gameId,@Field("channelId")String channelId,@Field("aiUId")long aiUId);

        /**
         * 游戏观战
         */
        @POST("game/v1/gameInfo/watchGameUrl")
        @FormUrlEncoded
        Single<ServiceResult<GameUrlInfo>> getWatchGameUrl(@Field("uid") long current, @Field("roomId") long roomUid, @Field("gameId")String gameId, @Field("channelId")String channelId, @Field("uidLeft")long uidLeft, @Field("uidRight")long uidRight);

        /**
         * 获取游戏列表
         */
        @POST("game/v1/gameInfo/pk1v1")
        @FormUrlEncoded
        Single<ServiceResult<List<GameInfo>>> getGameList(@Field("uid") long uid,@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

        /**
         * 获取首页游戏列表
         */
        @POST("game/v1/gameInfo/list")
        @FormUrlEncoded
        Single<ServiceResult<List<GameInfo>>> getHomeGameList(@Field("uid") long uid, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

        /**
         * 获取游戏Banner
         */
        @GET("banner/gameFirstPage")
        Single<ServiceResult<List<BannerInfo>>> getGameBanner(@Query("bannerType") int bannerType);

        /**
         * 获取游戏排行榜
         */
        @POST("game/v2/rank/list")
        @FormUrlEncoded
        Single<ServiceResult<GameRankInfo>> getGameRank(@Field("uid") long uid);

        /**
         * 获取游戏表情包
         */
        @POST("face/getGameFace")
        Single<ServiceResult<List<String>>> getGameFace();
    }

}
