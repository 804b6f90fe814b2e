/*
 * Result screen shown when a game ends. initView picks a draw, victory or defeat picture by
 * comparing the first winner and first failer with the logged-in uid, and bursts confetti for a
 * win. While attached, the dialog listens for custom notifications from the opponent. The text of
 * nickLeft doubles as the rematch state, which both that listener and a tap on tv_again read and
 * write. A rematch ends with the dialog dismissed and a new game URL handed to
 * OnReloadGameListener, while changing game, changing opponent and going back finish the host
 * Activity instead. Several actions first log a statistics event chosen by chat context.
 */
package com.dratavan.erban.avroom.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.GameResultBinding;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.event.EventBus;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * <p> 游戏结束弹窗 </p>
 */
@ContentLayout(layoutId = R.layout.dialog_game_result)
public class GameResultDialog extends BaseBindingDialog<GameResultBinding> implements View.OnClickListener, ShareDialog.ShareDialogListener {

    /**
     * Final game result: its room, game and channel ids are reused to fetch a rematch URL, and its
     * winners and failers decide both the picture and the share image type.
     */
    private GameResultInfo.ResultBean result;
    /**
     * Supplies targetUser, whose uid receives rematch notifications and praise, and the praised
     * flag set after a successful praise.
     */
    private GameViewModel viewModel;
    private OnReloadGameListener reloadListener;
    /**
     * Kept so the exact observer registered on attach is the one passed with false on detach.
     */
    private Observer<CustomNotification> notificationObserver;
    /**
     * Read by initView and the click handlers to choose statistics events and tvChangeUser
     * visibility, so set it before initView runs.
     */
    private boolean isPublicChat;

    public void setPublicChat(boolean publicChat) {
        isPublicChat = publicChat;
    }

    /**
     * Receives the new game URL when a rematch starts, whether this side accepted or the opponent
     * did.
     */
    interface OnReloadGameListener {
        void onReLoadGame(String url);
    }

