/*
 * Renders a chatter box invitation: a numbered list of topics from its ChatterBoxAttachment and a
 * button that throws a die. bindContentView fills the list and sets the button as enabled, expired
 * or already thrown. onClick rolls a value from 1 to 6 and sends it to the same peer as a
 * DiceThrowAttachment custom message. On success it marks the invitation as thrown in its local
 * extension and reports to ChatterBoxModel. onClick sends to the session id saved during binding.
 */
package com.dratavan.erban.ui.im.chat;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.chatterbox.ChatterBoxModel;
import com.dratavan.xchat_android_core.im.chatterbox.TopicBoxItemInfo;
import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.DiceThrowAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MVHChatterBoxStart extends MsgViewHolderBase implements View.OnClickListener {

    public MVHChatterBoxStart(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private TextView tvThrowDice;
    private LinearLayout llChatTaskList;
    /**
     * Local-extension key whose true value means a die has already been thrown for this
     * invitation.
     */
    private static final String FLAG_THROW = "throwed";

    @Override
    protected int getContentResId() {
        return R.layout.layout_mvh_chatter_box_start;
    }

    @Override
    protected void inflateContentView() {
        tvThrowDice = (TextView) findViewById(R.id.tv_throw_dice);
        llChatTaskList = (LinearLayout) findViewById(R.id.ll_chat_task_list);
        tvThrowDice.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        // Clears the default bubble background behind the content.
        contentContainer.setBackgroundResource(0);
        // Rows are rebuilt on each bind, so earlier rows are removed first to avoid duplicates
        // when the holder is reused.
        llChatTaskList.removeAllViews();
        boolean isThrow = true;
        if (message != null) {
            if (message.getAttachment() != null && message.getAttachment() instanceof ChatterBoxAttachment) {
                ChatterBoxAttachment attachment = (ChatterBoxAttachment) message.getAttachment();
                sessionId = message.getSessionId();
                long startTime = attachment.startTime;
                List<TopicBoxItemInfo> listArray = attachment.listArray;
                if (listArray != null && listArray.size() > 0) {
                    // At most 11 topics are shown, labelled 2 to 12: index 0 shows 2 and index 10
                    // shows 12.
                    for (int i = 0; i < listArray.size() && i != 11; i++) {
                        View chatTaskView = LayoutInflater.from(context).inflate(R.layout.item_chat_task, null);
                        TextView tvNumber = (TextView) chatTaskView.findViewById(R.id.tv_task_num);
                        tvNumber.setText(String.valueOf(i + 2));
                        TextView tvTaskDescription = (TextView) chatTaskView.findViewById(R.id.tv_task_description);
                        tvTaskDescription.setText(listArray.get(i).getContent()+"");
                        llChatTaskList.addView(chatTaskView);
                    }
                }
                Map<String, Object> localExtension = message.getLocalExtension();
                // A start time of zero disables expiry. Otherwise the limit is 1000*60*60*72 =
                // 259,200,000 ms, so 72 hours after the start time the button shows as expired
                // whatever the thrown flag says.
                if (startTime != 0 && System.currentTimeMillis() - startTime >= (1000 * 60 * 60 * 72)) {
                    tvThrowDice.setText("已过期");
                    isThrow = false;
                } else {
                    if (localExtension != null && localExtension.get(FLAG_THROW) != null) {
                        isThrow = !(boolean) localExtension.get(FLAG_THROW);
                    }
                    tvThrowDice.setText(isThrow ? "抛点数" : "已抛");
                }
                tvThrowDice.setBackgroundResource(isThrow ? R.drawable.chat_button_say : R.drawable.chat_button_say_unenable);
                tvThrowDice.setEnabled(isThrow);
            }
        }
    }

    /**
     * Static flag set from outside that picks which statistics event a throw records; every
     * instance shares it.
     */
    public static boolean isFromHome = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_throw_dice) {
            if (tvThrowDice.isEnabled()) {
                if (isFromHome) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_CHATTER_BOX_POINTS, " 消息-发起话匣子-抛点数");
                }else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_CHAT_NUMBER_OF_POINTS, "首页-私聊-话匣子游戏-抛点数");
                }
            }
            // Disabled before sending so repeated taps do not send several rolls; it is enabled
            // again only if no message comes back.
            tvThrowDice.setEnabled(false);
            // Math.random() lies in [0, 1), so the cast yields 1 to 6; for example 0.5 gives 4.0
            // and thus 4.
            int pointCount = (int) (Math.random() * 6 + 1);
            Log.i("pointCount", pointCount + "");
            DiceThrowAttachment attachment = new DiceThrowAttachment();
            attachment.pointCount = pointCount;
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false;
            IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "", attachment, config);
            IMNetEaseManager.get().sendMessageSingle(message).subscribe(new BiConsumer<IMMessage, Throwable>() {
                @Override
                public void accept(IMMessage message, Throwable throwable) throws Exception {
                    // A null message means the send failed, so the button is made usable again.
                    if (message != null) {
                        MessageListPanelHelper.getInstance().notifyAddMessage(message);
                        // The thrown flag is written only when the invitation had no local
                        // extension yet. It is then saved and the list redrawn so the button shows
                        // as thrown.
                        if (MVHChatterBoxStart.this.message.getLocalExtension() == null) {
                            Map<String, Object> localExpressExt = new HashMap<>();
                            localExpressExt.put(FLAG_THROW, true);
                            MVHChatterBoxStart.this.message.setLocalExtension(localExpressExt);
                            IMNetEaseManager.get().updateMessageToLocal(MVHChatterBoxStart.this.message);
                            adapter.notifyDataSetChanged();
                        }
                        // Long.valueOf requires the peer's session id to be numeric and throws
                        // NumberFormatException otherwise.
                        topicBoxReport(AuthModel.get().getCurrentUid(),Long.valueOf(message.getSessionId()));
                    } else {
                        tvThrowDice.setEnabled(true);
                    }
                }
            });
        }
    }

    private String sessionId;

    private void topicBoxReport(long uid,long session){
        ChatterBoxModel.get().topicBoxMsgReport(uid,session,2)
                .subscribe();
    }
}
