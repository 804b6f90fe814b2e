/*
 * Contract for listing a world's dynamics and acting on a single dynamic, implemented by
 * DynamicModel. Each operation returns an RxJava Single.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import com.dratavan.xchat_android_core.community.bean.FlowerRecord;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;

import io.reactivex.Single;

public interface IDynamicModel {
    Single<WorldDynamicListResult> getDynamicList(long worldId, String dynamicId);

    /**
     * from picks the statistics label, and status 1 selects the like label rather than the unlike
     * one.
     */
    Single<String> like(long worldId, long dynamicId, long likedUid, int status, int from);

    Single<String> delete(long worldId, long dynamicId);

    Single<String> reportShare(long uid, long worldId, long dynamicId);

    Single<String> sendFlower(long dynamicId);

    Single<FlowerRecord> getFlowerRecord(int page, long dynamicId);
}
