/*
 * Loads one user's gift achievements and passes them to the attached view, keeping the returned
 * total so getTotal can read it later. The request is bound to the presenter's lifecycle. A single
 * BiConsumer handles both outcomes. A failure, or a missing or empty list, resets total to zero
 * and reports an error; a non-empty list stores total and shows the list.
 */
package com.dratavan.erban.ui.user.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.user.achievement.AchievementView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserDetailGiftAchievementInfo;

import io.reactivex.functions.BiConsumer;

public class UserGiftAchievementPresenter extends BaseMvpPresenter<AchievementView> {

    /**
     * Holds 0 until the first response arrives, and is written only inside the subscribe callback,
     * so getTotal reflects the most recent completed load.
     */
    int total;

    public int getTotal() {
        return total;
    }

    public void loadAchievements(long uid) {
        UserModel.get().getAchievementList(uid)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<UserDetailGiftAchievementInfo, Throwable>() {
                    @Override
                    public void accept(UserDetailGiftAchievementInfo userDetailGiftAchievementInfo, Throwable error) throws Exception {
                        // The BiConsumer receives either an error or a value, so the error is
                        // checked first before the info object is touched.
                        if (error != null) {
                            total = 0;
                            if (mMvpView != null) {
                                mMvpView.showError(error);
                            }
                        } else {
                            // An empty list counts as a failure and shows a generic error. Total
                            // is also reset to 0 here when no view is attached, even if data
                            // arrived, so total only keeps a non-zero value when the list was
                            // actually shown.
                            if (mMvpView != null && userDetailGiftAchievementInfo.getGiftAchievementTypeVoList() != null && userDetailGiftAchievementInfo.getGiftAchievementTypeVoList().size() > 0) {
                                total = userDetailGiftAchievementInfo.getTotal();
                                mMvpView.showAchievements(userDetailGiftAchievementInfo.getGiftAchievementTypeVoList());
                            } else {
                                total = 0;
                                if (mMvpView != null) {
                                    mMvpView.showError(new Throwable("获取失败"));
                                }
                            }
                        }
                    }
                });
    }
}
