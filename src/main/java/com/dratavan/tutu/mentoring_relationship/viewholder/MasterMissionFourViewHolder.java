/*
 * Renders a card for a master that lists mission text lines and an invitation button.
 * inflateContentView reads the mission from the attachment and the invited flag from the stored
 * copy of the message. bindContentView turns these into title, tips, lines and button state.
 * Tapping the button logs a statistics event and sends the invitation. On success it records the
 * invited flag on the message and saves it locally, so the button stays disabled when the message
 * is shown again.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Map;

public class MasterMissionFourViewHolder extends MissionViewHolderBase {
    private Map<String, Object> localExtension;
    private MissionVo missionVo;

    MasterMissionFourViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        //从本地获取状态，看看是否已发过邀请
        IMMessage queryMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = null;
        if (queryMessage != null) {
            localExtension = queryMessage.getLocalExtension();
        }
        // bindContentView reads missionVo without a null check, so it needs a matching attachment
        // here.
        if(message != null && message.getAttachment() != null && message.getAttachment() instanceof MentoringMasterMissionFourAttachment) {
            missionVo = ((MentoringMasterMissionFourAttachment) message.getAttachment()).getMissionVo();
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        title.setText(missionVo.getTitle());
        tips.setText(missionVo.getTips());
        // Cleared first because the holder can be rebound; without it each bind would append
        // another set of lines. Each item is shown through toString with a dot on each side, so an
        // item "A" becomes "·A·".
        content.removeAllViews();
        List<Object> contents = missionVo.getContent();
        for (Object item : contents) {
            TextView contentText = new TextView(context);
            contentText.setText("·" + item.toString() + "·");
            contentText.setTextSize(14);
            content.addView(contentText);
        }

        //若已发过邀请，则按钮不可点击
        if (localExtension != null) {
            // The cast unboxes the value, so an extension without "key_has_invited" throws. With
            // no extension, no invitation has been sent yet.
            boolean hasInvited = (boolean) localExtension.get(MentoringRelationshipModel.KEY_HAS_INVITED);
            if(hasInvited) {
                button.setEnabled(false);
                button.setText(R.string.btn_has_send_invitation);
            }else{
                button.setEnabled(true);
                button.setText(R.string.btn_send_invitation);
            }
        } else {
            button.setEnabled(true);
            button.setText(R.string.btn_send_invitation);
        }
    }

    @Override
    protected void onButtonClick() {
        // The event is logged on every tap, even one that the isHandling guard then drops.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_FOUR_START, "任务四开始");
        MentoringRelationshipModel.get()
                .sendInvitation(missionVo.getMasterUid(), missionVo.getApprenticeUid())
                .compose(RxHelper.handleSchedulers())
                .doOnSubscribe(disposable -> {
                    if (isHandling) {
                        disposable.dispose();
                    } else {
                        isHandling = true;
                    }
                })
                .subscribe((aVoid, throwable) -> {
                    // isHandling is cleared on both success and error, so a failed invitation can
                    // be tried again.
                    if (throwable == null) {
                        button.setEnabled(false);
                        button.setText(R.string.btn_has_send_invitation);
                        localExtension = MentoringRelationshipModel.get().updateInviteState(message);
                        message.setLocalExtension(localExtension);
                        IMNetEaseManager.get().updateMessageToLocal(message);
                    } else {
                        ToastUtils.show(throwable.getMessage());
                    }
                    isHandling = false;
                });
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_master_mission_four;
    }
}
