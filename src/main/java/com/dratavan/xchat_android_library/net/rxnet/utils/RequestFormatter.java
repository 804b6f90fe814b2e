package com.dratavan.xchat_android_library.net.rxnet.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Puts a JSON request into canonical form: compact, keys in sorted order.
 */
public class RequestFormatter {

    public static String format(String json) {
        return JSON.toJSONString(JSON.parseObject(json), SerializerFeature.MapSortField);
    }
}
