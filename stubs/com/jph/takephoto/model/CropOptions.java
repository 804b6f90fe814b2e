// Stand-in for TakePhoto: how a picked photo is cropped.
package com.jph.takephoto.model;

public class CropOptions {

    /**
     * Only this flag is kept; TakePhoto's CropOptions also holds the crop's aspect and output
     * size.
     */
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
