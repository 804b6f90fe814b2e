/*
 * Declares the voice operations that AudioModel performs over the network, each returned as an
 * RxJava Single that sends its request when subscribed.
 */
package com.dratavan.xchat_android_core.audio;

import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.SaveVoiceSuccessResultInfo;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.List;

public interface IAudioModel extends IModel {

    Single<List<UserVoiceInfo>> getMyVoiceInfoList();

    /**
     * AudioModel sends the fifth argument as the type query parameter, and a null voiceId or piaId
     * is left out of the request.
     */
    Single<SaveVoiceSuccessResultInfo> saveVoice(String voiceUrl, int voiceLength, Long voiceId, Long piaId, int useSelfVoice);

    Single<List<VoiceCardInfo>> getVoiceCardInfoList(Integer type, int pageSize);

    Single<List<VoiceMatchInfo>> getVoiceMatchList(int gender, int pageSize);

    /**
     * The String result carries no reply data, because AudioModel builds it with
     * RxHelper.handleIgnoreData.
     */
    Single<String> likeOrUnlikeVoice(long voiceId, long voiceUid, int isLike);

    Single<String> syncHistoryVoice(long uid, long voiceId);

    Single<HistoryVoiceInfo> queryHistoryVoice(long uid);

    /**
     * 增加播放次数
     */
    Single<String> addPlayCount(Long voiceId, long voiceUid);
}
