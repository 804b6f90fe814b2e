package com.dratavan.xchat_android_core.decoration.headwear;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 头饰 model
 *
 */
public class HeadwearModel extends BaseModel implements IHeadwearModel {
    private static final String TAG = "HeadwearModel";

    /**
     * volatile, so the double-checked lock in get() never gives another thread a partly built
     * instance.
     */
    private static volatile IHeadwearModel model;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from building two instances.
     */
    public static IHeadwearModel get() {
        if (model == null) {
            synchronized (HeadwearModel.class) {
                if (model == null) {
                    model = new HeadwearModel();
                }
            }
        }
        return model;
    }

    private HeadwearModel() {

    }

    private HeadWearApi api = RxNet.create(HeadWearApi.class);

    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getHeadWearList(String.valueOf(uid), page, pageSize)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearListV2(long uid, String page, String pageSize) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getHeadWearListV2(page, pageSize)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getHeadWearDetai(headwearId)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getMyHeadWear(String.valueOf(uid))
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2() {
        api = RxNet.create(HeadWearApi.class);
        return api
                .getMyHeadWearV2()
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String uid, String page, String pageSize) {
        api = RxNet.create(HeadWearApi.class);
        return api.getMyHeadWearBill(uid, page, pageSize).a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> userMyHeadWear(String headwearId) {
        String ticket = AuthModel.get().getTicket();
        api = RxNet.create(HeadWearApi.class);
        return api
                .userMyHeadWear(headwearId, ticket)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return y.a("使用成功");
                        } else {
                            return y.a(new Throwable(result.getMessage()));
                        }
                    }
                })
                .c(anObject -> {
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        IMNetEaseManager.get().notifyMyRoomRole();
                    }
                })
                .a(RxHelper.handleSchedulers());

    }

    @Override
    public y<String> buyHeadWear(long headwearId, String type) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        api = RxNet.create(HeadWearApi.class);
        return api
                .buyHeadWear(String.valueOf(uid), String.valueOf(headwearId), type, ticket)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return y.a("购买成功.");
                        } else if (2103 == result.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (6202 == result.getCode()) {
                            return y.a(new HeadwearPulledOffShelvesException(result.getMessage()));
                        } else {
                            return y.a(new Throwable(result.getMessage()));
                        }
                    }
                }).a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> buyHeadWearV2(long headwearId, int currencyType) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .buyHeadWearV2(String.valueOf(headwearId), currencyType)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleGoods())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return y.a("购买头饰成功");
                    } else {
                        return y.a(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public y<String> sendHeadWear(String headwearId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        api = RxNet.create(HeadWearApi.class);
        return api
                .sendHeadWear(String.valueOf(uid), headwearId, targetUid, ticket)
                .a(new h<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return y.a("赠送成功.");
                        } else if (2103 == result.getCode()) {
                            return y.a(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (6202 == result.getCode()) {
                            return y.a(new HeadwearPulledOffShelvesException(result.getMessage()));
                        } else {
                            return y.a(new Throwable(result.getMessage()));
                        }
                    }
                }).a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> sendHeadWearV2(int currencyType, String headwearId, String targetUid) {
        api = RxNet.create(HeadWearApi.class);
        return api
                .sendHeadWearV2(currencyType, headwearId, targetUid)
                .a(RxHelper.handleSchAndExce())
                .a(RxHelper.handleGoods())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return y.a("赠送进场动画成功");
                    } else {
                        return y.a(RxHelper.createThrowable(result));
                    }
                });
    }

    /**
     * Request declarations passed to RxNet.create. Each path string and parameter name is sent
     * exactly as written, so it must match the server.
     */
    private interface HeadWearApi {
        /**
         * 获取商店头饰
         *
         * @param uid      用户id
         * @param page     分页信息
         * @param pageSize 每页大小
         * @return 头饰集合
         */
        @f(a = "v1/headwear")
        y<ServiceResult<List<HeadWearInfo>>> getHeadWearList(
                @t(a = "uid") String uid,
                @t(a = "page") String page,
                @t(a = "pageSize") String pageSize
        );

        /**
         * 获取商店头饰
         *
         * @param page     分页信息
         * @param pageSize 每页大小
         * @return 头饰集合
         */
        @f(a = "headwear/v2/list")
        y<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2(
                @t(a = "page") String page,
                @t(a = "pageSize") String pageSize
        );

        /**
         * 获取商店头饰详情
         *
         * @param headwearId 头饰id
         * @return 头饰对象
         */
        @f(a = "v1/headwear")
        y<ServiceResult<HeadWearInfo>> getHeadWearDetai(
                @t(a = "headwearId") String headwearId
        );

        /**
         * 购买商店头饰
         *
         * @param uid        用户id
         * @param headwearId 头饰id
         * @param type       类型号
         * @param ticket     用户ticket票据
         * @return String
         */
        @o(a = "v1/headwear/buy")
        y<ServiceResult<String>> buyHeadWear(
                @t(a = "uid") String uid,
                @t(a = "headwearId") String headwearId,
                @t(a = "type") String type,
                @t(a = "ticket") String ticket
        );

        /**
         * 购买商店头饰(新的不通道接口)
         *
         * @param headwearId   头饰id
         * @param currencyType 货币类型
         * @return String
         */
        @o(a = "headwear/v2/buy")
        y<ServiceResult<String>> buyHeadWearV2(
                @t(a = "headwearId") String headwearId,
                @t(a = "currencyType") int currencyType
        );

        /**
         * 赠送头饰
         *
         * @param uid        赠送人的uid
         * @param headwearId 赠送头饰id
         * @param targetUid  接受者uid
         * @param ticket     用户ticket
         * @return String
         */
        @o(a = "v1/headwear/donate")
        y<ServiceResult<String>> sendHeadWear(
                @t(a = "uid") String uid,
                @t(a = "headwearId") String headwearId,
                @t(a = "targetUid") String targetUid,
                @t(a = "ticket") String ticket
        );

        /**
         * 赠送头饰(新的不通道接口)
         * @param currencyType 货币类型
         * @param headwearId   头饰id
         * @param targetUid    接受人的
         * @return String
         */
        @o(a = "headwear/v2/headwear/donate")
        y<ServiceResult<String>> sendHeadWearV2(
                @t(a = "currencyType") int currencyType,
                @t(a = "headwearId") String headwearId,
                @t(a = "targetUid") String targetUid
        );

        /**
         * 获取我有的头饰
         *
         * @param uid 用户id
         * @return 头饰集合
         */
        @f(a = "v1/user/headwear")
        y<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(
                @t(a = "uid") String uid
        );

        /**
         * Takes no uid or ticket parameter, unlike getMyHeadWear.
         */
        @f(a = "headwear/v2/user/list")
        y<ServiceResult<List<HeadWearInfo>>> getMyHeadWearV2();

        /**
         * Paged record of the user's headwear. uid, page and pageSize are all sent as strings.
         */
        @f(a = "v1/headwear/bill")
        y<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(
                @t(a = "uid") String uid,
                @t(a = "page") String page,
                @t(a = "pageSize") String pageSize
        );

        /**
         * 使用自己选择的头饰
         *
         * @param headwearId 头饰id
         * @param ticket     ticket
         * @return String
         */
        @o(a = "v1/user/headwear/use")
        y<ServiceResult<String>> userMyHeadWear(
                @t(a = "headwearId") String headwearId,
                @t(a = "ticket") String ticket
        );
    }
}
