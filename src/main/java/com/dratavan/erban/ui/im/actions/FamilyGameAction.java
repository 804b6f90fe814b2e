/*
 * Chat panel action whose click opens the family game list. The protected constructor lets
 * subclasses keep this click while supplying their own icon and title resource ids.
 */
package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.dratavan.erban.R;
import com.dratavan.erban.family.view.activity.FamilyGameListActivity;

/**
 * 功能描述：家族游戏
 */
public class FamilyGameAction extends BaseAction {

    public FamilyGameAction() {
        this(R.drawable.icon_family_game_action, R.string.action_family_game);
    }

    protected FamilyGameAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() { //跳转家族游戏
        FamilyGameListActivity.start(getActivity());
    }
}
