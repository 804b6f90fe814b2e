/*
 * Loads the home game list page by page for the current user. Each reply is filtered in place
 * before it reaches the list logic in BaseListViewModel.
 */
package com.dratavan.erban.home.game;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.Iterator;
import java.util.List;

public class HomeGameListViewModel extends BaseListViewModel<GameInfo> {

    @Override
    public Single<ServiceResult<List<GameInfo>>> getSingle() {
        return GameModel.get()
                .getApi()
                .getHomeGameList(AuthModel.get().getCurrentUid(), page, pageSize)
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(this::filterGames);
    }

    /**
     * Removes every game whose platform is neither "all" nor "android"; a null platform is removed
     * too. While isLode is false, a blank GameInfo is then put at index 0. For example, platforms
     * [all, ios, android] become [blank, all, android].
     */
    private void filterGames(ServiceResult<List<GameInfo>> result) throws Exception {
        Iterator<GameInfo> iterator = result.getData().iterator();
        while (iterator.hasNext()) {
            GameInfo gameInfo = iterator.next();
            if (!"all".equals(gameInfo.getPlatform()) && !"android".equals(gameInfo.getPlatform())) {
                iterator.remove();
            }
        }
        if (!isLode.get()) {
            result.getData().add(0, new GameInfo());
        }
    }
}
