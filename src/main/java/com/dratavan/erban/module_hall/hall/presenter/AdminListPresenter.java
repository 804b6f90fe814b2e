/*
 * Loads the current hall's managers through HallModel and hands the member list to a
 * HallManagerView. BeanObserver delivers the parsed ListMemberInfo to onSuccess and a failure as a
 * message to onErrorMsg. An empty member list is reported as a failure with "no data".
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.view.HallManagerView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ListUtils;

public class AdminListPresenter extends BaseMvpPresenter<HallManagerView> {
    public void loadHallManagers() {
        HallModel.get().getHallManager(HallManager.getInstance().getHallId())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        // A failure that arrives after the view is detached is ignored.
                        if (getMvpView() == null) return;
                        getMvpView().getHallManagerFail(msg);
                    }

                    @Override
                    public void onSuccess(ListMemberInfo response) {
                        handleMembers(response);
                    }

                    private void handleMembers(ListMemberInfo response) {
                        // Because an empty list is treated as a failure, the success callback
                        // receives only non-empty member lists.
                        if (!ListUtils.isEmpty(response.getMembers()))
                            getMvpView().getHallManagerSuccess(response.getMembers());
                        else
                            getMvpView().getHallManagerFail("no data");
                    }
                });
    }
}
