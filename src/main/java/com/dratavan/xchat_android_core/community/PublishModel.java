/*
 * Sends square-dynamic posts and loads paged mini-world choices, creating the Retrofit interface
 * through RxNet on each call. A publish goes to dynamic/square/publish and passes through
 * RxHelper.handleWithdynamicCode. On success it posts a DynamicPublishEvent on the default
 * EventBus. squareWorld queries dynamic/square/world with type, page and pageSize and unwraps the
 * result. A failed result becomes an error that carries the server message.
 */
package com.dratavan.xchat_android_core.community;

import com.google.gson.JsonElement;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.event.DynamicPublishEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PublishModel extends BaseModel implements IPublishModel {

    private static final class Helper {
        public static final PublishModel INSTANCE = new PublishModel();
    }

    public static PublishModel get() {
        return PublishModel.Helper.INSTANCE;
    }

    private interface Api {
        @POST("dynamic/square/publish")
        Single<ServiceResult<JsonElement>> apiPublish(@Body PublishBody body);

        @GET("dynamic/square/world")
        Single<ServiceResult<List<MiniWorldChooseInfo>>> squareWorld(@Query("type") byte paramType, @Query("page") int page, @Query("pageSize") int pageSize);
    }

    @Override
    public Single<String> publish(PublishBody publishBody) {
        // Logs the whole body before it is sent.
        LogUtil.print("log body:", publishBody);
        // The event is posted only after the composed Single succeeds, so a failed publish
        // notifies no subscriber.
        return RxNet.create(Api.class).apiPublish(publishBody).compose(RxHelper.handleWithdynamicCode("")).doOnSuccess(data -> EventBus.getDefault().post(new DynamicPublishEvent()));
    }

    /**
     * 热门话题或选择小世界接口
     */
    @Override
    public Single<List<MiniWorldChooseInfo>> squareWorld(byte paramType, int page, int pageSize) {
        // The RxHelper transformer is applied to the raw ServiceResult before the success check
        // below.
        return RxNet.create(Api.class).squareWorld(paramType,page, pageSize).compose(RxHelper.handleSchAndExce()).flatMap(new Function<ServiceResult<List<MiniWorldChooseInfo>>, SingleSource<? extends List<MiniWorldChooseInfo>>>() {

            @Override
            public SingleSource<? extends List<MiniWorldChooseInfo>> apply(ServiceResult<List<MiniWorldChooseInfo>> serviceResult) throws Exception {
                // On success the data list is emitted as returned. Otherwise the server message
                // becomes the error text.
                if (serviceResult.isSuccess()) {
                    return Single.just(serviceResult.getData());
                } else {
                    return Single.error(new Throwable(serviceResult.getMessage()));
                }
            }
        });
    }
}
