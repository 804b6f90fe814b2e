/*
 * Processes, on its Handler thread, the Messages that EngineEventHandler forwards. For a volume
 * report it maps each speaker's uid to a mic position. It switches the local user to audience or
 * mutes remote speakers when they hold no position, then publishes the collected positions as room
 * event 13. The manager is held weakly, and messages are dropped once it is gone.
 */
package com.dratavan.xchat_android_core.audio_engine.agora;

import android.os.Handler;
import android.os.Message;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.ref.WeakReference;

public class RtcEngineHandler extends Handler {
    /**
     * Message codes matched against msg.what in handleMessage; notifyJoinAvRoom and
     * onUserMuteAudio lead to no further action.
     */
    public static int notifyJoinAvRoom = 0;
    public static int onAudioVolumeIndication = 1;
    public static int onUserMuteAudio = 2;
    private WeakReference<RtcEngineManager> mReference;

    RtcEngineHandler(RtcEngineManager rtcEngineManager) {
        mReference = new WeakReference<>(rtcEngineManager);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        final RtcEngineManager engineManager = mReference.get();
        if (engineManager == null) {
            return;
        }
        if (msg.what == notifyJoinAvRoom) {
        } else if (msg.what == onAudioVolumeIndication) {
            IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;
            if (AvRoomDataManager.get().mCurrentRoomInfo == null)
                return;

            // The list is cleared before the empty check, so a null or empty report leaves it
            // empty and posts no event.
            if (engineManager.speakQueueMembersPosition.size() > 0) {
                engineManager.speakQueueMembersPosition.clear();
            }

            if (speakers == null || speakers.length == 0) {
                return;
            }

            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                //不同情况下，uid 为0，代表本人, 为了方便 此处为 uid 赋值为本人agoraUid 详看AudioVolumeInfo
                int elUid = speaker.uid == 0 ? Integer.valueOf(engineManager.uid) : speaker.uid;

                // Widened to long because getMicPosition and the uid comparisons below take
                // account ids as longs.
                long elAccount = elUid;

                // Integer.MIN_VALUE is the "no mic position" marker that the checks below test
                // for.
                int MicPosition = AvRoomDataManager.get().getMicPosition(elAccount);

                if (MicPosition != Integer.MIN_VALUE) {
                    AuthModel.get().getCurrentUid();
                }
                // The room owner in a type 2 room without a seat is given position -1. That keeps
                // the owner from being demoted or muted, and -1 is added to the published list.
                if (elAccount == AvRoomDataManager.get().mCurrentRoomInfo.getUid() &&
                        AvRoomDataManager.get().mCurrentRoomInfo.getType() == 2 &&
                        MicPosition == Integer.MIN_VALUE) {
                    MicPosition = -1;
                }
                // A speaker still without a position is handled by whose uid it is: the current
                // user is switched to audience, anyone else is muted locally by uid.
                if (MicPosition == Integer.MIN_VALUE && elAccount == AuthModel.get().getCurrentUid()) {
                    //不在麦上变成观众
                    RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
                } else if (MicPosition == Integer.MIN_VALUE && elAccount != AuthModel.get().getCurrentUid()) {
                    RtcEngineManager.get().setRemoteMuteByUid(elUid + "", true);
                }

                if (MicPosition != Integer.MIN_VALUE) {
                    // For example, speakers at positions 0 and 3 plus one unseated speaker yield
                    // the list [0, 3].
                    engineManager.speakQueueMembersPosition.add(MicPosition);
                }
            }


            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent()
                            .setEvent(13)
                            .setMicPositionList(engineManager.speakQueueMembersPosition)
                    );
        } else if (msg.what == onUserMuteAudio) {
            Integer uid = (Integer) msg.obj;
        }
    }
}
