/*
 * Wraps the Agora RtcEngine for voice rooms. It creates and configures the engine lazily on first
 * channel entry, and on every entry it leaves any current channel and joins the requested one.
 * Role, mute, remote-mute, music and recording flags inherited from AudioEngineManager are kept
 * here, and most setters change a flag only when an engine exists. Engine callbacks come back
 * through EngineEventHandler, which sets the connection flags and forwards volume reports to
 * RtcEngineHandler. resetChannel drops the engine reference, while leaveChannel also destroys the
 * engine and restores the default flags.
 */
package com.dratavan.xchat_android_core.audio_engine.agora;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LogUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.Locale;

public class RtcEngineManager extends AudioEngineManager {

    public static String TAG = "RtcEngineManager";

    /**
     * Receives the volume and mute messages from EngineEventHandler; resetChannel and leaveChannel
     * clear its pending queue.
     */
    public Handler mRtcEngineHandler;
    public EngineEventHandler mEngineEventHandler;
    public RtcEngine mRtcEngine;

    public RtcEngineManager() {
        mRtcEngineHandler = new RtcEngineHandler(this);
        mEngineEventHandler = new EngineEventHandler(this);

        isAudienceRole = true;
        currentRole = Constants.CLIENT_ROLE_AUDIENCE;
    }


