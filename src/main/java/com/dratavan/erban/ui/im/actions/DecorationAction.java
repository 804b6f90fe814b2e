/*
 * Chat panel action that opens the decoration store for the action's account and then records a
 * statistics event.
 */
package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.dratavan.erban.R;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtils;

/**
 * 功能描述：个性装扮
 */
public class DecorationAction extends BaseAction {
    public DecorationAction() {
        super(R.drawable.icon_chat_decoration, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        // The account string from BaseAction is converted to a long uid with
        // AccountUtils.stringToLong before the store opens.
        DecorationStoreActivity.start(getActivity(), AccountUtils.stringToLong(getAccount()));
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_DRESS, "消息_私聊页面_个性装扮");
    }
}
