// Stand-in for TakePhoto: a picked photo's files.
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;

    public TImage(String path) {
        this.originalPath = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
