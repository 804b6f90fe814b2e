/*
 * Gives the app one shared client for the mini-world feature: each request method builds a
 * Retrofit call through RxNet.create on the private Api interface, and all but worldApprove return
 * an RxJava Single for the caller to subscribe to. Responses arrive wrapped in ServiceResult. Most
 * methods hand that wrapper to an RxHelper transformer, while several unwrap it themselves in a
 * flatMap that turns a missing or failed result into an error and a success into data or a fixed
 * message. Several calls read the user id from AuthModel's current uid instead of taking it as a
 * parameter. The object holds no state beyond its lazily created singleton, so the calls need no
 * particular order.
 */
package com.dratavan.xchat_android_core.miniworld.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.OpenSuccessInfo;
import com.dratavan.xchat_android_core.miniworld.bean.TopicInfo;
import com.dratavan.xchat_android_core.monsterhunting.model.MonsterHuntingModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Implements IMiniWorldModel behind a private constructor, so callers reach it only through
 * getInstance.
 */
public class MiniWorldModel implements IMiniWorldModel {
    public static final int CODE_MINI_WORLD_NON_EXISTENT = 7903;
    /**
     * Set on the first getInstance call and never cleared afterwards.
     */
    private static MiniWorldModel instance;

    /**
     * Lazily creates the instance, checking for null once before the synchronized block and again
     * inside it, so two threads that both pass the first check still construct only one object.
     */
    public static IMiniWorldModel getInstance() {
        if (instance == null) {
            synchronized (MonsterHuntingModel.class) {
                if (instance == null) {
                    instance = new MiniWorldModel();
                }
            }
        }
        return instance;
    }

    private MiniWorldModel() {
    }

