/*
 * Immutable settings made only through Builder; the package-private fields let ExtAudioRecorder
 * read them directly.
 */
package com.dratavan.xchat_android_library.record;

/**
 * How ExtAudioRecorder records: uncompressed 16-bit mono PCM in a WAV file.
 */
public class RecorderConfig {

    final boolean uncompressed;
    final int sampleRate;

    private RecorderConfig(Builder builder) {
        this.uncompressed = builder.uncompressed;
        this.sampleRate = builder.sampleRate;
    }

    public static class Builder {
        private boolean uncompressed = true;
        /**
         * No Builder method sets this, so every config records at 16000 Hz.
         */
        private int sampleRate = 16000;

        public Builder uncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        public RecorderConfig build() {
            return new RecorderConfig(this);
        }
    }
}
