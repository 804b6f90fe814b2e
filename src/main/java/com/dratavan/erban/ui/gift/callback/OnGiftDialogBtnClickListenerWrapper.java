/*
 * Handles the gift dialog's send button by turning the selected mic members into receiver uids and
 * then either sending the gift through GiftModel or, when the gift cannot be used, showing a
 * noble-open dialog and reporting failure. In room mode the gift goes to every receiver through
 * sendRoomGift. Otherwise a personal gift goes to the first receiver only, and its result is
 * turned into a private chat message that is added to the message list. The disposable field holds
 * the latest send subscription, which onDestory disposes before dropping the context. Luckybag and
 * magic sends do nothing here.
 */
package com.dratavan.erban.ui.gift.callback;

import android.content.Context;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnGiftDialogBtnClickListenerWrapper implements GiftDialog.GiftSendListener, Serializable {

    private Context mContext;
    /**
     * Holds only the subscription from the most recent send; a new send overwrites it, so
     * onDestory can dispose only that one.
     */
    private Disposable disposable;
    private boolean isInRoom;

    public OnGiftDialogBtnClickListenerWrapper(Context context) {
        this(context, false);
    }

    public OnGiftDialogBtnClickListenerWrapper(Context context, boolean isInRoom) {
        mContext = context;
        this.isInRoom = isInRoom;
    }

    @Override
    public void onSendLuckybagBtnClick(GiftInfo giftInfo, long[] uid, int count, GiftDialog.GiftSendCallback callback) {
    }

    @Override
    public void onSendGiftBtnClick(final GiftInfo giftInfo, List<MicMemberInfo> selected,
                                   int count, String blackWord, boolean isNobleGift, boolean isTargetedGift, final GiftDialog.GiftSendCallback callback) {

        // Receiver uids keep the selection order; an empty selection gives an empty list.
        final List<Long> receivers = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            receivers.add(selected.get(i).getUid());
        }

        // The gift is sent when the caller flags it as a noble gift or GiftModel reports the user
        // may use it; otherwise the else branch prompts to open a noble level.
        if (isNobleGift || GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            if (isInRoom) {
                disposable = GiftModel.get().sendRoomGift(giftInfo.getGiftId(),
                        receivers, count, blackWord, isNobleGift, isTargetedGift)
                        .subscribe((result, throwable) -> {
                            // The two-argument subscriber gets either a result or a throwable, and
                            // any error here, including a low balance, only reports failure; this
                            // path shows no recharge prompt.
                            if (throwable != null) {
                                callback.onFailure();
                            } else
                                callback.onSuccess();
                        });
            } else {
                // Requires at least one selected member, because only receivers.get(0) gets a
                // personal gift.
                disposable = GiftModel.get().sendPersonalGift(
                        giftInfo.getGiftId(), receivers.get(0), count, blackWord, isNobleGift)
                        .doOnError(throwable -> {
                            // A low-balance error prompts a recharge before the failure callback;
                            // doOnError runs before the error reaches later stages.
                            if (throwable instanceof BalanceNotEnoughExeption) {
                                showRechargeDialog();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                        })
                        .flatMap(result ->
                                GiftToolbox.sendGiftPrivateChatMessage(result.getData()))
                        .subscribe(message -> {
                            // The chat message built from the send result is shown in the open
                            // message list before success is reported.
                            MessageListPanelHelper.getInstance().notifyAddMessage(message);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        });
            }
        } else {
            // 提示开通贵族
            UserInfo info = UserModel.get().getCacheLoginUserInfo();
            // The level stays 0 when there is no cached login user or the user has no noble info.
            int currentLevel = 0;
            if (info != null && info.getNobleInfo() != null) {
                currentLevel = info.getNobleInfo().getLevel();
            }
            // The dialog is given the user's current noble level and the level the gift requires.
            NobleOpenDialog dialog = new NobleOpenDialog(mContext, currentLevel, giftInfo.getLevel(), "送该礼物");
            dialog.show();
            callback.onFailure();
        }
    }

    /**
     * Asks whether to recharge; OK opens the charge screen and cancel does nothing.
     */
    private void showRechargeDialog() {
        new DialogManager(mContext).showOkCancelDialog("余额不足，是否充值", true, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                ChargeActivity.start(mContext);
            }
        });
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long targetUid, GiftDialog.GiftSendCallback callback) {
    }

    @Override
    public void onDestory() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // Dropping the context after disposing means later calls such as showRechargeDialog would
        // get a null context.
        mContext = null;
        isInRoom = false;
    }
}
