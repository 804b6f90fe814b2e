/*
 * List view model whose prize request is chosen by an integer type fixed at construction.
 */
package com.dratavan.erban.treasure_box.widget;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.List;

public class PrizeTypeViewModel extends BaseListViewModel<PrizeInfo> {

    private int type;

    public PrizeTypeViewModel(int type) {
        this.type = type;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        // Type 1 loads the prize list and type 2 the honour prize list, both through RxHelper's
        // schedulers. Any other type returns Single.never, which never emits a result or an error.
        if (type == 1) {
            return TreasureBoxModelImpl.getInstance().fetchPrizeList().compose(RxHelper.handleSchedulers());
        } else if (type == 2) {
            return TreasureBoxModelImpl.getInstance().fetchHonourPrizeList().compose(RxHelper.handleSchedulers());
        } else {
            return Single.never();
        }
    }
}
