package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.ac;
import io.reactivex.functions.Function;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;

public class CarModel extends BaseModel implements ICarModel {

    /**
     * volatile is required for the double-checked locking in get().
     */
    private static volatile CarModel model;

    // TAG
    private static final String TAG = "CarModel";

    private CarModel() {

    }

    public static final int ONE_TIME_COUNT = 30;

    /**
     * Lazy singleton; the inner null check prevents a second instance when threads race past the
     * outer check.
     */
    public static CarModel get() {
        if (model == null) {
            synchronized (CarModel.class) {
                if (model == null) {
                    model = new CarModel();
                }
            }
        }
        return model;
    }

    /**
     * Goes to the V2 endpoint, which sends neither uid nor ticket. getUserCars still serves a
     * given uid.
     */
    @Override
    public y<ServiceResult<List<CarInfo>>> getMyCars() {
        return getUserCarsV2();
    }

    @Override
    public y<ServiceResult<List<CarInfo>>> getUserCars(long uid) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .requestMyCars(ticket, uid)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<CarInfo>>> getUserCarsV2() {
        return RxNet.create(Api.class)
                .requestMyCarsV2()
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<CarInfo>>> getStoreCars(long uid,
                                                        String page,
                                                        String pageSize) {
        // The Api takes page and pageSize before uid, the reverse of this method. page and
        // pageSize are both String, so swapping them would still compile.
        return RxNet.create(Api.class)
                .requestCarStore(page, pageSize, uid)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<CarInfo>>> getStoreCarsV2(long uid,
                                                          String page,
                                                          String pageSize) {
        // Unlike getStoreCars, this list goes through handleSchAndExce.
        return RxNet.create(Api.class)
                .requestCarStoreV2(page, pageSize, uid)
                .a(RxHelper.handleSchAndExce());
    }

    @Override
    public y<ServiceResult<CarInfo>> buyThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .buyThisCar(ticket, carId)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> buyThisCarV2(long carId, int currencyType) {
        // The Api takes currencyType first and carId second. Results pass handleSchAndExce, then
        // handleGoods, then the mapping below, in that order. On success the CarInfo payload is
        // dropped and only a fixed message is emitted.
        return RxNet.create(Api.class)
                .buyThisCarV2(currencyType, carId)
                .a(RxHelper.handleSchAndExce())
                .a(RxHelper.handleGoods())
                .a((Function<ServiceResult, ac<? extends String>>) serviceResult -> {
                    // A failing result becomes RxHelper.createThrowable(serviceResult), so the
                    // error type follows that helper's handling of the server code.
                    if (serviceResult.isSuccess()) {
                        return y.a("购买进场动画成功");
                    } else {
                        return y.a(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    @Override
    public y<ServiceResult<Void>> driveThisCar(int carId) {
        // The raw ServiceResult<Void> is returned, and callers must check isSuccess themselves.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .driveThisCar(ticket, carId)
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> sendCar(String targetUid, String carId) {
        String ticket = AuthModel.get().getTicket();
        // This method takes targetUid before carId, but the Api takes carId first. Both are
        // String, so a swap compiles and sends the wrong ids.
        return RxNet.create(Api.class)
                .sendCar(carId, targetUid, ticket)
                .a(new Function<ServiceResult<String>, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // Only 2103 gets its own type, BalanceNotEnoughExeption. Every other
                        // failing code becomes a plain Throwable with the server message.
                        if (stringServiceResult.isSuccess()) {
                            return y.a("赠送成功");
                        } else if (stringServiceResult.getCode() == 2103) {
                            return y.a(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        } else {
                            return y.a(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> sendCarV2(String targetUid, String carId, int currencyType) {
        // carId and targetUid are reordered here as in sendCar. Unlike buyThisCarV2, this goes
        // through handleSchedulers, not handleSchAndExce.
        return RxNet.create(Api.class)
                .sendCarV2(carId, targetUid, currencyType)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleGoods())
                .a((Function<ServiceResult, ac<? extends String>>) serviceResult -> {
                    // Failing results go through RxHelper.createThrowable, and success emits a
                    // fixed message instead of the returned CarInfo.
                    if (serviceResult.isSuccess()) {
                        return y.a("赠送进场动画成功");
                    } else {
                        return y.a(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    /**
     * Paths with a leading slash resolve from the host root under Retrofit's rules, and those
     * without resolve from the base URL's path. Keep each path's form when editing.
     */
    public interface Api {

        /**
         * 请求已装载的座驾列表
         */
        @e
        @o(a = "/car/carport/list")
        y<ServiceResult<List<CarInfo>>>
        requestMyCars(@c(a = "ticket") String ticket,
                      @c(a = "uid") long uid);

        @f(a = "car/carport/v2/list")
        y<ServiceResult<List<CarInfo>>>
        requestMyCarsV2();

        /**
         * 请求座驾商店列表
         */
        @f(a = "/car/goods")
        y<ServiceResult<List<CarInfo>>>
        requestCarStore(@t(a = "page") String page,
                        @t(a = "pageSize") String pageSize,
                        @t(a = "uid") long uid);

        /**
         * 请求座驾商店列表
         * 增加进场动画，
         */
        @f(a = "car/goods/v2/list")
        y<ServiceResult<List<CarInfo>>>
        requestCarStoreV2(@t(a = "page") String page,
                          @t(a = "pageSize") String pageSize,
                          @t(a = "uid") long uid);

        /**
         * 购买座驾
         */
        @e
        @o(a = "/car/pay/byGold")
        y<ServiceResult<CarInfo>>
        buyThisCar(@c(a = "ticket") String ticket,
                   @c(a = "carId") int carId);

        /**
         * 购买进场动画
         */
        @e
        @o(a = "car/pay/v2/buy")
        y<ServiceResult<CarInfo>>
        buyThisCarV2(@c(a = "currencyType") int currencyType,
                     @c(a = "carId") long carId);


        /**
         * 装载座驾
         */
        @e
        @o(a = "/car/carport/use")
        y<ServiceResult<Void>>
        driveThisCar(@c(a = "ticket") String ticket,
                     @c(a = "carId") int carId);

        /**
         * 赠送座驾
         */
        @o(a = "car/pay/giveByGold")
        y<ServiceResult<String>>
        sendCar(@t(a = "carId") String carId,
                @t(a = "targetUid") String targetUid,
                @t(a = "ticket") String ticket);

        @o(a = "car/pay/v2/giveCar")
        y<ServiceResult<CarInfo>>
        sendCarV2(@t(a = "carId") String carId,
                  @t(a = "targetUid") String targetUid,
                  @t(a = "currencyType") int currencyType);

        /**
         * 座驾详情
         */
        @f(a = "/car/car/goods/{id}")
        y<ServiceResult<CarInfo>>
        getCarDetail(@s(a = "id") String id);
    }
}
