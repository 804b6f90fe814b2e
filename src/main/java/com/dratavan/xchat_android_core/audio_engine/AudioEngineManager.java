/*
 * Abstract base for the app's real-time audio engine, reached through get(), which returns one
 * RtcEngineManager built on first use. It keeps shared state for subclasses: room membership,
 * local and remote mute, loopback, music playback, current role, and which screens are open. It
 * also holds lists of speaking mic positions that isSpeaking and isQueueSpeaking query. Subclasses
 * supply the channel, role, mute and audio-mixing operations, and init stores the Context for
 * them.
 */
package com.dratavan.xchat_android_core.audio_engine;

import android.content.Context;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.audio_engine.agora.RtcEngineManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AudioEngineManager {

    public Context context;
    public boolean isConnect;
    public String uid;
    //是否加入房间
    public volatile boolean inRoom;
    //是否静音
    public volatile boolean isMute = true;
    //是否对方静音
    public volatile boolean isRemoteMute;
    //是否开启耳返
    protected volatile boolean enableLoopBack = false;

    //是否正在播放音乐
    public volatile boolean isMusicPlaying = false;

    //是否打开了AV房间界面
    public volatile boolean isOpenAVRoomActivity;
    //是否打开了声音匹配界面
    public volatile boolean isOpenVoiceMatchActivity;

    public int currentRole = 2;

    //是否为观众角色
    public volatile boolean isAudienceRole;

    //是否需要录音
    public volatile boolean needRecord;

    //正在说话的麦position set
    public List<Integer> speakMembersPosition = new ArrayList<>();
    //正在说话的 麦上待上麦的队列set
    public List<Integer> speakQueueMembersPosition = new ArrayList<>();


    /**
     * Holder idiom: the JVM initialises Helper, and so builds INSTANCE, only when get() first
     * touches it. Class initialisation is thread-safe, so concurrent first calls still share one
     * manager.
     */
    private static final class Helper {
        private static final AudioEngineManager INSTANCE;
        static {
                INSTANCE = new RtcEngineManager();
        }
    }

    /**
     * Protected so that only subclasses, such as RtcEngineManager, can create instances.
     */
    protected AudioEngineManager() {
    }

    public static AudioEngineManager get() {
        return Helper.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 加入channel
     */
    public void joinChannel(long ucid, long roomUid) {
        // Argument order maps ucid onto initRtcEngine's wId parameter and roomUid onto its ucid
        // parameter, with role and profile both 0.
        initRtcEngine(ucid, roomUid, 0, 0);
    }

    protected abstract void initRtcEngine(long wId, long ucid, int role, int profile);

    protected abstract void enterChannel(long wId, int role, int profile, int enterMode);

    public boolean isSpeaking(int position){
        // position is boxed to Integer, so contains matches by value rather than by index. A null
        // list yields false.
        if (speakMembersPosition != null && speakMembersPosition.contains(position)) {
            return true;
        }
        return false;
    }

    public boolean isQueueSpeaking(int position){
        // Same value match against the queue list, also false when that list is null.
        if (speakQueueMembersPosition != null && speakQueueMembersPosition.contains(position)) {
            return true;
        }
        return false;
    }

    public void setOpenAVRoomActivity(boolean openAvRoomActivity) {
        // Re-runs setRemoteMute, then setMute, with their current flags, so subclass
        // implementations execute again under the new screen state.
        isOpenAVRoomActivity = openAvRoomActivity;
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    public void setOpenVoiceMatchActivity(boolean openVoiceMatchActivity) {
        // Same re-application as for the AV room screen, remote mute first, then local mute.
        isOpenVoiceMatchActivity = openVoiceMatchActivity;
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    public void setRemoteMuteByChatRoomMember(ChatRoomMember member, boolean mute) {
        // Members that are null or have a user id of zero or below are skipped. Valid ids are
        // passed on as decimal strings.
        if (member != null && member.getUserId() > 0) {
            setRemoteMuteByUid(String.valueOf(member.getUserId()), mute);
        }
    }

    public abstract void setRemoteMuteByUid(String uid,boolean mute);

    public abstract void leaveChannel();

    public abstract void reJoinChannel(long wId, long uid);

    /**
     * 设置角色
     */
    public abstract void setRole(int role);

    /**
     * 设置静音
     * @param mute 静音：true;不静音：false
     */
    public abstract void setMute(boolean mute);

    /**
     * 设置对方静音
     * @param remoteMute 静音：true;不静音：false
     */
    public abstract void setRemoteMute(boolean remoteMute);

    public void switchLoopBack(boolean enable) {
        // Only records the flag; nothing in this class pushes it to the engine.
        enableLoopBack = enable;
    }

    public boolean isEnableLoopBack() {
        return enableLoopBack;
    }


    /**
     * 开始播放混音音频。
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, int replace);

    /**
     * 在频道内停止合唱音频的播放。
     *
     * @return 0 为正常; <0 代表错误有具体错误码。
     */
    public abstract int stopAudioMixing();

    /**
     * 在频道内暂停合唱音频的播放。
     *
     * @return 0 为正常; <0 代表错误有具体错误码。
     */
    public abstract int pauseAudioMixing();

    /**
     * 在频道内恢复，暂停后的合唱音频的播放。
     *
     * @return 0 为正常; <0 代表错误有具体错误码。
     */
    public abstract int resumeAudioMixing();

    public abstract void startRtcEngine(long ucid);

    /**
     * 以高音质重新加入频道
     */
    public abstract void reJoinHighQualityChannel(long wId, long uid, boolean isEnableLoopBack);

    /**
     * 获取当前合唱音乐的播放位置。
     */
    public abstract int getAudioMixingCurrentPosition();

    /**
     * 调整混音音量。
     *
     * @param i volume 混音音量。
     */
    public abstract void adjustAudioMixingVolume(int i);

    public abstract void adjustRecordingSignalVolume(int i);

    /**
     * 获取合唱音频时长。
     *
     * @return int 音频时长。
     */
    public abstract int getAudioMixingDuration();
    public abstract void resetChannel();
}
