/*
 * Chat panel action that runs at most once per second per instance. It logs a statistic and posts
 * an event to hide the keyboard. If the legacy guide check passes, it also shows a guide, and it
 * always ends by calling ChatterBoxHelper.topicBoxCanSend.
 */
package com.dratavan.erban.ui.im.actions;

import android.os.Handler;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.xchat_android_core.im.chatterbox.ChatterBoxHelper;
import com.dratavan.xchat_android_core.im.chatterbox.HideInputEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：话匣子
 */
public class ChatterBoxAction extends BaseAction {
    public static String sessionId;
    /**
     * Starts at zero, so the first click always passes the 1000 ms check.
     */
    private long lastClick = 0;

    public ChatterBoxAction() {
        super(R.drawable.chat_icon_say, R.string.chat_action);
    }

    @Override
    public void onClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick > 1000) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_START_CHATTER_BOX
                    , "消息-发起话匣子");
            //关闭键盘
            EventBus.getDefault().post(new HideInputEvent());
            lastClick = now;
            if (GuideManager.isGuideShownLegacy("key_guide_chatter_box")) {
                // The guide is posted to a Handler so it is built after the current click has
                // finished and the keyboard hide event has already been sent. The guide key is
                // disabled right after the guide is shown.
                new Handler().post(() ->
                        {
                            GuideManager guideManager = new GuideManager(getActivity());
                            guideManager.show(guideManager::createDiceGuides);
                            GuideManager.disableGuide("key_guide_chatter_box");
                        }
                );
            }

            ChatterBoxHelper.topicBoxCanSend();
        }

    }

}
