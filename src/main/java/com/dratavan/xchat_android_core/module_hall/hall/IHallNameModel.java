/*
 * Contract for renaming a hall, emitting the new name on success.
 */
package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IHallNameModel extends IModel {

    Single<String> updateHallName(String name);
}
