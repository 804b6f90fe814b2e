/*
 * Renders the second master-mission card: one gift with its picture and name, plus guidance lines.
 * Tapping the button sends that gift to the apprentice. A successful send disables the button and
 * records the handsel flag in the message's local extension. It then posts a gift message into the
 * private chat and sends the mission's text message to the apprentice. The inherited isHandling
 * flag, checked when the chain is subscribed, keeps a second tap from running another send.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleGiftVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class MasterMissionTwoViewHolder extends MissionViewHolderBase {
    /**
     * Mission data from the attachment; its data item is the gift that is shown and sent.
     */
    private MissionVo<SimpleGiftVo> simpleGiftVoMissionVo;
    private SimpleGiftVo simpleGiftVo;
    /**
     * Local extension of the stored copy of the message. It is checked for KEY_HAS_HANDSEL_GIFT
     * and replaced after a successful send.
     */
    private Map<String, Object> localExtension;
    MasterMissionTwoViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        // Read from the stored copy by uuid so a handsel flag saved through updateMessageToLocal
        // is seen. It is null when no stored copy exists.
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = imMessage != null ? imMessage.getLocalExtension() : null;
        // Cast without a type check, so this holder must only be bound to messages whose
        // attachment is a MentoringMasterMissionTwoAttachment.
        MentoringMasterMissionTwoAttachment mentoringMasterMissionTwoAttachment = (MentoringMasterMissionTwoAttachment) message.getAttachment();
        simpleGiftVoMissionVo = mentoringMasterMissionTwoAttachment.getSimpleGiftVoMissionVo();
        simpleGiftVo = simpleGiftVoMissionVo.getData();

    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        title.setText(simpleGiftVoMissionVo.getTitle());
        tips.setText(simpleGiftVoMissionVo.getTips());

        ImageLoader.loadAvatarThumb(context, simpleGiftVo.getPicUrl(), pic, true);
        name.setText(simpleGiftVo.getGiftName());

        // Removes lines from an earlier bind before adding one TextView per guidance string.
        content.removeAllViews();
        List<String> list = simpleGiftVoMissionVo.getContent();
        for (String guidance : list) {
            TextView textView = new TextView(context);
            textView.setText(guidance);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_app_color, 0, 0, 0);
            textView.setCompoundDrawablePadding(5);
            textView.setTextSize(14);
            content.addView(textView);
        }

        // Boolean.TRUE.equals treats a missing key, a null value or a non-Boolean value as not yet
        // sent.
        boolean hasSentGift = localExtension != null && Boolean.TRUE.equals(localExtension.get(MentoringRelationshipModel.KEY_HAS_HANDSEL_GIFT));
        if (hasSentGift) {
            button.setEnabled(false);
            button.setText(R.string.btn_has_handsel);
        } else {
            button.setEnabled(true);
            button.setText(R.string.btn_handsel_now);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_master_mission_two;
    }

    @Override
    protected void onButtonClick() {
        // Sends one unit of the mission gift to the apprentice. Order matters: the local state is
        // saved only after sendGift succeeds, and the follow-up text message goes out only after
        // the gift chat message is sent.
        MentoringRelationshipModel.get()
                .sendGift(
                        simpleGiftVo.getGiftId(),
                        simpleGiftVoMissionVo.getApprenticeUid(),
                        1,
                        ""
                )
                .flatMap(serviceResult -> {
                    button.setEnabled(false);
                    button.setText(R.string.btn_has_handsel);

                    localExtension = MentoringRelationshipModel.get().updateHandselState(message);
                    message.setLocalExtension(localExtension);
                    IMNetEaseManager.get().updateMessageToLocal(message);

                    return Single.just(serviceResult);
                })
                .flatMap(serviceResult -> {
                    // The receiver info comes from the server result, and the gift number is taken
                    // from that result rather than the requested 1.
                    GiftMultiReceiverInfo giftMultiReceiverInfo = GiftToolbox.transformToGiftMultiReceiverInfo(serviceResult.getData());
                    GiftInfo giftInfo = new GiftInfo();
                    giftInfo.setGiftId(simpleGiftVo.getGiftId());
                    giftInfo.setGiftName(simpleGiftVo.getGiftName());
                    giftInfo.setGiftUrl(simpleGiftVo.getPicUrl());
                    giftMultiReceiverInfo.setGift(giftInfo);
                    giftMultiReceiverInfo.setGiftId(simpleGiftVo.getGiftId());
                    giftMultiReceiverInfo.setGiftNum(serviceResult.getData().getGiftNum());

                    return GiftToolbox.sendGiftPrivateChatMessage(giftMultiReceiverInfo);
                })
                .flatMap(message -> {
                    // The gift message is added to the open list here and the text message in the
                    // final callback, so both appear.
                    MessageListPanelHelper.getInstance().notifyAddMessage(message);

                    IMMessage imMessage = MessageBuilder.createTextMessage(
                            String.valueOf(simpleGiftVoMissionVo.getApprenticeUid()),
                            SessionTypeEnum.P2P,
                            simpleGiftVoMissionVo.getMessage()
                    );

                    return IMNetEaseManager.get().sendMessageSingle(imMessage);
                })
                .doOnError(throwable -> {
                    // Only low-balance and outdated-gift errors get a toast. Any other error ends
                    // without a message, though isHandling is still cleared below.
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        ToastUtils.show(throwable.getMessage());
                    } else if (throwable instanceof GiftOutOfDateException) {
                        ToastUtils.show(((GiftOutOfDateException) throwable).getMessage());
                    }
                })
                .doOnSubscribe((Consumer<? super Disposable>) disposable -> {
                    // Runs when subscribe is called. If a send is already running, this new chain
                    // is disposed, so its result and final callback are dropped; otherwise this
                    // chain takes the flag.
                    if (isHandling) {
                        disposable.dispose();
                    } else {
                        isHandling = true;
                    }
                })
                .subscribe((message, throwable) -> {
                    if (throwable == null) {
                        MessageListPanelHelper.getInstance().notifyAddMessage(message);
                    }
                    // Cleared on success and on failure alike.
                    isHandling = false;
                });
    }
}
