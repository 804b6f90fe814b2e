package com.dratavan.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.v;

/**
 * 不需要基础参数的接口支持
 *
 */
public final class NoParamsInterceptor implements v {

    /**
     * Name and value are joined by a colon for places that take a header as one string. The check
     * below looks only at the name.
     */
    public final static String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";

    private final static String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";

    @Override
    public ac intercept(v.a chain) throws IOException {
        aa original = chain.a();

        String header = original.c().a(NO_PARAMS_HEADER_KEY);

        // Only the presence of the header matters, not its value.
        if (header != null) {
            // The new request gets only this rebuilt address and the original headers.
            u url = new u.a()
                    .a(original.a().c())
                    .d(original.a().g())
                    .e(original.a().i())
                    .c();
            aa.a requestBuilder = new aa.a();
            requestBuilder.a(url);
            requestBuilder.a(original.c());
            return chain.a(requestBuilder.d());
        }
        return chain.a(original);
    }

}
