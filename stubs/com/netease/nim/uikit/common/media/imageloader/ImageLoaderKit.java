// Part of the stand-in for the NetEase IM UI kit: the avatar cache (Glide keeps its own, nothing to build).
package com.netease.nim.uikit.common.media.imageloader;

public class ImageLoaderKit {

    public void buildImageCache() {
    }
}
