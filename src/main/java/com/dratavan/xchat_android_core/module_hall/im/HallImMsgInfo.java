/*
 * Holds one hall IM message payload: image url, text type and layout, and a route. Lombok
 * generates the accessors. Two static helpers copy the five fields into and out of a string-keyed
 * map, using the field names as keys, so each helper reads what the other writes.
 */
package com.dratavan.xchat_android_core.module_hall.im;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class HallImMsgInfo implements Serializable {

    /**
     * Message status codes 1 to 4, kept as constants beside the payload fields.
     */
    public static final int MSG_TYPE_OUT_OF_DATE = 1;
    public static final int MSG_TYPE_HAS_HANDLE = 2;
    public static final int MSG_TYPE_HAS_AGREE = 3;
    public static final int MSG_TYPE_HAS_REJECT = 4;

    //图片消息
    private String url;

    //文字消息
    private int type;
    private String layout;

    //路由信息
    private int routerType;
    private String routerValue;

    /**
     * obj must be non-null. The int fields are stored boxed as Integer, which is the type
     * convertMapToObject casts them back to.
     */
    public static Map<String, Object> convertToMap(HallImMsgInfo obj) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", obj.getUrl());
        map.put("type", obj.getType());
        map.put("layout", obj.getLayout());
        map.put("routerType", obj.getRouterType());
        map.put("routerValue", obj.getRouterValue());
        return map;
    }

    public static HallImMsgInfo convertMapToObject(Map<String, Object> map) {

        HallImMsgInfo hallImMsgInfo = new HallImMsgInfo();
        // A null map gives an empty bean, with type and routerType 0 and the strings null, instead
        // of returning null.
        if( null == map) return hallImMsgInfo;

        hallImMsgInfo.setUrl((String)map.get("url"));
        // Unlike routerType, "type" has no presence check. The map must hold an Integer there,
        // because a missing value would be unboxed into the int setter.
        hallImMsgInfo.setType((Integer)map.get("type"));
        hallImMsgInfo.setLayout((String) map.get("layout"));
        Object _routerType = map.get("routerType");
        // An absent key leaves routerType at 0 and routerValue at null.
        if(null != _routerType){
            hallImMsgInfo.setRouterType((Integer)_routerType);
        }

        Object _routerValue = map.get("routerValue");
        if(null != _routerValue){
            hallImMsgInfo.setRouterValue((String)_routerValue);
        }

        return hallImMsgInfo;
    }
}
