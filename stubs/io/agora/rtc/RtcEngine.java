// Stand-in for the Agora RTC SDK's engine (io.agora.rtc:full-sdk 3.4.0). The real engine loads native
// libraries (System.loadLibrary("agora-core") …), which fail on this machine and under Robolectric, so the
// voice path of a room could not run. This engine carries no audio: it keeps the channel, the role and
// the mixing file, and answers joinChannel, leaveChannel and setClientRole through the handler on the main thread,
// as the real engine reports them. Only the members the app calls.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtcEngine {

    private static RtcEngine sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler handler;
    private String channel;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String mixingFile;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        } else {
            sInstance.handler = handler;
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        return 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    /**
     * The SDK assigns a uid when optionalUid is 0 and reports that uid in onJoinChannelSuccess;
     * this stub passes optionalUid back unchanged, reports elapsed as 0 and ignores the token.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        final boolean rejoin = channelName.equals(channel);
        channel = channelName;
        final IRtcEngineEventHandler h = handler;
        final String c = channelName;
        final int u = optionalUid;
        mainHandler.post(() -> {
            if (h == null) {
                return;
            }
            if (rejoin) {
                h.onRejoinChannelSuccess(c, u, 0);
            } else {
                h.onJoinChannelSuccess(c, u, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        mixingFile = null;
        final IRtcEngineEventHandler h = handler;
        mainHandler.post(() -> {
            if (h != null) {
                // These stats always hold totalDuration 0, where the SDK reports the call's
                // length.
                h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
        return 0;
    }

    public int setClientRole(int role) {
        final int oldRole = clientRole;
        clientRole = role;
        final IRtcEngineEventHandler h = handler;
        if (channel != null && oldRole != role) {
            mainHandler.post(() -> {
                if (h != null) {
                    h.onClientRoleChanged(oldRole, role);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    /**
     * Only the path is kept and nothing plays, so onAudioMixingFinished is never called, while the
     * SDK calls it when the file ends.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null) {
            return -2;
        }
        mixingFile = filePath;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile == null) {
            return -3;
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile == null) {
            return -3;
        }
        return 0;
    }

    /**
     * This and getAudioMixingDuration always give 0 here, where the SDK returns the playback
     * position and the file length in milliseconds.
     */
    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    public int getAudioMixingDuration() {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }
}
