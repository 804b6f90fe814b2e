/*
 * Shows a one-to-one game invitation card and lets the receiver accept it. bindContentView fills
 * the cover and title from the ImGameAttachment, then derives the card state from the game status
 * and the invitation's age. A live invitation shows a countdown plus either an accept label for
 * the receiver or a waiting note for the sender, while the other states show a greyed look through
 * setStatusText. Tapping the accept label fetches the game URLs, marks the invitation ended
 * through setGameInvalid, notifies the inviter with a custom notification and opens the game
 * screen. The card is drawn without a bubble.
 */
package com.dratavan.erban.ui.im.chat;

import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.databinding.GameCardBinding;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.utils.AccountUtils;

public class MsgViewHolderGame extends MsgViewHolderBase {

    /**
     * Bound once in inflateContentView to the view with id root, and reused by every later bind.
     */
    private GameCardBinding mBinding;

    public MsgViewHolderGame(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mBinding = DataBindingUtil.bind(view.findViewById(R.id.root));
        LinearLayout messageItemBody = view.findViewById(R.id.message_item_body);
        // Received cards are aligned left and sent cards right.
        if (isReceivedMessage()) {
            setGravity(messageItemBody, Gravity.LEFT);
        } else {
            setGravity(messageItemBody, Gravity.RIGHT);
        }
    }

    @Override
    protected void bindContentView() {
        // A non-game attachment returns without touching the views.
        if (message.getAttachment() == null || !(message.getAttachment() instanceof ImGameAttachment)) {
            return;
        }

        ImGameAttachment attachment = (ImGameAttachment) message.getAttachment();
        if (attachment == null || attachment.getImGameInfo() == null) {
            return;
        }

        ImGameInfo imGameInfo = attachment.getImGameInfo();
        // The cover image is loaded at original size, taken from the nested game info.
        ImageLoader.loadOriginal(context, imGameInfo.getGameInfo().getGamePicture(), mBinding.coverView);
        mBinding.titleView.setText(imGameInfo.getGameInfo().getGameName());

        // 游戏状态 1:邀请 2:已结束 3:已失效
        if (imGameInfo.getStatus() == 1) {
            // 邀请，判断有效期
            if (imGameInfo.getStartTime() + (ImGameMode.TIME * 1000) > System.currentTimeMillis()) {
                // An invitation is live while startTime plus ImGameMode.TIME seconds, converted to
                // milliseconds, is still after the current time; if TIME were 30 and startTime
                // 1000000 ms, it would stay live until 1030000 ms. A live invitation hides the
                // shade and shows the countdown.
                mBinding.shadeView.setVisibility(View.GONE);
                mBinding.statusView.setVisibility(View.VISIBLE);
                // Concatenating with an empty string forces a String argument, so setText treats
                // the value as text.
                mBinding.statusView.setText(imGameInfo.getTime() + "");

                if (isReceivedMessage()) {
                    // The receiver sees the literal "接受" in the app colour, and the click handler
                    // later checks for this exact text before allowing an accept.
                    mBinding.subtitleView.setText("接受");
                    mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.appColor));
                } else {
                    mBinding.subtitleView.setText("等待对方接受邀请…");
                    mBinding.subtitleView.setTextSize(14);
                    mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            } else {
                // An invitation past its expiry gets the invalid text even while its status is
                // still 1.
                setStatusText("约战已失效");
            }
        } else if (imGameInfo.getStatus() == 2) {
            // 游戏结束
            setStatusText("约战已结束");
        } else if (imGameInfo.getStatus() == 3) {
            // Status 3 shows the same text as expiry; any other status value sets no state text.
            setStatusText("约战已失效");
        }

