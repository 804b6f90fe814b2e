/*
 * Sends the voice-feature requests to the server and returns each reply as an RxJava Single. One
 * shared instance, created lazily by get, implements IAudioModel. Each method builds the Retrofit
 * interface Api through RxNet.create and composes the reply with an RxHelper transformer. Calls
 * that return data use handleCommon, and calls whose reply body is not needed use handleIgnoreData
 * and yield a String. Nothing is sent until the returned Single is subscribed.
 */
package com.dratavan.xchat_android_core.audio;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.SaveVoiceSuccessResultInfo;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AudioModel extends BaseModel implements IAudioModel {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check of get.
     */
    private static volatile IAudioModel instance = null;

    private AudioModel() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static IAudioModel get() {
        if (instance == null) {
            synchronized (AudioModel.class) {
                if (instance == null) {
                    instance = new AudioModel();
                }
            }
        }
        return instance;
    }

    /**
     * Retrofit declarations in which every value travels in the URL query string, POST calls
     * included. Retrofit omits a query parameter whose value is null, which matters for the boxed
     * Long and Integer arguments.
     */
    private interface Api {

        @POST(value = "/voice/my")
        Single<ServiceResult<List<UserVoiceInfo>>> getMyVoiceInfoList();

        @POST(value = "/voice/save")
        Single<ServiceResult<SaveVoiceSuccessResultInfo>> saveVoice(@Query("voiceUrl") String voiceUrl,
                                                               @Query("voiceLength") long voiceLength, @Query("voiceId") Long voiceId,
                                                               @Query("piaId") Long piaId, @Query("type") int type);

        @GET(value = "/voice/pia/get")
        Single<ServiceResult<List<VoiceCardInfo>>> getVoiceCardInfoList(@Query("type") Integer type, @Query("pageSize") int pageSize);

        @POST(value = "/voice/list")
        Single<ServiceResult<List<VoiceMatchInfo>>> apiVoiceMatchList(@Query("uid") long uid,
                                                                 @Query("gender") int gender, @Query("pageSize") int pageSize);

        @POST(value = "/voice/like")
        Single<ServiceResult<JsonElement>> likeOrUnlikeVoice(@Query("uid") long uid, @Query("voiceId") long voiceId,
                                                        @Query("type") int type);

        @POST(value = "/voice/history/sync")
        Single<ServiceResult<JsonElement>> syncHistoryVoice(@Query("uid") long uid, @Query("voiceId") long voiceId);

        @POST(value = "/voice/history/query")
        Single<ServiceResult<HistoryVoiceInfo>> queryHistoryVoice(@Query("uid") long uid);

        @POST(value = "/voice/add/play/count")
        Single<ServiceResult<JsonElement>> addPlayCount(@Query("voiceId") Long voiceId, @Query("voiceUid") long voiceUid);

    }

    @Override
    public Single<List<UserVoiceInfo>> getMyVoiceInfoList() {
        // ArrayList::new gives handleCommon a way to make an empty list of the result type.
        return RxNet.create(Api.class).getMyVoiceInfoList().compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<List<VoiceCardInfo>> getVoiceCardInfoList(Integer type, int pageSize) {
        // A null type is left out of the query, while pageSize is always sent.
        return RxNet.create(Api.class).getVoiceCardInfoList(type, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<SaveVoiceSuccessResultInfo> saveVoice(String voiceUrl, int voiceLength, Long voiceId, Long piaId, int type) {
        // voiceLength widens from int to the long the endpoint declares, and a null voiceId or
        // piaId is dropped from the query.
        return RxNet.create(Api.class).saveVoice(voiceUrl, voiceLength, voiceId, piaId, type).compose(RxHelper.handleCommon(SaveVoiceSuccessResultInfo::new));
    }

    @Override
    public Single<List<VoiceMatchInfo>> getVoiceMatchList(int gender, int pageSize) {
        // The uid is not a parameter here; it is read from AuthModel at call time, so the list is
        // requested for the signed-in user.
        return RxNet.create(Api.class).apiVoiceMatchList(AuthModel.get().getCurrentUid(), gender, pageSize).compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<String> likeOrUnlikeVoice(long voiceId, long voiceUid, int isLike) {
        return RxNet.create(Api.class).likeOrUnlikeVoice(voiceId, voiceUid, isLike).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> syncHistoryVoice(long uid, long voiceId) {
        // Unlike getVoiceMatchList, the caller supplies the uid.
        return RxNet.create(Api.class).syncHistoryVoice(uid, voiceId).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<HistoryVoiceInfo> queryHistoryVoice(long uid) {
        return RxNet.create(Api.class).queryHistoryVoice(uid).compose(RxHelper.handleCommon(HistoryVoiceInfo::new));
    }

    @Override
    public Single<String> addPlayCount(Long voiceId, long voiceUid) {
        // A null voiceId is omitted from the query, while voiceUid is always sent.
        return RxNet.create(Api.class).addPlayCount(voiceId, voiceUid).compose(RxHelper.handleIgnoreData());
    }
}
