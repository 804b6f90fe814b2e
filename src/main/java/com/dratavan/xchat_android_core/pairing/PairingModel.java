/*
 * Wraps the fate-matching HTTP endpoints behind one shared instance. Each public method reads the
 * current uid from AuthModel when it is called, and most also read the login ticket. It then calls
 * the matching method on the annotated Api proxy and composes an RxHelper transformer onto the
 * returned Single. Methods composed with handleSchedulers hand back the whole ServiceResult. Those
 * composed with handleCommon or handleIgnoreData return only the payload type or a String. No
 * request state is kept between calls; the only shared state is the instance and the Api proxy.
 */
package com.dratavan.xchat_android_core.pairing;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pairing.bean.MarkInfo;
import com.dratavan.xchat_android_core.pairing.bean.PairingLikeTotalInfo;
import com.dratavan.xchat_android_core.pairing.bean.PairingTotalInfo;
import com.dratavan.xchat_android_core.pairing.bean.UserPairingCardInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PairingModel extends BaseModel {
    /**
     * Volatile, so a thread in get() that sees a non-null instance outside the lock also sees a
     * fully constructed object.
     */
    private static volatile PairingModel instance = null;
    /**
     * RxNet builds this proxy from the annotated Api interface below, once per PairingModel
     * instance, and every public method sends its request through it.
     */
    private Api api = RxNet.create(Api.class);
    // 缘分-当前用户数量已达上限
    public int NUMBER_OF_FINISHED = 47100;
    // 缘分-资料未完善
    public int INFORMATION_NOT_COMPLETION = 47101;
    // 缘分-没完善资料库
    public int NEED_COMPLETE_DATA = 47102;

    public static PairingModel get() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists. The second check inside the lock stops two threads that both saw null from each
        // creating their own instance.
        if (instance == null) {
            synchronized (PairingModel.class) {
                if (instance == null) {
                    instance = new PairingModel();
                }
            }
        }

        return instance;

    }

    /**
     * 获取匹配卡片
     *
     * @param gender   性别
     * @param pageNum  当前页
     * @param pageSize 每页显示条数
     */
    public Single<ServiceResult<PairingTotalInfo>> getMatchCards(int gender, Integer pageNum, int pageSize) {
        // pageNum is a boxed Integer but the Api takes int, so a null pageNum throws
        // NullPointerException while the call is being built. Unlike most methods here, no ticket
        // is sent, only the uid, gender and paging values.
        return api.getMatchCards(AuthModel.get().getCurrentUid(),
                gender,
                pageNum,
                pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取标签列表
     */
    public Single<List<MarkInfo>> getMarkList() {
        // handleCommon turns the ServiceResult<List<MarkInfo>> into a bare list, which is why the
        // return type drops the envelope; ArrayList::new is the factory it is given for that list
        // type.
        return api.getMarkList(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * 获取用户匹配卡片
     */
    public Single<UserPairingCardInfo> getMatchGet() {
        // Fetches the current user's own card with uid and ticket; UserPairingCardInfo::new is the
        // factory handed to handleCommon for the unwrapped card type.
        return api.getMatchGet(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleCommon(UserPairingCardInfo::new));
    }

    /**
     * @param like 卡片池id
     * @param type 匹配度
     */
    public Single<ServiceResult<JSONObject>> matchLike(long like, double type) {
        // The card pool id goes out as the query parameter cardPoolId and the match score as
        // suitablility, both in a POST. The ServiceResult with its JSONObject payload is returned
        // without unwrapping.
        return api.matchLike(AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                like,
                type)
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * @param pageNum  当前页
     * @param pageSize 每页显示条数
     *                 我喜欢的人列表
     */
    public Single<PairingLikeTotalInfo> getMatchLikeList(int pageNum, int pageSize) {
        // Sends only uid and paging, with no ticket; handleCommon unwraps the PairingLikeTotalInfo
        // payload and is given its constructor as the factory.
        return api.getMatchLikeList(AuthModel.get().getCurrentUid(), pageNum, pageSize)
                .compose(RxHelper.handleCommon(PairingLikeTotalInfo::new));
    }


    /**
     * @param id 信息id
     *           喜欢回复消息
     */
    public Single<ServiceResult<String>> matchMsgLike(long id) {
        // The message id is sent as the query parameter likeId in a POST, together with uid and
        // ticket.
        return api.matchMsgLike(AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                id)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * @param id 信息id
     */
    public Single<ServiceResult<String>> matchMsgUnLike(long id) {
        // Takes the same inputs as matchMsgLike, but sends the id under the query parameter id in
        // a GET to the unlike path.
        return api.matchMsgUnLike(AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                id)
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * 保存或更新形象卡片
     *
     * @param info 形象卡片
     * @param mark 标签
     */
    public Single<String> saveOrUpdate(UserPairingCardInfo info, String mark) {
        // Copies id, content, voiceControl, voiceLength and constellation out of info, so info
        // must not be null. mark is passed through as one string under the marks parameter.
        // handleIgnoreData drops the JsonElement payload, and the caller gets a String.
        return api.saveOrUpdate(AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                info.getId(),
                info.getContent(),
                info.getVoiceControl(),
                info.getVoiceLength(),
                info.getConstellation(),
                mark)
                .compose(RxHelper.handleIgnoreData());
    }


    /************************************************Api************************************************/
    private interface Api {
        /**
         * @param uid      用户ID
         * @param gender   性别
         * @param pageNum  当前页
         * @param pageSize 每页显示条数
         *                 匹配卡片
         */
        @GET("/fate/match/cards")
        Single<ServiceResult<PairingTotalInfo>> getMatchCards(@Query("uid") long uid,
                                                              @Query("gender") int gender,
                                                              @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize);


        /**
         * 获取标签列表
         */
        @GET("/fate/match/mark/list")
        Single<ServiceResult<List<MarkInfo>>> getMarkList(@Query("uid") long uid);

        /**
         * 获取用户匹配卡片
         */
        @GET("/fate/match/get")
        Single<ServiceResult<UserPairingCardInfo>> getMatchGet(
                @Query("uid") long uid,
                @Query("ticket") String ticket);

        /**
         * @param uid    用户ID
         * @param ticket 票据
         * @param like   卡片池id
         * @param type   匹配度
         */
        @POST("/fate/match/like")
        Single<ServiceResult<JSONObject>> matchLike(@Query("uid") long uid,
                                                    @Query("ticket") String ticket,
                                                    @Query("cardPoolId") long like,
                                                    @Query("suitablility") double type);


        /**
         * @param uid      用户ID
         * @param pageNum  当前页
         * @param pageSize 每页显示条数
         *                 我喜欢的人列表
         */
        @GET("/fate/match/like/list")
        Single<ServiceResult<PairingLikeTotalInfo>> getMatchLikeList(@Query("uid") long uid,
                                                                     @Query("pageNum") int pageNum,
                                                                     @Query("pageSize") int pageSize);


        /**
         * @param uid    用户ID
         * @param ticket 票据
         * @param likeId 信息id
         *               喜欢回复消息
         */
        @POST("/fate/match/msg/like")
        Single<ServiceResult<String>> matchMsgLike(@Query("uid") long uid,
                                                   @Query("ticket") String ticket,
                                                   @Query("likeId") long likeId);

        /**
         * @param uid    用户ID
         * @param ticket 票据
         * @param id     信息id
         */
        @GET("/fate/match/msg/unlike")
        Single<ServiceResult<String>> matchMsgUnLike(@Query("uid") long uid,
                                                     @Query("ticket") String ticket,
                                                     @Query("id") long id);


        /**
         * @param uid           用户ID
         * @param ticket        票据
         * @param id            id
         * @param content       内容
         * @param voiceControl  形象展示音频文件路径
         * @param voiceLength   形象展示音频长度
         * @param constellation 星座
         * @param marks         标签
         *                      保存或更新形象卡片
         */
        @POST("/fate/match/saveOrUpdate")
        Single<ServiceResult<JsonElement>> saveOrUpdate(@Query("uid") long uid,
                                                        @Query("ticket") String ticket,
                                                        @Query("id") long id,
                                                        @Query("content") String content,
                                                        @Query("voiceControl") String voiceControl,
                                                        @Query("voiceLength") int voiceLength,
                                                        @Query("constellation") String constellation,
                                                        @Query("marks") String marks);
    }
}
