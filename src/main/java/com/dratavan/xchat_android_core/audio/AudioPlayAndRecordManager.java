/*
 * Process-wide singleton that holds at most one AudioRecorder at a time. getAudioRecorder must
 * come first, because it destroys any earlier recorder and creates the new one. startRecord and
 * stopRecord then act on that recorder, and release destroys it. Before getAudioRecorder is
 * called, or after release, the start and stop calls do nothing.
 */
package com.dratavan.xchat_android_core.audio;

import android.content.Context;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * 声音录制：一次持有一个录音器，录音为 aac，最长 60 秒
 */
public class AudioPlayAndRecordManager {
    private static final int MAX_RECORD_SECONDS = 60;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static final class Helper {
        public static final AudioPlayAndRecordManager INSTANCE = new AudioPlayAndRecordManager();
    }

    public static AudioPlayAndRecordManager getInstance() {
        return Helper.INSTANCE;
    }

    /**
     * The recorder in use. It is null before the first getAudioRecorder call and again after
     * release.
     */
    private AudioRecorder audioRecorder;

    private AudioPlayAndRecordManager() {
    }

    /**
     * A new recorder replaces the one held before, which is destroyed first.
     */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        // Releasing first means that asking twice never leaves the earlier recorder alive
        // alongside the new one.
        release();
        audioRecorder = new AudioRecorder(context, RecordType.AAC, MAX_RECORD_SECONDS, callback);
        return audioRecorder;
    }

    public void startRecord() {
        if (audioRecorder != null) {
            audioRecorder.startRecord();
        }
    }

    /**
     * cancel true drops the recording (onRecordCancel); false completes it (onRecordSuccess).
     */
    public void stopRecord(boolean cancel) {
        if (audioRecorder != null) {
            audioRecorder.completeRecord(cancel);
        }
    }

    public void release() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            // Clearing the field makes a second release harmless and turns later start and stop
            // calls into no-ops.
            audioRecorder = null;
        }
    }
}
