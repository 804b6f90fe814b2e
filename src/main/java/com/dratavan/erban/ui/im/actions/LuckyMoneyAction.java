/*
 * Chat panel action whose click opens the lucky-money creation screen. The protected constructor
 * lets subclasses keep this click with another icon and title.
 */
package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.dratavan.erban.R;
import com.dratavan.erban.luckymoney.view.LuckyMoneyCreationActivity;

/**
 * <p> 发红包的Action </p>
 */
public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        this(R.drawable.icon_lucky_money_action, R.string.action_red_packet);
    }

    protected LuckyMoneyAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity());
    }
}
