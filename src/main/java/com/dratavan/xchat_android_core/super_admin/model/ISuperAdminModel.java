/*
 * Contract for super admin room requests; each call returns a Single of the server's result as a
 * String.
 */
package com.dratavan.xchat_android_core.super_admin.model;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface ISuperAdminModel extends IModel {

    Single<String> roomOperate(int operateType, long targetUid);

    Single<String> roomOperate(int operateType);

    Single<String> removeLimit();

    Single<String> hideRoom(int serverType);

}
