/*
 * Runs monster hunting on top of RxNet HTTP calls, the chat-room message layer and NIM global
 * broadcasts. Creating the singleton registers a broadcast observer, and monster-hunting
 * broadcasts update one static monster list: subtype 171 adds or replaces an entry, while 172 with
 * status 4 and 173 with status 3 replace it and then remove it after 10 or 30 seconds. Each change
 * posts a MonsterUpdateEvent carrying the list itself. A CountDownTimer lowers every monster's
 * seconds-before-appear once a second while any remain positive. Sent attack messages are queued
 * and replayed through UiHandler 150 ms apart, each becoming RoomEvent 41.
 */
package com.dratavan.xchat_android_core.monsterhunting.model;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.rxevent.MonsterUpdateEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.event.EventHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MonsterHuntingModel extends BaseModel implements IMonsterHuntingModel {

    private static final String TAG = "MonsterHuntingModel";

    private Api api;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls get(); it throws
     * if that thread has none.
     */
    private UiHandler handler = new UiHandler(this);
    /**
     * Attachments waiting to be dispatched, oldest first; while it is non-empty a handler message
     * is already pending.
     */
    private List<CustomAttachment> magicQueue = new ArrayList<>();

    private static volatile IMonsterHuntingModel instance;

    /**
     * The field is volatile and is checked again under the lock, so at most one instance is built
     * and only one broadcast observer is registered.
     */
    public static IMonsterHuntingModel get() {
        if (instance == null) {
            synchronized (MonsterHuntingModel.class) {
                if (instance == null) {
                    instance = new MonsterHuntingModel();
                }
            }
        }

        return instance;
    }

    private MonsterHuntingModel() {
        // Listening starts here, so broadcasts are seen only after get() has been called once.
        registerMonsterBroadcastMessage();
    }


    /**
     * 攻击怪兽
     *
     * @param monsterId
     * @param roomUid
     * @param magicId
     * @return
     */
    @Override
    public Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String magicId) {
        // The ticket is read on every call, so a re-login takes effect on the next request.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .attackMonster(monsterId, roomUid, magicId, ticket)
                .compose(new BaseModel.Transformer());
    }

    /**
     * 获取房间怪兽信息
     *
     * @return
     */
    @Override
    public Single<ServiceResult<MonsterInfo>> getRoomMonsterList() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no open room no request is made; subscribers get the error at once.
        if (roomInfo == null) {
            return Single.error(new Throwable("房间信息为空"));
        }
        // The room's numeric uid is sent as a string query value.
        String roomUid = String.valueOf(roomInfo.getUid());
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .getRoomMonsterList(roomUid, ticket)
                .compose(new BaseModel.Transformer());
    }

    @Override
    public Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .getRoomMonsterHuntingResult(monsterId, ticket)
                .compose(new BaseModel.Transformer());
    }

    @Override
    public Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo info) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Either value missing yields an error Single and nothing is sent.
        if (roomInfo == null || info == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }

        long uid = AuthModel.get().getCurrentUid();
        MonsterAttackAttachment attachment = new MonsterAttackAttachment();
        attachment.setUid(String.valueOf(uid));
        attachment.setMonsterAttackInfo(info);
        // The message is addressed by the room's roomId, while the monster requests use its uid.
        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), attachment);
        return IMNetEaseManager.get().sendChatRoomMessage(message, false);
    }

    @Override
    public void onSendMonsterAttackMessageSuccess(ChatRoomMessage message) {
        // Only custom messages are considered, and their attachment is cast to CustomAttachment,
        // so a custom message with any other attachment type would throw here.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) {
                magicQueue.add(attachment);
                // Only the first queued item schedules a message; later items ride the running
                // chain. Three attacks added together are dispatched at about 150, 300 and 450 ms.
                if (magicQueue.size() == 1) handler.sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Runs on the handler's thread, one attachment per handler message.
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() != CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) return;
        switch (attachment.getSecond()) {
            // Subtype 174 is the only subtype acted on; any other subtype in this header is
            // dropped.
            case 174:
                MonsterAttackAttachment monsterAttackAttachment = (MonsterAttackAttachment) attachment;
                // Forwards the received attack as RoomEvent 41 on the chat-room event stream for
                // room listeners.
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent()
                                .setEvent(41)
                                .setMonsterAttackReceiveInfo(monsterAttackAttachment.getMonsterAttackReceiveInfo()));

                break;
        }
    }

    /**
     * Static, so every instance, the timer and the delayed removals share this one list, and each
     * MonsterUpdateEvent carries this same object rather than a snapshot.
     */
    private static final List<MonsterProtocol.DataBean> monsterList = new LinkedList<>();

    @Override
    public void getMonsterList(String roomId, String accid) {
        // Emptied before the request with no event posted, so until the response arrives listeners
        // holding the list see it empty.
        monsterList.clear();
        RxNet.create(Api.class)
                .getMonsterList(roomId, accid)
                .compose(new BaseModel.Transformer())
                .subscribe(new Consumer<ServiceResult<List<MonsterProtocol.DataBean>>>() {
                    @Override
                    public void accept(ServiceResult<List<MonsterProtocol.DataBean>> serviceResult) throws Exception {
                        List<MonsterProtocol.DataBean> list = serviceResult.getData();
                        if (!ListUtils.isEmpty(list)) {
                            int len = list.size();
                            for (int i = 0; i < len; i++) {
                                MonsterProtocol.DataBean monster = list.get(i);
                                /**三分钟内刷新的怪兽才处理*/
                                if (monster.getBeforeAppearSeconds() <= 3 * 60) {
                                    refreshMonster(monster);
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Non-null only while a timer is running; onFinish sets it back to null.
     */
    private static volatile CountDownTimer countDownTimer = null;

    /**
     * Replaces the entry with the same monster id in place, or appends it, then posts the list and
     * makes sure the countdown is running.
     */
    private void refreshMonster(MonsterProtocol.DataBean monster) {
        boolean exist = false;
        int cnt = monsterList.size();
        for (int i = 0; i < cnt; i++) {
            if (monsterList.get(i).getMonsterId() == monster.getMonsterId()) {
                monsterList.set(i, monster);
                exist = true;
                break;
            }
        }
        if (!exist) monsterList.add(monster);
        EventHelper.post(new MonsterUpdateEvent(monsterList));
        // Calling this again while a timer runs does nothing, so a repeated refresh never starts a
        // second timer.
        startCountTime();
    }

    private void startCountTime() {
        if (countDownTimer == null) {
            // One timer runs for at most five minutes and ticks once a second.
            countDownTimer = new CountDownTimer(60 * 5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    boolean needRefresh = false;
                    int len = monsterList.size();
                    for (int i = 0; i < len; i++) {
                        MonsterProtocol.DataBean data = monsterList.get(i);
                        // Values at or below zero are left alone, so a monster at 3 reaches 0
                        // after three ticks and then stops changing.
                        if (data.getBeforeAppearSeconds() > 0) {
                            needRefresh = true;
                            data.setBeforeAppearSeconds(data.getBeforeAppearSeconds() - 1);
                        }

                    }

                    // No event is posted on ticks where nothing changed.
                    if (needRefresh) {
                        EventHelper.post(new MonsterUpdateEvent(monsterList));
                    }

                }

                @Override
                public void onFinish() {
                    // Cleared before the check so the call to startCountTime below can build a new
                    // timer.
                    countDownTimer = null;
                    boolean needLoop = false;
                    int len = MonsterHuntingModel.monsterList.size();
                    for (int i = 0; i < len; i++) {
                        if (MonsterHuntingModel.monsterList.get(i).getBeforeAppearSeconds() > 0) {
                            needLoop = true;
                        }
                    }
                    // A monster that started at 400 seconds still has about 100 when five minutes
                    // end, so a fresh timer continues the count.
                    if (needLoop) startCountTime();
                }
            };

            countDownTimer.start();
        }
    }




    /**
     * Retrofit endpoints; each call passes the login ticket as a query or form field.
     */
    private interface Api {

        @GET("/v1/monster/ongoing")
        Single<ServiceResult<MonsterInfo>> getRoomMonsterList(@Query("roomUid") String roomUid, @Query("ticket") String ticket);

        @GET("/v1/monster/query")
        Single<ServiceResult<MonsterInfo>> queryMonstersInfo(@Query("monsterIds") String[] monsterIds, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("/v1/monster/attack")
        Single<ServiceResult<MonsterAttackInfo>> attackMonster(@Field("monsterId") String monsterId,
                                                          @Field("roomUid") String roomUid,
                                                          @Field("magicId") String magicId,
                                                          @Field("ticket") String ticket);

        @GET("/v1/monster/draw/result")
        Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(@Query("monsterId") String monsterId,
                                                                           @Query("ticket") String ticket);

        /**
         * Unlike the others, this path has no leading slash, so Retrofit resolves it against the
         * base URL's path. The accid argument is sent under the ticket query name.
         */
        @GET("v1/monster/list")
        Single<ServiceResult<List<MonsterProtocol.DataBean>>> getMonsterList(@Query("roomId") String roomId, @Query("ticket") String accid);
    }

    private static class UiHandler extends Handler {
        /**
         * A weak reference keeps pending handler messages from holding the model alive; if it has
         * been collected the message is dropped.
         */
        WeakReference<MonsterHuntingModel> mReference;

        UiHandler(MonsterHuntingModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            final MonsterHuntingModel model = mReference.get();
            if (model == null) return;
            super.handleMessage(msg);
            // Handles one item per message and schedules another only while items remain, which
            // keeps the 150 ms spacing between dispatches.
            if (model.magicQueue.size() > 0) {
                CustomAttachment attachment = model.magicQueue.remove(0);
                if (attachment != null) {
                    model.parseChatRoomAttachment(attachment);
                }
            }
            if (model.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }


    private void registerMonsterBroadcastMessage() {

        // The true flag registers the observer; it is never unregistered here.
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage message) {
                if (message == null) {
                    return;
                }
                // 广播消息内容
                String content = message.getContent();
                Logger.i("全局广播:" + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The broadcast content is expected to be a JSON object whose body field holds the
                // protocol text handled below.
                JSONObject jsonObject = JSON.parseObject(content);

                if (jsonObject == null) {
                    return;
                }

                if (jsonObject.containsKey("body")) {
                    String body = jsonObject.getString("body");
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    onReceivedNimBroadcastMessage(body);
                }
            }
        }, true);
    }

    private void onReceivedNimBroadcastMessage(String body) {
        LogUtil.e("mylog", "广播" + body);


        BaseProtocol baseProtocol = null;
        try {
            // A body that does not parse is ignored: the exception is swallowed, baseProtocol
            // stays null, and the next check returns.
            baseProtocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception e) {
        }

        if (baseProtocol == null) return;
        if (baseProtocol.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) {

            switch (baseProtocol.getSecond()) {
                // Adds or updates the announced monster, which starts the countdown, then sends a
                // verbose analytics log with its id, status and seconds before appearing.
                case 171:
                    MonsterProtocol monsterProtocol = JSON.parseObject(body, MonsterProtocol.class);
                    MonsterProtocol.DataBean info = monsterProtocol.getData();
                    refreshMonster(info);
                    //埋点
                    StatisticManager.Instance()
                            .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                                    LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_MONSTER_WILL_APPEAR)
                                    .append(LogProtocol.CommonKey.KEY_UID.getName(), String.valueOf(AuthModel.get().getCurrentUid()))
                                    .append("monsterId", String.valueOf(info.getMonsterId()))
                                    .append("monsterStatus", String.valueOf(info.getMonsterStatus()))
                                    .append("beforeAppearSeconds", String.valueOf(info.getBeforeAppearSeconds())));
                    break;
                case 172:
                    MonsterProtocol monsterSpawnProtocol = JSON.parseObject(body, MonsterProtocol.class);
                    MonsterProtocol.DataBean monster = monsterSpawnProtocol.getData();

                    Log.e(TAG, String.format("hotFragment: first: %s, second: %s", String.valueOf(baseProtocol.getFirst()), String.valueOf(baseProtocol.getSecond())));
                    Log.e(TAG, String.format("hotFragment: status: %s, notifyMessage: %s", monster.getMonsterStatus(), monster.getNotifyMessage()));
                    // Only status 4 is handled; other statuses in this subtype are ignored.
                    if (monster.getMonsterStatus() == 4) {
                        refreshMonster(monster);
                        // After ten seconds, on the main thread, the first entry with this monster
                        // id is removed and the list is posted; nothing is posted if it is already
                        // gone.
                        Single.just(monster)
                                .delay(10, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<MonsterProtocol.DataBean>() {
                                    @Override
                                    public void accept(MonsterProtocol.DataBean monsterInfo) throws Exception {
                                        int len=monsterList.size();
                                        for (int i=0;i<len;i++){
                                            if(monsterList.get(i).getMonsterId()==monsterInfo.getMonsterId()){
                                                monsterList.remove(i);
                                                EventHelper.post(new MonsterUpdateEvent(monsterList));
                                                break;
                                            }


                                        }
                                    }
                                });

                    }
                    break;
                case 173:
                    // The generic data payload is serialized back to JSON and parsed again to get
                    // a typed MonsterHuntingResult.
                    MonsterHuntingResult huntingResult = JSON.parseObject(JSON.toJSONString(baseProtocol.getData()), MonsterHuntingResult.class);
                    Log.e(TAG, String.format("hotFragment: first: %s, second: %s", String.valueOf(baseProtocol.getFirst()), String.valueOf(baseProtocol.getSecond())));
                    if (huntingResult.getMonster() != null) {
                        Log.e(TAG, String.format("hotFragment: status: %s, notifyMessage: %s", huntingResult.getMonster().getMonsterStatus(), huntingResult.getMonster().getNotifyMessage()));

                        // With status 3 the entry is shown for thirty seconds before the same
                        // delayed removal runs.
                        if (huntingResult.getMonster().getMonsterStatus() == 3) {
                            refreshMonster(huntingResult.getMonster());
                            Single.just(huntingResult.getMonster())
                                    .delay(30, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<MonsterProtocol.DataBean>() {
                                        @Override
                                        public void accept(MonsterProtocol.DataBean monsterInfo) throws Exception {
                                            int len=monsterList.size();
                                            for (int i=0;i<len;i++){
                                                if(monsterList.get(i).getMonsterId()==monsterInfo.getMonsterId()){
                                                    monsterList.remove(i);
                                                    EventHelper.post(new MonsterUpdateEvent(monsterList));
                                                    break;
                                                }


                                            }                                        }
                                    });

                        }
                    }


                    break;
                default:


            }

        }
    }

}
