/*
 * Paged list view model for the current user's draw records, supplying the base list class with a
 * request that uses its page counters.
 */
package com.dratavan.erban.treasure_box.widget;

import com.dratavan.erban.databinding.BaseMsListBinding;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.utils.UserUtils;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordViewModel extends BaseMsListViewModel<BaseMsListBinding, PrizeInfo> {

    private String queryKey;

    /**
     * This form passes a null binding to the base class and leaves queryKey null.
     */
    protected PrizeRecordViewModel() {
        super(null);
    }

    /**
     * queryKey is the record order the server sorts by: "time" or "worth".
     */
    public PrizeRecordViewModel(BaseMsListBinding binding, String queryKey) {
        super(binding);
        this.queryKey = queryKey;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        // page and pageSize come from the base class, so each call fetches whatever page it has
        // reached, for the current uid.
        return TreasureBoxModelImpl.getInstance().fetchDrawRecords(page, pageSize, queryKey, UserUtils.getCurrentUid());
    }
}
