/*
 * Converts system message details between a typed bean and a flat key-value map, with the params
 * map held in the flat form as a JSON string. convertToMap and convertMapToObject use the same
 * keys, so a map written by one can be read back by the other.
 */
package com.dratavan.xchat_android_core.msg.sys;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class ErbanSysMsgInfo implements Serializable {
    public static final int STATE_UNTREATED = 1;//未处理(同意\拒绝按钮可点)
    public static final int STATE_AGREE = 2;//同意
    public static final int STATE_REFUSED = 3; //拒绝
    public static final int STATE_OUT_DATE = 4;//过期(同意\拒绝按钮置灰)

    public static final int FAMILY_HAS_JOINED = 70002;//你已加入其他家族，不能加入本家族。
    public static final int FAMILY_HAS_REJECTED = 7003; //已被家族长拒绝加入
    public static final int MSG_HAS_EXPIRED = 7005; //该审批已过期


    private String url;
    private int state;//状态值
    private int routerType;
    private int routerValue;
    private Map<String, String> params;
    private String layout;

    /**
     * When the map itself is null, returns a bean whose int fields are zero and whose references
     * are null.
     */
    public static ErbanSysMsgInfo convertMapToObject(Map<String, Object> map) {
        ErbanSysMsgInfo info = new ErbanSysMsgInfo();
        if (map != null) {
            // A missing url stays a null reference.
            info.setUrl(map.get("url") == null ? null : String.valueOf(map.get("url")));
            // state, routerType and routerValue must be present as Integer objects, because each
            // cast value is unboxed into an int setter.
            info.setState((Integer) map.get("state"));
            info.setRouterType((Integer) map.get("routerType"));
            info.setRouterValue((Integer) map.get("routerValue"));
            info.setLayout((String) map.get("layout"));
            Gson gson = new Gson();
            // Parses the JSON string that convertToMap stores under params back into a
            // string-to-string map.
            Map<String, String> param = gson.fromJson((String) map.get("params"), new TypeToken<Map<String, String>>() {
            }.getType());
            info.setParams(param);
        }
        return info;
    }

    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", info.getUrl());
        map.put("state", info.getState());
        map.put("routerType", info.getRouterType());
        map.put("routerValue", info.getRouterValue());
        map.put("layout", info.getLayout());
        Gson gson = new Gson();
        // Params are flattened to one JSON string so the map holds only simple values.
        String json = gson.toJson(info.getParams());
        map.put("params", json);
        return map;
    }
}
