/*
 * Supplies pages of new users through a PageLoader that is given this presenter as its fetcher.
 * refresh and loadMore only build the Single, which callers must subscribe to, and each is bound
 * to DESTROY.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.erban.home.view.HomeEmptyView;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

import java.util.List;

public class NewUserListPresenter extends BaseMvpPresenter<HomeEmptyView> implements PageLoader.PageFetcher<List<UserInfo>> {

    PageLoader<List<UserInfo>> paginator = new PageLoader<>(this);

    @Override
    public Single<List<UserInfo>> fetchPage(final int page) {
        // Both the page number and 20 are converted to strings for the request.
        return HomeModel.get().loadNewUserList(String.valueOf(page), String.valueOf(20))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<List<UserInfo>> refresh() {
        return paginator.reload().compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<List<UserInfo>> loadMore() {
        return paginator.loadNext().compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