    public void setReloadListener(OnReloadGameListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public GameResultDialog(@NonNull Context context, GameResultInfo.ResultBean result, GameViewModel viewModel) {
        super(context);
        this.result = result;
        this.viewModel = viewModel;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        notificationObserver = notification -> handleNotification(notification);
        // Registered only while the dialog is attached, so notifications that arrive after it
        // closes no longer touch the binding.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
    }

    private void handleNotification(@Nullable CustomNotification notification) {
        if (notification == null) {
            return;
        }
        String content = notification.getContent();
        try {
            // A missing gameType reads as 0 and matches no branch; malformed content throws and is
            // dropped by the empty catch.
            JSONObject json = JSON.parseObject(content);
            // gameType 1: opponent is ready, 3: opponent accepted the rematch, 4: opponent left
            int type = json.getIntValue("gameType");
            if (type == 1) {
                // Putting the label into the ready text is what makes the next tap on tv_again
                // accept rather than request.
                binding.nickLeft.setText("对方已准备，马上再战");
                binding.nickLeft.setBackgroundResource(R.drawable.shape_24d7a7);
            } else if (type == 3) {
                // Fetches the URL with the same ids and trailing 0 that the accepting tap in
                // onClick uses.
                GameModel.get().getGameUrl(result.getRoomId(), result.getGameId(), result.getChannelId(), 0)
                        .subscribe(info -> reloadGame(info));
            } else if (type == 4) {
                binding.nickLeft.setText("对方已离开");
                binding.nickLeft.setBackgroundResource(R.drawable.shape_gray_round);
            }
        } catch (Exception e) {
        }
    }

    private void reloadGame(GameUrlInfo info) throws Exception {
        // Dismisses before handing over the URL; with no listener set the dialog just closes.
        dismiss();
        if (reloadListener != null) {
            reloadListener.onReLoadGame(info.getUrl());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
    }

    @Override
    protected void initView() {
        // Not cancelable, so back and outside taps do nothing and the user leaves through one of
        // the buttons.
        setCancelable(false);
        binding.setGame(viewModel);
        viewModel.checkPraised();
        binding.setClickListener(this);

        // Outside public chat the change-opponent button is hidden when there is no current room
        // or the room is a cp room; in public chat it keeps its layout visibility.
        if (!isPublicChat) {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                binding.tvChangeUser.setVisibility(View.GONE);
            } else if (AvRoomDataManager.get().isCpRoom()) {
                binding.tvChangeUser.setVisibility(View.GONE);
            }
        }

        // Picture choice runs in order: draw, then the viewer as first winner, then as first
        // failer; a viewer in neither slot gets the victory picture without confetti.
        if ("draw".equals(result.getResultType())) {
            binding.genderLeft.setImageResource(R.drawable.room_cp_game_draw);
        } else if (result.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
            binding.genderLeft.setImageResource(R.drawable.room_cp_game_victory);
            // Sixty rectangles in five colours burst from a band reaching 50px past each side of
            // the screen, just above the top edge, moving in any direction and fading out within
            // two seconds.
            binding.konfettiView.build()
                    .addColors(new int[]{Color.parseColor("#fe3864"), Color.parseColor("#64ffa6"), Color.parseColor("#ffdb00"),
                            Color.parseColor("#73eaff"), Color.parseColor("#d350ff")})
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addShapes(Shape.RECT)
                    .addSizes(new Size(12, 5f), new Size(16, 6f))
                    .setPosition(-50f, UIUtil.getScreenWidth(context) + 50f, -50f, -50f)
                    .burst(60);
        } else if (result.getFailers().get(0).getUid() == AuthModel.get().getCurrentUid()) {
            binding.genderLeft.setImageResource(R.drawable.room_cp_game_defeated);
        } else {
            binding.genderLeft.setImageResource(R.drawable.room_cp_game_victory);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention:
                // Only success is handled, and it sets the praised flag through setOpponentReady.
                PraiseModel.get().praise(viewModel.targetUser.get().getUid(), true)
                        .subscribe(s -> setOpponentReady(s));
                break;
            case R.id.tv_again:
                // The label text is the rematch state. The play-again text sends a request and
                // switches to waiting, and the opponent-ready text accepts. While the label shows
                // waiting or opponent-left, taps do nothing.
                if (binding.nickLeft.getText().toString().equals("再来一局")) {
                    // Event choice: public chat first, then no current room, then a room that is
                    // not a cp room, then a cp room; the same cascade repeats for the other
                    // buttons and the share callbacks.
                    if (isPublicChat) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_again, "点击再来一局");
                    } else {
                        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_again, "点击再来一局");
                        } else if (!AvRoomDataManager.get().isCpRoom()) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_again, "点击再来一局");
                        } else {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game__again, "点击再来一局");
                        }
                    }
                    // Sends type 1 to the opponent, with the uid passed as a string.
                    ImGameMode.get().sendNotify(viewModel.targetUser.get().getUid() + "", 1);
                    binding.nickLeft.setText("等待对方接受");
                    binding.nickLeft.setBackgroundResource(R.drawable.shape_gray_round);
                } else if (binding.nickLeft.getText().toString().equals("对方已准备，马上再战")) {
                    // Notifies the opponent with type 3 before fetching the URL; onGameUrlLoaded
                    // then dismisses and reloads.
                    ImGameMode.get().sendNotify(viewModel.targetUser.get().getUid() + "", 3);
                    GameModel.get().getGameUrl(result.getRoomId(), result.getGameId(), result.getChannelId(), 0)
                            .subscribe(info -> onGameUrlLoaded(info));
                }
                break;
            case R.id.tv_change_game:
                if (isPublicChat) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_newgame, "点击换个游戏");
                } else {
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_newgame, "点击换个游戏");
                    } else if (!AvRoomDataManager.get().isCpRoom()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_newgame, "点击换个游戏");
                    } else {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_newgame, "点击换个游戏");
                    }
                }
                // The event is posted before the host Activity finishes; context has to be an
                // Activity or the cast throws.
                EventBus.getInstance().post(new ChangeGameEvent());
                ((Activity) context).finish();
                break;
            case R.id.tv_change_user:
                if (isPublicChat) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_newmatch, "点击换个对手");
                } else if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_newmatch, "点击换个对手");
                } else if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_newgame, "点击换个对手");
                }
                // The Activity finishes only after the game info arrives, and that info travels in
                // ChangeUserEvent.
                GameModel.get().getGameInfoById(result.getGameId())
                        .subscribe(info -> onGameInfoLoaded(info));
                break;
            case R.id.tv_back:
                if (isPublicChat) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_return, "点击返回");
                } else {
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_return, "点击返回");
                    } else if (!AvRoomDataManager.get().isCpRoom()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_return, "点击返回");
                    } else {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_return, "点击返回");
                    }
                }
                ((Activity) context).finish();
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(getContext());
                // Type 4 is set only when there is no current room; otherwise ShareDialog keeps
                // its own default.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    shareDialog.setType(4);
                }
                // This dialog receives the two share callbacks below.
                shareDialog.setListener(this);
                shareDialog.show();
                break;
            default:

                break;
        }
    }

    private void setOpponentReady(String s) throws Exception {
        // The praise response string is ignored; only the praised flag changes.
        viewModel.praised.set(true);
    }

    private void onGameUrlLoaded(GameUrlInfo info) throws Exception {
        // Same flow as reloadGame, reached from the accepting tap instead of a notification.
        dismiss();
        if (reloadListener != null) {
            reloadListener.onReLoadGame(info.getUrl());
        }
    }

    private void onGameInfoLoaded(GameInfo info) throws Exception {
        EventBus.getInstance().post(new ChangeUserEvent(info));
        ((Activity) context).finish();
    }

    @Override
    public void onInAppSharingItemClick() {
        if (isPublicChat) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_share, "点击分享app内");
        } else {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_share, "点击分享app内");
            } else if (!AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_share, "点击分享app内");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_share, "点击分享app内");
            }
        }
        // Opens friend selection on the host Activity, so context must be an Activity here too.
        SelectFriendActivity.startForSharingRoom((Activity) context);
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        int type;
        // Mirrors the picture choice in initView: 3 for a draw, 1 for the first winner, 2 for the
        // first failer and 1 for anyone else.
        if (result.getResultType().equals("draw")) {
            type = 3;
        } else {
            if (result.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                type = 1;
            } else if (result.getFailers().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                type = 2;
            } else {
                type = 1;
            }
        }
        if (isPublicChat) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_share, "点击分享" + platform.getName());
        } else {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_share, "点击分享" + platform.getName());
            } else if (!AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_share, "点击分享" + platform.getName());
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_share, "点击分享" + platform.getName());
            }
        }
        // The share content comes from getShareImg for that type and goes to ShareModel along with
        // the chosen platform.
        ImGameMode.get().getShareImg(type).subscribe(s -> shareImage(platform, s));
    }

    private static void shareImage(Platform platform, String s) throws Exception {
        ShareModel.get().shareImage(platform, s);
    }
}
