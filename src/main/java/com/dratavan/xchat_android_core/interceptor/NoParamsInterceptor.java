/*
 * Lets a request skip the query parameters it would otherwise carry by marking it with a header; a
 * marked request is rebuilt on a bare URL before it goes on down the chain.
 */
package com.dratavan.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * 不需要基础参数的接口支持
 *
 */
public final class NoParamsInterceptor implements Interceptor {

    /**
     * Written in "name:value" form so it can be attached as a complete header line; the
     * interceptor itself checks only the name part.
     */
    public final static String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";

    private final static String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Only whether the header is present matters; its value is never read.
        String header = original.headers().get(NO_PARAMS_HEADER_KEY);

        if (header != null) {
            // The new URL keeps only the scheme, host and encoded path, so the query string and
            // any non-default port are left out.
            HttpUrl url = new HttpUrl.Builder()
                    .scheme(original.url().scheme())
                    .host(original.url().host())
                    .encodedPath(original.url().encodedPath())
                    .build();
            // A fresh Request.Builder defaults to GET with no body, and only the URL and headers
            // are copied onto it, including the marker header.
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.headers(original.headers());
            return chain.proceed(requestBuilder.build());
        }
        return chain.proceed(original);
    }

}
