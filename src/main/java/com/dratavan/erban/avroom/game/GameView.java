/*
 * Shows the in-room game panel, swapping one inflated layout at a time into the play container as
 * game events arrive on the event bus. GameEvent and ChangeGameEvent are observed on the main
 * thread from construction until the view is detached. dispatchGameEvent maps each event type to a
 * panel builder (selection, invitation, prepared, result, playing), and each builder binds its
 * layout, wires click handlers and calls showInContainer, which records the panel in currentView.
 * Most button handlers call GameModel.updateGameStatus with the room uid and send their follow-up
 * message only after that call emits, while pool add and remove calls run on their own. The
 * prepared panel waits two seconds, then opens the game for users on a mic or shows the watch-only
 * playing panel to everyone else.
 */
package com.dratavan.erban.avroom.game;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.widget.GalleryLayoutManager;
import com.dratavan.erban.avroom.widget.ScaleAlphaPageTransformer;
import com.dratavan.erban.databinding.AvatarFrameBinding;
import com.dratavan.erban.databinding.DualAvatarBinding;
import com.dratavan.erban.databinding.GameInviteBinding;
import com.dratavan.erban.databinding.GameItemBinding3;
import com.dratavan.erban.databinding.MultiAvatarBinding;
import com.dratavan.erban.databinding.PrepareGameBinding;
import com.dratavan.erban.databinding.SelectableListBinding;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.SaConstant;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Needs a two-argument constructor with an AttributeSet, so it is meant to be created from an XML
 * layout; the layout must contain play_container and tv_close.
 */
public class GameView extends FrameLayout {

