/*
 * Contract for fetching the current room's dragon-ball bar and clearing it, each returned as a
 * one-shot Single.
 */
package com.dratavan.xchat_android_core.room.dragonball;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;

import io.reactivex.Single;

public interface IDragonBallModel extends IModel{

    Single<DragonBarInfo> getDragonBar();

    Single<String> clearDragonBar();

}
