/*
 * Supplies head-wear lists to the shared list view model base, choosing by the showAll flag
 * between the full list and one store's paged list. Callers set storeId and showAll before a load
 * starts. Each request, including userHeadWear, is bound to the lifecycle provider given to the
 * constructor, so it stops when that lifecycle ends.
 */
package com.dratavan.erban.decoration.store;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

public class HeadWearListViewModel extends BaseListViewModel<HeadWearInfo> {
    /**
     * Public so the owning fragment can clear it in onDestroyView.
     */
    public LifecycleProvider<FragmentEvent> lifecycleProvider;
    private String storeId;
    private boolean showAll;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public HeadWearListViewModel(LifecycleProvider<FragmentEvent> lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        // When showAll is set, the unpaged V2 list is fetched and page and pageSize are not sent.
        if (showAll) {
            return HeadwearModel.get().getHeadWearListV2().compose(lifecycleProvider.bindToLifecycle());
        } else {
            // storeId must hold a decimal number, or Long.parseLong throws before any request is
            // built. Page and size from the base class go out as strings, e.g. page 2 and size 20
            // become "2" and "20".
            return HeadwearModel.get().getStoreHeadWearListV2(Long.parseLong(storeId), page + "", pageSize + "").compose(lifecycleProvider.bindToLifecycle());
        }
    }

    /**
     * Sends the chosen head-wear id to the model and yields its string result, bound to the same
     * lifecycle.
     */
    public Single<String> userHeadWear(String headwearId) {
        return HeadwearModel.get().userMyHeadWear(headwearId).compose(lifecycleProvider.bindToLifecycle());
    }
}
