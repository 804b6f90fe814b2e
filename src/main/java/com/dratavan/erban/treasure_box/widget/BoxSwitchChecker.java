/*
 * Decides whether the treasure box entry should be hidden, as a Single that resolves to true to
 * hide it and false to show it. shouldHideBox fetches the box configuration from InitialModel and
 * flatMaps it into buildHideCheck, which combines that configuration with the cached login user,
 * market-check status and room pure mode.
 */
package com.dratavan.erban.treasure_box.widget;

import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.BoxInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class BoxSwitchChecker {

    public static Single<Boolean> shouldHideBox() {
        return InitialModel.get().getBoxInfo()
                .flatMap(BoxSwitchChecker::buildHideCheck);
    }

    private static SingleSource<Boolean> buildHideCheck(BoxInfo boxInfo) throws Exception {
        //超级管理员直接返回 true
        if (SuperAdminUtil.isSuperAdmin()) {
            return Single.just(true);
        }
        UserInfo currentUser = UserModel.get().getCacheLoginUserInfo();
        UserLevelVo userLevelVo = null;
        if (currentUser != null) {
            userLevelVo = currentUser.getUserLevelVo();
        }
        // Any one condition hides the box. The short-circuit order matters: userLevelVo is
        // null-checked before getExperLevelSeq is read. Example: an experience level of 5 against
        // a required level of 10 gives 5 < 10, so the box stays hidden.
        return Single.just(currentUser == null
                || userLevelVo == null
                || MarketVerifyModel.get().isMarketChecking()
                || !boxInfo.isOpenBoxSwitch()
                || userLevelVo.getExperLevelSeq() < boxInfo.getOpenBoxSwitchLevelNo()
                || AvRoomDataManager.get().isOpenPureMode());
    }
}
