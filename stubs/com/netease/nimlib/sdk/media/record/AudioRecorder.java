// Stand-in for the NetEase IM SDK's AudioRecorder: a voice recorder. No device here: it writes an empty file and reports the time between start and completion as the length.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final IAudioRecordCallback callback;
    private File file;
    private long startTime;
    private boolean recording;

    /**
     * maxDuration is ignored here, so onRecordReachedMaxTime never fires, unlike the SDK recorder,
     * which stops at that limit.
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        try {
            file = File.createTempFile("nim_record", recordType.getFileSuffix(), context.getCacheDir());
        } catch (IOException e) {
            callback.onRecordFail();
            return;
        }
        startTime = System.currentTimeMillis();
        recording = true;
        callback.onRecordStart(file, recordType);
    }

    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else {
            callback.onRecordSuccess(file, System.currentTimeMillis() - startTime, recordType);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * This is fixed at 0 here, while the SDK reports the live input level.
     */
    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    public void destroyAudioRecorder() {
        completeRecord(true);
    }
}
