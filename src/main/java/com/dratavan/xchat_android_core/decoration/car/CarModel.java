/*
 * Singleton gateway for entry-car operations: listing owned and store cars, buying, equipping and
 * gifting, each wrapped as an RxJava Single over one method of the nested Api. Two call styles sit
 * side by side. The ticket-based calls read the ticket from AuthModel and apply
 * RxHelper.handleSchedulers. The V2 calls send no ticket; the V2 store listing and buy use
 * handleSchAndExce, and the V2 buy and gift also chain handleGoods. buyThisCarV2, sendCar and
 * sendCarV2 resolve to a message String or an error, whereas the list, buyThisCar and drive calls
 * return the raw ServiceResult.
 */
package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class CarModel extends BaseModel implements ICarModel {

    /**
     * Volatile so that the double-checked locking in get() cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile CarModel model;

    // TAG
    private static final String TAG = "CarModel";

    private CarModel() {

    }

    public static final int ONE_TIME_COUNT = 30;

    /**
     * The lock is taken only while the instance is still null, and the second check inside the
     * lock makes sure only one instance is created.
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
     * Delegates to the V2 request, which sends neither a uid nor a ticket, so which user's cars
     * come back is not decided by any parameter of this method.
     */
    @Override
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        return getUserCarsV2();
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getUserCars(long uid) {
        // The ticket and the target uid go as form fields to a path that starts with '/'. In
        // Retrofit such a path resolves against the host root rather than the base URL's path.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .requestMyCars(ticket, uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getUserCarsV2() {
        return RxNet.create(Api.class)
                .requestMyCarsV2()
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid,
                                                        String page,
                                                        String pageSize) {
        // The Api method takes page and pageSize before uid, so the arguments are reordered here;
        // keep both signatures in step when editing either one.
        return RxNet.create(Api.class)
                .requestCarStore(page, pageSize, uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getStoreCarsV2(long uid,
                                                          String page,
                                                          String pageSize) {
        // Applies RxHelper.handleSchAndExce in place of handleSchedulers, so results pass through
        // that helper before reaching the subscriber.
        return RxNet.create(Api.class)
                .requestCarStoreV2(page, pageSize, uid)
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<ServiceResult<CarInfo>> buyThisCar(int carId) {
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .buyThisCar(ticket, carId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> buyThisCarV2(long carId, int currencyType) {
        // The Api call takes (currencyType, carId), the reverse of this method's parameter order.
        return RxNet.create(Api.class)
                .buyThisCarV2(currencyType, carId)
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleGoods())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) serviceResult -> {
                    // Any result still reaching this point after the two RxHelper transformers is
                    // checked again. Success yields the fixed message, and anything else becomes
                    // the error built by RxHelper.createThrowable from the result.
                    if (serviceResult.isSuccess()) {
                        return Single.just("购买进场动画成功");
                    } else {
                        return Single.error(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    @Override
    public Single<ServiceResult<Void>> driveThisCar(int carId) {
        // Returns the ServiceResult<Void> unmapped, so the caller checks success itself; there is
        // no payload beyond the status.
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class)
                .driveThisCar(ticket, carId)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendCar(String targetUid, String carId) {
        String ticket = AuthModel.get().getTicket();
        // The Api takes carId before targetUid, while this method takes targetUid first.
        return RxNet.create(Api.class)
                .sendCar(carId, targetUid, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        // Only code 2103 is mapped to a typed BalanceNotEnoughExeption. Unlike
                        // BackgroundModel there is no 6202 branch, so every other failure is a
                        // plain Throwable with the server message.
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("赠送成功");
                        } else if (stringServiceResult.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(stringServiceResult.getMessage()));
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> sendCarV2(String targetUid, String carId, int currencyType) {
        // Chains handleSchedulers, not handleSchAndExce as buyThisCarV2 does, before handleGoods.
        // carId and targetUid are reordered into the Api's order here as well.
        return RxNet.create(Api.class)
                .sendCarV2(carId, targetUid, currencyType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleGoods())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just("赠送进场动画成功");
                    } else {
                        return Single.error(RxHelper.createThrowable(serviceResult));
                    }
                });
    }

    public interface Api {

        /**
         * 请求已装载的座驾列表
         */
        @FormUrlEncoded
        @POST("/car/carport/list")
        Single<ServiceResult<List<CarInfo>>>
        requestMyCars(@Field("ticket") String ticket,
                      @Field("uid") long uid);

        /**
         * Takes no parameters at all; it is the request behind both getMyCars and getUserCarsV2.
         */
        @GET("car/carport/v2/list")
        Single<ServiceResult<List<CarInfo>>>
        requestMyCarsV2();

        /**
         * 请求座驾商店列表
         */
        @GET("/car/goods")
        Single<ServiceResult<List<CarInfo>>>
        requestCarStore(@Query("page") String page,
                        @Query("pageSize") String pageSize,
                        @Query("uid") long uid);

        /**
         * 请求座驾商店列表
         * 增加进场动画，
         */
        @GET("car/goods/v2/list")
        Single<ServiceResult<List<CarInfo>>>
        requestCarStoreV2(@Query("page") String page,
                          @Query("pageSize") String pageSize,
                          @Query("uid") long uid);

        /**
         * 购买座驾
         */
        @FormUrlEncoded
        @POST("/car/pay/byGold")
        Single<ServiceResult<CarInfo>>
        buyThisCar(@Field("ticket") String ticket,
                   @Field("carId") int carId);

        /**
         * 购买进场动画
         */
        @FormUrlEncoded
        @POST("car/pay/v2/buy")
        Single<ServiceResult<CarInfo>>
        buyThisCarV2(@Field("currencyType") int currencyType,
                     @Field("carId") long carId);


        /**
         * 装载座驾
         */
        @FormUrlEncoded
        @POST("/car/carport/use")
        Single<ServiceResult<Void>>
        driveThisCar(@Field("ticket") String ticket,
                     @Field("carId") int carId);

        /**
         * 赠送座驾
         */
        @POST("car/pay/giveByGold")
        Single<ServiceResult<String>>
        sendCar(@Query("carId") String carId,
                @Query("targetUid") String targetUid,
                @Query("ticket") String ticket);

        /**
         * Posts carId, targetUid and currencyType as URL query parameters with no ticket;
         * CarModel.sendCarV2 reduces the CarInfo result to a message String.
         */
        @POST("car/pay/v2/giveCar")
        Single<ServiceResult<CarInfo>>
        sendCarV2(@Query("carId") String carId,
                  @Query("targetUid") String targetUid,
                  @Query("currencyType") int currencyType);

        /**
         * 座驾详情
         */
        @GET("/car/car/goods/{id}")
        Single<ServiceResult<CarInfo>>
        getCarDetail(@Path("id") String id);
    }
}
