package com.dratavan.erban.ui.user.achievement;

import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * <p> 成就View</p>
 *
 *
 */
public interface AchievementView extends MvpView {
    /**
     * 显示成就信息
     */
    void showAchievements(List<GiftAchievementInfo> infoList);

    /**
     * 异常
     */
    void showError(Throwable throwable);
}
