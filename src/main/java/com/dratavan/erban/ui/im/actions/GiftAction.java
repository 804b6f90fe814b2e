/*
 * Chat panel action that opens a gift dialog aimed at the action's account. It logs a statistics
 * event on every click, even when the dialog is already showing.
 */
package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class GiftAction extends BaseAction {

    /**
     * Holds a reference only while the dialog exists. The dismiss listener sets it back to null,
     * so the next click builds a fresh dialog for the current activity.
     */
    private transient GiftDialog giftDialog;

    public GiftAction() {
        super(R.drawable.icon_chat_gift, R.string.gift_action);
    }

    @Override
    public void onClick() {
        if (giftDialog == null) {
            GiftDialog.statisticSource = "私聊";
            OnGiftDialogBtnClickListenerWrapper listener = new OnGiftDialogBtnClickListenerWrapper(getActivity());
            // Long.valueOf throws NumberFormatException if the account string is not numeric.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), false, false, true);
            giftDialog.setListener(listener);
            giftDialog.setOnDismissListener(dialog -> giftDialog = null);
        }
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_GIFT, "消息_私聊页面_礼物");
    }
}
