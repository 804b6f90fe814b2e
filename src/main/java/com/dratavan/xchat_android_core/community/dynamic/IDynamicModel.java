package com.dratavan.xchat_android_core.community.dynamic;

import com.dratavan.xchat_android_core.community.bean.FlowerRecord;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;

import io.reactivex.y;

public interface IDynamicModel {
    /**
     * dynamicId is a String cursor, sent under the same query name.
     */
    y<WorldDynamicListResult> getDynamicList(long worldId, String dynamicId);

    /**
     * from only picks the statistic label; it is never sent to the server.
     */
    y<String> like(long worldId, long dynamicId, long likedUid, int status, int from);

    y<String> delete(long worldId, long dynamicId);

    y<String> reportShare(long uid, long worldId, long dynamicId);

    y<String> sendFlower(long dynamicId);

    y<FlowerRecord> getFlowerRecord(int page, long dynamicId);
}
