/*
 * Feeds the current user's car list into the shared list view model base; each load delegates to
 * the car model's getMyCars request, with no paging arguments.
 */
package com.dratavan.erban.decoration.store;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public class MyCarListViewModel extends BaseListViewModel<CarInfo> {
    private String ownerId;

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        return CarModel.get().getMyCars();
    }
}
