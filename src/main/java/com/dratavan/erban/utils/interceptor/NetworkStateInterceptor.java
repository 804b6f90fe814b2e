/*
 * Post-processes every HTTP response for the shared client. A 401 whose body is JSON or has no
 * declared type is rewritten as a 200, so callers read the body as a normal ServiceResult.
 * Depending on the body's code, it may also show a toast, open the payment-password dialog, or log
 * out and post KickOutEvent. The original body stream is consumed, so a new body is always rebuilt
 * from the string. Any exception from the chain or this processing becomes a synthetic 200
 * response carrying an error ServiceResult.
 */
package com.dratavan.erban.utils.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.qiniu.android.utils.StringUtils;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.widget.password.PassWordActivityDialog;
import com.dratavan.erban.utils.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 网络请求拦截器 </p>
 *
 */

public class NetworkStateInterceptor implements Interceptor {

    public String tag = NetworkStateInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Declared outside the try so isSessionConflict can see the request.
        Request request = null;
        try {
            request = chain.request();
            Response response = chain.proceed(request);
            if (response.body() != null) {
                if (response.code() == 401) {
                    MediaType mediaType = response.body().contentType();
                    // A declared non-JSON type passes through untouched, still with status 401. A
                    // missing content type falls through and is treated as possible JSON.
                    if (mediaType != null && !"json".equals(mediaType.subtype())) {
                        return response;
                    }
                    // string() consumes the body, so every path below must return a rebuilt
                    // response instead of the original.
                    String body = response.body().string();
                    // 登录异常时的消息提示和状态码捕捉
                    if (isJson(body)) {
                        try {
                            Gson gson = new Gson();
                            ServiceResult result = gson.fromJson(body, ServiceResult.class);
                            // For code 1414 the message is replaced and also toasted, and the body
                            // is re-serialised from the changed result.
                            if (result != null && result.getCode() == 1414) {
                                ToastUtils.show("请前往我的-设置-支付密码页面设置密码");
                                result.setMessage("请前往我的-设置-支付密码页面设置密码");
                                body = gson.toJson(result);
                            } else if (result != null && result.getCode() == 1413) {
                                UserInfo userInfo = UserUtils.getCachedUserInfo();
                                // Code 1413 only gets the new message and dialog when the cached
                                // user has a payment password bound; otherwise the body passes on
                                // unchanged.
                                if (userInfo != null && userInfo.isBindPaymentPwd()) {
                                    result.setMessage("请输入支付密码");
                                    body = gson.toJson(result);
                                    // The dialog is only launched when neither it nor the
                                    // phone-verification or password-change screen is already on
                                    // top, so it does not stack over them.
                                    if (!ActivityUtils.isTopActivity(BasicConfig.INSTANCE.getAppContext(), PassWordActivityDialog.class.getName())
                                            && !ActivityUtils.isTopActivity(BasicConfig.INSTANCE.getAppContext(), VerifyPhoneActivity.class.getName())
                                            && !ActivityUtils.isTopActivity(BasicConfig.INSTANCE.getAppContext(), ModifyPwdActivity.class.getName())) {
                                        PassWordActivityDialog.start(BasicConfig.INSTANCE.getAppContext());
                                    }
                                }
                            } else {
                                // Any other code, including a null result, logs out and posts
                                // KickOutEvent only when isSessionConflict holds.
                                if (isSessionConflict(request)) {
                                    LogoutHelper.logout();
                                    EventBus.getDefault().post(new KickOutEvent());
                                    // While AuthModel's isOperationLogin flag is set, the logout
                                    // still happens but the toast is skipped.
                                    if (!AuthModel.get().isOperationLogin) {
                                        ToastUtils.show("您的账号已在其他地方登录code=4001");
                                    }
                                }
                                // Re-serialising can change the body's formatting, or its content
                                // for fields ServiceResult does not map.
                                body = gson.toJson(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a declared type, the rebuilt body is labelled JSON with UTF-8.
                    if (mediaType != null) {
                        ResponseBody responseBody = ResponseBody.create(mediaType, body);
                        return response.newBuilder().code(200).body(responseBody).build();
                    } else {
                        ResponseBody responseBody = ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), body);
                        return response.newBuilder().code(200).body(responseBody).build();
                    }
                }
            }
            return response;
        } catch (Exception e) {
            // into error Response
            Logger.e(e, "NetworkStateInterceptor intercept exception.");
            // Failures, including IOException from proceed, are turned into a response, so callers
            // never see the exception. The error code goes in the JSON body, not the HTTP status.
            return buildErrorResponse(chain, BasicConfig.INSTANCE.getAppContext().getString(R.string.network_error),
                    400);
        }

    }

    private boolean isSessionConflict(Request request) {
        // Returns true only when a uid > 0 is logged in and request.url().host() exactly equals one of
        // the two listed values.
        if (AuthModel.get().getCurrentUid() > 0 && request != null) {
            final String url = request.url().host();
            Log.d("===========1", url);
            if (url.equals("api.app.example") || url.equals("testapi.app.example")) {
                return true;
            }
        }
        return false;
    }

    private boolean isJson(String response) {
        // Blank input counts as non-JSON. Otherwise anything JsonParser accepts counts, not only
        // objects.
        if (StringUtils.isBlank(response)) {
            return false;
        }
        try {
            new JsonParser().parse(response);
        } catch (JsonParseException e) {
            Logger.e("bad json: " + response);
            return false;
        }
        return true;
    }

    /**
     * Builds a response from scratch with HTTP status 200, the message used as the reason phrase,
     * and the body as the serialised ServiceResult with the given code and null data.
     */
    private Response buildErrorResponse(Interceptor.Chain chain, String msg, int code) {
        ServiceResult result = new ServiceResult<>();
        result.setCode(code);
        result.setData(null);
        result.setMessage(msg);
        return new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message(msg)
                .header("Content-Type", "application/json;charset=UTF-8")
                .body(ResponseBody.create(MediaType.parse("application/json"), new Gson().toJson(result)))
                .build();
    }

}
