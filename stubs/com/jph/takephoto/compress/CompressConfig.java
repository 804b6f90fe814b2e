// Stand-in for TakePhoto: how a picked photo is compressed.
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxSize = 100 * 1024;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** Largest size of the compressed photo, in bytes. */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
