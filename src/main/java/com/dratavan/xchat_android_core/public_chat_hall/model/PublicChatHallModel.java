/*
 * Singleton model that joins the current user to the public chat hall room, sends messages there,
 * and calls the hall history and mute HTTP endpoints. Creating the instance registers it with
 * EventBus. After that, each login info event enters the room, loads history when entry returns
 * code 200, and then refreshes the owner's member record. enterRoom and sendChatRoomMessage both
 * build a per-user extension map through getUserExtension. Both bridge SDK callbacks into Rx
 * streams, run on the io scheduler and deliver results on the Android main thread.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PublicChatHallModel extends BaseModel implements IPublicChatHallModel {

    /**
     * Values of the type query parameter of getMyHistoryMessage: 1 selects messages that mention
     * the user, 2 selects messages the user sent.
     */
    private static final int QUERY_TYPE_AIT_ME = 1;
    private static final int QUERY_TYPE_SENT_BY_ME = 2;

    /**
     * The constructor is private, so the only instance is the one in PublicChatHallModelHolder.
     * Because registration happens here, events only arrive once that holder has been initialised.
     */
    private PublicChatHallModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * 当触发该事件的时候,我们就能够知道用户是否登录了
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadLoginUserInfo(LoadLoginUserInfoEvent event) {
        get().enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .subscribe(enterChatRoomResultData -> {
                    // History is loaded only when entry reports result code 200. The owner info
                    // fetch below runs on any successful emission, while an error skips both and
                    // is only printed.
                    if (enterChatRoomResultData.getResCode() == 200) {
                        PublicChatHallDataManager.get().loadHistory();
                    }
                    //每次登录都去请求一下自己的成员信息
                    getOwnerInfo().subscribe();
                }, Throwable::printStackTrace);
    }


    /**
     * Created lazily: the holder class, and with it the instance and its EventBus registration, is
     * initialised on the first call.
     */
    public static PublicChatHallModel get() {
        return PublicChatHallModelHolder.instance;
    }

    /**
     * Nothing happens until subscription. It then asks the SDK for the current user's member
     * record in the hall room, sending the room id as a decimal string, and completes through
     * PublicChatHallModel$1.
     */
    public Single<String> getOwnerInfo() {
        return Single.create(emitter -> {
            List<String> uids = new ArrayList<>();
            uids.add(AuthModel.get().getCurrentUid() + "");
            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(
                    PublicChatHallDataManager.get().getPublicChatHallId() + "", uids).setCallback(new PublicChatHallModel$1(this, emitter));
        });
    }

    /**
     * 进入聊天室
     *
     * @param roomId
     * @return
     */
    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int times) {
        return Observable.<EnterChatRoomResultData>create(emitter -> {
            if (roomId == 0) {
                emitter.onError(new Throwable("error：roomId == 0"));
                return;
            }
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
            // blockingGet runs on the io scheduler set below, so the wait happens off the main
            // thread.
            UserInfo userInfo = UserModel.get().getCurrentUserInfo().blockingGet();
            Map<String, Object> extension = null;
            if (userInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
            } else {
                extension = getUserExtension(userInfo);
            }
            // extension is null here only when userInfo was missing and the error has already been
            // emitted, because getUserExtension always returns a map.
            if(extension == null){
                return;
            }
            // An empty map means no user fields were collected. The room is still entered, only
            // without an extension.
            if (extension.size() > 0) {
                data.setExtension(extension);
            }
            ChatRoomService chatRoomService = NIMChatRoomSDK.getChatRoomService();
            // times is handed unchanged to enterChatRoomEx; the login handler passes 3.
            chatRoomService.enterChatRoomEx(data, times).setCallback(new PublicChatHallModel$2(this, emitter));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Builds a one-entry map keyed by the current uid string, whose value holds the user's fields,
     * so uid 1001 gives {"1001": {...}}. Each decoration call receives the map built so far, and
     * its result replaces it. Noble fields are added only when level info exists and the noble
     * level is above 0.
     */
    private Map<String, Object> getUserExtension(UserInfo userInfo) {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        CarInfo carInfo = userInfo.getCarInfo();
        Map<String, Object> map = new HashMap<>(1);
        Map<String, Object> extension = userInfo.toMap(null, userInfo);
        //增加一些用户信息
        if (userLevelVo != null) {
            if (nobleInfo != null && nobleInfo.getLevel() > 0)
                extension = nobleInfo.toMap(extension);
            extension = userLevelVo.toMapForPublicChatHall(extension);
        }
        if (carInfo != null) {
            extension = carInfo.toMap(extension, carInfo);
        }
        // Headwear is included only while its status is 1.
        if (headWearInfo != null && headWearInfo.getStatus() == 1) {
            extension = headWearInfo.toMap(extension);
        }
        // When no fields were collected, the outer map is returned empty rather than null.
        if (extension != null && extension.size() > 0)
            map.put(String.valueOf(AuthModel.get().getCurrentUid()), extension);
        return map;
    }

    /**
     * 发送消息
     *
     * @param message
     * @param resend
     * @return
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        // This check runs at call time, before any Single is built, so it throws to the caller
        // instead of emitting an error.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        return Single.<ChatRoomMessage>create(emitter -> {
            long uid = AuthModel.get().getCurrentUid();
            UserInfo userInfo = UserModel.get().getUserInfo(uid).blockingGet();
            Map<String, Object> extension = null;
            if (userInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
            } else {
                extension = getUserExtension(userInfo);
            }
            // The same map is stored as both the local and the remote extension, so the sent
            // message and its local copy carry the same user fields.
            message.setLocalExtension(extension);
            message.setRemoteExtension(extension);
            NIMChatRoomSDK.getChatRoomService()
                    .sendMessage(message, resend)
                    .setCallback(new PublicChatHallModel$3(this, emitter, message));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page) {
        // Page size is fixed at 20; getSentHistoryMessage differs only in the type value.
        return RxNet.create(Api.class).getMyHistoryMessage(QUERY_TYPE_AIT_ME, page, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page) {
        return RxNet.create(Api.class).getMyHistoryMessage(QUERY_TYPE_SENT_BY_ME, page, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> userMute(long roomId, long targetUid, long muteTime, String reason) {
        // Unlike the history queries, threading and result handling are left to
        // RxHelper.singleMainResult(true).
        return RxNet.create(Api.class).userMute(roomId, targetUid, muteTime, reason).compose(RxHelper.singleMainResult(true));
    }

    /**
     * Retrofit endpoint declarations used through RxNet.create; both return a Single wrapping a
     * ServiceResult.
     */
    interface Api {

        /**
         * 用户禁麦
         */
        @FormUrlEncoded
        @POST("/userMute/record/add")
        Single<ServiceResult<String>> userMute(@Field("roomId") long roomId,
                                               @Field("targetUid") long targetUid,
                                               @Field("muteTime") long muteTime,
                                               @Field("reason") String reason);

        /**
         * 公屏聊天历史消息查询
         *
         * @param type     查询类型,1->跟我相关类型（就是@我）,2->我发送公屏的
         * @param page     页码
         * @param pageSize 页面容纳大小
         */
        @GET(value = "/public/chatroom/getMsg")
        Single<ServiceResult<List<PublicChatHallMessage>>> getMyHistoryMessage(@Query(value = "type") int type, @Query(value = "page") int page, @Query(value = "pageSize") int pageSize);
    }

    /**
     * The JVM initialises this static field once, on the holder's first access, which gives lazy
     * creation of the single instance.
     */
    public static class PublicChatHallModelHolder {
        public static final PublicChatHallModel instance = new PublicChatHallModel();
    }
}
