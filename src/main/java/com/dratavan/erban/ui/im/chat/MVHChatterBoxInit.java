/*
 * Renders a chat message as a centered button, with no bubble, avatar or receipt, that the user
 * can press once to start a chatter box. The pressed state is kept in the message's local
 * extension under "clicked", so it survives rebinding and is saved with the local message.
 * bindContentView reads the flag to style the button. onClick writes the flag, saves the message,
 * redraws the list and calls ChatterBoxHelper.topicBoxCanSend.
 */
package com.dratavan.erban.ui.im.chat;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.im.chatterbox.ChatterBoxHelper;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.HashMap;
import java.util.Map;

public class MVHChatterBoxInit extends MsgViewHolderBase implements View.OnClickListener {

    public MVHChatterBoxInit(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private static final String LOCAL_CLICKED = "clicked";

    private Map<String, Object> localExtension;
    private TextView tvChatterBoxInit;
    @Override
    protected int getContentResId() {
        return R.layout.layout_chatterbox_init;
    }

    @Override
    protected void inflateContentView() {
        tvChatterBoxInit = (TextView) findViewById(R.id.tv_chatterbox_init);
        // The extension map is captured here, at inflation, and reused by bindContentView and
        // onClick.
        localExtension = message.getLocalExtension();
    }

    @Override
    protected void bindContentView() {
        boolean clicked = false;
        if (localExtension != null) {
            Object o = localExtension.get(LOCAL_CLICKED);
            if (o != null) {
                clicked = (boolean) o;
            }
        }

        // A disabled TextView delivers no clicks, so the listener attached while it was enabled
        // need not be removed.
        tvChatterBoxInit.setEnabled(!clicked);
        if (!clicked) {
            tvChatterBoxInit.setOnClickListener(this);
            tvChatterBoxInit.setTextColor(ContextCompat.getColor(context, R.color.appColor));
            tvChatterBoxInit.setBackgroundResource(R.drawable.bg_chatterbox_init_valid);
        }else {
            tvChatterBoxInit.setTextColor(ContextCompat.getColor(context, R.color.color_CCCCCC));
            tvChatterBoxInit.setBackgroundResource(R.drawable.bg_chatterbox_init_invalid);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void onClick(View v) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_HOME_START_CHATTER_BOX,"首页-私聊-点击话匣子");
        // A message without a local extension gets a new map so the flag can be stored.
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        localExtension.put(LOCAL_CLICKED, true);
        message.setLocalExtension(localExtension);
        IMNetEaseManager.get().updateMessageToLocal(message);
        // Redrawing the list rebinds this row, which now reads clicked as true and shows the grey,
        // disabled style.
        adapter.notifyDataSetChanged();
        ChatterBoxHelper.topicBoxCanSend();
    }
}
