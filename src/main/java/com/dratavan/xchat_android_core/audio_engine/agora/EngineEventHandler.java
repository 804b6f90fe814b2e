/*
 * Receives the Agora RTC engine's callbacks and turns them into state on the owning
 * RtcEngineManager, room events sent through IMNetEaseManager, and statistic log entries. The
 * manager is held weakly, and most callbacks return quietly once it has been collected. The first
 * join success after construction marks the manager connected and in the room, and may start
 * recording and restart music mixing. Volume and mute reports are not handled here: they are
 * wrapped in Messages and sent to the manager's mRtcEngineHandler, where the room-side work runs.
 */
package com.dratavan.xchat_android_core.audio_engine.agora;

import android.os.Environment;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.lang.ref.WeakReference;

public class EngineEventHandler extends IRtcEngineEventHandler {

    public static String TAG = "EngineEventHandler";
    /**
     * Weak so this handler never keeps the manager alive; callbacks re-read it on each call and
     * stop when it returns null.
     */
    private WeakReference<RtcEngineManager> mReference;

    /**
     * One-shot latch: true at construction and cleared by the first onJoinChannelSuccess that
     * finds a live manager, so later join successes on the same instance do nothing beyond
     * logging. enterChannel builds a new handler whenever it creates an engine, which re-arms the
     * latch. Volatile so the write is seen by whichever thread delivers the next callback.
     */
    private volatile boolean isEnter;

    EngineEventHandler(RtcEngineManager activity) {
        mReference = new WeakReference<>(activity);
        isEnter = true;
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        Logger.t(TAG).d("onError" + err);

        final RtcEngineManager engineManager = mReference.get();
        if (engineManager == null) {
            return;
        }

        // Error code 1107 also shows a toast asking the user to leave and re-enter the room; every
        // error reaching this point marks the manager disconnected.
        if (err == 1107) {
            ToastUtils.show("发生未知错误，请退出房间重新进入");
        }
        engineManager.isConnect = false;
    }

    /**
     * @param elapsed 本地调用joinChannel到加入成功所用的时间（毫秒）。
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);

        Logger.t(TAG).d("onJoinChannelSuccess" + channel + "uid:" + uid);
        // The "type" field tells channel events apart in the statistic log: "1" here for a join,
        // "3" for a rejoin and "2" for a leave.
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_AUDIO_LOG, LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1")
                .append("room_id", channel));

        final RtcEngineManager engineManager = mReference.get();
        if (engineManager != null) {
            if (isEnter) {
                isEnter = false;
            } else {
                return;
            }

            // The join notification goes out only when the manager is not already in a room;
            // inRoom is set just below and cleared again by leaveChannel.
            if (!engineManager.inRoom) {
                IMNetEaseManager.get().notifyJoinAvRoom();
            }

            // needRecord is set by reJoinHighQualityChannel. The recording goes to external
            // storage under the package name's audio folder, with a file name made from the
            // current time in milliseconds and an .aac extension.
            if (engineManager.needRecord) {
                if (engineManager.mRtcEngine != null) {
                    engineManager.mRtcEngine.startAudioRecording(Environment.getExternalStorageDirectory() + File.separator + BasicConfig.INSTANCE.getAppContext().getPackageName() + "/audio/" + System.currentTimeMillis() + ".aac", 0);
                }
            }

            engineManager.isConnect = true;

            engineManager.inRoom = true;

            // enterChannel calls stopAudioMixing, which clears isMusicPlaying, before it joins. So
            // this restart of the player's current local track only fires for mixing started after
            // the join request.
            if (engineManager.isMusicPlaying) {
                engineManager.startAudioMixing(PlayerModel.get().getCurrentLocalUri(), false, 1);
            }
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);

        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_AUDIO_LOG, LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "3")
                .append("room_id", channel));

        final RtcEngineManager engineManager = mReference.get();

        if (engineManager == null) {
            return;
        }

        // A rejoin restores the connected and in-room flags but skips the latch, the join
        // notification, recording and music restart.
        engineManager.isConnect = true;

        engineManager.inRoom = true;
    }


    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);

        Logger.t(TAG).d("onLeaveChannel");
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_AUDIO_LOG, LogProtocol.Event.EVENT_AUDIO_CHANNEL)
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "2"));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);

    }

    @Override
    public void onActiveSpeaker(final int uid) {
        super.onActiveSpeaker(uid);

    }

    @Override
    public void onLastmileQuality(int quality) {
        super.onLastmileQuality(quality);
        // Quality values of 3 and above post room event 26; lower values post nothing.
        if (quality >= 3) {
            IMNetEaseManager.postRoomEvent(new RoomEvent()
                    .setEvent(26)
            );
        }
    }

    @Override
    public void onConnectionInterrupted() {
        super.onConnectionInterrupted();
        // Interruption and loss post the same room event 27.
        IMNetEaseManager.postRoomEvent(new RoomEvent()
                .setEvent(27)
        );
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        IMNetEaseManager.postRoomEvent(new RoomEvent()
                .setEvent(27)
        );
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);

        final RtcEngineManager engineManager = mReference.get();
        if (engineManager != null) {
            // The speakers array is handed over as the message object; RtcEngineHandler rebuilds
            // the speaking mic-position list from it.
            Message message = engineManager.mRtcEngineHandler.obtainMessage();
            message.what = RtcEngineHandler.onAudioVolumeIndication;
            message.obj = speakers;
            engineManager.mRtcEngineHandler.sendMessage(message);
        }

    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
        super.onUserMuteAudio(uid, muted);

        final RtcEngineManager engineManager = mReference.get();
        // Only mute transitions are forwarded; unmute reports are dropped here.
        if (engineManager != null && muted) {
            Message message = engineManager.mRtcEngineHandler.obtainMessage();
            message.what = RtcEngineHandler.onUserMuteAudio;
            message.obj = uid;
            engineManager.mRtcEngineHandler.sendMessage(message);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        // On becoming a broadcaster, the manager's stored isMute flag is applied again so the
        // local stream matches it.
        if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
            mReference.get().setMute(mReference.get().isMute);
        }
    }

    @Override
    public void onAudioMixingFinished() {
        super.onAudioMixingFinished();
        // Unlike the other room events, event 28 is pushed straight onto the chat room observable
        // rather than through postRoomEvent.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(28));
    }

    @Override
    public void onFirstLocalAudioFramePublished(final int elapsed) {
        super.onFirstLocalAudioFramePublished(elapsed);

    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        super.onFirstLocalAudioFrame(elapsed);
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        super.onRemoteAudioStats(stats);
        Logger.t(TAG).d("onRemoteAudioStats uid%d", stats.uid);
        String uid = String.valueOf(stats.uid);
        final RtcEngineManager engineManager = mReference.get();
        if (engineManager == null) {
            return;
        }
        // Every remote stats report re-checks the sender: a uid that AvRoomDataManager shows on a
        // mic is unmuted, any other uid is muted. For example, stats.uid 12345 is looked up as
        // "12345".
        if (AvRoomDataManager.get().checkIsOnMicByAccount(uid)) {
            engineManager.setRemoteMuteByUid(uid, false);
        } else {
            engineManager.setRemoteMuteByUid(uid, true);
        }

    }
}
