/*
 * Builds request parameter payloads. encryptParams serializes a string map to JSON with Gson and
 * encrypts it through PwdCodec. paramsToSign flattens the map with formatUrlMap, appends a sign
 * constant and digests the result with SignDigest. urlEncodeToMap and cutUrlParamStr go the other
 * way and split a parameter string back apart. Every method is static, and the class keeps no
 * state beyond its two constants.
 */
package com.dratavan.xchat_android_core.utils;

import com.google.gson.Gson;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;
import com.dratavan.xchat_android_library.utils.codec.SignDigest;
import com.dratavan.xchat_android_library.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API加密
 */
public class APIEncryptUtil {

    private static final String DES_ENCRYPT_KEY_SMS_PARAMS = "";
    private static final String DES_ENCRYPT_KEY_SMS_SIGN = "";

    /**
     * 加密
     */
    public static String encryptParams(Map<String, String> params) throws Exception {

        // Gson writes map members in the map's iteration order, so two maps with the same entries
        // but a different order can yield different ciphertext.
        return PwdCodec.encrypt(new Gson().toJson(params), DES_ENCRYPT_KEY_SMS_PARAMS);

    }

    /**
     * 根据参数生成签名
     */
    public static String paramsToSign(Map<String, String> params) throws Exception {
        // No URL-encoding or key lowercasing is applied, so the signed text uses the raw keys and
        // values; the constant goes after the sorted pairs, and the digest is uppercased before it
        // is returned.
        String signString = formatUrlMap(params, false, false) + DES_ENCRYPT_KEY_SMS_SIGN;

        String sign = SignDigest.digest(signString);

        return sign.toUpperCase();
    }

    /**
     * 格式化参数
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        String buff = "";
        try {
            // The entries are copied into a list because a Map has no sort order of its own; a
            // null map throws here, and the catch below turns that into a null return.
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
                    paraMap.entrySet()
            );

            // 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {

                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code units, so keys "b", "ab" and "a" come
                    // out as "a", "ab", "b", and uppercase letters sort before lowercase ones; a
                    // null key throws and also leads to a null result.
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });

            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // An entry whose key fails StringUtils.isNotEmpty is skipped along with its value.
                if (StringUtils.isNotEmpty(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (urlEncode) {
                        val = URLEncoder.encode(val, "");
                    }
                    // keyToLower changes only the keys; values keep their case.
                    if (keyToLower) {
                        buf.append(key.toLowerCase() + "" + val);
                    } else {
                        buf.append(key + "" + val);
                    }
                    buf.append("");
                }
            }
            buff = buf.toString();
            if (!buff.isEmpty()) {
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return buff;
    }

    /**
     * url 字符串转map
     */
    public static Map<String, String> urlEncodeToMap(String paramStr) {
        // Null or empty input yields an empty map rather than null.
        Map<String, String> map = new HashMap<String, String>();
        if (paramStr != null && paramStr.length() != 0) {
            String[] params = paramStr.split("");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // When a later piece repeats a key, it overwrites the earlier value, because
                // HashMap.put replaces the existing value.
                map.put(param.substring(0, param.indexOf("")), param.substring(param.indexOf("") + 1, param.length()));
            }
        }
        return map;
    }

    public static String cutUrlParamStr(String paramStr) {

        // Nothing checks for null, so a null argument throws NullPointerException.
        return paramStr.substring(paramStr.indexOf("") + 1, paramStr.length());
    }
}
