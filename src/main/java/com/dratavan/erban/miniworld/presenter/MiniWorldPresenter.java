/*
 * Loads the mini world category list for the category tab view. The request goes through
 * RxHelper's scheduling and error handling and is dropped when the presenter is destroyed. A
 * non-empty list fills the tabs. An empty list or a server 404 both show the empty state, and any
 * other error shows the error state.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldCategoryTabView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * @function: 小世界页面
 */
public class MiniWorldPresenter extends BaseMvpPresenter<MiniWorldCategoryTabView> {

    /**
     * 获取小世界分类
     */
    public void loadCategories() {
        MiniWorldModel.getInstance().getCategoryList()
                .compose(RxHelper.handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<MiniWorldCategoryInfo>, Throwable>() {
                    @Override
                    public void accept(List<MiniWorldCategoryInfo> levelListInfo, Throwable throwable) throws Exception {
                        // The view may be detached by the time the response arrives, so nothing is
                        // reported then.
                        if (getMvpView() == null) return;

                        if (throwable == null) {
                            if (ListUtils.isEmpty(levelListInfo)) {
                                getMvpView().showEmpty();
                                return;
                            }

                            getMvpView().getMiniWorldCategoryTabSuccess(levelListInfo);
                        } else {
                            // A ServerException with code 404 is treated as "no categories", the
                            // same as an empty list, rather than as an error.
                            if (throwable instanceof ServerException &&
                                    ((ServerException) throwable).code == 404) {
                                getMvpView().showEmpty();
                            } else {
                                getMvpView().showError(throwable);
                            }
                        }
                    }
                });
    }
}
