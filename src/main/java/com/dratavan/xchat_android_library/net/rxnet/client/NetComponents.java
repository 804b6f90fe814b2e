/*
 * Sets up the client's cache components from the app context: a cache interceptor given to
 * NetClient, and an on-disk response cache in a "net" folder under the storage cache directory.
 */
package com.dratavan.xchat_android_library.net.rxnet.client;

import android.content.Context;

import com.dratavan.xchat_android_library.net.rxnet.interceptor.CacheInterceptor;
import com.dratavan.xchat_android_library.net.rxnet.utils.StorageUtils;

import java.io.File;

import okhttp3.Cache;

final class NetComponents {

    private Cache cache;
    private CacheInterceptor interceptor;

    NetComponents(Context context) {
        File cacheDir = new File(StorageUtils.getCacheDir(context), "net");
        // The size limit is 100 * 1024 * 1024 = 104857600 bytes (100 MiB).
        cache = new Cache(cacheDir, 100 * 1024 * 1024);
        interceptor = new CacheInterceptor(context);
    }

    public CacheInterceptor getInterceptor() {
        return interceptor;
    }

}
