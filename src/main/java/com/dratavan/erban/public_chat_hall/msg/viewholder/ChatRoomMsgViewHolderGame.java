/*
 * Renders a public-hall game invitation card and handles taps on its subtitle. bindContentView
 * picks the card's look from the attachment's status and the time window, and attaches a click
 * handler. That handler either fetches a game URL through getGameUrl or closes an expired
 * invitation. On a successful fetch, setGameInvalid rewrites the invitation as ended with the
 * current user as acceptor, a respond message is sent to the hall, and the game screen opens.
 * Certain server errors also close the card, or offer the user the chance to watch. mBinding is
 * set in inflateContentView and must exist before bindContentView runs.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.GameCardBinding;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.room.game.CancelGameEvent;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * 文件描述：公聊大厅-游戏
 *
 */
public class ChatRoomMsgViewHolderGame extends ChatRoomMsgViewHolderBase {

    /**
     * Bound in inflateContentView to the view with id root; every later method reaches the card
     * widgets through it, so the layout must contain that id.
     */
    private GameCardBinding mBinding;

    public ChatRoomMsgViewHolderGame(BaseChatRoomMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mBinding = DataBindingUtil.bind(view.findViewById(R.id.root));
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.message_item_body);
        // Received invitations sit on the left and the user's own on the right.
        if (isReceivedMessage()) {
            setGravity(layout, Gravity.LEFT);
        } else {
            setGravity(layout, Gravity.RIGHT);
        }
    }

    @Override
    protected void bindContentView() {
        // The cast assumes only messages with an ImGameAttachment reach this holder. Missing game
        // info returns early, so the card gets no text and no click listener.
        ImGameAttachment desc = (ImGameAttachment) message.getAttachment();
        if (desc == null || desc.getImGameInfo() == null || desc.getImGameInfo().getGameInfo() == null) return;
        ImGameInfo imGameInfo = desc.getImGameInfo();
        ImageLoader.loadImage(context, imGameInfo.getGameInfo().getGamePicture(), mBinding.coverView);
        mBinding.titleView.setText(imGameInfo.getGameInfo().getGameName());
        // Per the inline notes, status 1 is an open invitation, 2 ended and 3 expired; any other
        // value skips straight to the title and the listener.
        if (imGameInfo.getStatus() == 1) {
            //开局
            if (imGameInfo.getStartTime() + ImGameMode.TIME * 1000 > System.currentTimeMillis()) {
                //时间没过
                mBinding.shadeView.setVisibility(View.GONE);
                // While the window is open the shade is hidden and the countdown label is shown.
                mBinding.statusView.setVisibility(View.VISIBLE);
                // The label is only rewritten when the stored time differs from ImGameMode.TIME;
                // otherwise it keeps whatever the layout or an earlier bind of this recycled
                // holder left there.
                if (imGameInfo.getTime() != ImGameMode.TIME) {
                    mBinding.statusView.setText("" + imGameInfo.getTime());
                }
                // Only the receiver gets the tappable accept label in the app colour; the sender
                // sees a grey waiting note.
                if (isReceivedMessage()) {
                    //接收方
                    mBinding.subtitleView.setText("接受");
                    mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.appColor));
                } else {
                    //发送方
                    mBinding.subtitleView.setText("等待对方接受邀请…");
                    mBinding.subtitleView.setTextSize(14);
                    mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            } else {
                // The window is startTime in milliseconds plus TIME times 1000. If TIME were 30, a
                // card started at t ms stays open until t + 30000 ms and shows as expired after
                // that, even though its status is still 1.
                setStatusText("约战已失效");
            }
        } else if (imGameInfo.getStatus() == 2) {
            //结束
            //如果是自己发的或者自己接收了，否则文言是 观战
            if (message.getFromAccount().equals("" + AuthModel.get().getCurrentUid()) || imGameInfo.getAcceptUid() == AuthModel.get().getCurrentUid()) {
                // The current user counts as a participant if the message came from their uid
                // (compared as a string) or they are the stored acceptor.
                setStatusText("约战已结束");
            } else {
                // Onlookers get the watch label, unshaded and in the app colour, so it reads as an
                // action rather than a closed state.
                setStatusText("观战");
                mBinding.shadeView.setVisibility(View.GONE);
                mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.appColor));
            }
        } else if (imGameInfo.getStatus() == 3) {
            //失效
            setStatusText("约战已失效");
        }
        mBinding.titleView.setText(imGameInfo.getGameInfo().getGameName());
        // The listener is reattached on every bind and checks the current time and label text on
        // each tap, so a card that expired after binding is caught when tapped.
        mBinding.subtitleView.setOnClickListener(v -> {
            // Only a received card inside the window can fetch a URL, whether its label is accept
            // or watch; a sender tapping their own open card does nothing.
            if (isReceivedMessage() && imGameInfo.getStartTime() + ImGameMode.TIME * 1000 > System.currentTimeMillis()) {
                //接受时
                if (mBinding.subtitleView.getText().equals("接受")) {
                    // Counts accept taps only, not watch taps.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_accept, "公聊大厅-点击接受按钮");
                }
                //时间没过
                if (mBinding.subtitleView.getText().equals("观战") || mBinding.subtitleView.getText().equals("接受")) {
                    getGameUrl(desc, imGameInfo);
                }
            } else {
                //时间过期
                if (imGameInfo.getStartTime() + ImGameMode.TIME * 1000 < System.currentTimeMillis()) {
                    // An expired card that still shows an action label is closed locally through
                    // setGameInvalid with an empty GameUrlInfo, and the user is told it has
                    // expired.
                    if (mBinding.subtitleView.getText().equals("观战") || mBinding.subtitleView.getText().equals("接受")) {
                        setGameInvalid(message, desc, new GameUrlInfo());
                        ToastUtils.show("约战已失效");
                    }
                }
            }
        });

    }

    /**
     * Asks the server for a game URL, pairing the inviter (sender account and stored nick) with
     * the current user and their cached nick, plus the game id, channel and message uuid.
     */
    private void getGameUrl(ImGameAttachment desc, ImGameInfo imGameInfo) {
        // Muted members are stopped before any request is sent.
        if (PublicChatHallDataManager.get().mOwnerMember.getTempMuteDuration() > 0) {
            ToastUtils.show("你已被禁言，不能参与游戏");
            return;
        }
        //获取url
        final ChatRoomMessage clickedMessage = message;
        ImGameMode.get().getGameUrl(AccountUtils.toLong(message.getFromAccount()), imGameInfo.getNick(), AuthModel.get().getCurrentUid(), UserModel.get().getCacheLoginUserInfo().getNick(), imGameInfo.getGameInfo().getGameId(), imGameInfo.getGameInfo().getGameChannel(), message.getUuid())
                .doOnError(new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only ServerException is handled here; other errors show nothing.
                        if (e instanceof ServerException) {
                            ServerException exception = (ServerException) e;
                            // Both of these codes show the server's text and close the card, the
                            // same way an expired tap does.
                            if (exception.code == 20002 || exception.code == 20003) {
                                ToastUtils.show(e.getMessage());
                                setGameInvalid(clickedMessage, desc, new GameUrlInfo());
                            } else if (exception.code == 20004) {
                                //20004 游戏已开始，是否进入观战？
                                new DialogManager(context)
                                        .showOkCancelDialog("游戏已开始，是否进入观战", true, new DialogManager.DialogCallback() {
                                            @Override
                                            public void onOk() {
                                                // Watching fetches a separate URL and opens the game
                                                // screen with its final flag set to true; this
                                                // request has no error handler.
                                                ImGameMode.get().getWatchGameUrl(imGameInfo.getGameInfo().getGameId(), imGameInfo.getGameInfo().getGameChannel(), clickedMessage.getUuid()).subscribe(watchInfo -> {
                                                    PlayGameActivity.start(context, watchInfo.getUrl(), AccountUtils.toLong(clickedMessage.getFromAccount()), clickedMessage.getUuid(), true);
                                                });
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            } else {
                                ToastUtils.show(e.getMessage());
                            }
                        }
                    }
                }).subscribe(gameUrlInfo -> {
            // On success the cancel event is posted first, and then the card is rewritten as
            // ended, carrying the returned URL.
            EventBus.getInstance().post(new CancelGameEvent());
            ImGameInfo imGameInfo1 = setGameInvalid(clickedMessage, desc, gameUrlInfo);
            //发送自定义消息
            GameRespondAttachment attachment = new GameRespondAttachment(CustomAttachment.CUSTOM_MSG_GAME_RESPOND, CustomAttachment.CUSTOM_MSG_GAME_RESPOND_ACCEPT);
            attachment.setImGameInfo(imGameInfo1);
            // This local message shadows the field; the inviter's account and uuid below are read
            // from the message that was tapped.
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage("" + PublicChatHallDataManager.get().getPublicChatHallId(), attachment);
            // The game screen opens with the receive URL only after the respond message has been
            // sent; if sending fails, the error is only printed and no game opens.
            PublicChatHallModel.get().sendChatRoomMessage(message, true).subscribe((aVoid, throwable) -> {
                if (throwable != null) {
                    throwable.printStackTrace();
                } else {
                    PlayGameActivity.pubStart(context, gameUrlInfo.getReceiveGameUrl(), AccountUtils.toLong(clickedMessage.getFromAccount()), clickedMessage.getUuid());
                }
            });
        });
    }

    /**
     * Replaces the message's attachment with a new request-type ImGameAttachment. Its info is the
     * old info chained through setters: status 2, the message uuid, the sender as starter, the
     * given URL and the current user as acceptor. The result is returned for the respond message.
     */
    private ImGameInfo setGameInvalid(ChatRoomMessage message, ImGameAttachment desc, GameUrlInfo gameUrlInfo) {
        ImGameAttachment imGameAttachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
        ImGameInfo imGameInfo1 = desc.getImGameInfo().setUuId(message.getUuid()).setStatus(2).setStartUid(AccountUtils.toLong(message.getFromAccount())).setGameUrl(gameUrlInfo.getGameUrl()).setAcceptUid(AuthModel.get().getCurrentUid());
        imGameAttachment.setImGameInfo(imGameInfo1);
        message.setAttachment(imGameAttachment);
        // Passes the changed message to the NIM message service so its stored state matches the
        // rewrite.
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        // Also adds the updated info to ImGameMode's message list.
        ImGameMode.addToMsgList(imGameInfo1);
        // Rebinding the item makes bindContentView draw the ended state.
        refreshCurrentItem();
        return imGameInfo1;

    }

    /**
     * Shared look for ended and expired cards: countdown hidden, shade shown, and a grey subtitle
     * at size 16.
     */
    private void setStatusText(String statusText) {
        mBinding.statusView.setVisibility(View.GONE);
        mBinding.shadeView.setVisibility(View.VISIBLE);
        mBinding.subtitleView.setText(statusText);
        mBinding.subtitleView.setTextSize(16);
        mBinding.subtitleView.setTextColor(context.getResources().getColor(R.color.color_999999));
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_game;
    }

    @Override
    protected boolean isShowBubble() {
        // The card is drawn without the chat bubble.
        return false;
    }

}
