/*
 * Event that carries one WorldDynamicBean, given at construction and read through a getter; the
 * field stays package-visible.
 */
package com.dratavan.xchat_android_core.dynamic;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

public class ActionForDyDetailEvent {

    WorldDynamicBean worldDynamicBean;

    public WorldDynamicBean getWorldDynamicBean() {
        return worldDynamicBean;
    }

    public ActionForDyDetailEvent(WorldDynamicBean worldDynamicBean) {
        this.worldDynamicBean = worldDynamicBean;
    }
}
