package com.dratavan.xchat_android_core.interceptor;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.r;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;

import okio.c;

/**
 * 所有http请求添加ticket header
 *
 */
public class ParamsInterceptor implements v {

    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> mHttpParams) {
        this.mHttpParams = mHttpParams;
    }

    @Override
    public ac intercept(v.a chain) throws IOException {
        aa original = chain.a();

        if (mHttpParams != null && !mHttpParams.isEmpty()) {
            String sign = null;
            String timestamp = null;

            // Holds the parameters that go into the signature. Keys are unique, so a repeated
            // query or form name keeps only its last value. Methods other than GET, POST and
            // DELETE sign only pub_timestamp.
            Map<String, String> map = new HashMap<String, String>();

            // 获取请求方式, 根据不同请求方式, 进行处理
            if ("GET".equals(original.b())) {
                // 获取url上的参数
                for (int i = 0; i < original.a().n(); i++) {
                    map.put(original.a().a(i), original.a().b(i));
                }

            } else if ("POST".equals(original.b()) || "DELETE".equals(original.b())) {
                // 获取url上的参数
                for (int i = 0; i < original.a().n(); i++) {
                    map.put(original.a().a(i), original.a().b(i));
                }

                // 获取Body参数，MultipartBody不参与
                if (null != original.d()) {
                    if (original.d() instanceof r) {
                        r b = (r) original.d();
                        for (int i = 0; i < b.a(); i++) {
                            map.put(b.b(i), b.d(i));
                        }

                    } else if (!(original.d() instanceof x)) {
                        // A failure while reading the body is only logged. The signature is then
                        // made without the body fields.
                        try {
                            // 判断上传动态参数是否过滤
                            if (!PathFilter.isNeedFilter(original)) {
                                // 解析body参数
                                c c = new c();
                                original.d().writeTo(c);
                                map.putAll(APIEncryptUtil.urlEncodeToMap(c.a(Charset.forName("UTF-8"))));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // The ticket goes into a header, and it is removed from the signed map below.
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
            // The same string is added to the URL below, so the signed and sent timestamps always
            // agree.
            map.put("pub_timestamp", timestamp);
            //排序加密
            try {
                sign = APIEncryptUtil.paramsToSign(map);
            } catch (Exception e) {
                e.printStackTrace();
                // If signing throws, the request still goes out with an empty pub_sign.
                sign = "";
            }

            // 增加ticket字段
            t.a headerBuilder = original.c().b();
            headerBuilder.a("pub_ticket", ticket);
            t headers = headerBuilder.a();

            // 增加字段
            u.a urlBuilder = original.a().q()
                    .a(original.a().c())
                    .d(original.a().g());
            // The common parameters are added after signing. They are in the signature only if the
            // same names were already in the original query or body and were not removed above.
            for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
                urlBuilder.a(entry.getKey(), entry.getValue());
            }
            urlBuilder.a("pub_timestamp", timestamp);
            urlBuilder.a("pub_sign", sign);

            aa request = original.f()
                    .a(original.b(), original.d())
                    .a(headers)
                    .a(urlBuilder.c())
                    .d();

            return chain.a(request);
        } else {
            return chain.a(original.f().d());
        }
    }
}
