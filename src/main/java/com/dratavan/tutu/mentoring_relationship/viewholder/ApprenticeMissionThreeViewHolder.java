/*
 * Shows a mission-three card that asks the user to give a gift, and sends that gift when the
 * card's button is tapped. inflateContentView reads the gift mission from the attachment and the
 * stored gift-given flag from the local copy of the message. bindContentView draws the gift and
 * sets the button from that flag. onButtonClick sends the gift through the model and then posts a
 * gift chat message to the master. On success it saves the given flag into the message's local
 * extension, so the button stays disabled on later binds.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleGiftVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class ApprenticeMissionThreeViewHolder extends MissionViewHolderBase{

    private MissionVo<SimpleGiftVo> simpleGiftVoMissionVo;
    /**
     * Local extension of the stored copy of the message, or null if there is none; bindContentView
     * reads the handsel flag from it.
     */
    private Map<String, Object> localExtension;
    /**
     * Gift taken from the mission data; it is drawn on the card and sent by onButtonClick.
     */
    private SimpleGiftVo simpleGiftVo;

    ApprenticeMissionThreeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();

        // For any other message this returns before touching the fields, so they keep their
        // earlier values. bindContentView skips drawing only when they are null.
        if (message == null || message.getAttachment() == null ||
                !(message.getAttachment() instanceof MentoringApprenticeMissionThreeAttachment)) {
            return;
        }

        // The state is read from the locally stored copy found by uuid. Without one,
        // localExtension is null.
        IMMessage localMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = null;
        if (localMessage != null) {
            localExtension = localMessage.getLocalExtension();
        }

        MentoringApprenticeMissionThreeAttachment attachment = (MentoringApprenticeMissionThreeAttachment) message.getAttachment();
        simpleGiftVoMissionVo = attachment.getSimpleGiftVoMissionVo();
        simpleGiftVo = simpleGiftVoMissionVo.getData();
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // Nothing is drawn when inflate found no mission-three data on a fresh holder.
        if (simpleGiftVoMissionVo == null || simpleGiftVo == null) {
            return;
        }
        title.setText(simpleGiftVoMissionVo.getTitle());
        tips.setText(simpleGiftVoMissionVo.getTips());
        name.setText(simpleGiftVo.getGiftName());
        ImageLoader.loadWithPlaceholder(context, simpleGiftVo.getPicUrl(), pic, R.drawable.default_user_head);

        content.removeAllViews();
        List<String> contentlist = simpleGiftVoMissionVo.getContent();
        for (String text : contentlist) {
            // Each content line is inflated from item_mission_content with attachToRoot false and
            // then added, so the parent's layout params apply to it.
            View top = LayoutInflater.from(context).inflate(R.layout.item_mission_content, content, false);
            ((TextView) top.findViewById(R.id.tv_mission_tips)).setText(text.toString());
            content.addView(top);
        }

        // Without local state the gift has not been given yet.
        if (localExtension == null) {
            button.setEnabled(true);
            button.setText(R.string.btn_handsel_now);
            return;
        }
        // The flag is unboxed directly, so an extension that lacks this key throws
        // NullPointerException. A stored false keeps the button active.
        if ((boolean) localExtension.get(MentoringRelationshipModel.KEY_HAS_HANDSEL_GIFT)) {
            button.setEnabled(false);
            button.setText(R.string.btn_has_handsel);
        } else {
            button.setEnabled(true);
            button.setText(R.string.btn_handsel_now);
        }
    }

    @Override
    protected void onButtonClick() {
        //赠送礼物
        MentoringRelationshipModel.get().sendGift(simpleGiftVo.getGiftId(), simpleGiftVoMissionVo.getMasterUid(), 1, "")
                .flatMap((Function<ServiceResult, SingleSource<IMMessage>>) result -> {
                    // From the server result, only the target nick and the gift are used. The
                    // sender's nick and avatar come from the cached login user, with empty strings
                    // when no user is cached.
                    GiftReceiveInfo giftReceiveInfo = (GiftReceiveInfo) result.getData();
                    GiftAttachment giftAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
                    giftAttachment.setUid(String.valueOf(simpleGiftVoMissionVo.getApprenticeUid()));
                    GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
                    receiveInfo.setNick(UserModel.get().getCacheLoginUserInfo() != null
                            ? UserModel.get().getCacheLoginUserInfo().getNick() : "");
                    receiveInfo.setTargetUid(simpleGiftVoMissionVo.getMasterUid());
                    receiveInfo.setAvatar(UserModel.get().getCacheLoginUserInfo() != null
                            ? UserModel.get().getCacheLoginUserInfo().getAvatar() : "");
                    receiveInfo.setGiftId(simpleGiftVo.getGiftId());
                    receiveInfo.setUid(simpleGiftVoMissionVo.getApprenticeUid());
                    receiveInfo.setTargetUid(simpleGiftVoMissionVo.getMasterUid());
                    receiveInfo.setTargetNick(giftReceiveInfo.getTargetNick());
                    receiveInfo.setGiftNum(1);
                    receiveInfo.setGift(giftReceiveInfo.getGift());

                    giftAttachment.setGiftReceiveInfo(receiveInfo);
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.setGiftId(simpleGiftVo.getGiftId());
                    giftInfo.setGiftName(simpleGiftVo.getGiftName());
                    giftInfo.setGiftUrl(simpleGiftVo.getPicUrl());
                    // The gift taken from the server result above is replaced here by a GiftInfo
                    // built from the mission's own gift id, name and picture.
                    receiveInfo.setGift(giftInfo);
                    CustomMessageConfig config = new CustomMessageConfig();
                    // Push notification is turned off for this gift message.
                    config.enablePush = false;
                    IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMissionVo.getMasterUid()),
                            SessionTypeEnum.P2P, "", giftAttachment, config);
                    return IMNetEaseManager.get().sendMessageSingle(message);
                }).doOnError(throwable -> {
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        ToastUtils.show(throwable.getMessage());
                    } else if (throwable instanceof GiftOutOfDateException) {
                        ToastUtils.show(((GiftOutOfDateException) throwable).getMessage());
                    }
                })
                .doOnSubscribe(d -> {
                    // While a send is in flight, a second tap disposes its own subscription, so
                    // only the first send reaches the success handler.
                    if (isHandling) {
                        d.dispose();
                    } else {
                        isHandling = true;
                    }
                })
                .subscribe(message -> {
                    // Adds the sent gift message to the open message list so it shows without a
                    // reload.
                    MessageListPanelHelper.getInstance().notifyAddMessage(message);
                    button.setEnabled(false);
                    button.setText(R.string.btn_has_handsel);
                    // this.message is the holder's bound card, not the gift message named message
                    // in this lambda. The card's extension is marked as given and written locally,
                    // so the next inflate reads it back.
                    localExtension = MentoringRelationshipModel.get().updateHandselState(this.message);
                    this.message.setLocalExtension(localExtension);
                    IMNetEaseManager.get().updateMessageToLocal(this.message);
                    isHandling = false;
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_THREE_COMPLETE, "任务三完成");

        }, throwable -> isHandling = false);
    }



    @Override
    protected int getContentResId() {
        return R.layout.view_holder_apprentice_mission_three;
    }
}
