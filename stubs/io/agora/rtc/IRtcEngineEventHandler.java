// Stand-in for the Agora RTC SDK's event handler (io.agora.rtc:full-sdk 3.4.0): the callbacks the app
// overrides, with the stats types they carry. The stand-in engine calls them.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class RemoteAudioStats {
        public int uid;
    }

    /**
     * The SDK's RtcStats carries many more call counters; only totalDuration exists here.
     */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onAudioMixingFinished() {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }
}
