package com.dratavan.xchat_android_library.utils;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * <p> App的渠道信息，用于打包时记录渠道信息。 </p>
 * <p> App channel utils, it's record package channel. </p>
 */
public class ChannelUtils {

    /**
     * 获取App渠道号。
     */
    public static String getChannel() {
        // Delegates to BasicConfig.INSTANCE; nothing is cached or defaulted here.
        return BasicConfig.INSTANCE.getChannel();
    }
}
