/*
 * Searches the current hall's members by keyword through HallModel and hands the matches to a
 * MembersView. The hall id is read from HallManager when the search starts. A result with no
 * members is reported as a failure with "no data", so an empty search reaches the view through
 * queryMembersFail, not queryMembersSuccess.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.view.MembersView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ListUtils;

public class MemberSearchPresenter extends BaseMvpPresenter<MembersView> {
    public void searchMembers(String keyword) {
        // The keyword is sent exactly as given; no trimming or empty check happens here.
        HallModel.get().queryMembers(HallManager.getInstance().getHallId(), keyword)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        // A failure message that arrives after the view is detached is ignored.
                        if (getMvpView() == null) return;
                        getMvpView().queryMembersFail(msg);
                    }

                    @Override
                    public void onSuccess(ListMemberInfo response) {
                        handleMembers(response);
                    }

                    private void handleMembers(ListMemberInfo response) {
                        // An empty result is treated as a failure, so queryMembersSuccess receives
                        // only non-empty lists.
                        if (!ListUtils.isEmpty(response.getMembers()))
                            getMvpView().queryMembersSuccess(response.getMembers());
                        else
                            getMvpView().queryMembersFail("no data");
                    }
                });

    }
}
