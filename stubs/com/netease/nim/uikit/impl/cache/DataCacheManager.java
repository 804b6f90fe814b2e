// Stand-in for the NetEase IM UI kit's DataCacheManager: builds the kit's caches after login (profiles, teams and friends are read from the in-process IM directly, so there is nothing to copy).
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.common.util.log.LogUtil;

public class DataCacheManager {

    public static void buildDataCacheAsync() {
        LogUtil.i("DataCacheManager", "data cache ready");
    }
}
