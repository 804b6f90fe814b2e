/*
 * A static helper with one step: it asks NimUIKit.getImageLoaderKit() to build its image cache.
 */
package com.dratavan.erban.ui.imageloader;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 聊天界面的图片加载初始化：建好云信 UIKit 的头像缓存，会话列表和聊天页从它取头像。
 */
public class ImageLoaderInitializer {

    public static void init(Context context) {
        NimUIKit.getImageLoaderKit().buildImageCache();
    }
}
