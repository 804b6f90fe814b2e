/*
 * Converts between the picker's CustomItem and plain path strings, feed media (DynamicMedia) and
 * user photos. Each method builds a new list and returns an empty one, never null, when the input
 * is null. A null element inside a list throws a NullPointerException when its getter is called.
 */
package com.dratavan.erban.community.utils;

import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换媒体数据
 */
public class MediaItemConverter {
    public static List<String> toPathList(List<CustomItem> items) {
        List<String> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (CustomItem item : items) {
            // Only the path is kept, so file type and format are lost in this direction.
            result.add(item.getPath());
        }

        return result;
    }

    public static List<CustomItem> toCustomItems(List<String> paths) {
        List<CustomItem> result = new ArrayList<>();
        if (paths == null) {
            return result;
        }

        for (String path : paths) {
            // Every item is built with 0 as its second constructor argument, whatever kind of file
            // the path points to.
            result.add(new CustomItem(path, 0));
        }

        return result;
    }

    public static ArrayList<CustomItem> fromDynamicMedia(List<DynamicMedia> mediaList) {
        ArrayList<CustomItem> result = new ArrayList<>();
        if (mediaList == null) {
            return result;
        }

        for (DynamicMedia media : mediaList) {
            CustomItem item = new CustomItem();
            item.setPath(media.getResUrl());
            // -1 is the fallback type for media that is neither JPG/PNG nor GIF. JPG/PNG is
            // checked first, so media matching both tests gets 0.
            item.setFileType(-1);
            if (media.isJpgOrPng()) {
                item.setFileType(0);
            } else if (media.isGif()) {
                item.setFileType(1);
            }
            item.setFormat(media.getFormat());
            result.add(item);
        }
        return result;
    }

    /**
     * 转换用户图片
     */
    public static ArrayList<CustomItem> fromUserPhotos(List<UserPhoto> photos) {
        ArrayList<CustomItem> result = new ArrayList<>();
        if (photos == null) {
            return result;
        }

        for (UserPhoto photo : photos) {
            CustomItem item = new CustomItem();
            item.setPath(photo.getPhotoUrl());
            // Every photo is tagged as type 0 with format "jpeg", whatever its URL actually
            // contains.
            item.setFileType(0);
            item.setFormat("jpeg");
            result.add(item);
        }
        return result;
    }
}
