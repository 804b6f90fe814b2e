/*
 * Loads one category's worlds page by page, 20 at a time. Each reply is routed by page: on page 1,
 * an error shows the reload page and an empty result shows the no-data state; on later pages, both
 * disable load-more. Otherwise the list goes to the view with a flag saying whether to replace or
 * append, and whether more pages may follow.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldCategoryView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * @function: 分类下的小世界列表（分页）
 */
public class MiniWorldCategoryPresenter extends BaseMvpPresenter<MiniWorldCategoryView> {

    /**
     * Sent as the page size and also used as the threshold for whether another page may exist.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 加载分类下的小世界
     * @param categoryId 分类id（-1 为我加入的）
     * @param page 页数，1 为刷新
     */
    public void loadCategoryWorlds(String categoryId, final int page) {
        MiniWorldModel.getInstance().getCategoryMiniWorldList(categoryId, page, PAGE_SIZE)
                .compose(RxHelper.handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<MiniWorldInfo>, Throwable>() {
                    @Override
                    public void accept(List<MiniWorldInfo> worlds, Throwable throwable) throws Exception {
                        if (getMvpView() == null) return;
                        if (throwable != null) {
                            // 首页失败显示重新加载，加载更多失败则关闭加载更多
                            if (page == 1) {
                                getMvpView().showReloadPage();
                            } else {
                                getMvpView().disableLoadMore();
                            }
                            return;
                        }
                        // An empty later page means the previous page was the last one.
                        if (ListUtils.isEmpty(worlds)) {
                            if (page == 1) {
                                getMvpView().showNoData();
                            } else {
                                getMvpView().disableLoadMore();
                            }
                            return;
                        }
                        // Example: page 1 with 20 items replaces the list and keeps load-more;
                        // page 3 with 7 items appends and stops. A last page of exactly 20 costs
                        // one extra request, which returns empty and then disables load-more.
                        getMvpView().showMiniWorldList(worlds, page == 1, worlds.size() >= PAGE_SIZE);
                    }
                });
    }
}
