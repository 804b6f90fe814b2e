/*
 * Watches responses for the ticket endpoint, stores any successful ticket in both DemoCache and
 * AuthModel, and returns an equivalent response. Every other request passes through unchanged.
 * Because reading the body consumes it, saveTicket rebuilds it from the saved string.
 */
package com.dratavan.erban.utils.interceptor;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.bean.response.result.TicketResult;
import com.dratavan.xchat_android_library.net.rxnet.utils.JsonUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截ticket请求并保存最新ticket的拦截器
 */
public class TicketInterceptor implements Interceptor {

    private String ticketBody;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        Response response = chain.proceed(request);

        // The path must equal /oauth/ticket exactly. Query strings are not part of getPath, but a
        // trailing slash or prefix would not match.
        if (TextUtils.equals("/oauth/ticket", url.url().getPath())) {
            response = saveTicket(response);
        }

        return response;
    }

    /**
     * Synchronized because ticketBody is a field shared by all concurrent calls on this
     * interceptor.
     */
    private synchronized Response saveTicket(Response response) {
        // Reset so a failed read cannot reuse an earlier call's body.
        ticketBody = null;

        ResponseBody body = response.body();
        MediaType contentType = body.contentType();

        try {
            ticketBody = body.string();
            TicketResult ticketResult = JsonUtils
                    .fromJson(ticketBody, TicketResult.class);
            TicketInfo ticketInfo = ticketResult.getData();

            // The ticket is only persisted and handed to AuthModel when the result reports
            // success. Failures just pass the body on.
            if (ticketResult.isSuccess()) {
                DemoCache.saveTicketInfo(ticketInfo);
                AuthModel.get().setTicketInfo(ticketInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        body.close();

        // 已读取的body不能再用，按原类型重建
        body = ResponseBody.create(contentType, ticketBody);
        response = response.newBuilder().body(body).build();

        return response;
    }
}
