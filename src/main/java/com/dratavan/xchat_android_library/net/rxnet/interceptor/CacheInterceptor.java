/*
 * Network interceptor that adjusts caching by connectivity. It checks connectivity before and
 * after the call. When offline, it forces the request to use the cache. It rewrites the response's
 * Cache-Control header: online it copies the request's directives, and offline it allows
 * four-week-stale cached reads.
 */
package com.dratavan.xchat_android_library.net.rxnet.interceptor;

import android.content.Context;

import com.dratavan.xchat_android_library.net.rxnet.utils.Logger;
import com.dratavan.xchat_android_library.net.rxnet.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    /**
     * 使用okhttp3进行请求的时候会回调这个方法
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // With FORCE_CACHE, OkHttp answers from the cache only, and a cache miss yields a 504
            // response instead of a network call.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            Logger.info("没有网络,强制获取缓存!");
        }
        Response response = chain.proceed(request);
        // Connectivity is checked again, so the offline header branch also applies when the
        // network drops during the call.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 60 * 60 * 24 * 28 = 2419200 seconds, which is 28 days of staleness accepted when
            // offline.
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
    }

}
