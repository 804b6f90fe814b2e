/*
 * Ids are the prefix local_ followed by a random UUID with its dashes dropped: 38 characters in
 * all.
 */
package com.dratavan.xchat_android_core.utils;

import java.util.UUID;

/**
 * 歌曲工具
 */
public class SongUtils {

    /**
     * 本地扫描到的歌曲没有曲库ID，生成一个不与曲库冲突的ID
     */
    public static String generateThirdPartyId() {
        return "local_" + UUID.randomUUID().toString().replace("-", "");
    }
}
