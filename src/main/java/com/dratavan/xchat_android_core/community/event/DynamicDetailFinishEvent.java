/*
 * Event carrying a dynamic's list position, its bean and a deletion flag. Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.community.event;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import lombok.Data;

@Data
public class DynamicDetailFinishEvent {
    private int listPosition;
    private WorldDynamicBean bean;
    /**
     * Lombok names this flag's accessors isDelete() and setDelete(boolean).
     */
    private boolean isDelete;

    public DynamicDetailFinishEvent(int listPosition, WorldDynamicBean bean, boolean isDelete) {
        this.listPosition = listPosition;
        this.bean = bean;
        this.isDelete = isDelete;
    }
}
