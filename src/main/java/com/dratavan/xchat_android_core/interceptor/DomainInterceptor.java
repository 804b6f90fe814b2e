package com.dratavan.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.domain.model.DomainModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;
import okhttp3.v;

/**
 * 域名拦截器，动态加载baseUrl；
 *
 */
public class DomainInterceptor implements v {

    private static final String TAG = "DomainInterceptor";

    @Override
    public ac intercept(v.a chain) throws IOException {
        aa request = chain.a();

        //Staging 环境不切换域名
        if (Env.getCurrentEnv() == Env.EnvType.Staging) {
            // An empty AvailableHost means no switch is configured, and the request goes out
            // unchanged.
            return chain.a(request);
        }

        String domain = (String) SharedPreferenceUtils.get("AvailableHost", "");
        String host = request.a().g();

        LogUtil.e(TAG, String.format("intercept: host: %s, domain: %s", host, domain));

        /*
         判断接口header中是否有字段"need_update_url"，如果有且不为true，不走此拦截器
        */
        String needUpdateUrl = request.a("need_update_url");

        // An absent or empty header keeps the rewrite on. Any other value except "true" (case
        // ignored) skips it, so "yes" also skips it.
        if (!TextUtils.isEmpty(needUpdateUrl) && Boolean.parseBoolean(needUpdateUrl) == false) {
            return chain.a(request);
        }

        if (!TextUtils.isEmpty(domain)) {
            String scheme = DomainModel.getInstance().getScheme(domain);
            int port = DomainModel.getInstance().getPort(domain);
            String tempDomain = DomainModel.getInstance().getHostString(domain, false);
            String tempHost = DomainModel.getInstance().getHostString(host, false);

            LogUtil.e(TAG, String.format("intercept: scheme: %s, port: %s, domain: %s, tempHost: %s, host: %s", scheme, port, tempDomain, tempHost, host));
            // Both names go through getHostString(..., false) before the compare. The URL is
            // rebuilt only when they differ, and it then takes the scheme and port from the stored
            // value.
            if (!Objects.equals(tempDomain, tempHost)) {
                LogUtil.e(TAG, String.format("intercept: change domain, previous: %s, now: %s", host, tempDomain));
                u.a builder = request
                        .a()
                        .q()
                        .a(scheme)
                        .a(port)
                        .d(tempDomain);
                return chain.a(request.f().a(builder.c()).d());
            }
        }

        return chain.a(request);
    }
}