    /**
     * Close label from the layout; it has no click behaviour until setCloseClick supplies one.
     */
    private TextView closeView;
    private FrameLayout playContainer;
    /**
     * Panel most recently passed to showInContainer, or the value a builder returned through
     * dispatchGameEvent. showPlayingView returns null, but it has already recorded its panel
     * through showInContainer.
     */
    private View currentView;
    /**
     * Constructor context. It is cast to Activity when inviting friends and used to bind the
     * prepared-panel timer to its lifecycle.
     */
    private Context context;
    private Disposable gameEventDisposable;
    private Disposable changeGameDisposable;
    /**
     * Set to true only by showInviteSelfView. Every other builder resets it to false, so it is
     * true only while the invite-self panel was the last one built.
     */
    private boolean selfInvite;
    /**
     * Binding of the latest selection panel. onItemClick scrolls this list, so it always acts on
     * the most recently built selection panel.
     */
    private SelectableListBinding selectBinding;
    /**
     * Binding of the latest invite-other panel, replaced each time that panel is rebuilt with a
     * non-null game.
     */
    private GameInviteBinding inviteOtherBinding;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the frame layout and subscribes to both event types. The subscriptions are made
     * only here, in the constructor, and onDetachedFromWindow disposes them.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_game_view, this);
        playContainer = findViewById(R.id.play_container);
        closeView = findViewById(R.id.tv_close);
        // observeOn(mainThread) is needed because every handler touches views. Events posted from
        // background threads would otherwise modify the hierarchy off the UI thread.
        gameEventDisposable = EventBus.getInstance().toObservable(GameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGameEvent);
        changeGameDisposable = EventBus.getInstance().toObservable(ChangeGameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChangeGameEvent);
    }

    private void onGameEvent(GameEvent gameEvent) throws Exception {
        dispatchGameEvent(gameEvent);
    }

    /**
     * Any ChangeGameEvent, whatever it carries, rebuilds the game selection panel.
     */
    private void onChangeGameEvent(ChangeGameEvent e) throws Exception {
        currentView = showSelectView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends both bus subscriptions so the bus stops holding this view. Because init runs only
        // from the constructor, a view that is reattached afterwards gets no more events.
        super.onDetachedFromWindow();
        if (gameEventDisposable != null) {
            gameEventDisposable.dispose();
        }
        if (changeGameDisposable != null) {
            changeGameDisposable.dispose();
        }
    }

    /**
     * Lets the host screen decide what the close label does; the view itself never hides the
     * container.
     */
    public void setCloseClick(OnClickListener clickListener) {
        closeView.setOnClickListener(clickListener);
    }

    /**
     * Maps the event type to a panel: 1 invite-other, 2 selection, 5 prepared, 6 result, 7
     * invite-self; any other type leaves the panel unchanged. The builder's return value replaces
     * currentView.
     */
    private void dispatchGameEvent(GameEvent gameEvent) {
        switch (gameEvent.getType()) {
            case 1:
                currentView = showInviteOtherView(gameEvent.getGameInfo());
                break;
            // For type 6, users on a mic get the player result panel with replay buttons; everyone
            // else gets the audience panel with follow buttons.
            case 6:
                if (AvRoomDataManager.get().isOneselfOnMic()) {
                    currentView = showResultView(gameEvent.getResultInfo());
                } else {
                    currentView = showAudienceResultView(gameEvent.getResultInfo());
                }
                break;
            case 7:
                currentView = showInviteSelfView(gameEvent.getGameInfo());
                break;
            case 2:
                currentView = showSelectView();
                break;
            case 5:
                currentView = showPreparedView(gameEvent.getGameInfo());
                break;
            default:
                break;
        }
    }

    /**
     * Watch-only panel. It shows the game name, the avatar of the member at mic position -1 and
     * the avatar of the member at position 0, and its watch button fetches a watch URL.
     */
    private View showPlayingView(GameInfo gameInfo) {
        View playingView = inflate(getContext(), R.layout.layout_game_playing, null);
        selfInvite = false;
        // A null game returns the inflated layout without binding it or adding it to the
        // container. The comparison with currentView is made against a layout that was inflated
        // just above.
        if (gameInfo == null || currentView == playingView)
            return playingView;
        else {
            GameModel.get().setGameInfo(gameInfo);
            DualAvatarBinding playingBinding = DataBindingUtil.bind(playingView);
            playingBinding.tvGameName.setText(gameInfo.getGameName());
            // Each avatar is loaded only when that mic slot has a queue entry and a chat-room
            // member; an empty slot keeps the layout's default image.
            RoomQueueInfo hostQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (hostQueueInfo != null && hostQueueInfo.mChatRoomMember != null) {
                ImageLoader.loadImageDefault(getContext(), hostQueueInfo.mChatRoomMember.getAvatar(), playingBinding.ivHostAvatar);
            }
            RoomQueueInfo currentQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0);
            if (currentQueueInfo != null && currentQueueInfo.mChatRoomMember != null) {
                ImageLoader.loadImageDefault(getContext(), currentQueueInfo.mChatRoomMember.getAvatar(), playingBinding.ivMicAvatar);
            }
            playingBinding.tvWatch.setOnClickListener(view -> watchGame(gameInfo, view));
            showInContainer(playingView);
        }
        // Returns null after showing the panel, but showInContainer has already set currentView,
        // so the only caller, onGameUrlReady, loses nothing by ignoring the result.
        return null;
    }

    /**
     * Requests a watch URL for this room, game and channel, then opens the game page with it
     * through startGame.
     */
    private void watchGame(GameInfo gameInfo, View view) {
        GameModel.get().getWatchGameUrl(
                AvRoomDataManager.get().getRoomId(),
                gameInfo.getGameId(),
                gameInfo.getGameChannel()
        ).subscribe(this::startGame);
    }

    /**
     * Opens PlayGameActivity with the URL and a final argument of 0, the same value onGameUrlReady
     * passes for players.
     */
    private void startGame(GameUrlInfo urlInfo) throws Exception {
        PlayGameActivity.start(getContext(), urlInfo.getUrl(), 0);
    }

    /**
     * Result panel for users on a mic. The title and the replay buttons both need the game's
     * GameInfo, so it is fetched twice by game id and each request fills in its own part when it
     * arrives.
     */
    private View showResultView(GameResultInfo.ResultBean resultInfo) {
        View resultView = inflate(getContext(), R.layout.layout_game_result, null);
        selfInvite = false;
        if (resultInfo == null || currentView == resultView)
            return resultView;
        else {
            AvatarFrameBinding resultBinding = DataBindingUtil.bind(resultView);
            GameModel.get().getGameInfoById(resultInfo.getGameId())
                    .subscribe(gameInfo -> setResultTitle(resultBinding, gameInfo));
            // "not_draw" shows the current user's avatar and shows the winner badge only when the
            // first winner's uid is the current uid. "draw" hides the single-player layout and
            // shows both users. Any other result type leaves only the title and buttons filled in.
            if ("not_draw".equals(resultInfo.getResultType())) {
                ImageLoader.loadImageDefault(getContext(),
                        UserModel.get().getCacheLoginUserInfo().getAvatar(), resultBinding.ivAvatar);
                // The cached login avatar appears at once, and this fetch then overwrites the same
                // ImageView with freshly loaded user info.
                loadUserAvatar(AuthModel.get().getCurrentUid(), resultBinding.ivAvatar);
                // Needs at least one entry in winners; an empty list would throw here.
                if (resultInfo.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                    resultBinding.ivWinner.setVisibility(View.VISIBLE);
                }
            } else if ("draw".equals(resultInfo.getResultType())) {
                resultBinding.layoutNotDraw.setVisibility(View.GONE);
                // A draw needs at least two entries in users; index 1 is read without a size
                // check.
                loadUserAvatar(resultInfo.getUsers().get(0).getUid(), resultBinding.ivDrawFirstAvatar);
                loadUserAvatar(resultInfo.getUsers().get(1).getUid(), resultBinding.ivDrawSecondAvatar);
            }
            GameModel.get().getGameInfoById(resultInfo.getGameId())
                    .subscribe(gameInfo -> bindResultButtons(resultBinding, gameInfo));
            showInContainer(resultView);
        }
        return resultView;
    }

    private static void setResultTitle(AvatarFrameBinding binding, GameInfo gameInfo) throws Exception {
        binding.tvGameName.setText("- " + gameInfo.getGameName() + " -");
    }

    /**
     * Wired only after the game info has loaded, so the result buttons do nothing until then.
     */
    private static void bindResultButtons(AvatarFrameBinding resultBinding, GameInfo gameInfo) throws Exception {
        resultBinding.tvChangeGame.setOnClickListener(view -> onChangeGameClick(gameInfo, view));
        resultBinding.tvAnotherRound.setOnClickListener(view -> onAnotherRoundClick(gameInfo, view));
    }

    /**
     * Logs the change-game click, sets game status 2 for the room, and only after that request
     * emits sends the cancel-prepare message.
     */
    private static void onChangeGameClick(GameInfo gameInfo, View view) {
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.roomcp_gameover_changegame_click,
                "换个游戏");
        GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(),
                2,
                gameInfo.getGameId(),
                gameInfo.getGameName())
                .subscribe(ret -> onInviteSelfCancelPrepare(ret));
    }

    private static void onInviteSelfCancelPrepare(String ret) throws Exception {
        GameModel.get().sendCancelPrepare();
    }

    /**
     * Logs the replay click, sets status 3, and after it emits marks game selection finished with
     * the same GameInfo. The pool add below does not wait for the status call.
     */
    private static void onAnotherRoundClick(GameInfo gameInfo, View view) {
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.roomcp_gameover_anotherround_click,
                "再来一局");
        GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(),
                3,
                gameInfo.getGameId(),
                gameInfo.getGameName())
                .subscribe(ret -> onSelectGameEnd(gameInfo, ret));
        // The pool is joined only when GameModel allows it; the subscribe call ignores the result.
        if(GameModel.get().cannAddPool()) {
            GameModel.get().addPool(gameInfo.getGameId()).subscribe();
        }
    }

    private static void onSelectGameEnd(GameInfo gameInfo, String ret) throws Exception {
        GameModel.get().selectGameEnd(gameInfo);
    }

    /**
     * Result panel for users not on a mic. Slot one always shows the user read from winnerId, and
     * slot two shows the user read from loserId; each slot has a follow button that hides itself
     * once the user is followed.
     */
    private View showAudienceResultView(GameResultInfo.ResultBean resultInfo) {
        View resultView = inflate(getContext(), R.layout.layout_game_result_audience, null);
        selfInvite = false;
        if (resultInfo == null || currentView == resultView)
            return resultView;
        else {
            MultiAvatarBinding resultBinding = DataBindingUtil.bind(resultView);
            // Placeholder avatar that setLoserInfo later replaces with the avatar of the user read
            // from winnerId.
            ImageLoader.loadImageDefault(getContext(), UserModel.get().getCacheLoginUserInfo().getAvatar(), resultBinding.ivFirstAvatar);
            GameModel.get().getGameInfoById(resultInfo.getGameId())
                    .subscribe(gameInfo -> setAudienceResultTitle(resultBinding, gameInfo));
            // For "not_draw", winnerId is the first winner and loserId stays 0L while slot two is
            // hidden. In any other result type the two entries of users fill both ids, for example
            // users [a, b] gives winnerId a and loserId b.
            Long winnerId = 0L;
            Long loserId = 0L;
            if ("not_draw".equals(resultInfo.getResultType())) {
                winnerId = resultInfo.getWinners().get(0).getUid();
                resultBinding.layoutSecondUser.setVisibility(View.GONE);
            } else {
                winnerId = resultInfo.getUsers().get(0).getUid();
                loserId = resultInfo.getUsers().get(1).getUid();
                // setWinnerInfo writes into slot two, so slot two shows the user read from
                // loserId.
                UserModel.get().getUserInfo(loserId)
                        .subscribe(info -> setWinnerInfo(resultBinding, info));
                PraiseModel.get().isPraised(loserId)
                        .subscribe(isPraised -> hideWinnerPraiseButton(resultBinding, isPraised));
            }
            // setLoserInfo writes into slot one, so slot one shows the user read from winnerId.
            UserModel.get().getUserInfo(winnerId)
                    .subscribe(info -> setLoserInfo(resultBinding, info));

            PraiseModel.get().isPraised(winnerId)
                    .subscribe(isPraised -> hideLoserPraiseButton(resultBinding, isPraised));
            // The lambdas need effectively final copies because winnerId and loserId are
            // reassigned in the branches above.
            Long finalWinnerId = winnerId;
            resultBinding.tvFollowFirst.setOnClickListener(view -> onFollowWinnerClick(finalWinnerId, resultBinding, view));
            Long finalLoserId = loserId;
            resultBinding.tvFollowSecond.setOnClickListener(view -> onFollowLoserClick(finalLoserId, resultBinding, view));
            showInContainer(resultView);
        }
        return resultView;
    }

    private static void setAudienceResultTitle(MultiAvatarBinding resultBinding, GameInfo info) throws Exception {
        resultBinding.tvGameName.setText("- " + info.getGameName() + " -");
    }

    /**
     * Fills slot two: the nickname, a gender icon at the right of the nickname (gender 1 gets the
     * male icon, anything else the female one), and the avatar.
     */
    private void setWinnerInfo(MultiAvatarBinding resultBinding, UserInfo info) throws Exception {
        resultBinding.tvSecondNick.setText(info.getNick());
        resultBinding.tvSecondNick.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, info.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female, 0);
        ImageLoader.loadImageDefault(getContext(), info.getAvatar(), resultBinding.ivSecondAvatar);
    }

    /**
     * Hides the slot-two follow button when the user is already praised; false leaves it visible.
     */
    private static void hideWinnerPraiseButton(MultiAvatarBinding resultBinding, Boolean isPraised) throws Exception {
        if (isPraised) resultBinding.tvFollowSecond.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills slot one in the same way as setWinnerInfo fills slot two.
     */
    private void setLoserInfo(MultiAvatarBinding resultBinding, UserInfo info) throws Exception {
        resultBinding.tvFirstNick.setText(info.getNick());
        resultBinding.tvFirstNick.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, info.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female, 0);
        ImageLoader.loadImageDefault(getContext(), info.getAvatar(), resultBinding.ivFirstAvatar);
    }

    private static void hideLoserPraiseButton(MultiAvatarBinding resultBinding, Boolean isPraised) throws Exception {
        if (isPraised) resultBinding.tvFollowFirst.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs the follow click, praises the slot-one user and hides the slot-one button once the
     * request emits.
     */
    private static void onFollowWinnerClick(Long uid, MultiAvatarBinding resultBinding, View view) {
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.roomcp_gameover_follow_click, "关注按钮");
        PraiseModel.get().praise(uid, true).subscribe(ret -> hideWinnerFollowButton(resultBinding, ret));
    }

    private static void hideWinnerFollowButton(MultiAvatarBinding resultBinding, String r) throws Exception {
        resultBinding.tvFollowFirst.setVisibility(View.INVISIBLE);
    }

    /**
     * Praises the slot-two user and hides the slot-two button once the request emits.
     */
    private static void onFollowLoserClick(Long uid, MultiAvatarBinding resultBinding, View view) {
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.roomcp_gameover_follow_click, "关注按钮");
        PraiseModel.get().praise(uid, true).subscribe(ret -> hideLoserFollowButton(resultBinding, ret));

    }

    private static void hideLoserFollowButton(MultiAvatarBinding resultBinding, String ret) throws Exception {
        resultBinding.tvFollowSecond.setVisibility(View.INVISIBLE);
    }

    /**
     * Public and also used on ChangeGameEvent and after a player's game page opens. It builds a
     * horizontal gallery of games and shows ready or wait-for-mic depending on whether the user is
     * on a mic.
     */
    public View showSelectView() {
        View selectView = inflate(this.getContext(), R.layout.layout_game_select, null);
        selfInvite = false;
        // Without current room info the layout is returned unbound and not shown, because the game
        // list request needs the room uid.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null || currentView == selectView)
            return selectView;
        // The binding is made on the container child, not the inflated root, and is kept in a
        // field so onItemClick can reach its list.
        selectBinding = DataBindingUtil.bind(
                selectView.findViewById(R.id.container));
        final GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.attach(selectBinding.rvGames, 0);
        layoutManager.setItemTransformer(new ScaleAlphaPageTransformer());
        // Each gallery item uses item_room_game; the second argument 5 is passed to GameAdapter as
        // it stands.
        GameAdapter gameAdapter = new GameAdapter(R.layout.item_room_game, 5);
        gameAdapter.setOnItemClickListener(this::onItemClick);
        selectBinding.rvGames.setAdapter(gameAdapter);
        // The selection listener is attached in setGameList only after the list arrives, so
        // gallery selections before loading do not update the adapter.
        GameModel.get().getGameList(AvRoomDataManager.get()
                .getRoomUid())
                .subscribe(ret -> setGameList(layoutManager, gameAdapter, ret));
        selectBinding.tvReady.setOnClickListener(view -> onReadyClick(gameAdapter, layoutManager, view));
        // The invite-friend button is hidden for anyone who is not the room owner.
        if (!AvRoomDataManager.get().isRoomOwner())
            selectBinding.tvInviteFriend.setVisibility(View.GONE);
        selectBinding.tvInviteFriend.setOnClickListener(view -> onInviteFriendClick(view));

        if (AvRoomDataManager.get().isOneselfOnMic()) {
            selectBinding.tvReady.setVisibility(View.VISIBLE);
            selectBinding.tvWaitMic.setVisibility(View.GONE);
        } else {
            selectBinding.tvWaitMic.setVisibility(View.VISIBLE);
            selectBinding.tvReady.setVisibility(View.GONE);
        }
        showInContainer(selectView);
        return selectView;
    }

    /**
     * Tapping an item scrolls the gallery to it; the gallery's selection callback then marks it
     * selected in the adapter.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectBinding.rvGames.smoothScrollToPosition(position);
    }

    private static void onGalleryItemSelected(GameAdapter gameAdapter, RecyclerView rv, View v, int adapterPos) {
        gameAdapter.setSelectedPosition(adapterPos);
    }

    private static void setGameList(GalleryLayoutManager layoutManager,
                                    GameAdapter adapter,
                                    List<GameInfo> ret) throws Exception {
        layoutManager.setOnItemSelectedListener((rv, v, adapterPos) -> onGalleryItemSelected(adapter, rv, v, adapterPos));
        adapter.setNewData(ret);
    }

    /**
     * Does nothing while the list is empty or not loaded. Otherwise the game at the gallery's
     * selected position is used: status 3, then select-end once that call emits, plus an optional
     * pool add.
     */
    private static void onReadyClick(GameAdapter gameAdapter, GalleryLayoutManager layoutManager, View view) {
        if (gameAdapter.getData() == null || gameAdapter.getData().size() == 0)
            return;
        // The chosen game comes from the gallery's selected position, not from the adapter's own
        // selected index, so the two must stay in step through onGalleryItemSelected.
        GameInfo gameInfo = (GameInfo) gameAdapter.getItem(layoutManager.getSelectedPosition());
        GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(),
                3,
                gameInfo.getGameId(),
                gameInfo.getGameName())
                .subscribe(result -> onReadySelectEnd(gameInfo, result));
        if(GameModel.get().cannAddPool()) {
            GameModel.get().addPool(gameInfo.getGameId()).subscribe();
        }
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.roomcp_gamechose_ready_click, "麦上用户发起按钮");
    }

    private static void onReadySelectEnd(GameInfo gameInfo, String r) throws Exception {
        GameModel.get().selectGameEnd(gameInfo);
    }


    private void onInviteFriendClick(View view) {
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.roomcp_gamechose_invitation_click, "邀请好友按钮");
        // The cast requires the view to be created with an Activity context; any other Context
        // type throws ClassCastException here.
        SelectFriendActivity.startForSharingRoom((Activity) context);
    }

    /**
     * Invitation panel for a game someone else started. The game is stored in GameModel and bound
     * to the layout; users not on a mic see a different accept label and no refuse button.
     */
    private View showInviteOtherView(GameInfo gameInfo) {
        View inviteOtherView = inflate(getContext(), R.layout.layout_game_invite_other, null);
        selfInvite = false;
        if (gameInfo == null || currentView == inviteOtherView)
            return inviteOtherView;
        GameModel.get().setGameInfo(gameInfo);
        inviteOtherBinding = DataBindingUtil.bind(inviteOtherView);
        inviteOtherBinding.setGameInfo(gameInfo);
        if (!AvRoomDataManager.get().isOneselfOnMic()) {
            inviteOtherBinding.tvAccept.setText("立即准备");
            inviteOtherBinding.tvRefuse.setVisibility(View.GONE);
        } else {
            inviteOtherBinding.tvAccept.setText("接受");
            inviteOtherBinding.tvRefuse.setVisibility(View.VISIBLE);
        }
        inviteOtherBinding.tvAccept.setOnClickListener(view -> onAcceptClick(gameInfo, view));
        inviteOtherBinding.tvRefuse.setOnClickListener(view -> onRefuseClick(gameInfo, view));
        showInContainer(inviteOtherView);
        return inviteOtherView;
    }

    /**
     * Super admins only get an error toast. A user on a mic starts preparing at once. A user off
     * the mic is first put on the free mic position when that position is at most 0 and its mic is
     * not locked. Anyone else gets a toast asking them to go on a mic.
     */
    private void onAcceptClick(GameInfo gameInfo, View view) {
        if (SuperAdminUtil.isSuperAdmin()) {
            ToastUtils.show(SaConstant.TOAST_ERROR_TIPS);
            return;
        }
        // Looked up before the branches because the off-mic check reads its lock state.
        // findFreePosition is called again below and must return the same value each time.
        RoomQueueInfo freeMicInfo = AvRoomDataManager.get().
                mMicQueueMemberMap.get(AvRoomDataManager.get().findFreePosition());
        if (AvRoomDataManager.get().isOneselfOnMic()) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.roomcp_gamechose_invitation_click, "麦上用户接受按钮");
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.roomcp_gamematching_accept_click, "游戏等待面板-麦上用户接受按钮");
            prepareGameStart(gameInfo);
        } else if (AvRoomDataManager.get().findFreePosition() <= 0
                && (freeMicInfo.mRoomMicInfo == null || !freeMicInfo.mRoomMicInfo.isMicLock())) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.roomcp_gamematching_ready_click, "麦下用户准备按钮");
            // For example, a free position of 0 with an unlocked mic calls upMic(0, uid as text,
            // false) and then prepares the game without waiting for the mic request.
            new HomePartyPresenter().upMic(AvRoomDataManager.get().findFreePosition(),
                    AuthModel.get().getCurrentUid() + "", false);
            prepareGameStart(gameInfo);
        } else {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.roomcp_gamematching_ready_click, "麦下用户准备按钮");
            ToastUtils.show("上麦才能玩游戏哦");
        }
    }

    /**
     * Only users on a mic can refuse: they leave the game's pool, set status 2, and send
     * cancel-prepare after that call emits. Users off the mic get a toast instead.
     */
    private static void onRefuseClick(GameInfo gameInfo, View view) {
        if (AvRoomDataManager.get().isOneselfOnMic()) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.roomcp_gamematching_refuse_click, "麦上用户拒绝按钮");
            GameModel.get().removePool(gameInfo.getGameId()).subscribe();
            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(),
                    2,
                    gameInfo.getGameId(),
                    gameInfo.getGameName())
                    .subscribe(result -> onRefuseCancelPrepare(result));
        } else {
            ToastUtils.show("上麦才能玩游戏哦");
        }
    }

    private static void onRefuseCancelPrepare(String r) throws Exception {
        GameModel.get().sendCancelPrepare();
    }

    /**
     * Leaves the game's pool, sets status 5, and sends the game-start message only after the
     * status call emits.
     */
    private void prepareGameStart(GameInfo gameInfo) {
        GameModel.get().removePool(gameInfo.getGameId()).subscribe();
        GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(),
                5,
                gameInfo.getGameId(),
                gameInfo.getGameName())
                .subscribe(ret -> sendStartMessage(gameInfo, ret));
    }

    private static void sendStartMessage(GameInfo gameInfo, String ret) throws Exception {
        GameModel.get().sendGameStartMsg(gameInfo);
    }

    /**
     * Waiting panel shown after a game is prepared. canStartGame is captured when the panel is
     * built, so moving on or off a mic during the delay does not change which URL is fetched.
     */
    private View showPreparedView(GameInfo gameInfo) {
        View preparedView = inflate(getContext(), R.layout.layout_game_prepared, null);
        selfInvite = false;
        if (gameInfo == null || currentView == preparedView)
            return preparedView;

        GameModel.get().setGameInfo(gameInfo);
        GameItemBinding3 preparedBinding = DataBindingUtil.bind(preparedView);
        preparedBinding.setGameInfo(gameInfo);
        // Decides between the play URL, requested with a final argument of 0, and the watch URL
        // after the two-second timer below.
        boolean canStartGame = AvRoomDataManager.get().isOneselfOnMic();
        // after a short delay, players fetch the play url and audience fetches the watch url
        Single.timer(2L, TimeUnit.SECONDS)
                .compose(RxHelper.bindContext(context))
                .flatMap((Long ret) -> canStartGame ? GameModel.get().getGameUrl(
                        AvRoomDataManager.get().getRoomId(),
                        gameInfo.getGameId(),
                        gameInfo.getGameChannel(),
                        0)
                        : GameModel.get().getWatchGameUrl(
                        AvRoomDataManager.get().getRoomId(),
                        gameInfo.getGameId(),
                        gameInfo.getGameChannel()))
                .subscribe(urlInfo -> onGameUrlReady(canStartGame, gameInfo, urlInfo));
        // Shown immediately; the timer and URL request finish later and switch the panel in
        // onGameUrlReady.
        showInContainer(preparedView);
        return preparedView;
    }

    /**
     * Players leave the pool, open the game page with the play URL and get the selection panel
     * behind it. Others get the watch-only playing panel; the URL fetched for them is not used
     * here.
     */
    private void onGameUrlReady(boolean canStartGame, GameInfo gameInfo, GameUrlInfo urlInfo) throws Exception {
        if (canStartGame) {
            GameModel.get().removePool(gameInfo.getGameId()).subscribe();
            PlayGameActivity.start(getContext(), urlInfo.getUrl(), 0);
            showSelectView();
        } else {
            showPlayingView(gameInfo);
        }
    }

    /**
     * Panel shown to the user who started the invitation. Its only button is tvCancel, which
     * withdraws the invitation.
     */
    private View showInviteSelfView(GameInfo gameInfo) {
        View inviteSelfView = inflate(getContext(), R.layout.layout_game_invite_self, null);
        selfInvite = true;
        if (gameInfo == null || currentView == inviteSelfView)
            return inviteSelfView;

        GameModel.get().setGameInfo(gameInfo);
        PrepareGameBinding inviteSelfBinding = DataBindingUtil.bind(inviteSelfView);
        inviteSelfBinding.setGameInfo(gameInfo);
        // Despite the handler's name, this click sets status 2, sends cancel-prepare once that
        // call emits, and leaves the game's pool.
        inviteSelfBinding.tvCancel.setOnClickListener(view -> onInviteSelfAccept(gameInfo, view));
        showInContainer(inviteSelfView);
        return inviteSelfView;
    }

    private static void onInviteSelfAccept(GameInfo gameInfo, View view) {
        GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(),
                2,
                gameInfo.getGameId(),
                gameInfo.getGameName())
                .subscribe(result -> onCancelPrepareSent(result));
        GameModel.get().removePool(gameInfo.getGameId()).subscribe();
    }

    private static void onCancelPrepareSent(String result) throws Exception {
        GameModel.get().sendCancelPrepare();
    }

    /**
     * Fetches the user's info by uid and loads its avatar into the given view when the request
     * emits.
     */
    private void loadUserAvatar(long uid, ImageView imageView) {
        UserModel.get().getUserInfo(uid)
                .subscribe(info -> setAvatar(imageView, info));
    }

    private void setAvatar(ImageView imageView, UserInfo info) throws Exception {
        ImageLoader.loadImageDefault(getContext(), info.getAvatar(), imageView);
    }

    /**
     * The single place a panel becomes visible. Clearing the container first keeps exactly one
     * panel inside it, and currentView is updated to match.
     */
    private void showInContainer(View currentView) {
        playContainer.setVisibility(VISIBLE);
        playContainer.removeAllViews();
        playContainer.addView(currentView);
        this.currentView = currentView;
    }

}
