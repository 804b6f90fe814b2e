/*
 * Holds a user's wealth (exper) and charm levels, each with a sequence number, a name and an icon
 * URL. It can write itself into extension maps in two forms: nested as one JSON string, or as four
 * flat keys.
 */
package com.dratavan.xchat_android_core.level;

import com.alibaba.fastjson.JSON;
import com.dratavan.xchat_android_core.room.bean.RoomQueueInfoField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 用户等级：财富(exper)等级和魅力(charm)等级，各有序号和图标
 */
@Data
public class UserLevelVo implements Serializable {
    public int experLevelSeq;
    private String experLevelName;
    private String experUrl;
    private int charmLevelSeq;
    private String charmLevelName;
    private String charmUrl;

    /**
     * 房间成员扩展字段：整个等级实体以 JSON 串放在 userLevelVo 下
     */
    public Map<String, Object> toMap(Map<String, Object> data) {
        // When no map is given, a new one is made; otherwise the caller's map is filled in and
        // returned.
        if (data == null) {
            data = new HashMap<>(2);
        }
        // The entity is stored as a single JSON string, not as a nested map, so readers must parse
        // it again.
        data.put(RoomQueueInfoField.USER_LEVEL_VO, JSON.toJSONString(this));
        return data;
    }

    /**
     * 公聊大厅消息扩展字段：等级图标平铺
     */
    public Map<String, Object> toMapForPublicChatHall(Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>(4);
        }
        // Only the icons and sequence numbers go in; the level names are left out.
        data.put("experUrl", experUrl);
        data.put("charmUrl", charmUrl);
        data.put("experLevelSeq", experLevelSeq);
        data.put("charmLevelSeq", charmLevelSeq);
        return data;
    }
}
