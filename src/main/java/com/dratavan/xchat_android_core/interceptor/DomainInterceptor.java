/*
 * Points each outgoing OkHttp request at the host saved in shared preferences under
 * "AvailableHost", so the server address can change at runtime without rebuilding the client. In
 * the Staging environment, when no host is saved, or when a request opts out through its
 * "need_update_url" header, the request passes through unchanged. Otherwise the saved value and
 * the request host are both reduced by DomainModel to a comparable host string. When they differ,
 * the URL is rebuilt with the saved scheme, port and host, and its path and query are kept.
 */
package com.dratavan.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.domain.model.DomainModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * 域名拦截器，动态加载baseUrl；
 *
 */
public class DomainInterceptor implements Interceptor {

    private static final String TAG = "DomainInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        //Staging 环境不切换域名
        if (Env.getCurrentEnv() == Env.EnvType.Staging) {
            return chain.proceed(request);
        }

        String domain = (String) SharedPreferenceUtils.get("AvailableHost", "");
        String host = request.url().host();

        LogUtil.e(TAG, String.format("intercept: host: %s, domain: %s", host, domain));

        /*
         判断接口header中是否有字段"need_update_url"，如果有且不为true，不走此拦截器
        */
        String needUpdateUrl = request.header("need_update_url");

        // Only a present header whose value does not parse as true opts out: "false" or "no" skip
        // the rewrite, while "true" or "TRUE" (parseBoolean ignores case) or a missing header let
        // it run.
        if (!TextUtils.isEmpty(needUpdateUrl) && Boolean.parseBoolean(needUpdateUrl) == false) {
            return chain.proceed(request);
        }

        // An empty saved host means none has been chosen yet, so the request keeps the host it was
        // built with.
        if (!TextUtils.isEmpty(domain)) {
            String scheme = DomainModel.getInstance().getScheme(domain);
            int port = DomainModel.getInstance().getPort(domain);
            String tempDomain = DomainModel.getInstance().getHostString(domain, false);
            String tempHost = DomainModel.getInstance().getHostString(host, false);

            LogUtil.e(TAG, String.format("intercept: scheme: %s, port: %s, domain: %s, tempHost: %s, host: %s", scheme, port, tempDomain, tempHost, host));
            // Both sides go through the same getHostString(..., false) call, so a rewrite happens
            // only when the normalized hosts differ; a request already on the saved host is not
            // rebuilt.
            if (!Objects.equals(tempDomain, tempHost)) {
                LogUtil.e(TAG, String.format("intercept: change domain, previous: %s, now: %s", host, tempDomain));
                // newBuilder starts from the current URL, so only the scheme, port and host are
                // replaced and the path and query carry over.
                HttpUrl.Builder builder = request
                        .url()
                        .newBuilder()
                        .scheme(scheme)
                        .port(port)
                        .host(tempDomain);
                return chain.proceed(request.newBuilder().url(builder.build()).build());
            }
        }

        return chain.proceed(request);
    }
}
