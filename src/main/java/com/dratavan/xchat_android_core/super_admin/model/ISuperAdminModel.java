package com.dratavan.xchat_android_core.super_admin.model;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.y;

public interface ISuperAdminModel extends IModel {

    y<String> roomOperate(int operateType, long targetUid);

    /**
     * Variant without a target; the implementation sends targetUid 0.
     */
    y<String> roomOperate(int operateType);

    y<String> removeLimit();

    y<String> hideRoom(int serverType);

}