        mBinding.titleView.setText(imGameInfo.getGameInfo().getGameName());
        // The listener is replaced on every bind and captures this bind's game info and
        // attachment. It acts only for the receiver, only before expiry and only while the
        // subtitle still reads "接受", so any tap after setStatusText has run is ignored.
        mBinding.subtitleView.setOnClickListener(view -> {
            if (!isReceivedMessage()) return;
            if (imGameInfo.getStartTime() + (ImGameMode.TIME * 1000) <= System.currentTimeMillis()) return;
            if (!mBinding.subtitleView.getText().equals("接受")) return;

            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_accept, "私聊接受");
            // The message is captured now because the holder may be rebound before the request
            // finishes; setGameInvalid compares this capture with the current message to decide
            // whether to refresh the row.
            final IMMessage clickedMessage = message;
            // The request carries the inviter's uid and nick, the current user's uid and cached
            // nick, the game id and channel, and the message uuid.
            ImGameMode.get().getGameUrl(
                    AccountUtils.toUid(message.getFromAccount()),
                    message.getFromNick(),
                    AuthModel.get().getCurrentUid(),
                    UserModel.get().getCacheLoginUserInfo().getNick(),
                    imGameInfo.getGameInfo().getGameId(),
                    imGameInfo.getGameInfo().getGameChannel(),
                    message.getUuid())
            .doOnError(throwable -> {
                // Server code 20002 still ends the invitation locally, using an empty GameUrlInfo;
                // any other error changes nothing here.
                if (throwable instanceof ServerException && ((ServerException) throwable).code == 20002) {
                    setGameInvalid(clickedMessage, attachment, new GameUrlInfo());
                }
            })
            .subscribe(gameUrlInfo -> {
                // On success the invitation is ended locally with the returned URL. The updated
                // game info is serialised with Gson, reparsed by fastjson and sent as notification
                // content to the inviter's P2P session.
                ImGameInfo gameInfo = setGameInvalid(clickedMessage, attachment, gameUrlInfo);
                CustomNotification notification = new CustomNotification();
                notification.setSessionId(clickedMessage.getFromAccount());
                notification.setSessionType(SessionTypeEnum.P2P);
                notification.setContent(JSONObject.parseObject(new Gson().toJson(gameInfo)).toString());
                NIMClient.getService(MsgService.class).sendCustomNotification(notification);
                // The receiver then opens the game at the receive URL, passing the inviter's uid
                // and the message uuid.
                PlayGameActivity.start(context,
                        gameUrlInfo.getReceiveGameUrl(),
                        AccountUtils.toUid(clickedMessage.getFromAccount()),
                        clickedMessage.getUuid());
            });
        });
    }

    /**
     * 将约战标记为已结束，更新本地消息并刷新
     */
    private ImGameInfo setGameInvalid(IMMessage msg, ImGameAttachment attachment, GameUrlInfo gameUrlInfo) {
        // A fresh attachment is built from the game type constants, and it takes the result of the
        // chained setters, which set the message uuid, status 2 and the game URL on the existing
        // game info.
        ImGameAttachment imGameAttachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
        ImGameInfo imGameInfo = attachment
                .getImGameInfo()
                .setUuId(msg.getUuid())
                .setStatus(2)
                .setGameUrl(gameUrlInfo.getGameUrl());
        imGameAttachment.setImGameInfo(imGameInfo);
        msg.setAttachment(imGameAttachment);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);// 保存到本地DB
        // The comparison is by reference, so a holder already rebound to a different message is
        // not refreshed.
        if (msg == message) {
            refreshCurrentItem();
        }
        return imGameInfo;
    }

    /**
     * 设置状态文字提示
     */
    private void setStatusText(String text) {
        // This is the inactive look: countdown hidden, shade shown, grey subtitle at size 16.
        // Because the subtitle no longer reads "接受", the accept tap is refused.
        mBinding.statusView.setVisibility(View.GONE);
        mBinding.shadeView.setVisibility(View.VISIBLE);
        mBinding.subtitleView.setText(text);
        mBinding.subtitleView.setTextSize(16);
        mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.color_999999));
    }

    @Override
    protected boolean isShowBubble() {
        // Returning false draws the card without the usual message bubble.
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_game;
    }
}
