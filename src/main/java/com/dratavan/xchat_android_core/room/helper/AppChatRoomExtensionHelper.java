/*
 * Converts a room extension map into flat string entries and reads single user fields from the
 * JSON text stored under the "userInfo" key of such a string map.
 */
package com.dratavan.xchat_android_core.room.helper;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.Env;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppChatRoomExtensionHelper {

    /**
     * String values are copied as they are, and a Map value is flattened one level deep by writing
     * each of its entries with String.valueOf. Values of any other type are skipped. Nested keys
     * share one namespace with top-level keys, so a later entry overwrites an earlier one:
     * {"a":"x","tag":{"b":1}} yields a=x and b=1.
     */
    public static void setExtension(Map<String, Object> extension, Map<String, String> operatorEx) {
        if (operatorEx == null) {
            operatorEx = new HashMap<>();
        }
        if (extension == null) {
            extension = new HashMap<>();
        }
        Set<String> stringStringMap = extension.keySet();
        String key;
        for (String anO : stringStringMap) {
            key = anO;
            Object val = extension.get(key);
            if (val instanceof String) {
                operatorEx.put(key, String.valueOf(val));
            } else if (val instanceof Map) {
                // nested map: flatten its entries into operatorEx
                Map<String, Object> tagEx = (Map<String, Object>) val;
                Set<String> keyS = tagEx.keySet();
                for (String keyK : keyS) {
                    operatorEx.put(keyK, String.valueOf(tagEx.get(keyK)));
                }
            }
        }
    }

    public static String getNick(Map<String, String> map) {
        return getValue(map, "nick");
    }

    public static String getAvatar(Map<String, String> map) {
        return getValue(map, "avatar");
    }

    public static String getGender(Map<String, String> map) {
        return getValue(map, "gender");
    }

    /**
     * Returns null for a null or empty map. Otherwise it parses map.get("userInfo") as JSON and
     * reads the named field. In debug builds a parse failure is thrown to the caller, while in
     * other builds it is logged and null is returned.
     */
    public static String getValue(Map<String, String> map, String name) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        if (Env.isDebug()) {
            return JSON.parseObject(map.get("userInfo")).getString(name);
        } else {
            try {
                return JSON.parseObject(map.get("userInfo")).getString(name);
            } catch (Exception e) {
                Logger.e("getValue fail", e);
                return null;
            }
        }
    }
}
