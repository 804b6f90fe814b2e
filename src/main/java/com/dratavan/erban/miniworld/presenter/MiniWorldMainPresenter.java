/*
 * Loads the mini-world square for the current user and gives the view its banners plus one flat
 * list of rows. loadMainData makes the request. On success, buildItems turns the categories into
 * title, world and find rows through createItem, so the list can show everything and tell the rows
 * apart by their type.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldMainView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * @function: 小世界广场：banner 和按分类排列的小世界
 */
public class MiniWorldMainPresenter extends BaseMvpPresenter<MiniWorldMainView> {

    public void loadMainData() {
        // The request is for the logged-in uid. RxHelper.handleSchAndExce is applied first, then
        // the DESTROY binding, which stops the result from reaching this presenter once the
        // presenter is destroyed.
        MiniWorldModel.getInstance().getMiniWorldMainData(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<MiniWorldMainInfo, Throwable>() {
                    @Override
                    public void accept(MiniWorldMainInfo mainInfo, Throwable throwable) throws Exception {
                        // The view may already be detached when the reply arrives, and the result
                        // is then dropped.
                        if (getMvpView() == null) return;
                        // Exactly one of mainInfo and throwable is non-null, so the error path
                        // returns before mainInfo is read.
                        if (throwable != null) {
                            getMvpView().getMainDataFail(throwable);
                            return;
                        }
                        getMvpView().getMainDataSuccess(mainInfo.getBanners(), buildItems(mainInfo.getTypes()));
                    }
                });
    }

    /**
     * 每个分类先是一行标题（点击进入该分类），再是它的小世界；"我加入的"为空时放一行"发现新世界"。
     */
    private List<MiniWorldMainItemInfo> buildItems(List<MiniWorldCategoryInfo> categories) {
        List<MiniWorldMainItemInfo> items = new ArrayList<>();
        // Null or empty categories give an empty list, never null.
        if (ListUtils.isEmpty(categories)) {
            return items;
        }
        for (MiniWorldCategoryInfo category : categories) {
            if (category == null) {
                continue;
            }
            // Example: categories My (no worlds) and Hot (2 worlds) give TITLE My, FIND, TITLE
            // Hot, ITEM, ITEM. An empty category other than My gets only its title row, and a null
            // category gets no rows.
            items.add(createItem(MiniWorldMainItemInfo.TYPE_TITLE, category));
            List<MiniWorldInfo> worlds = category.getWorlds();
            if (ListUtils.isEmpty(worlds)) {
                if (category.getId() == MiniWorldCategoryInfo.CATEGORY_ID_MY) {
                    items.add(createItem(MiniWorldMainItemInfo.TYPE_FIND, null));
                }
                continue;
            }
            for (MiniWorldInfo world : worlds) {
                items.add(createItem(MiniWorldMainItemInfo.TYPE_ITEM, world));
            }
        }
        return items;
    }

    /**
     * The row carries its type and a payload: the category for a title, the world for an item, and
     * null for the find row.
     */
    private MiniWorldMainItemInfo createItem(int type, Object data) {
        MiniWorldMainItemInfo item = new MiniWorldMainItemInfo();
        item.setType(type);
        item.setData(data);
        return item;
    }
}
