/*
 * Feeds one store's cars, page by page, into the shared list view model base, using the store id
 * the fragment sets before loading.
 */
package com.dratavan.erban.decoration.store;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public class StoreCarListViewModel extends BaseListViewModel<CarInfo> {
    private String storeId;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        // storeId must parse as a long, or Long.parseLong throws; page and pageSize from the base
        // class are sent as strings.
        return CarModel.get().getStoreCarsV2(Long.parseLong(storeId), page + "", pageSize + "");
    }
}
