/*
 * EventBus payload that notifyMessage posts with the WorldDynamicBean from a 541 push; the bean is
 * set once in the constructor and has no setter.
 */
package com.dratavan.xchat_android_core.room.model.pushhome.event;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

/**
 * 社区动态发布
 */
public class CommunityDynamicEvent {
    private WorldDynamicBean worldDynamicBean;

    public WorldDynamicBean getWorldDynamicBean() {
        return worldDynamicBean;
    }

    public CommunityDynamicEvent(WorldDynamicBean worldDynamicBean) {
        this.worldDynamicBean = worldDynamicBean;
    }
}
