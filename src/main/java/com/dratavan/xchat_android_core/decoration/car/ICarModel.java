/*
 * Contract for entry-car operations, implemented by CarModel, where several calls have a V2
 * counterpart. The return types show how results arrive: the list, buyThisCar and drive calls
 * expose the raw ServiceResult for the caller to check, while buyThisCarV2, sendCar and sendCarV2
 * emit a ready-made message String or an error.
 */
package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public interface ICarModel extends IModel {

    /**
     * 获取我的座驾
     */
    Single<ServiceResult<List<CarInfo>>> getMyCars();

    /**
     * 请求他人对座驾
     *
     * @param uid    用户的uid
     */
    Single<ServiceResult<List<CarInfo>>> getUserCars(long uid);

    /**
     * Takes no uid, unlike getUserCars; CarModel's getMyCars routes here.
     */
    Single<ServiceResult<List<CarInfo>>> getUserCarsV2();

    /**
     * 获取商店的座驾
     */
    Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize);

    Single<ServiceResult<List<CarInfo>>> getStoreCarsV2(long uid, String page, String pageSize);

    /**
     * 购买座驾
     */
    Single<ServiceResult<CarInfo>> buyThisCar(int carId);

    /**
     * currencyType is passed through unchanged as a request field; its accepted values are not
     * defined here.
     */
    Single<String> buyThisCarV2(long carId, int currencyType);

    /**
     * 座驾操作
     */
    Single<ServiceResult<Void>> driveThisCar(int carId);

    /**
     * 赠送座驾
     */
    Single<String> sendCar(String targetUid, String carId);

    /**
     * Unlike sendCar, this takes a currencyType that is sent with the gift request.
     */
    Single<String> sendCarV2(String targetUid, String carId, int currencyType);
}
