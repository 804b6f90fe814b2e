/*
 * Contract for holding a LinkedInfo: two setters store or forward it, and a getter returns
 * whatever is held.
 */
package com.dratavan.xchat_android_core.linked;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;

public interface ILinkedModel extends IModel {
    void setLinkedInfo(LinkedInfo linkedInfo);

    void setHaHaLinkedInfo(LinkedInfo linkedInfo);

    /**
     * 获取linkInfo
     */
    LinkedInfo getLinkedInfo();
}
