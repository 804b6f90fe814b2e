/*
 * Wraps the three topic-box endpoints in RxJava Singles for ChatterBoxHelper: the item list, the
 * can-send check and the send report. The report and can-send calls accept a response only when
 * its code is 200. Anything else, including a null response, becomes an error with the text
 * "error". The item list goes through RxHelper.handleCommon instead. One shared instance is
 * created lazily through a holder class.
 */
package com.dratavan.xchat_android_core.im.chatterbox;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class ChatterBoxModel extends BaseModel implements IChatterBoxModel {

    /**
     * 唠唠盒子
     */
    public static final int FLAG_TYPE_CHATTER_BOX = 1;

    /**
     * 投色子
     */
    public static final int FLAG_TYPE_THROW_DICE = 2;

    /**
     * The JVM initializes Helper on its first access, so the instance is built once, on demand,
     * without explicit locking.
     */
    public static ChatterBoxModel get() {
        return Helper.INSTANCE;
    }

    /**
     * 话题盒子
     */
    @Override
    public Single<List<TopicBoxItemInfo>> topicBoxItemList() {
        return RxNet.create(Api.class).topicBoxItemList()
                .compose(RxHelper.<List<TopicBoxItemInfo>>handleCommon());
    }

    /**
     * 报告发送
     */
    @Override
    public Single<Object> topicBoxMsgReport(long from, long to, int flag) {
        // The flag goes out as the type query parameter. On code 200 the Single emits the
        // placeholder string "report success", which ChatterBoxHelper ignores and treats only as
        // completion.
        return RxNet.create(Api.class).topicBoxMsgReport(from, to, flag)
                .flatMap(new Function<ServiceResult<Object>, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(ServiceResult<Object> serviceResult) throws Exception {
                        if (serviceResult != null && serviceResult.getCode() == 200) {
                            return Single.just("report success");
                        }
                        return Single.error(new Throwable("error"));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<CanSendInfo> topicBoxMsgCanSend(long from, long to) {
        return RxNet.create(Api.class).topicBoxMsgCanSend(from, to)
                .flatMap(new Function<ServiceResult<CanSendInfo>, SingleSource<? extends CanSendInfo>>() {
                    @Override
                    public SingleSource<? extends CanSendInfo> apply(ServiceResult<CanSendInfo> serviceResult) throws
                            Exception {
                        // This checks the numeric code rather than isSuccess() and passes the
                        // CanSendInfo payload through unchanged.
                        if (serviceResult != null && serviceResult.getCode() == 200) {
                            return Single.just(serviceResult.getData());
                        }
                        return Single.error(new Throwable("error"));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    private static final class Helper {
        public static final ChatterBoxModel INSTANCE = new ChatterBoxModel();
    }

    private interface Api {

        //唠唠盒子
        @POST("topicBoxItem/list")
        Single<ServiceResult<List<TopicBoxItemInfo>>> topicBoxItemList();

        //唠唠盒子状态的上报
        @POST("topicBoxMsg/report")
        Single<ServiceResult<Object>> topicBoxMsgReport(
                @Query("from") long from,
                @Query("to") long to,
                @Query("type") int type);


        //唠唠盒子是否可以发起
        @POST("topicBoxMsg/canSend")
        Single<ServiceResult<CanSendInfo>> topicBoxMsgCanSend(
                @Query("from") long from,
                @Query("to") long to);
    }

}
