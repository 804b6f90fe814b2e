/*
 * Shows a waiting screen while the current user is paired with an opponent for a game, then opens
 * the voice room for the match. init starts the match request, an animation, a 20-second timer and
 * a listener for custom notifications. A notification carrying match data picks the opponent,
 * stops the animation, sets matched and, two seconds later, enters the room with its id, the game
 * info, a game url and an AI uid. The matched flag is shared state that blocks back presses and
 * stops the timeout from closing the screen.
 */
package com.dratavan.erban.avroom.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.GameItemBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.model.exception.SAdminCannotGameException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

@ContentLayout(layoutId = R.layout.activity_match)
public class MatchActivity extends BaseBindingActivity<GameItemBinding> {

    private GameMatchViewModel viewModel;
    private Observer<CustomNotification> notificationObserver;
    /**
     * Set only by the notification handler and never cleared.
     */
    private boolean matched;
    /**
     * Used to report the number of whole seconds until the match message arrived.
     */
    private long startTime;

    public static void start(Context context, GameInfo info) {
        Intent intent = new Intent(context, MatchActivity.class);
        // The key must match the one read in init, where the extra is cast back to GameInfo.
        intent.putExtra("gameInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        startTime = System.currentTimeMillis();
        mBinding.btnCancel.setOnClickListener(this::onCancelClick);
        viewModel = new GameMatchViewModel((GameInfo) getIntent().getSerializableExtra("gameInfo"));
        mBinding.setViewModel(viewModel);
        // Only a SAdminCannotGameException closes the screen here. Any other error leaves it
        // waiting until the timeout.
        viewModel.startMatch().doOnError(this::onMatchError).subscribe();
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_match);
        mBinding.ivMatch.setImageDrawable(drawable);
        drawable.start();
        // Kept in a field so the same instance can be unregistered in onTimeout and onDestroy.
        notificationObserver = (notification) -> onMatchNotification(drawable, notification);
        // Fires onTimeout once after 20 seconds, whether or not a match arrived.
        Single.timer(20L, TimeUnit.SECONDS).compose(RxHelper.bindContext(this)).subscribe(this::onTimeout);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onMatchError(Throwable throwable) throws Exception {
        if (throwable instanceof SAdminCannotGameException)
            finish();
    }

    private void onMatchNotification(AnimationDrawable drawable, CustomNotification notification) {
        if (notification == null) return;
        try {
            // Unparseable content, or a missing player, throws into the empty catch below, so the
            // screen keeps waiting.
            JSONObject jsonObject = JSON.parseObject(notification.getContent());
            GameMatchInfo info = (new Gson()).fromJson(jsonObject.toJSONString(), GameMatchInfo.class);
            LogUtil.e("系统消息" + jsonObject.toJSONString());
            if (info != null && info.getData() != null) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_matching_getnews,
                        "接受匹配消息" + (System.currentTimeMillis() - startTime) / 1000L);
                // Stays empty if neither player's uid differs from the current user.
                String ext = "";
                // The opponent is the player who is not the current user; the game url is taken from the other entry
                if (info.getData().getPlayer1().getUid() != AuthModel.get().getCurrentUid()) {
                    viewModel.matchPlayer.set(info.getData().getPlayer1());
                    ext = info.getData().getPlayer2().getGameUrl();
                } else if (info.getData().getPlayer2().getUid() != AuthModel.get().getCurrentUid()) {
                    viewModel.matchPlayer.set(info.getData().getPlayer2());
                    ext = info.getData().getPlayer1().getGameUrl();
                }
                // Set only once the match content has been read: onTimeout then keeps the screen
                // open and back presses are ignored.
                mBinding.btnCancel.setVisibility(View.GONE);
                drawable.stop();
                matched = true;
                // A copy is needed because ext is reassigned, and the lambda may only capture an
                // effectively final variable.
                String finalExt = ext;
                Single.timer(2L, TimeUnit.SECONDS).compose(RxHelper.bindContext(this)).subscribe((aLong -> enterRoom(info, finalExt, aLong)));
            }
        } catch (Exception e) {
        }
    }

    private void enterRoom(GameMatchInfo info, String ext, Long aLong) throws Exception {
        // Cleared before the room opens.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        AVRoomActivity.start(MatchActivity.this, info.getData().getRoomId(), viewModel.gameInfo, ext, info.getData().getAiUid());
        // Finishing runs onDestroy, which also calls cancelMatch after a successful match.
        finish();
    }

    private void onTimeout(Long aLong) throws Exception {
        // Unregisters even after a match, so later notifications are ignored.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
        if (!matched) {
            toast("匹配超时，请尝试重新匹配");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a match or a timeout.
        viewModel.cancelMatch().subscribe();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
    }

    @Override
    public void onBackPressed() {
        // Once matched, back does nothing, so the pending room entry cannot be abandoned.
        if (matched) return;
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.gamematching_close_click, "取消匹配");
        super.onBackPressed();
    }
}