    @Override
    public Single<List<MiniWorldCategoryInfo>> getCategoryList() {
        // As the return type shows, RxHelper.singleMainResult turns the Single of a ServiceResult
        // into a Single of its list payload; any error handling for that step is done in the
        // transformer.
        return RxNet.create(Api.class).getCategoryList().compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<MiniWorldMainInfo> getMiniWorldMainData(long uid) {
        return RxNet.create(Api.class).getMiniWorldMainData(uid)
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<MiniWorldInfo>> searchMiniWorldList(String searchKey, int page, int pageSize) {
        // Only searchKey is filled in. worldTypeId and uid are null, and Retrofit leaves null
        // @Field values out of the form body, so the server receives a plain keyword search with
        // paging.
        return RxNet.create(Api.class)
                .getMiniWorldList(searchKey, null, null, page, pageSize)
                .compose(RxHelper.singleMainResult())
                .map(new Function<MiniWorldListInfo<MiniWorldInfo>, List<MiniWorldInfo>>() {

                    @Override
                    public List<MiniWorldInfo> apply(MiniWorldListInfo<MiniWorldInfo> miniWorldInfoMiniWorldListInfo) throws Exception {
                        // A null list wrapper becomes an empty list; otherwise getRecords() is
                        // passed on exactly as the wrapper holds it.
                        if (miniWorldInfoMiniWorldListInfo == null) {
                            return Collections.emptyList();
                        }
                        return miniWorldInfoMiniWorldListInfo.getRecords();
                    }
                });
    }

    @Override
    public Single<List<MiniWorldInfo>> getCategoryMiniWorldList(String worldTypeId, int page, int pageSize) {
        // The category id "-1" is the only one that sends the logged-in user's uid. For example,
        // worldTypeId "-1" with current uid 1001 sends uid "1001", while "5" leaves uid null, so
        // that field is omitted from the form.
        String uid = "-1".equals(worldTypeId) ? String.valueOf(AuthModel.get().getCurrentUid()) : null;
        return RxNet.create(Api.class)
                .getMiniWorldList(null, worldTypeId, uid, page, pageSize)
                .compose(RxHelper.singleMainResult())
                .map(new Function<MiniWorldListInfo<MiniWorldInfo>, List<MiniWorldInfo>>() {
                    @Override
                    public List<MiniWorldInfo> apply(MiniWorldListInfo<MiniWorldInfo> miniWorldInfoMiniWorldListInfo) throws Exception {
                        // Same null handling as in searchMiniWorldList.
                        if (miniWorldInfoMiniWorldListInfo == null) {
                            return Collections.emptyList();
                        }
                        return miniWorldInfoMiniWorldListInfo.getRecords();
                    }
                });
    }

    @Override
    public Single<MiniWorldDetailInfo> getWorldDetailInfo(String worldId, String uid) {
        // Unlike the list calls, this keeps the ServiceResult after RxHelper.handleSchedulers and
        // decides the outcome itself in the flatMap below.
        return RxNet.create(Api.class).getWorldDetailInfo(worldId, uid)
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult, SingleSource<? extends MiniWorldDetailInfo>>) result -> {
                    if (null != result) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                return Single.just((MiniWorldDetailInfo) result.getData());
                            } else {
                                return Single.error(new Throwable("data is null"));
                            }
                        } else {
                            // A server-side failure keeps both the message and the code in
                            // FailReasonException, so callers can read the code. The null-data and
                            // no-response cases are plain Throwables without one.
                            return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
                        }
                    }
                    return Single.error(new Throwable("no response"));
                });
    }

    @Override
    public Single<String> getWorldSharePicUrl(long worldId, long uid) {
        return RxNet.create(Api.class).getWorldSharePicUrl(worldId, uid).compose(RxHelper.handleCommon(String::new));
    }

    @Override
    public Single<String> dissolveWorld(String worldId, String uid) {
        // The Api declares a JsonElement payload, but this method returns Single<String>, so that
        // conversion is done by RxHelper.handleIgnoreData.
        return RxNet.create(Api.class).dissolveWorld(worldId, uid).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<List<MiniWorldEditClassifyInfo>> getEditClassifyList() {
        return RxNet.create(Api.class).getEditClassifyList().compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<String> editWorld(String worldId, String uid, String worldTypeId,
                               String name, String description, String notice,
                               String icon, boolean agreeFlag) {
        // Every argument goes out as a URL query parameter even though the request is a POST. Null
        // strings are dropped by Retrofit, while agreeFlag is always sent as true or false.
        return RxNet.create(Api.class).editWorld(worldId, uid, worldTypeId, name, description, notice, icon, agreeFlag).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<MiniWorldMemberListInfo> getMemberList(long worldId, int page, int pageSize) {
        // page and pageSize are boxed into the Api's Integer parameters, and a null searchKey
        // leaves the keyword out, which makes this a plain paged listing.
        return RxNet.create(Api.class).getMemberList(worldId, null, page, pageSize).compose(RxHelper.handleCommon(MiniWorldMemberListInfo::new));
    }

    @Override
    public Single<MiniWorldMemberListInfo> searchMember(long worldId, String searchKey) {
        // Passing null for both paging values drops them from the request, so the search result is
        // whatever the endpoint returns for an unpaged query.
        return RxNet.create(Api.class).getMemberList(worldId, searchKey, null, null).compose(RxHelper.handleCommon(MiniWorldMemberListInfo::new));
    }

    @Override
    public Single<MiniWorldMemberListInfo> getChatMemberList(long chatId, int page, int pageSize) {
        // Mirrors getMemberList but targets the group-chat member endpoint, keyed by chatId
        // instead of worldId.
        return RxNet.create(Api.class).worldGroupChatMemberList(chatId, null, page, pageSize).compose(RxHelper.handleCommon(MiniWorldMemberListInfo::new));
    }

    @Override
    public Single<MiniWorldMemberListInfo> searchChatMember(long chatId, String searchKey) {
        // Like searchMember: the keyword is sent and the paging parameters are dropped because
        // they are null.
        return RxNet.create(Api.class).worldGroupChatMemberList(chatId, searchKey, null, null).compose(RxHelper.handleCommon(MiniWorldMemberListInfo::new));
    }


    @Override
    public Single<String> removeMember(long worldId, long kickUid, long uid) {
        // kickUid and uid are sent under query keys of the same names.
        return RxNet.create(Api.class).removeMember(worldId, kickUid, uid).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> worldGroupChatKick(long chatId, final long uid, long toUid) {
        // Arguments map by position to the query keys chatId, uid and toUid; those keys, not the
        // Api parameter names, are what the server receives.
        return RxNet.create(Api.class).worldGroupChatKick(chatId, uid, toUid).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> muteGroupChat(long chatId, final long uid, boolean ope) {
        // The ope flag is sent as the text true or false.
        return RxNet.create(Api.class).muteGroupChat(chatId, uid, ope).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<MWChatInfo> groupChatGet(String tid) {
        // The flatMap runs before RxHelper.handleSchAndExce here, so the transformer receives an
        // already unwrapped MWChatInfo. The current uid is read when groupChatGet is called, not
        // when the Single is subscribed.
        return RxNet.create(Api.class).groupChatGet(tid, AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<MWChatInfo>, SingleSource<? extends MWChatInfo>>() {
                    @Override
                    public SingleSource<? extends MWChatInfo> apply(ServiceResult<MWChatInfo> result) throws Exception {
                        // A null or failed result becomes a generic error, so the server's message
                        // and code are not passed on.
                        if (result == null || !result.isSuccess()) {
                            return Single.error(new Throwable("error"));
                        } else {
                            // Single.just rejects null, so a successful result with no data
                            // reaches the subscriber as a NullPointerException error instead of a
                            // value.
                            return Single.just(result.getData());
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> groupChatUpdate(long chatId, String name, String topic) {
        // The uid comes from AuthModel when this method is called; chatId, name and topic are all
        // sent as query parameters.
        return RxNet.create(Api.class).groupChatUpdate(chatId, name, topic, AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<Object>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Object> result) throws Exception {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // On success the server's data is discarded and a fixed message
                                // string is emitted instead.
                                return Single.just("更改成功");

                            } else {

                                // The failure error keeps the server message but not its code.
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        } else {
                            return Single.error(new Throwable("网络错误"));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<List<TopicInfo>> groupChatTopicList(int pageSize) {
        // Only pageSize is sent, with no page index, so each call asks for the same first batch of
        // topics.
        return RxNet.create(Api.class).groupChatTopicList(pageSize)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> roomWorldModeOpen(long worldId, long roomUid) {
        // Success emits the warning text from OpenSuccessInfo. A result without data, or data
        // whose warn is null, emits an empty string, so subscribers can read "" as "no warning".
        return RxNet.create(Api.class).roomWorldModeOpen(worldId,roomUid)
                .flatMap(new Function<ServiceResult<OpenSuccessInfo>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<OpenSuccessInfo> result) throws Exception {
                        if (result != null) {
                            if (result.isSuccess()) {
                                OpenSuccessInfo data = result.getData();
                                return Single.just(data == null || data.getWarn() == null ? "" : data.getWarn());

                            } else {

                                return Single.error(new Throwable(result.getMessage()));
                            }
                        } else {
                            return Single.error(new Throwable("网络错误"));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }
    @Override
    public Single<String> roomWorldModeClose(long roomUid) {
        // Uses the same unwrapping as groupChatUpdate: a fixed message on success, the server
        // message on failure, and a fixed error when there is no response.
        return RxNet.create(Api.class).roomWorldModeClose(roomUid)
                .flatMap(new Function<ServiceResult<Object>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Object> result) throws Exception {
                        if (result != null) {
                            if (result.isSuccess()) {
                                return Single.just("成功");

                            } else {

                                return Single.error(new Throwable(result.getMessage()));
                            }
                        } else {
                            return Single.error(new Throwable("网络错误"));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> worldJoin(long worldId,String roomId) {
        // roomId is sent under the query key roomUid to the v2 join endpoint, alongside the
        // current user's uid read at call time.
        return RxNet.create(Api.class).worldJoinV2(worldId,AuthModel.get().getCurrentUid(),roomId)
                .flatMap(new Function<ServiceResult<Object>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Object> result) throws Exception {
                        if (result != null) {
                            if (result.isSuccess()) {
                                return Single.just("成功");

                            } else {

                                return Single.error(new Throwable(result.getMessage()));
                            }
                        } else {
                            return Single.error(new Throwable("网络错误"));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> worldExit(long worldId) {
        // Exits on behalf of the current user, with the same success and failure mapping as
        // worldJoin.
        return RxNet.create(Api.class).worldExit(worldId,AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<Object>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<Object> result) throws Exception {
                        if (result != null) {
                            if (result.isSuccess()) {
                                return Single.just("成功");

                            } else {

                                return Single.error(new Throwable(result.getMessage()));
                            }
                        } else {
                            return Single.error(new Throwable("网络错误"));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<AudioPartyListInfo> worldRoomList(long worldId, int page, int pageSize) {
        // The current uid is appended as the last query parameter. RxHelper.handleCommon produces
        // the AudioPartyListInfo payload.
        return RxNet.create(Api.class).worldRoomList(worldId,page,pageSize,AuthModel.get().getCurrentUid())
        .compose(RxHelper.handleCommon());
    }

    @Override
    public void worldApprove(long worldId, long uid, long recordId, int type) {
        // Subscribes internally and returns nothing, so the returned room list and the outcome of
        // the call never reach the caller.
        RxNet.create(Api.class).worldApprove(worldId,uid,recordId,type).compose(RxHelper.handleSchAndExce()).subscribe();
    }

    @Override
    public Single<MiniWorldInWorldInfo> checkInWorld(long worldId, long uid) {
        // Unwrapped by singleMainResult in the same way as getCategoryList.
        return RxNet.create(Api.class).checkInWorld(worldId,uid).compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<ServiceResult> report(long worldId, int activeType){
        // The Single carries the raw ServiceResult rather than its data, so callers inspect
        // success and message themselves. The uid is the current user, not a parameter.
        return RxNet.create(Api.class).report(worldId, AuthModel.get().getCurrentUid(), activeType).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<ServiceResult> worldGroupChatExit(long chatId, long uid){
        // Returns the raw ServiceResult in the same way as report, but for the uid passed in
        // rather than the current user.
        return RxNet.create(Api.class).worldGroupChatExit(chatId, uid).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<ServiceResult> worldGroupChatJoinByChatId(long chatId, long uid){
        // Joins a group chat by its chat id for the given uid; worldGroupChatJoinByWorldId below
        // reaches the same action from a world id instead.
        return RxNet.create(Api.class).worldGroupChatJoinByChatId(chatId, uid).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<ServiceResult> worldGroupChatJoinByWorldId(long worldId, long uid){
        return RxNet.create(Api.class).worldGroupChatJoinByWorldId(worldId, uid).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<List<AudioPartyInfo>> worldRoomQuery(long worldId) {
        // Success emits the data list, and the same Single.just null rule as in groupChatGet
        // applies. Any other result becomes an error carrying the server message.
        return RxNet.create(Api.class).worldRoomQuery(worldId)
                .flatMap(new Function<ServiceResult<List<AudioPartyInfo>>, SingleSource<? extends List<AudioPartyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<AudioPartyInfo>> apply(ServiceResult<List<AudioPartyInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                }).compose(RxHelper.handleSchAndExce());

    }



    /**
     * Retrofit service whose relative paths resolve against the Retrofit base URL. Each endpoint
     * returns its ServiceResult wrapper as a Single for the model methods above to unwrap.
     */
    private interface Api {

        @POST("world/type/listAll")
        Single<ServiceResult<List<MiniWorldCategoryInfo>>> getCategoryList();

        @POST("world/type/list")
        Single<ServiceResult<List<MiniWorldEditClassifyInfo>>> getEditClassifyList();

        @FormUrlEncoded
        @POST("world/list")
        Single<ServiceResult<MiniWorldListInfo<MiniWorldInfo>>> getMiniWorldList(@Field("searchKey") String searchKey,
                                                                            @Field("worldTypeId") String worldTypeId,
                                                                            @Field("uid") String uid,
                                                                            @Field("page") int page,
                                                                            @Field("pageSize") int pageSize);


        @GET("world/home")
        Single<ServiceResult<MiniWorldMainInfo>> getMiniWorldMainData(
                @Query("uid") long uid
        );

        @POST("world/detail")
        Single<ServiceResult<MiniWorldDetailInfo>> getWorldDetailInfo(@Query("worldId") String worldId,
                                                                 @Query("uid") String uid);

        @POST("world/get/share/picture")
        Single<ServiceResult<String>> getWorldSharePicUrl(@Query("worldId") long worldId,
                                                     @Query("uid") long uid);

        @POST("world/dismiss")
        Single<ServiceResult<JsonElement>> dissolveWorld(
                @Query("worldId") String worldId,
                @Query("uid") String uid
        );

        @POST("world/edit")
        Single<ServiceResult<JsonElement>> editWorld(
                @Query("worldId") String worldId,
                @Query("uid") String uid,
                @Query("worldTypeId") String worldTypeId,
                @Query("name") String name,
                @Query("description") String description,
                @Query("notice") String notice,
                @Query("icon") String icon,
                @Query("agreeFlag") boolean agreeFlag
        );

        /**
         * page and pageSize are boxed Integers so that callers can pass null and leave them out of
         * the query.
         */
        @POST("world/member/list")
        Single<ServiceResult<MiniWorldMemberListInfo>> getMemberList(
                @Query("worldId") long worldId,
                @Query("searchKey") String searchKey,
                @Query("page") Integer page,
                @Query("pageSize") Integer pageSize
        );

        @POST("world/group/chat/member/list")
        Single<ServiceResult<MiniWorldMemberListInfo>> worldGroupChatMemberList(
                @Query("chatId") long chatId,
                @Query("searchKey") String searchKey,
                @Query("page") Integer page,
                @Query("pageSize") Integer pageSize
        );

        @POST("world/kick")
        Single<ServiceResult<JsonElement>> removeMember(
                @Query("worldId") long worldId,
                @Query("kickUid") long kickUid,
                @Query("uid") long uid
        );

        /**
         * The query keys chatId, uid and toUid decide what is sent; the Java parameter names play
         * no part in the request.
         */
        @POST("world/group/chat/kick")
        Single<ServiceResult<JsonElement>> worldGroupChatKick(
                @Query("chatId") long worldId,
                @Query("uid") long kickUid,
                @Query("toUid") long uid
        );

        @POST("world/group/chat/mute")
        Single<ServiceResult<JsonElement>> muteGroupChat(
                @Query("chatId") long worldId,
                @Query("uid") long uid,
                @Query("ope") boolean ope
        );


        /**
         * One of only three GET endpoints here; the current uid is supplied by groupChatGet.
         */
        @GET("world/group/chat/get")
        Single<ServiceResult<MWChatInfo>> groupChatGet(@Query("tid") String tid, @Query("uid") long uid);


        @POST("world/group/chat/update")
        Single<ServiceResult<Object>> groupChatUpdate(@Query("chatId") long chatId, @Query("name") String name,
                                                 @Query("topic") String topic, @Query("uid") long uid);

        @GET("world/group/chat/topic/list")
        Single<ServiceResult<List<TopicInfo>>> groupChatTopicList(@Query("pageSize") int pageSize);

        @POST("room/world/mode/open")
        Single<ServiceResult<OpenSuccessInfo>> roomWorldModeOpen(@Query("worldId") long worldId, @Query("roomUid") long roomUid);

        @POST("room/world/mode/close")
        Single<ServiceResult<Object>> roomWorldModeClose(@Query("roomUid") long roomUid);

        /**
         * roomUid is a String, so a null room id is simply left out of the query.
         */
        @POST("world/join/v2")
        Single<ServiceResult<Object>> worldJoinV2(@Query("worldId") long worldId, @Query("uid") long uid,@Query("roomUid") String roomUid);

        @POST("world/exit")
        Single<ServiceResult<Object>> worldExit(@Query("worldId") long worldId, @Query("uid") long uid);

        @POST("world/room/list")
        Single<ServiceResult<AudioPartyListInfo>> worldRoomList(@Query("worldId") long worldId, @Query("page") int page, @Query("pageSize") int pageSize,@Query("uid")long uid);

        /**
         * Declared to return a list of AudioPartyInfo, but worldApprove subscribes without reading
         * it.
         */
        @POST("world/approve")
        Single<ServiceResult<ArrayList<AudioPartyInfo>>> worldApprove(@Query("worldId") long worldId, @Query("uid") long uid, @Query("recordId") long recordId, @Query("type") int type);

        /**
         * Uses a raw ServiceResult, so report and the group-chat join and exit calls below get no
         * typed payload.
         */
        @POST("world/member/active/record/report")
        Single<ServiceResult> report(@Query("worldId") long worldId, @Query("uid") long uid, @Query("activeType") int activeType);

        @POST("world/member/get/flag")
        Single<ServiceResult<MiniWorldInWorldInfo>> checkInWorld(@Query("worldId") long worldId, @Query("uid") long uid);

        @POST("world/group/chat/exit")
        Single<ServiceResult> worldGroupChatExit(@Query("chatId")long chatId,@Query("uid")long uid);

        @POST("world/group/chat/joinByChatId")
        Single<ServiceResult> worldGroupChatJoinByChatId(@Query("chatId")long chatId,@Query("uid")long uid);

        @POST("world/group/chat/joinByWorldId")
        Single<ServiceResult> worldGroupChatJoinByWorldId(@Query("worldId")long worldId,@Query("uid")long uid);


        @POST("world/room/query")
        Single<ServiceResult<List<AudioPartyInfo>>> worldRoomQuery(@Query("worldId") long worldId);
    }
}
