/*
 * Loads a room's blacklist and adds users to it or removes them, reporting each result to
 * BlackListView. Both requests are bound to the presenter's DESTROY event, so results that arrive
 * after destroy are dropped. The list query is observed on the main thread, while marking uses the
 * scheduler setup from RxHelper.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.BlackListView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RoomBlackPresenter extends BaseMvpPresenter<BlackListView> {

    /**
     * get black list
     */
    public void loadBlackList(int profile) {
        // The list is taken as a raw List and passed on unchanged.
        new RoomBaseModel().queryBlackList(profile)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((Consumer<List>) list -> onBlackListLoaded(list), (Consumer<Throwable>) throwable -> onBlackListError(throwable));
    }

    private void onBlackListLoaded(List list) throws Exception {
        if (getMvpView() != null) {
            getMvpView().queryBlackListSuccess(list);
        }
    }

    private void onBlackListError(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            // A FailReasonException carries the server's code; any other error is reported as -1.
            if (throwable instanceof FailReasonException) {
                getMvpView().queryBlackListFail(((FailReasonException) throwable).getCode());
            } else {
                getMvpView().queryBlackListFail(-1);
            }
        }
    }

    /**
     * The isBlack flag is passed back to the view in both outcomes, so it knows which action
     * finished.
     */
    public void markBlackList(long uid, long targetId, boolean isBlack) {
        IMNetEaseManager.get().markBlackListBySdk(uid, targetId, isBlack)
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((s, throwable) -> onMarkBlackListResult(targetId, isBlack, s, throwable));
    }

    private void onMarkBlackListResult(long targetId, boolean isBlack, String s, Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            if (throwable == null) {
                getMvpView().makeBlackListSuccess(targetId, isBlack);
            } else {
                // Failures always carry code -1 with the throwable's message. The result string s
                // is not used.
                getMvpView().makeBlackListFail(-1, throwable.getMessage(), isBlack);
            }
        }
    }
}
