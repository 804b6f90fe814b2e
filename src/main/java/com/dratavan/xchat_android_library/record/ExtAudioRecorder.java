/*
 * Streams microphone PCM into a file and fills in its 44-byte WAV header only once the length is
 * known. prepare reserves the header space. start's reader thread appends each buffer and counts
 * the bytes in dataBytes, and stop joins that thread before writeHeader uses the count. The flag,
 * the file and dataBytes are shared between the caller's thread and the reader thread.
 */
package com.dratavan.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file: setOutputFile, prepare, start, stop, release.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";

    private final RecorderConfig config;
    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile file;
    private Thread thread;
    private volatile boolean recording;
    private int dataBytes;

    public ExtAudioRecorder(RecorderConfig config) {
        this.config = config;
    }

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    public void prepare() {
        // At least 4096 bytes, the size of the read buffer in start, even where the device minimum
        // is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            file = new RandomAccessFile(outputFile, "rw");
            file.setLength(0);
            // setLength(0) drops data left by an earlier recording at this path; the zero bytes
            // hold the header's place until stop overwrites them.
            file.write(new byte[44]);
            dataBytes = 0;
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            // release leaves both audioRecord and file null, so a later start returns without
            // recording.
            release();
        }
    }

    public void start() {
        if (audioRecord == null || file == null) {
            return;
        }
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    try {
                        file.write(buffer, 0, read);
                        dataBytes += read;
                    } catch (IOException e) {
                        Log.e(TAG, "write failed", e);
                        // Ends the loop; the header written by stop then counts only the bytes
                        // stored before the failure.
                        recording = false;
                    }
                }
            }
        }, TAG);
        thread.start();
    }

    /**
     * Ends the recording and completes the WAV header.
     */
    public void stop() {
        if (thread == null) {
            return;
        }
        recording = false;
        try {
            // Joining first means the reader thread is done with the file and dataBytes before the
            // header is written from them.
            thread.join();
            thread = null;
            audioRecord.stop();
            writeHeader();
        } catch (Exception e) {
            Log.e(TAG, "stop failed", e);
        }
    }

    public void release() {
        recording = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }

    private void writeHeader() throws IOException {
        // Two bytes per 16-bit mono sample: 16000 Hz gives 32,000 bytes per second.
        int byteRate = config.sampleRate * 2;
        file.seek(0);
        file.writeBytes("RIFF");
        // reverseBytes turns RandomAccessFile's big-endian writes into the little-endian fields
        // WAV uses. The RIFF size counts the 36 header bytes after this field plus the data, so
        // 32,000 data bytes give 32,036.
        file.writeInt(Integer.reverseBytes(36 + dataBytes));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(config.sampleRate));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataBytes));
    }
}
