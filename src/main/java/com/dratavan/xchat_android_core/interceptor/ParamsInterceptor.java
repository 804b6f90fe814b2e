/*
 * Signs every request and adds the common parameters to it when a non-empty parameter map was
 * supplied. It collects the request's own parameters from the URL query, from a form body, or from
 * a url-encoded text body on paths PathFilter does not exclude. It drops the common keys and adds
 * a millisecond "pub_timestamp", then passes the map to APIEncryptUtil to get the signature. The
 * result is the original request with a "pub_ticket" header holding the AuthModel ticket, and with
 * the common parameters, "pub_timestamp" and "pub_sign" appended to the query.
 */
package com.dratavan.xchat_android_core.interceptor;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;

import okio.Buffer;

/**
 * 所有http请求添加ticket header
 *
 */
public class ParamsInterceptor implements Interceptor {

    /**
     * Common parameters that are appended to every signed request; when null or empty, signing is
     * skipped entirely.
     */
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> mHttpParams) {
        this.mHttpParams = mHttpParams;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Example: a GET to /a?b=1 with parameters {os=android} signs {b=1, pub_timestamp=T} and
        // is sent as /a?b=1&os=android&pub_timestamp=T&pub_sign=S.
        if (mHttpParams != null && !mHttpParams.isEmpty()) {
            String sign = null;
            String timestamp = null;

            // Holds only the request-specific parameters that go into the signature; if a name
            // repeats, the later value overwrites the earlier one.
            Map<String, String> map = new HashMap<String, String>();

            // 获取请求方式, 根据不同请求方式, 进行处理
            if ("GET".equals(original.method())) {
                // 获取url上的参数
                for (int i = 0; i < original.url().querySize(); i++) {
                    map.put(original.url().queryParameterName(i), original.url().queryParameterValue(i));
                }

            } else if ("POST".equals(original.method()) || "DELETE".equals(original.method())) {
                // 获取url上的参数
                for (int i = 0; i < original.url().querySize(); i++) {
                    map.put(original.url().queryParameterName(i), original.url().queryParameterValue(i));
                }

                // 获取Body参数，MultipartBody不参与
                if (null != original.body()) {
                    if (original.body() instanceof FormBody) {
                        FormBody b = (FormBody) original.body();
                        for (int i = 0; i < b.size(); i++) {
                            map.put(b.name(i), b.value(i));
                        }

                    } else if (!(original.body() instanceof MultipartBody)) {
                        try {
                            // 判断上传动态参数是否过滤
                            if (!PathFilter.isNeedFilter(original)) {
                                // 解析body参数
                                Buffer c = new Buffer();
                                // Writing the body into a separate Buffer reads it without
                                // consuming the original, which is still sent unchanged further
                                // down.
                                original.body().writeTo(c);
                                map.putAll(APIEncryptUtil.urlEncodeToMap(c.readString(Charset.forName("UTF-8"))));
                            }
                        } catch (Exception e) {
                            // A body that cannot be read or parsed leaves the map with only the
                            // query parameters collected so far, and the request is still sent.
                            e.printStackTrace();
                        }
                    }
                }

            }

            String ticket = AuthModel.get().getTicket();

            // 移除拼接在sign上的字段
            map.remove("ticket");
            map.remove("appVersion");
            map.remove("appVersionCode");
            map.remove("channel");
            map.remove("deviceId");
            map.remove("ispType");
            map.remove("model");
            map.remove("netType");
            map.remove("os");
            map.remove("osVersion");
            map.remove("app");

            //加上pub_timestamp作为混淆项
            timestamp = String.valueOf(System.currentTimeMillis());
            map.put("pub_timestamp", timestamp);
            //排序加密
            try {
                sign = APIEncryptUtil.paramsToSign(map);
            } catch (Exception e) {
                e.printStackTrace();
                // When signing fails, an empty "pub_sign" is still sent rather than aborting the
                // request.
                sign = "";
            }

            // 增加ticket字段
            Headers.Builder headerBuilder = original.headers().newBuilder();
            // add appends a header rather than replacing one, so an existing "pub_ticket" header
            // would be kept alongside the new one.
            headerBuilder.add("pub_ticket", ticket);
            Headers headers = headerBuilder.build();

            // 增加字段
            HttpUrl.Builder urlBuilder = original.url().newBuilder()
                    .scheme(original.url().scheme())
                    .host(original.url().host());
            // addQueryParameter appends, so a common parameter whose name is already in the URL
            // appears twice.
            for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            urlBuilder.addQueryParameter("pub_timestamp", timestamp);
            urlBuilder.addQueryParameter("pub_sign", sign);

            Request request = original.newBuilder()
                    .method(original.method(), original.body())
                    .headers(headers)
                    .url(urlBuilder.build())
                    .build();

            return chain.proceed(request);
        } else {
            // With no common parameters the request is passed on as a plain copy, without a
            // signature or a ticket header.
            return chain.proceed(original.newBuilder().build());
        }
    }
}