    @Override
    public void startRtcEngine(long roomId) {
        Logger.t(TAG).d("startRtcEngine");

        // Requires AvRoomDataManager to hold a current room; a null room info fails here.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // 初始化声音连接
        joinChannel(roomInfo.getRoomId(), roomId);

        // Broadcaster only when the room's uid equals the passed id and the room type is not 3.
        // For example, a matching id in a type 3 room still gets audience. setRole changes nothing
        // when no engine exists.
        if (roomInfo.getUid() == roomId) {
            if (roomInfo.getType() != 3) {
                setRole(Constants.CLIENT_ROLE_BROADCASTER);
            } else {
                setRole(Constants.CLIENT_ROLE_AUDIENCE);
            }
        } else {
            setRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    /**
     * 重连
     */
    @Override
    public void reJoinChannel(final long channel, final long uid) {
        LogUtils.taggedLog(TAG, "reJoinChannel");
        // Rejoins as audience in live-broadcasting mode, then sends the stored remote-mute and
        // mute flags to the engine again.
        this.enterChannel(channel, (int) uid, Constants.CLIENT_ROLE_AUDIENCE, Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    @Override
    public void reJoinHighQualityChannel(final long channel, final long uid, boolean needRecord) {
        Logger.t(TAG).d("reJoinHighQualityChannel");
        // Makes the next first join success in EngineEventHandler start audio recording.
        this.needRecord = needRecord;
        this.enterChannel(channel, (int) uid, Constants.CLIENT_ROLE_AUDIENCE, Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        setRemoteMute(isRemoteMute);
        setMute(isMute);
    }

    @Override
    protected void initRtcEngine(final long channelId, final long uid, final int clientRole, final int channelProfile) {
        Logger.t(TAG).d("initRtcEngine");
        // The uid is kept as a string so RtcEngineHandler can substitute it for speaker uid 0.
        // Mute defaults to on and remote mute to off before entering.
        this.uid = uid + "";
        isMute = true;
        isRemoteMute = false;
        enterChannel(channelId, (int) uid, clientRole, channelProfile);
    }

    @Override
    protected void enterChannel(final long channelId, final int uid, final int clientRole, final int channelProfile) {
        Logger.t(TAG).d("enterChannel channelId:%d", channelId);

        // The engine is created once and reused by later calls. Each creation also builds a new
        // EngineEventHandler, which resets its join latch.
        if (mRtcEngine == null) {
            try {
                mEngineEventHandler = new EngineEventHandler(this);
                mRtcEngine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(),
                        Env.isDebug() ? "YOUR_AGORA_DEBUG_APP_ID" : "YOUR_AGORA_RELEASE_APP_ID",
                        mEngineEventHandler);
            } catch (Exception e) {
                // Creation failure becomes an unchecked exception carrying the stack trace, so the
                // method never continues without an engine.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            if (mRtcEngineHandler == null) {
                mRtcEngineHandler = new RtcEngineHandler(this);
            }

            // 直播(模式)
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

            mRtcEngine.setAudioProfile(2, 3);
            /**
             * 打开音量回调
             */
            mRtcEngine.enableAudioVolumeIndication(600, 3, false);

            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);

            mRtcEngine.setExternalVideoSource(true, false, true);

            mRtcEngine.setRecordingAudioFrameParameters(48000, 2, 2, 960);

            mRtcEngine.setVideoProfile(30, false);

            // 启动双流模式
            mRtcEngine.enableDualStreamMode(true);

            mRtcEngine.setParameters(String.format(Locale.US, "{\"che.audio.headset.monitoring\":true}"));

            mRtcEngine.setParameters(String.format(Locale.US, "{\"che.audio.enable.androidlowlatencymode\":true}"));

            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory() + File.separator + BasicConfig.INSTANCE.getAppContext().getPackageName() + "/log/agora-rtc.log");
        }

        // Before each join, music mixing is stopped, which clears isMusicPlaying, and any current
        // channel is left. Calling this while in a channel therefore switches channels.
        stopAudioMixing();

        mRtcEngine.leaveChannel();

        // The channel name is the decimal form of channelId; for example, 1001 joins "1001". No
        // token or extra info is passed.
        mRtcEngine.joinChannel(null, String.valueOf(channelId), null, uid);
    }

    /**
     * Returns -1 without an engine, otherwise the engine's result; the playing flag is cleared
     * whatever that result is.
     */
    @Override
    public int stopAudioMixing() {
        Logger.t(TAG).d("stopAudioMixing ");
        if (mRtcEngine != null) {
            int ret = mRtcEngine.stopAudioMixing();
            isMusicPlaying = false;
            return ret;
        } else {
            return -1;
        }
    }

    /**
     * 房间数据重置
     */
    @Override
    public void resetChannel() {
        // Leaves and drops the engine without RtcEngine.destroy and without resetting flags, so
        // the next enterChannel calls RtcEngine.create again.
        Logger.t(TAG).d("resetChannel ");
        if (mRtcEngine != null) {
            stopAudioMixing();
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }

        if (mRtcEngineHandler != null) {
            // Passing null removes every pending message and callback, so queued volume reports
            // never run after the reset.
            mRtcEngineHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void leaveChannel() {
        Logger.t(TAG).d("leaveChannel ");
        if (mRtcEngine != null) {
            stopAudioMixing();

            mRtcEngine.leaveChannel();
            // The engine is destroyed after leaving, and the flags below return to the constructor
            // defaults, with mute set back to on.
            RtcEngine.destroy();
            mRtcEngine = null;
        }

        if (mRtcEngineHandler != null) {
            mRtcEngineHandler.removeCallbacksAndMessages(null);
        }

        if (mEngineEventHandler != null) {
            mEngineEventHandler = null;
        }

        isMute = true;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
        isAudienceRole = true;
        currentRole = Constants.CLIENT_ROLE_AUDIENCE;
    }

    @Override
    public void setRemoteMute(boolean mute) {
        Logger.t(TAG).d("setRemoteMute mute=" + mute);
        // isRemoteMute changes only when the engine reports success (0), so a failed call keeps
        // the old flag.
        if (mRtcEngine != null
                && 0 == mRtcEngine.muteAllRemoteAudioStreams(mute)) {
            this.isRemoteMute = mute;
        }
    }

    @Override
    public void setRemoteMuteByUid(String uid, boolean mute) {
        Logger.t(TAG).d("setRemoteMute uid:%s mute:%s", uid, mute);
        // Empty uids are ignored; the uid is parsed with Integer.valueOf, so a non-numeric string
        // throws NumberFormatException.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteRemoteAudioStream(Integer.valueOf(uid), mute);
        }
    }

    @Override
    public void setRole(final int role) {
        Logger.t(TAG).d("setRole role=" + role + ",isAudienceRole:" + isAudienceRole + ",currentRole:" + currentRole);

        // Without an engine the role is neither applied nor recorded, so currentRole keeps its old
        // value.
        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(role);
            currentRole = role;
            isAudienceRole = role == Constants.CLIENT_ROLE_AUDIENCE;
        }
    }

    @Override
    public void setMute(final boolean bool) {
        Logger.t(TAG).d("setMute bool:" + bool);
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.muteLocalAudioStream(bool);
        isMute = bool;
    }

    /**
     * adjustAudioMixingVolume 调整音乐音量大小(伴唱) ~ 本地混音本地和远端都能听到
     *
     * @param volume 音量
     */
    @Override
    public void adjustAudioMixingVolume(int volume) {
        Logger.t(TAG).d("adjustAudioMixingVolume" + volume);
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    /**
     * adjustRecordingVolume 调整录音音量大小
     *
     * @param volume 音量
     */
    @Override
    public void adjustRecordingSignalVolume(int volume) {
        Logger.t(TAG).d("adjustRecordingSignalVolume volume=" + volume);
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    /**
     * resumeAudioMixing 恢复歌曲的播放
     * getAudioMixingCurrentPosition 获取歌曲具体播放的时间点
     */
    @Override
    public int resumeAudioMixing() {
        Logger.t(TAG).d("resumeAudioMixing");
        if (mRtcEngine == null) {
            return -1;
        }

        // A position of 0 or less means nothing to resume, so the current track starts fresh.
        // isMusicPlaying is set to true only if the resume or start succeeds.
        int time = mRtcEngine.getAudioMixingCurrentPosition();
        int ret = 0;
        if (time > 0) {
            ret = mRtcEngine.resumeAudioMixing();
        } else {
            // Requires the player to have a current track; its local file path is what gets mixed.
            ret = startAudioMixing(PlayerModel.get().getCurrent().getLocalUri(), false, 1);
        }
        isMusicPlaying = ret == 0;
        return ret;
    }

    /**
     * pauseAudioMixing 暂停歌曲
     */
    @Override
    public int pauseAudioMixing() {
        Logger.t(TAG).d("pauseAudioMixing");
        if (mRtcEngine == null) {
            return -1;
        }

        int ret = mRtcEngine.pauseAudioMixing();
        // The playing flag is cleared even when the engine's pause call fails.
        isMusicPlaying = false;
        return ret;
    }

    /**
     * @param filePath 指定文件路径
     * @return 0：方法调用成功；<0：方法调用失败
     */
    @Override
    public int startAudioMixing(String filePath, boolean replace, int loopbackCount) {
        Logger.t(TAG).d("startAudioMixing filePath=" + filePath + " loopback=" + replace + " cycle=" + loopbackCount);
        if (mRtcEngine == null || TextUtils.isEmpty(filePath)) {
            return -1;
        }
        // Any current mixing is stopped directly on the engine, which leaves isMusicPlaying as it
        // was, before the new file starts.
        mRtcEngine.stopAudioMixing();
        int ret;
        try {
            ret = mRtcEngine.startAudioMixing(filePath, replace, false, loopbackCount);
        } catch (Exception e) {
            return -1;
        }
        // The flag is set even when ret is negative; resumeAudioMixing then overwrites it with ret
        // == 0.
        isMusicPlaying = true;
        return ret;
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        // -1 means no engine, so callers cannot tell it from an engine-reported -1.
        if (mRtcEngine == null) {
            return -1;
        }
        int time = mRtcEngine.getAudioMixingCurrentPosition();
        Logger.t(TAG).d("getAudioMixingCurrentPosition() returned: " + time);
        return time;
    }

    /**
     * @return 音频文件时长（ms），引擎为空时返回-1
     */
    @Override
    public int getAudioMixingDuration() {
        // Without an engine this returns -1, like the position getter above.
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.getAudioMixingDuration();
    }
}
