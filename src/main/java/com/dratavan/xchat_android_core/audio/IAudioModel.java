package com.dratavan.xchat_android_core.audio;

import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.SaveVoiceSuccessResultInfo;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.y;

import java.util.List;

/**
 * Voice card operations; every method returns an io.reactivex stream.
 */
public interface IAudioModel extends IModel {

    y<List<UserVoiceInfo>> getMyVoiceInfoList();

    /**
     * useSelfVoice is sent to the server as the "type" query parameter.
     */
    y<SaveVoiceSuccessResultInfo> saveVoice(String voiceUrl, int voiceLength, Long voiceId, Long piaId, int useSelfVoice);

    y<List<VoiceCardInfo>> getVoiceCardInfoList(Integer type, int pageSize);

    y<List<VoiceMatchInfo>> getVoiceMatchList(int gender, int pageSize);

    /**
     * isLike is sent to the server as the "type" query parameter.
     */
    y<String> likeOrUnlikeVoice(long voiceId, long voiceUid, int isLike);

    y<String> syncHistoryVoice(long uid, long voiceId);

    y<HistoryVoiceInfo> queryHistoryVoice(long uid);

    /**
     * 增加播放次数
     */
    y<String> addPlayCount(Long voiceId, long voiceUid);
}
