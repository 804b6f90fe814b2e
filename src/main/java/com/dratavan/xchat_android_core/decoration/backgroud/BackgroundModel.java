package com.dratavan.xchat_android_core.decoration.backgroud;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.ac;
import io.reactivex.functions.Function;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 *  聊天背景 model
 *
 */

public class BackgroundModel extends BaseModel implements IBackgroundModel {

    /**
     * volatile is needed for the double-checked locking in get(), so no thread sees a half-built
     * instance.
     */
    private static volatile IBackgroundModel model;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static IBackgroundModel get() {
        if (model == null) {
            synchronized (BackgroundModel.class) {
                if (model == null) {
                    model = new BackgroundModel();
                }
            }
        }
        return model;
    }

    /**
     * Private, so get() is the only way to obtain the model.
     */
    private BackgroundModel() {

    }

    /**
     * 获取房间背景
     *
     * @param uid 房间所在者uid
     */
    @Override
    public y <ServiceResult<List <BgInfo>>> getBgList(String uid, String page,
                                                            String pageSize) {
        // page and pageSize are forwarded as strings, unchecked; empty or non-numeric values go to
        // the server as they are.
        return RxNet.create(Api.class)
                .getBgList(uid, page, pageSize)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 返回适合上下的背景列表
     */
    @Override
    public y <ServiceResult<List <BgInfo>>> getBgListCanUse(String uid) {
        return RxNet.create(Api.class)
                .getBgListCanUse(uid)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 获取已拥有的房间背景
     */
    @Override
    public y <ServiceResult<List <BgInfo>>> getBgListByUser(String uid) {
        return RxNet.create(Api.class)
                .getBgListByUser(uid)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 购买背景
     */
    @Override
    public y <String> buyBg(String backgroundId) {
        // The ticket is read once, when the call is assembled. A ticket that changes before
        // subscription is not picked up.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .buyBg(backgroundId, ticket)
                .a(new Function <ServiceResult <String>, ac <String>>() {
                    @Override
                    public ac <String> apply(ServiceResult <String>
                            stringServiceResult) throws
                            Exception {
                        // Server codes become distinct error types so callers can branch on the
                        // exception. Success gives a fixed message, 2103 gives
                        // BalanceNotEnoughExeption and 6202 gives
                        // HeadwearPulledOffShelvesException. Any other code gives a plain
                        // Throwable that carries the server message, which may be null.
                        if (stringServiceResult.isSuccess()) {
                            return y.a("购买成功.");
                        } else if (2103 == stringServiceResult.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        } else if (6202 == stringServiceResult.getCode()) {
                            return y.a(new
                                    HeadwearPulledOffShelvesException(stringServiceResult.getMessage()));
                        }
                        return y.a(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 赠送指定背景
     *
     * @param backgroundId 背景id
     * @param targetUid    获取者uid
     */
    @Override
    public y <String> sendBg(String backgroundId, String targetUid) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .sendBg(backgroundId, targetUid, ticket)
                .a(new Function <ServiceResult <String>, ac <String>>() {
                    @Override
                    public ac <String> apply(ServiceResult <String> serviceResult)
                            throws Exception {
                        // Same code-to-error mapping as buyBg, so callers can handle both the same
                        // way.
                        if (serviceResult.isSuccess()) {
                            return y.a("赠送成功.");
                        } else if (2103 == serviceResult.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(serviceResult.getMessage()));
                        } else if (6202 == serviceResult.getCode()) {
                            return y.a(new HeadwearPulledOffShelvesException(serviceResult.getMessage()));
                        }
                        return y.a(new Throwable(serviceResult.getMessage()));
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 房间使用背景
     *
     * @param roomUid      房主uid
     * @param backgroundId 背景id
     */
    @Override
    public y <ServiceResult <String>> userBg(String roomUid, String backgroundId) {
        // Unlike buyBg and sendBg, the raw ServiceResult is returned. A failing server code
        // reaches the caller as a normal result, and the caller must check isSuccess.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .userBg(roomUid, backgroundId, ticket)
                .a(RxHelper.handleSchedulers());
    }

    /**
     * Like userBg, a failing code is not turned into an error here.
     */
    @Override
    public y <ServiceResult <String>> cancelBg(String roomUid, String backgroundId) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .cancelBg(roomUid, backgroundId, ticket)
                .a(RxHelper.handleSchedulers());
    }


    /**
     * The buy, donate, doUse and cancel endpoints take the current ticket as a parameter; the list
     * endpoints take only a uid.
     */
    public interface Api {

        @f(a = "background/list")
        y <ServiceResult <List <BgInfo>>> getBgList(@t(a = "uid") String uid,
                                                              @t(a = "page") String page,
                                                              @t(a = "pageSize") String pageSize);

        @f(a = "background/listByAvailable")
        y <ServiceResult <List <BgInfo>>> getBgListCanUse(@t(a = "uid") String uid);

        @f(a = "background/listByUser")
        y <ServiceResult <List <BgInfo>>>
        getBgListByUser(@t(a = "uid") String uid);


        @o(a = "background/buy")
        y <ServiceResult <String>> buyBg(@t(a = "backgroundId") String backgroundId,
                                                   @t(a = "ticket") String ticket);

        @o(a = "background/donate")
        y <ServiceResult <String>> sendBg(@t(a = "backgroundId") String backgroundId,
                                                    @t(a = "targetUid") String targetUid,
                                                    @t(a = "ticket") String ticket);

        @o(a = "background/doUse")
        y <ServiceResult <String>> userBg(@t(a = "roomUid") String roomUid,
                                                    @t(a = "backgroundId") String backgroundId,
                                                    @t(a = "ticket") String ticket);

        @o(a = "background/cancel")
        y <ServiceResult <String>> cancelBg(@t(a = "roomUid") String roomUid,
                                                      @t(a = "backgroundId") String backgroundId,
                                                      @t(a = "ticket") String ticket);

    }


}
