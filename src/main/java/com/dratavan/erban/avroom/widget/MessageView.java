/*
 * Shows a room's chat messages as a scrolling list of styled text rows. On attach it copies the
 * room's cached messages from AvRoomDataManager into the shared list. It then subscribes, on the
 * main thread, to the room message stream and to game-response events from RxBus; each new message
 * goes through appendMessage, which adds it, notifies the adapter and then either follows the
 * bottom or shows a bottom tip. The inner adapter chooses a bind method from the message type and,
 * for custom messages, from the attachment's first and second codes, and builds each row with
 * SpannableBuilder: image spans for badges and icons, colored and clickable spans for names. Name
 * and row taps mostly pass a user id to clickConsumer through a one-shot Single kept in the shared
 * disposables container, which release() disposes on detach.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.span.RadiusBackgroundSpan;
import com.pelridor.erban.sadmin.attachment.SuperAdminOpTextBuilder;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.IMMessage;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.dialog.PkResultDialog;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.ListDividerDecoration;
import com.dratavan.erban.ui.widget.MessageItemAnimator;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.RoomBoxPrize;
import com.dratavan.xchat_android_core.im.custom.bean.ActivityWebAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AuctionAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldNoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketReceiveAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RobotAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomFollowOwnerAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomHelperAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomNoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomSendMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.im.game.ActivityDataInfo;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceiver;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RobotInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameRespondEvent;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.union.UnionMemberVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserMedal;
import com.dratavan.xchat_android_library.event.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 房间消息列表
 */
public class MessageView extends FrameLayout {
    /**
     * Holds the attach-time subscriptions and the one-shot Singles created by taps and by
     * bindGameResult. release() sets it to null, so each place that adds to it first checks for
     * null and makes a new container. Disposing it also ends the message stream subscription, so
     * nothing is appended while the view is detached.
     */
    io.reactivex.disposables.CompositeDisposable disposables;

    private RecyclerView recyclerView;
    /**
     * Kept as a field so the scroll listener can ask for the last visible position when deciding
     * whether the list is at the bottom.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Tip drawn over the list's bottom edge. It appears when a message arrives while following is
     * off, and it hides when the list comes back within three rows of the end or when tapped.
     */
    private TextView bottomTipView;

    /**
     * 是否允许自动滚动到底部
     */
    private volatile boolean autoScroll = true;

    // 消息记录
    private List<ChatRoomMessage> messages = new LinkedList<>();


    /**
     * initView resolves textColor and whiteColor to the same white resource, and highlightColor
     * and nameColor to the same color_25D3D1 resource, so the bind methods mix them freely.
     * errorColor is used for system notices, mic-mode notices and the not-supported tip.
     */
    private int whiteColor;
    private int textColor;
    private int highlightColor;
    private int nameColor;
    private int errorColor;

    /**
     * Pixel sizes for medal image spans, converted from 39×13 dp in initView; buildBadges gives
     * each of up to two medals this size.
     */
    private int medalWidth;
    private int medalHeight;



    /**
     * Size of the official and new-user sign icons (16×16 dp) that buildBadges, bindRoomTip,
     * bindGift, bindMagic and bindRobot add through appendIcon.
     */
    private int signWidth;
    private int signHeight;

    /**
     * Square size (22 dp) for gift and magic icons loaded by URL in the gift and magic rows.
     */
    private int giftIconSize;


    /**
     * Size of the level badge image span (16×16 dp), used by buildBadges and bindRobot.
     */
    private int levelIconWidth;
    private int levelIconHeight;

    /**
     * Fixed height of the noble notice icon; bindNobleNotice derives its width from the drawable's
     * aspect ratio so the icon is not stretched.
     */
    private int nobleIconHeight;

    /**
     * faceLargeSize (22 dp) is smaller than faceSize (30 dp) despite its name. bindFaceMessage
     * starts every face at faceSize and uses faceLargeSize only as the width for face id 24.
     */
    private int faceLargeSize;
    private int faceSize;

    /**
     * Row padding set by resetTextStyle and again by applyNobleBackground, because replacing a
     * background can change a view's padding.
     */
    private int horizontalPadding;
    private int verticalPadding;

    private MessageAdapter adapter;
    /**
     * Receives tip, follow, join-world and red-packet taps; each use checks it for null, so an
     * unset listener makes those taps do nothing.
     */
    private OnMessageClickListener messageActionListener;
    private OnAcceptGameListener acceptGameListener;
    /**
     * Receives the user id picked by a name span or row tap. Every emitting path checks it for
     * null, so without a consumer those taps only do their other work, such as opening a dialog or
     * a screen.
     */
    private io.reactivex.functions.Consumer<Long> clickConsumer;
    private OnLongMessageClickListener longClickListener;
    /**
     * Chooses which of two bottom-tip styles initView builds. It is read from the XML attribute
     * before the tip is styled, so setBindDateRoom after construction does not restyle an existing
     * tip.
     */
    private boolean bindDateRoom = false;

    public MessageView(Context context, AttributeSet attrs) {
        // Inflation entry point; it passes a default style of 0 to the full constructor.
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All children and sizes are created here, so the adapter and bottom tip exist before any
        // attach or append call.
        initView(context, attrs);
    }

    public void setBindDateRoom(boolean bindDateRoom) {
        // Only stores the flag. The bottom tip was already styled in the constructor and is not
        // rebuilt here.
        this.bindDateRoom = bindDateRoom;
    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach refills the list from the room cache and makes new subscriptions, matching
        // release() on detach, so the view can be detached and attached repeatedly.
        super.onAttachedToWindow();
        List<ChatRoomMessage> list = AvRoomDataManager.get().getChatRoomMessages();
        // When the cache is empty the current list is left as it is rather than cleared.
        if (!ListUtils.isEmpty(list)) {
            // The adapter holds this same list object (set in initView). It is refilled from the
            // cache on each attach and the adapter is told that the whole list changed.
            messages.clear();
            messages.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Jumps to the last row without animation, so the newest message is visible right after
        // attaching.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Room messages are moved to the main thread before receiveMessage runs, because
        // appendMessage changes the adapter and views, which must happen on that thread.
        io.reactivex.disposables.Disposable disposable = AvRoomDataManager.get().getChatRoomMsgProcessor()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<ChatRoomMessage>) this::receiveMessage);

        // Game-response events reach onGameRespond on the main thread as well, since that path
        // appends rows and redraws rows.
        io.reactivex.disposables.Disposable disposable2 = RxBus.getInstance().toObservable(GameRespondEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<GameRespondEvent>) gameRespondEvent -> onGameRespond(gameRespondEvent));

        // release() on an earlier detach leaves this null, so a new container is made before the
        // two new subscriptions are added.
        if (disposables == null)
            disposables = new io.reactivex.disposables.CompositeDisposable();
        disposables.add(disposable);
        disposables.add(disposable2);

    }

    /**
     * Routes a game response by its second code: 371 passes the event's game info to
     * handleGameInvite, and 372 expires the recent invites sent by the event's account. Any other
     * code is ignored.
     */
    private void onGameRespond(GameRespondEvent event) throws Exception {

        if (event.second == 371) {
            handleGameInvite(event.imGameInfo);
        }else if (event.second == 372){
            expireGameInvites(event.fromAcount);
        }
    }

    /**
     * Detaching calls release() to end the subscriptions made in onAttachedToWindow; the next
     * attach makes them again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the subscriptions and the tap-time Singles; the list contents themselves are kept.
        release();
    }

    /**
     * Builds the view tree in code: a full-size RecyclerView first and the bottom tip after it, so
     * the tip is drawn on top as FrameLayout draws later children over earlier ones. It also
     * resolves the colors and converts to pixels the dp sizes the span builders use.
     */
    private void initView(Context context, AttributeSet attrs) {
        // The first attribute of the MessageView styleable is read as bindDateRoom; it must be
        // known before the bottom tip is styled further down.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageView);
            this.bindDateRoom = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        // Created here so subscriptions and taps can add to it before the first attach.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        whiteColor = ContextCompat.getColor(context, R.color.white);
        textColor = ContextCompat.getColor(context, R.color.white);
        highlightColor = ContextCompat.getColor(context, R.color.color_25D3D1);
        nameColor = ContextCompat.getColor(context, R.color.color_25D3D1);
        errorColor = ContextCompat.getColor(context, R.color.color_FF7878);

        horizontalPadding = DensityUtil.dpToPx(context, 11.0f);
        verticalPadding = DensityUtil.dpToPx(context, 6.0f);

        medalWidth = DensityUtil.dpToPx(context, 39.0f);
        medalHeight = DensityUtil.dpToPx(context, 13.0f);

        signWidth = DensityUtil.dpToPx(context, 16.0f);
        signHeight = DensityUtil.dpToPx(context, 16.0f);

        nobleIconHeight = DensityUtil.dpToPx(context, 14.0f);

        faceLargeSize = DensityUtil.dpToPx(context, 22.0f);
        faceSize = DensityUtil.dpToPx(context, 30.0f);

        levelIconHeight = DensityUtil.dpToPx(context, 16.0f);
        levelIconWidth = DensityUtil.dpToPx(context, 16.0f);

        giftIconSize = DensityUtil.dpToPx(context, 22.0f);

        // Vertical and not reversed, so index 0 is the oldest row at the top and appended messages
        // land at the bottom.
        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);

        LayoutParams recyclerViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(recyclerViewParams);
        // A 60 px fading edge softens rows scrolling past the top and bottom edges of the list.
        recyclerView.setFadingEdgeLength(60);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, layoutManager.getOrientation(), 16, R.color.transparent));
        adapter = new MessageAdapter(getContext());
        // The adapter is given this same list object, so adds and removes on messages are seen by
        // the adapter directly; each change still needs the matching notify call.
        adapter.setMessages(messages);

        recyclerView.setAdapter(adapter);
        // All animation durations are zero and change animations are turned off, so
        // notifyItemChanged from follow, join or game-status updates redraws a row at once without
        // a cross-fade.
        recyclerView.setItemAnimator(new MessageItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Two tip styles: by default a 25 dp tall tip with white text; with bindDateRoom a 24 dp
        // tip with dark 12 sp text and side padding. Both start hidden and carry the same left
        // icon with 2 dp padding.
        bottomTipView = new SuperTextView(context);
        if (!this.bindDateRoom) {
            LayoutParams bottomTipViewParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    DensityUtil.dpToPx(context, 25f));
            bottomTipViewParams.gravity = Gravity.BOTTOM;
            bottomTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
            bottomTipView.setGravity(Gravity.CENTER);
            bottomTipView.setText(context.getString(R.string.message_view_bottom_tip));
            bottomTipView.setTextColor(Color.parseColor("#FFFFFF"));
            bottomTipView.setLayoutParams(bottomTipViewParams);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_cp_room_more_message);
            // Bounds are set from the drawable's minimum size because setCompoundDrawables, unlike
            // its intrinsic-bounds variant, draws with whatever bounds the drawable already has.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bottomTipView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2.0f));
            bottomTipView.setCompoundDrawables(drawable, null, null, null);
            bottomTipView.setVisibility(View.GONE);
        } else {
            LayoutParams bottomTipViewParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    DensityUtil.dpToPx(context, 24f));
            bottomTipViewParams.gravity = Gravity.BOTTOM;
            bottomTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip2);
            bottomTipView.setGravity(Gravity.CENTER);
            bottomTipView.setText(context.getString(R.string.message_view_bottom_tip2));
            bottomTipView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            bottomTipView.setLayoutParams(bottomTipViewParams);
            bottomTipView.setPadding(DensityUtil.dpToPx(context, 8f), 0, DensityUtil.dpToPx(context, 7f), 0);
            bottomTipView.setVisibility(View.GONE);
            bottomTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_cp_room_more_message);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bottomTipView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2.0f));
            bottomTipView.setCompoundDrawables(drawable, null, null, null);

        }
        bottomTipView.setOnClickListener(this::onBottomTipClick);
        addView(bottomTipView);

        // Turns following off and on from the user's scrolling, and trims old messages only when
        // the list is idle near its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A finger drag turns following off, so new messages stop pulling the list down
                // while the user reads older ones; autoScrollToBottom then shows the tip instead.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoScroll = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 最后一条可见item position
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // NO_POSITION means no row is visible, for example with an empty list, and
                    // following is turned back on.
                    if (lastVisibleItemPosition == RecyclerView.NO_POSITION)
                        autoScroll = true;
                    // Within three rows of the end counts as at the bottom: with 100 items, a last
                    // visible position of 97 or more turns following on, hides the tip and trims.
                    // Trimming runs only here, so old messages are not removed while the user is
                    // reading history.
                    if (lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount() - 3) {
                        autoScroll = true;
                        bottomTipView.setVisibility(View.GONE);
                        trimMessages();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Tapping the tip hides it, turns following back on and animates to the newest row; the scroll
     * listener will also see the list settle at the bottom.
     */
    private void onBottomTipClick(View v) {
        com.orhanobut.logger.Logger.e("mMessageAdapter.getItemCount()->" + adapter.getItemCount());
        bottomTipView.setVisibility(View.GONE);
        autoScroll = true;
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 接收消息
     *
     * @param message 新消息
     */
    public void receiveMessage(ChatRoomMessage message) {
        // Entry point for messages from the room stream; the index returned by appendMessage is
        // not needed here.
        appendMessage(message);
    }

    /**
     * Adds a message at the end and returns its index, or -1 for null. The item count is read
     * after the add, so the notified position is the new last index: with 10 messages the new one
     * is inserted and reported at 10. Then the list either follows to the bottom or shows the tip.
     */
    public int appendMessage(ChatRoomMessage message) {
        if (message == null)
            return -1;
        com.orhanobut.logger.Logger.d("MessageView receiveNewMsg: type=" + message.getMsgType() + " text=" + message.getText());
        messages.add(message);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        autoScrollToBottom();
        return messages.size() - 1;
    }

    /**
     * 当消息数超过2000条时，移除最早的消息，只保留最新的2000条
     */
    private void trimMessages() {
        // Each removal at index 0 is notified on its own so the adapter's positions stay in step.
        // With 2003 messages the loop runs three times and every remaining message's index drops
        // by 3, which is why the click spans look up a message's index at tap time instead of
        // keeping the one from binding.
        while (messages.size() > 2000) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * 滚动到底部（有新消息时，如果已经是底部，则跟进显示最新的消息）
     */
    private void autoScrollToBottom() {
        // While following is off, the tip is shown instead of scrolling. Past 3000 rows the list
        // scrolls to the end anyway; once that scroll settles within three rows of the end, the
        // idle handler turns following back on and trims the list to 2000.
        if (!autoScroll) {
            bottomTipView.setVisibility(View.VISIBLE);
            if (adapter.getItemCount() > 3000){
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
            return;
        }

        // Smooth scroll to the newly appended last row while following is on.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    public void setOnClick(OnMessageClickListener clickListener) {
        // Stores the listener for tip, follow, join-world and red-packet taps; null turns those
        // callbacks off.
        messageActionListener = clickListener;
    }

    public void setClickConsumer(io.reactivex.functions.Consumer<Long> clickConsumer) {
        // The consumer is called once for each tap through a Single kept in disposables, so it is
        // only reached while that container is alive or after it has been recreated.
        this.clickConsumer = clickConsumer;
    }

    /**
     * After this call disposables is null. onAttachedToWindow and the span click handlers then
     * create a new container before using it.
     */
    public void release() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; it only stores the
     * listener that onClick calls when another user's game invite is tapped while it can be
     * accepted or watched.
     */
    public void setOnClickListener(OnAcceptGameListener listener) {
        acceptGameListener = listener;
    }

    /**
     * Expects the index passed to onFollowClick, computed with indexOf at tap time. The index must
     * still be inside the list or LinkedList.get throws; if the message there is not a
     * follow-owner message, nothing changes.
     */
    public void markFollowed(int position) {

        ChatRoomMessage message = messages.get(position);
        if (!(message.getAttachment() instanceof RoomFollowOwnerAttachment)) return;
        RoomFollowOwnerAttachment attachment = (RoomFollowOwnerAttachment) message.getAttachment();
        // The flag lives on the attachment itself, so the rebind through bindFollowOwner shows the
        // followed label with no clickable span, and the state lasts as long as the message stays
        // in the list.
        attachment.setFollow(true);
        adapter.notifyItemChanged(position);
    }

    /**
     * Same contract as markFollowed, for the index from onJoinWorldClick and join-world messages;
     * bindJoinWorld then shows the joined style without a clickable button.
     */
    public void markJoined(int position) {

        ChatRoomMessage message = messages.get(position);
        if (!(message.getAttachment() instanceof JoinMiniWorldAttachment)) return;
        JoinMiniWorldAttachment attachment = (JoinMiniWorldAttachment) message.getAttachment();
        attachment.setJoined(true);
        adapter.notifyItemChanged(position);
    }

    /**
     * Empties only this view's list, not the room cache, so a later attach refills it from
     * AvRoomDataManager when the cache has messages. Following is turned back on and the tip
     * hidden, so the next message scrolls into view.
     */
    public void clearMessages() {
        if (adapter != null){
            messages.clear();
            adapter.notifyDataSetChanged();
        }
        if (bottomTipView != null){
            autoScroll = true;
            bottomTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the adapter's onClick when the current user taps an invite from someone else
     * that is either open and within its time limit or already accepted by another player.
     */
    public interface OnAcceptGameListener {
        void onAcceptGame(ChatRoomMessage chatRoomMessage, ImGameInfo imGameInfo);
    }

    /**
     * onTipClick fires for one exact tip text; onFollowClick and onJoinWorldClick receive the
     * message's index at tap time, for use with markFollowed and markJoined; onUserClick is called
     * in this class only with a red packet id.
     */
    public interface OnMessageClickListener {
        void onTipClick();

        void onFollowClick(int position);

        void onUserClick(long uid);

        void onJoinWorldClick(int position);
    }

    /**
     * Reached from a 371 game response. If the current user started the game, a respond message
     * built locally is appended to this list, the game screen opens with the game URL and uuId,
     * and the invite row's status is updated; for anyone else only the status update runs.
     * updateGameStatus matches the uuId against message IDs.
     */
    public void handleGameInvite(ImGameInfo imGameInfo) {
        if (imGameInfo.getStartUid() == AuthModel.get().getCurrentUid()) {
            GameRespondAttachment attachment = new GameRespondAttachment(CustomAttachment.CUSTOM_MSG_GAME_RESPOND, CustomAttachment.CUSTOM_MSG_GAME_RESPOND_ACCEPT);
            attachment.setImGameInfo(imGameInfo);
            appendMessage(ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment));
            PlayGameActivity.start(getContext(), imGameInfo.getGameUrl(), imGameInfo.getUuId());
            updateGameStatus(imGameInfo.getUuId(), imGameInfo.getStatus());
        } else {
            updateGameStatus(imGameInfo.getUuId(), imGameInfo.getStatus());
        }
    }

    /**
     * Scans at most the last 100 messages, newest first: with 250 messages the loop runs from
     * index 249 down to 150, and with 40 from 39 down to 0. Every invite whose sender id, written
     * as text, equals the given account string is marked; the loop does not stop at the first
     * match.
     */
    private void expireGameInvites(String acount) {
        // 遍历最后的 100 条消息，找这个人发的游戏邀请
        int size = messages.size();
        int startIndex = (size > 100 ? (size - 100) : 0);
        for (int i = size - 1; i >= startIndex; --i) {
            ChatRoomMessage msg = messages.get(i);
            if (!(msg.getAttachment() instanceof ImGameAttachment)) {
                continue;
            }
            String from = String.valueOf(msg.getFrom());
            if (!acount.equals(from)) {
                continue;
            }
            ImGameInfo imGameInfo = ((ImGameAttachment) msg.getAttachment()).getImGameInfo();
            // Status 3 is the value bindImGame renders with the expired label on both the sender's
            // and the receiver's row.
            imGameInfo.setStatus(3);
            ImGameAttachment imGameAttachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
            imGameAttachment.setImGameInfo(imGameInfo);
            // The message gets a new invite attachment that carries the same info object, and the
            // row is redrawn from it.
            msg.setAttachment(imGameAttachment);
            // 更新该邀请
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * Searches back from the newest message for the first one whose ID equals the id, sets the
     * game status on its attachment and redraws that one row; no match changes nothing. The
     * matched message's attachment is cast to ImGameAttachment, so the id must belong to an invite
     * message.
     */
    public void updateGameStatus(String id, int status) {
        int size = messages.size();
        for (int i = size - 1; i >= 0; --i) {
            if (messages.get(i).getMsgID().equals(id)) {
                ImGameAttachment imGameAttachment = (ImGameAttachment) messages.get(i).getAttachment();
                imGameAttachment.getImGameInfo().setStatus(status);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Returns the union thumbnail only when the member tag is 1 or 2; any other tag, a missing
     * union record or a null user gives null.
     */
    private String getUnionIconUrl(UserInfo userInfo) {
        if (userInfo != null) {
            UnionMemberVo unionMemberVo = userInfo.getUnionMemberVo();
            if (unionMemberVo != null && (1 == unionMemberVo.getTag() || 2 == unionMemberVo.getTag())) {
                return unionMemberVo.getThumbnailUrl();
            }
        }
        return null;
    }

    private SpannableBuilder buildUserBadges(ChatRoomMessage msg, TextView textView) {
        // Badges for the message's sender with no union URL, used by the gift and magic rows.
        return buildBadges(msg, null, textView);
    }

    /**
     * Collects the sender's level URL, new-user and official flags and medals from the message's
     * user info, then builds the leading badges in a fixed order: up to two medals, the official
     * sign, the new-user sign and the level badge. Missing pieces are skipped by the builder, so a
     * sender without user info may get no badges at all.
     */
    private SpannableBuilder buildBadges(ChatRoomMessage msg, String unionUrl, TextView textView) {
        UserInfo userInfo = NobleUtil.getUserInfo(msg);
        String levelUrl = null;
        boolean isNewUser = false;
        boolean isOfficial = false;
        List<UserMedal> medals = null;
        if (userInfo != null) {
            UserLevelVo vo = userInfo.getUserLevelVo();
            if (vo != null)
                levelUrl = vo.getExperUrl();
            isNewUser = userInfo.isNewUser();
            isOfficial = userInfo.isOfficial();
            medals = userInfo.getUserMedalList();
        }
        // When the user info has no level URL, the level is taken from the notification's
        // "experUrl" entry instead, so entry notifications can still show a level badge.
        if (TextUtils.isEmpty(levelUrl)) {
            levelUrl = NobleUtil.getLevel("experUrl", msg.getNotification());
        }
        SpannableBuilder builder;
        // Medals go first: none, only the first one, or the first two when there are two or more;
        // any further medals are not shown.
        if (ListUtils.isEmpty(medals)) {
            builder = new SpannableBuilder(textView)
                    .appendIcon(isOfficial ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_2, null) : null, signWidth, signHeight)
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSizedBadge(levelUrl, levelIconWidth, levelIconHeight);
        } else if (medals.size() > 1) {
            UserMedal medal1 = medals.get(0);
            UserMedal medal2 = medals.get(1);
            builder = new SpannableBuilder(textView)
                    .appendSizedBadge(medal1.getPicUrl(), medalWidth, medalHeight)
                    .appendSizedBadge(medal2.getPicUrl(), medalWidth, medalHeight)
                    .appendIcon(isOfficial ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_2, null) : null, signWidth, signHeight)
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSizedBadge(levelUrl, levelIconWidth, levelIconHeight);
        } else {
            UserMedal medal1 = medals.get(0);
            builder = new SpannableBuilder(textView)
                    .appendSizedBadge(medal1.getPicUrl(), medalWidth, medalHeight)
                    .appendIcon(isOfficial ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_2, null) : null, signWidth, signHeight)
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSizedBadge(levelUrl, levelIconWidth, levelIconHeight);
        }
        return builder;
    }

    public void setNeedAutoScroll(boolean needAutoScroll) {
        // Sets following directly without touching the tip; the scroll listener may change it
        // again on the next drag or idle state.
        autoScroll = needAutoScroll;
    }

    public void setOnLongMessageClick(OnLongMessageClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnLongMessageClickListener {
        /**
         * Receives the row view; its return value is passed back as the long-click result, where
         * true consumes the event.
         */
        boolean onLongClick(View v);
    }

    /**
     * Fluent wrapper over SpannableStringBuilder. Each append adds text or a one-character
     * placeholder and spans exactly that range with SPAN_INCLUSIVE_EXCLUSIVE. Empty text, empty
     * URLs and null drawables are skipped without adding anything, so callers can pass optional
     * parts inline. The TextView is handed to the URL image spans.
     */
    public static class SpannableBuilder {
        private TextView textView;
        private SpannableStringBuilder builder;

        public SpannableBuilder(TextView tv) {
            builder = new SpannableStringBuilder();
            textView = tv;
        }

        public SpannableBuilder appendText(CharSequence text) {
            // Empty or null text adds nothing, so optional pieces such as a missing nickname drop
            // out of the row.
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * Appends a "-" placeholder and covers it with a GlideImageSpan made from the URL, a
         * transparent ColorDrawable and the TextView; only the span is drawn over that character.
         */
        public SpannableBuilder appendBadge(String url) {
            if (TextUtils.isEmpty(url))
                return this;
            int start = builder.length();
            builder.append("-");
            GlideImageSpan span = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, url);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Same as appendBadge with a fixed pixel size for the image. A URL of a single space is
         * not empty to TextUtils.isEmpty, so callers passing " " still get a placeholder span for
         * that string.
         */
        public SpannableBuilder appendSizedBadge(String url, int width, int height) {
            if (TextUtils.isEmpty(url))
                return this;
            int start = builder.length();
            builder.append("-");
            GlideImageSpan span = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, url, width, height);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * The bounds are set before wrapping because the span draws the drawable with its current
         * bounds; the drawable passed in is changed in place. A null drawable adds nothing, which
         * is how the sign icons become optional.
         */
        public SpannableBuilder appendIcon(Drawable drawable, int width, int height) {
            if (drawable == null)
                return this;
            drawable.setBounds(0, 0, width, height);
            int start = builder.length();
            builder.append("-");
            builder.setSpan(new GlideImageSpan(drawable), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Appends text covered by one span; empty text adds neither the text nor the span.
         */
        public SpannableBuilder appendSpan(CharSequence text, Object span) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Covers the appended text with each given span; null entries are skipped, so a caller can
         * pass a clickable span only in some states, as the join and follow buttons do.
         */
        public SpannableBuilder appendSpans(CharSequence text, Object... spans) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            for (Object span : spans) {
                if (span != null)
                    builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        /**
         * Returns the live builder, not a copy, so deleting from the result changes what later
         * appends extend, as the comma trimming in the batch rows relies on.
         */
        public SpannableStringBuilder build() {
            return builder;
        }
    }

    /**
     * 消息列表适配器
     */
    private class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Used for resource lookups, dialogs and starting screens from span clicks.
         */
        private Context context;

        /**
         * Same list object as the view's messages, set in initView, so getItemCount and binding
         * always read the current contents.
         */
        private List<ChatRoomMessage> messages;

        MessageAdapter(Context context) {
            this.context = context;
        }

        public void setMessages(List<ChatRoomMessage> messages) {
            this.messages = messages;
        }

        public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
            // Every row uses one layout whose tv_content TextView the holder keeps; the view type
            // is not used to choose layouts.
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_chatrrom_msg, parent, false));
        }

        public void bindHolder(MessageViewHolder holder, int position) {
            // Reads the message at the bound position from the shared list and styles the holder's
            // text view from it.
            ChatRoomMessage item = messages.get(position);
            bindMessage(holder, item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MessageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null)
                return longClickListener.onLongClick(v);
            return false;
        }

        /**
         * Runs for every bind. Holders are reused, so it first restores what an earlier bind may
         * have changed: line spacing, color, visibility, row click and long-click handlers, and
         * the tag holding this message for onClick and for async results. It then dispatches on
         * message type and, for custom messages, on the attachment's first and second codes.
         */
        protected void bindMessage(MessageViewHolder holder, ChatRoomMessage item) {
            if (item == null)
                return;
            TextView tv = holder.contentView;
            tv.setLineSpacing(0, 1.0f);
            tv.setTextColor(Color.WHITE);
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(this);
            // The message stored as the tag is what onClick reads and what bindGameResult compares
            // against before writing a late result.
            tv.setTag(item);
            tv.setOnLongClickListener(this);
            try {
                // Tip messages match two exact texts: one becomes the gift-effect system notice,
                // the other a plain text row linked to the community rules page; any other tip is
                // shown as plain text.
                if (item.getMsgType() == MsgTypeEnum.tip) {
                    resetTextStyle(tv);
                    if (TextUtils.equals("礼物特效", item.getText())) {
                        bindGiftEffectOff(tv);
                    } else if (TextUtils.equals("聊天室封面、背景、文字等内容严禁涉及违法违规信息及交易行为，发现者一律封号处理，详情点击《平台社区规范》", item.getText()) ){
                        bindLinkText(tv, item.getText());
                    } else {
                        tv.setText(item.getText());
                    }
                } else if (item.getMsgType() == MsgTypeEnum.text) {
                    resetTextStyle(tv);
                    bindTextMessage(item, tv);
                    applyNobleBackground(item, tv);
                } else if (item.getMsgType() == MsgTypeEnum.notification) {
                    resetTextStyle(tv);
                    ChatRoomNotification notification = item.getNotification();
                    if (notification != null && (notification.getNotifyType() == ChatRoomNotifyType.ADD_MUTE || notification.getNotifyType() == ChatRoomNotifyType.REMOVE_MUTE)) {
                        bindMuteNotice(item, tv);
                    } else {
                        bindEnterRoom(item, tv);
                    }
                } else if (item.getMsgType() == MsgTypeEnum.custom) {
                    // Custom messages are cast to CustomAttachment and then, in each branch, to
                    // the subclass their codes are expected to carry.
                    CustomAttachment attachment = (CustomAttachment) item.getAttachment();
                    int first = attachment.getFirst();
                    int second = attachment.getSecond();
                    if (first == 1) {
                        bindAuction(item, tv, attachment);
                    } else if (first == 2) {
                        resetTextStyle(tv);
                        bindRoomTip(tv, (RoomTipAttachment) attachment, item);
                    } else if (first == 3) {
                        resetTextStyle(tv);
                        bindGift(tv, (GiftAttachment) attachment, item);
                    } else if (first == 56) {
                        if (second == 561) {
                            resetTextStyle(tv);
                            bindGift(tv, (GiftAttachment) attachment, item);
                        } else if (second == 562){
                            resetTextStyle(tv);
                            bindMultiGift(tv, (MultiGiftAttachment) attachment, item);
                        } else if (second == 563) {
                            resetTextStyle(tv);
                            bindGiftBatch(tv, (GiftBatchAttachment) attachment, item);
                        }
                    } else if (first == 12) {
                        resetTextStyle(tv);
                        if (second == 121) {
                            bindMultiGift(tv, (MultiGiftAttachment) attachment, item);
                        } else if (second == 123) {
                            bindGiftBatch(tv, (GiftBatchAttachment) attachment, item);
                        }
                    } else if (first == 55) {
                        if (second == 551) {
                            resetTextStyle(tv);
                            bindGift(tv, (GiftAttachment) attachment, item);
                        } else if (second == 552){
                            resetTextStyle(tv);
                            bindMultiGift(tv, (MultiGiftAttachment) attachment, item);
                        } else if (second == 553) {
                            resetTextStyle(tv);
                            bindGiftBatch(tv, (GiftBatchAttachment) attachment, item);
                        }
                    } else if (first == 9) {
                        tv.setLineSpacing(DensityUtil.dpToPx(context, 6.0f), 1.0f);
                        resetTextStyle(tv);
                        bindFaceMessage(tv, (FaceAttachment) attachment, item);
                        applyNobleBackground(item, tv);
                    } else if (first == 14) {
                        resetTextStyle(tv);
                        bindNobleNotice(item, tv);
                    } else if (first == 16) {
                        resetTextStyle(tv);
                        if (second == 161) {
                            bindMagic(tv, (MagicAttachment) attachment, item);
                        } else if (second == 162) {
                            bindMagicAllMic(tv, (MagicAllMicAttachment) attachment, item);
                        } else if (second == 163) {
                            bindMagicBatch(tv, (MagicBatchAttachment) attachment, item);
                        }
                    } else if (first == 8) {
                        resetTextStyle(tv);
                        if (second != 81 && !TextUtils.isEmpty(((RoomQueueMsgAttachment)attachment).handleNick)) {
                            bindMicKick(tv, (RoomQueueMsgAttachment) attachment);
                        } else if (AvRoomDataManager.get().isQueuingMicro()){
                            bindHoldUpMic(tv, (RoomQueueMsgAttachment) attachment);
                        } else {
                            // Hiding instead of leaving an empty row; the next bind of this holder
                            // makes it visible again at the start of bindMessage.
                            tv.setVisibility(GONE);
                        }
                    } else if (first == 50) {
                        resetTextStyle(tv);
                        // Code 50 text comes from SuperAdminOpTextBuilder; a null result leaves
                        // the text cleared by resetTextStyle.
                        CharSequence text = SuperAdminOpTextBuilder.getOpMessageText(attachment, tv, textColor, nameColor);
                        if (text != null) {
                            tv.setText(text);
                        }
                    } else if (first == 18) {
                        resetTextStyle(tv);
                        if (second == 181) {
                            bindKickOutRoom(tv, (RoomQueueMsgAttachment) attachment);
                        } else if (second == 182){
                            bindBlacklistNotice(tv, (RoomQueueMsgAttachment) attachment);
                        }
                    } else if (first == 17) {
                        resetTextStyle(tv);
                        if (second == 171) {
                            // Both monster codes show the notify message in the monster green; row
                            // taps on these messages are handled in onClick, which opens the
                            // monster's room or page.
                            MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment) attachment;
                            bindColoredText(tv, monsterStatusAttachment.getDataBean().getNotifyMessage());
                        } else if (second == 173) {
                            bindColoredText(tv, ((MonsterHuntingResultAttachment) attachment).getResult().getMonster().getNotifyMessage());
                        }
                    } else if (first == 20) {
                        resetTextStyle(tv);
                        // Code 20 covers system notices: 202 high-quality voice, 201 gift effects
                        // off, 203 the message's own text and 204 the tips from the room notice
                        // attachment.
                        if (second == 202) {
                            bindHighVoiceMode(tv);
                        } else if (second == 201) {
                            bindGiftEffectOff(tv);
                        } else if (second == 203) {
                            bindSystemText(tv, item.getText());
                        }else if (second == 204) {
                            bindRoomNotice(tv, (IMMessage) item);
                        }
                    } else if (first == 25) {
                        resetTextStyle(tv);
                        if (second == 252) {
                            bindFaceResult(item, tv);
                        }else if (second == 253){
                            bindMatchAbandoned(item, tv);
                        } else if (second == 254){
                            bindMatchResume(item, tv);
                        }
                    } else if (first == 26 || first == 126) {
                        resetTextStyle(tv);
                        bindBoxPrize(item, tv);
                    } else if (first == 30) {
                        resetTextStyle(tv);
                        // Seconds not listed leave the row cleared but still visible.
                        switch (second) {
                            case 303:
                                bindRankModeOn(tv);
                                break;
                            case 304:
                                bindRankModeOff(tv);
                                break;
                            case 305:
                                bindQueueSet(tv, item);
                                break;
                            case 306:
                                bindQueueClose(tv, item);
                                break;
                            default:
                                break;
                        }
                    } else if (first == 31) {
                        resetTextStyle(tv);
                        switch (second) {
                            case 313:
                                bindPkStartNotice((RoomPkAttachment) attachment, tv);
                                break;
                            case 314:
                                bindPkModeOff(tv);
                                break;
                            case 315:
                                bindPkBegin((RoomPkAttachment) attachment, tv);
                                break;
                            case 316:
                                bindPkResult((RoomPkAttachment) attachment, tv);
                                break;
                            case 317:
                                bindPkRestart((RoomPkAttachment) attachment, tv);
                                break;
                            case 318:
                                bindPkInvite((RoomPkAttachment) attachment, tv);
                                break;
                            default:
                                break;
                        }
                    } else if (first == 33) {
                        // Game rows are bound inside a try so that a failure, such as missing game
                        // info, is logged and the row stays cleared instead of the exception
                        // leaving bindMessage.
                        resetTextStyle(tv);
                        try {
                            if (second == 336) {
                                bindHostFastModeOn(tv);
                            } else if (second == 337) {
                                bindHostFastModeOff(tv);
                            } else if (second == 331) {
                                bindGameStart(item,tv);
                            } else if (second == 333) {
                                bindGameJoin(item,tv);
                            } else if (second == 334){
                                bindGameResult(item,tv);
                            }else if (second == 338){
                                bindGameJoined(item,tv);
                            }
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.e("convert: ", e);
                        }
                    }else if (first == 35) {
                        resetTextStyle(tv);
                        try {
                            bindImGame(item, tv);
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.e("convert: ", e);
                        }
                    } else if (first == 37 && second == 371) {
                        resetTextStyle(tv);
                        try {
                            bindGameRespond(item, tv);
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.e("convert: ", e);
                        }
                    } else if (first == 41 && second == 412) {
                        resetTextStyle(tv);
                        bindCarveUpGold(item, tv);
                    } else if (first == 46) {
                        switch (second) {
                            case 464:
                                // The message's current position is looked up when tapped and
                                // passed back through onJoinWorldClick or onFollowClick, for use
                                // with markJoined or markFollowed.
                                bindJoinWorld(holder.getAdapterPosition(), item, tv);
                                break;
                            case 465:
                                bindJoinWorldNotice(holder.getAdapterPosition(), item, tv);
                                break;
                            case 466:
                                bindFollowOwner(holder.getAdapterPosition(), item, tv);
                                break;
                            // Unknown seconds under code 46 show the not-supported tip in the
                            // error color.
                            default:
                                tv.setTextColor(errorColor);
                                tv.setText(tv.getResources().getText(R.string.not_support_message_tip));
                                break;
                        }
                    } else if (first == 79) {
                        // Only second 791 is handled; other seconds under 79 keep the defaults set
                        // at the start of bindMessage.
                        if (second == 791) {
                            bindRobot((RobotAttachment) attachment, tv);
                        }
                    } else if (first == 67) {
                        resetTextStyle(tv);
                        // Under code 67 only 671 is drawn, as a red packet claim; any other second
                        // gets the not-supported tip.
                        if (second == 671) {
                            bindRedPacketReceive(item, tv);
                        } else {
                            tv.setTextColor(errorColor);
                            tv.setText(tv.getResources().getText(R.string.not_support_message_tip));
                        }
                    }else if (first == 100) {
                        resetTextStyle(tv);
                        bindHelperMessage((RoomHelperAttachment) attachment, tv);
                    } else if (first == 68) {
                        if (second == 680) {
                            RoomSendMsgAttachment roomAttachment = (RoomSendMsgAttachment) attachment;
                            resetTextStyle(tv);
                            tv.setText(roomAttachment.getMsg());
                        }
                    } else if (first == 560) {
                        resetTextStyle(tv);
                        bindActivityWeb(item, tv);
                    } else {
                        tv.setTextColor(errorColor);
                        tv.setText(tv.getResources().getText(R.string.not_support_message_tip));
                    }
                }
            } catch (UnsupportedOperationException e) {
                tv.setTextColor(errorColor);
                tv.setText(tv.getResources().getText(R.string.not_support_message_tip));
            }
        }

        /**
         * Prefixes the helper's name, or a default name when empty, then adds second-specific
         * text: 1001 mentions a target user and 1002 a lucky mic. Any other second shows only the
         * name and colon.
         */
        private void bindHelperMessage(RoomHelperAttachment roomHelperAttachment, TextView tv) {
            if(roomHelperAttachment == null){
                return;
            }

            String nick = roomHelperAttachment.getHelperName();
            String content = roomHelperAttachment.getHelperContent();
            SpannableBuilder builder = new SpannableBuilder(tv).appendText(TextUtils.isEmpty(nick) ? "小助手" : nick)
                    .appendText("：");

            switch (roomHelperAttachment.getSecond()){
                case 1001: {
                    String targetNick = roomHelperAttachment.getTargetName();
                    long targetUid = roomHelperAttachment.getTargetUid();
                    builder.appendText("@")
                            .appendText(targetNick)
                            .appendText(" ")
                            .appendText(content);
                    // Replaces the row click set in bindMessage, so a tap anywhere on this row
                    // sends the mentioned user's id instead of going through onClick.
                    tv.setOnClickListener(v -> sendUserClick(targetUid, v));
                }
                break;
                case 1002: {
                    int micNo = roomHelperAttachment.getLuckyMicPosition();
                    // Only mic numbers 0 to 7 get the highlighted label, shown one-based: 3
                    // becomes "4号麦". Other values show the content alone.
                    if (micNo >= 0 && micNo <= 7) {
                        builder.appendText(content)
                                .appendSpan(micNo + 1 + "号麦", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FDED8B)));
                    } else {
                        builder.appendText(content);
                    }
                }
                break;
            }
            tv.setText(builder.build());
        }

        /**
         * Emits the uid once to clickConsumer through a Single kept in disposables, recreating the
         * container if release() cleared it; with no consumer nothing is emitted.
         */
        private void sendUserClick(long uid, View v) {
            if (null == disposables)
                disposables = new io.reactivex.disposables.CompositeDisposable();
            if (clickConsumer != null)
            disposables.add(Single.just(uid).subscribe(clickConsumer));
        }

        /**
         * Builds a welcome line with two clickable parts: the nickname opens a user dialog for the
         * attachment's uid, and the world name reports the message's current index to
         * onJoinWorldClick. A missing nickname or world name shows as empty text inside the spaces
         * and brackets.
         */
        private void bindJoinWorldNotice(int position, ChatRoomMessage item, TextView tv) {
            resetTextStyle(tv);
            if (!(item.getAttachment() instanceof JoinMiniWorldNoticeAttachment)) return;
            JoinMiniWorldNoticeAttachment attachment = (JoinMiniWorldNoticeAttachment) item.getAttachment();

            String nick = TextUtils.isEmpty(attachment.getNick()) ? "" : attachment.getNick();
            String worldName = TextUtils.isEmpty(attachment.getWorldName()) ? "" : attachment.getWorldName();
            SpannableBuilder builder = new SpannableBuilder(tv);
                    builder.appendText("欢迎")
                    .appendSpans(" " + nick + " ",
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    UserInfoDialog dialog = new UserInfoDialog(context,attachment.getUid());
                                    dialog.show();
                                }
                            },
                            new ForegroundColorSpan(highlightColor))
                    .appendText("加入")
                    .appendSpans(" 【" + worldName + "】 ",
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // The index is looked up at tap time because trimMessages
                                    // shifts positions: a message bound at index 2500 is at 1900
                                    // after trimming a 2600-message list to 2000. indexOf returns
                                    // -1 once the message itself has been trimmed, and the
                                    // callback is then skipped.
                                    int current = messages.indexOf(item);
                                    if (messageActionListener != null && current >= 0) {
                                        messageActionListener.onJoinWorldClick(current);
                                    }
                                }
                            });
            tv.setText(builder.build());
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Welcome line with a clickable world name and a rounded "join" button. The button style
         * comes from the attachment's joined flag, which markJoined sets.
         */
        private void bindJoinWorld(int position, ChatRoomMessage item, TextView tv) {
            if (!(item.getAttachment() instanceof JoinMiniWorldAttachment)) return;
            tv.setTextColor(Color.WHITE);

            JoinMiniWorldAttachment attachment = (JoinMiniWorldAttachment) item.getAttachment();
            MiniWorldInWorldInfo miniWorldInfo = attachment.getMiniWorldInfo();
            // Throwing makes bindMessage show the not-supported tip instead of a row with no world
            // name.
            if (miniWorldInfo == null) throw new UnsupportedOperationException();

            boolean isJoined = attachment.isJoined();
            resetTextStyle(tv);

            SpannableBuilder builder = new SpannableBuilder(tv)
            .appendText("欢迎进入")
            .appendSpans(" 【" + miniWorldInfo.getWorldName() + "】 ",
                    new ForegroundColorSpan(highlightColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            int current = messages.indexOf(item);
                            if (messageActionListener != null && current >= 0) {
                                messageActionListener.onJoinWorldClick(current);
                            }
                        }
                    })
            .appendText("，加入小世界与小伙伴一起狂欢吧")
            .appendSpans("加入",
                    new RadiusBackgroundSpan(isJoined ?
                            Color.parseColor("#4cFFFFFF") : ContextCompat.getColor(tv.getContext(), R.color.appColor),
                            DensityUtils.dip2px(tv.getContext(), 8),
                            isJoined ? Color.parseColor("#D8FFFFFF") : Color.WHITE,(int) (tv.getTextSize() - DensityUtils.sp2px(tv.getContext(), 2) - 0.5f),
                            DensityUtils.dip2px(tv.getContext(), 8),
                            DensityUtils.dip2px(tv.getContext(), 4)),
                    isJoined ? null :new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            int current = messages.indexOf(item);
                            if (messageActionListener != null && current >= 0) {
                                messageActionListener.onJoinWorldClick(current);
                            }
                        }
                    });
            tv.setText(builder.build());
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Welcome line for a user with a prompt to follow the room owner and a rounded follow
         * button whose style and clickability come from the attachment's follow flag. Without user
         * info the nickname is a single space.
         */
        private void bindFollowOwner(int position, ChatRoomMessage item, TextView tv) {
            if (!(item.getAttachment() instanceof RoomFollowOwnerAttachment)) return;
            tv.setTextColor(Color.WHITE);

            RoomFollowOwnerAttachment attachment = (RoomFollowOwnerAttachment) item.getAttachment();
            UserInfo userInfo = attachment.getUserInfo();
            String nick = userInfo == null ? " " : userInfo.getNick();
            resetTextStyle(tv);
            boolean isFollow = attachment.isFollow();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendText("欢迎")
                    .appendSpans(" " + nick + " ",
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // The nickname tap emits only when both a consumer and user
                                    // info exist.
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        if (null != userInfo)
                                            disposables.add(Single.just(userInfo.getUid()).subscribe(clickConsumer));
                                    }
                                }
                            },
                            new ForegroundColorSpan(highlightColor))
                    .appendText("关注房主不迷路哦");
            // Followed rows show the followed label with no clickable span; the rest show the
            // follow label and pass the current index to onFollowClick.
            String content = isFollow ? "已关注" : "关注";
            builder.appendSpans(content,
                    new RadiusBackgroundSpan(isFollow ?
                            Color.parseColor("#4cFFFFFF") : ContextCompat.getColor(tv.getContext(), R.color.appColor),
                            DensityUtils.dip2px(tv.getContext(), 8),
                            isFollow ?  Color.parseColor("#FD8399") : Color.WHITE,(int) (tv.getTextSize() - DensityUtils.sp2px(tv.getContext(), 2) - 0.5f),
                            DensityUtils.dip2px(tv.getContext(), 8),
                            DensityUtils.dip2px(tv.getContext(), 4)),
                    isFollow ? null :new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            int current = messages.indexOf(item);
                            if (messageActionListener != null && current >= 0) {
                                messageActionListener.onFollowClick(current);
                            }
                        }
                    });
            tv.setText(builder.build());
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Names the player from the invite info and says that the invite was accepted and the game
         * is starting; this is the row handleGameInvite appends for the game's starter.
         */
        private void bindGameRespond(ChatRoomMessage item, TextView tv) {
            GameRespondAttachment attachment = (GameRespondAttachment) item.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(attachment.getImGameInfo().getNick(), new ForegroundColorSpan(nameColor))
                    .appendSpan(" 已接受你的游戏邀请，游戏准备开始 ",new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        /**
         * The sender and every other user see different rows from the same invite. Status 1 shows
         * an underlined cancel or accept label, status 2 an accepted or watch label, status 3 the
         * expired label; other statuses add nothing after the game name. The labels are not
         * clickable spans; taps on the row go through onClick.
         */
        private void bindImGame(ChatRoomMessage item, TextView tv) {
            ImGameAttachment attachment = (ImGameAttachment) item.getAttachment();
            SpannableBuilder builder;
            // Uses the message's sender id, so the starter sees the "you started" row with the
            // time limit in seconds from ImGameMode.TIME.
            if (item.getFrom() == AuthModel.get().getCurrentUid()) {
                builder = new SpannableBuilder(tv)
                        .appendSpan(" 你已发起 ", new ForegroundColorSpan(textColor))
                        .appendSpan("【" + attachment.getImGameInfo().getGameInfo().getGameName() + "】", new ForegroundColorSpan(nameColor))
                        .appendSpan(" 游戏, 等待玩家加入（" + ImGameMode.TIME + "秒内有效）", new ForegroundColorSpan(textColor));
                if (attachment.getImGameInfo().getStatus() == 1) {
                    //对于主叫来说，如果还没有人接受邀请，那么应该走取消邀请的逻辑
                    builder.appendSpans(" 取消 ", new Object[]{new ForegroundColorSpan(Color.WHITE), new UnderlineSpan()});
                } else if (attachment.getImGameInfo().getStatus() == 2) {
                    builder.appendSpan(" 已接受 ", new ForegroundColorSpan(textColor));
                } else if (attachment.getImGameInfo().getStatus() == 3) {
                    builder.appendSpan(" 已失效 ", new ForegroundColorSpan(textColor));
                }
            } else {
                builder = new SpannableBuilder(tv)
                        .appendSpan(attachment.getImGameInfo().getNick(), new ForegroundColorSpan(nameColor))
                        .appendSpan(" 发起 ", new ForegroundColorSpan(textColor))
                        .appendSpan("【" + attachment.getImGameInfo().getGameInfo().getGameName() + "】",
                                new ForegroundColorSpan(nameColor))
                        .appendSpan(" 游戏 ", new ForegroundColorSpan(textColor));
                if (attachment.getImGameInfo().getStatus() == 1) {
                    //对于被叫来说，如果还没有人接受邀请，那么应该走接受邀请的逻辑
                    builder.appendSpans(" 接受 ", new Object[]{new ForegroundColorSpan(Color.parseColor("#7EFFDC")), new UnderlineSpan()});
                } else if (attachment.getImGameInfo().getStatus() == 2) {
                    // On an accepted invite, only the accepting user sees the accepted label;
                    // everyone else gets the underlined watch label.
                    if (attachment.getImGameInfo().getAcceptUid() == AuthModel.get().getCurrentUid()) {
                        //是我接受的邀请，显示已接受
                        builder.appendSpan(" 已接受 ", new ForegroundColorSpan(textColor));
                    } else {
                        //游戏已被别人接受，显示观战
                        builder.appendSpans(" 观战 ", new Object[]{new ForegroundColorSpan(Color.parseColor("#7EFFDC")), new UnderlineSpan()});
                    }
                } else if (attachment.getImGameInfo().getStatus() == 3) {
                    builder.appendSpan(" 已失效 ", new ForegroundColorSpan(textColor));
                }
            }
            tv.setText(builder.build());
        }

        /**
         * Game-joined row with a clickable player name that emits the message's sender id.
         */
        private void bindGameJoined(ChatRoomMessage item, TextView tv) {
            GameAttachment attachment = (GameAttachment) item.getAttachment();

            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(attachment.getGameInfo().nick, new Object[]{new ForegroundColorSpan(nameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (null == disposables)
                                disposables = new io.reactivex.disposables.CompositeDisposable();
                            if (clickConsumer != null)
                                disposables.add(Single.just(item.getFrom()).subscribe(clickConsumer));
                        }
                    }
            })
                    .appendSpan(" 进入了房间 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            // The row click is removed so a tap on the name span does not also run the adapter's
            // onClick; ClickableSpanMovementMethod delivers the span clicks.
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Loads the game's details asynchronously by id and writes the result text only when they
         * arrive. Until then the row keeps the text cleared by resetTextStyle. The subscription is
         * kept in disposables, so release() cancels a load that has not finished.
         */
        private void bindGameResult(ChatRoomMessage item, TextView tv) {
            GameAttachment attachment = (GameAttachment) item.getAttachment();
            GameResultInfo.ResultBean resultBean = attachment.getGameInfo().getGameResultInfo();
            if (null == disposables)
                disposables = new io.reactivex.disposables.CompositeDisposable();

            disposables.add(GameModel.get().getGameInfoById(resultBean.getGameId())
                    .subscribe(gameInfo -> {
                        // The holder may have been rebound to another message before the load
                        // finishes; the reference check against the tag drops a late result for a
                        // view that now shows something else.
                        if (tv.getTag() == item)
                            bindGameResultText(resultBean, tv, gameInfo);
                    }));

        }

        /**
         * A result type of "not_draw" names the first winner and the first loser; any other type
         * is shown as a draw.
         */
        private void bindGameResultText(GameResultInfo.ResultBean resultBean,TextView tv,GameInfo gameInfo) throws Exception {
            if (resultBean.getResultType().equals("not_draw")){
                SpannableBuilder builder = new SpannableBuilder(tv)
                        .appendSpan("消息：【" + gameInfo.getGameName() + "】", new ForegroundColorSpan(nameColor))
                        .appendSpan("恭喜 ", new ForegroundColorSpan(textColor))
                        .appendSpan(resultBean.getWinners().get(0).getName(), new ForegroundColorSpan(nameColor))
                        .appendSpan("战胜 ", new ForegroundColorSpan(textColor))
                        .appendSpan(resultBean.getFailers().get(0).getName(), new ForegroundColorSpan(nameColor));
                tv.setText(builder.build());
            }else {
                SpannableBuilder builder = new SpannableBuilder(tv)
                        .appendSpan("消息：【" + gameInfo.getGameName() + "】", new ForegroundColorSpan(nameColor))
                        .appendSpan("打成平手 ", new ForegroundColorSpan(textColor));
                tv.setText(builder.build());
            }
        }

        private void bindGameJoin(ChatRoomMessage item, TextView tv) {
            // Announces the player joining the game, with the player's nickname and the game's
            // name highlighted.
            GameAttachment attachment = (GameAttachment) item.getAttachment();

            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(attachment.getGameInfo().nick, new ForegroundColorSpan(nameColor))
                    .appendSpan("加入 ", new ForegroundColorSpan(textColor))
                    .appendSpan(attachment.getGameInfo().getGameInfo().getGameName(),
                            new ForegroundColorSpan(nameColor))
                    .appendSpan("游戏 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        private void bindGameStart(ChatRoomMessage item, TextView tv) {
            // Announces a started game, with the starter's nickname and game name highlighted, and
            // invites others to join.
            GameAttachment attachment = (GameAttachment) item.getAttachment();

            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(attachment.getGameInfo().nick, new ForegroundColorSpan(nameColor))
                    .appendSpan("发起 ", new ForegroundColorSpan(textColor))
                    .appendSpan(attachment.getGameInfo().getGameInfo().getGameName(),
                            new ForegroundColorSpan(nameColor))
                    .appendSpan("游戏，赶紧来玩 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        /**
         * 快玩模式
         *
         * @param tv
         */
        private void bindHostFastModeOn(TextView tv) {
            // Fixed notice that the host turned on fast-play mode; bindHostFastModeOff shows the
            // matching notice for turning it off.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("消息: ", new ForegroundColorSpan(nameColor))
                    .appendSpan("房主开启快玩模式，赶紧加入吧 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        private void bindHostFastModeOff(TextView tv) {
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("消息: ", new ForegroundColorSpan(nameColor))
                    .appendSpan("房主关闭快玩模式 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        /**
         * 房间PK邀请
         */
        private void bindPkInvite(RoomPkAttachment item, TextView tv) {
            // Lists each invited member with a clickable name and a team label, separated by
            // commas. Members with group type 0 are left out; if every member is left out, no text
            // is set and the row keeps the cleared text.
            Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMembers = item.getRoomPKInvitedUpMicMemberMap();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendText("房主/管理员邀请");
            boolean isHave = false;
            for (Map.Entry<String, RoomPKInvitedUpMicMember> element : roomPKInvitedUpMicMembers.entrySet()) {
                RoomPKInvitedUpMicMember member = element.getValue();
                if (member.getGroupType() == 0) {
                    continue;
                }
                isHave = true;
                builder.appendSpans(member.getNick(),
                        new ForegroundColorSpan(nameColor),
                        new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (null == disposables)
                                    disposables = new io.reactivex.disposables.CompositeDisposable();
                                if (clickConsumer != null)
                                    disposables.add(Single.just(Long.parseLong(member.getUid())).subscribe(clickConsumer));
                            }
                        })
                        .appendText("进入");

                // Group type 2 is labeled red team, 1 blue team, and any other non-zero type an
                // unknown team in white.
                if (member.getGroupType() == 2) {
                    builder.appendSpan("红队", new ForegroundColorSpan(tv.getResources().getColor(R.color.color_FB3D74)))
                            .appendText("，");
                } else if (member.getGroupType() == 1) {
                    builder.appendSpan("蓝队", new ForegroundColorSpan(tv.getResources().getColor(R.color.color_3291FC)))
                            .appendText("，");
                } else {
                    // 未分组
                    builder.appendSpan("未知队伍", new ForegroundColorSpan(whiteColor))
                            .appendText("，");
                }
            }
            if (isHave) {
                // 去掉末尾多余的逗号
                Editable editable = builder.build();
                // build() returns the live builder, so this deletes the comma after the final
                // name: "A进入红队，B进入蓝队，" becomes "...B进入蓝队" before the text is set.
                editable.delete(editable.length() - 1, editable.length());
                tv.setText(editable);
                tv.setOnClickListener(null);
            }
        }

        /**
         * Replaces the background set by resetTextStyle only for noble levels 4 to 7, each with
         * its own drawable; any other level, or a lookup that throws, keeps the default
         * background. Padding is reapplied because setting a background can change a view's
         * padding.
         */
        private void applyNobleBackground(ChatRoomMessage item, View tv) {
            Drawable drawable = null;
            int nobleLevel = -1;
            try {
                // A failed lookup is logged and leaves the level at -1, which matches no case
                // below.
                nobleLevel = NobleUtil.getNobleLevel(item);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e("setRoomMessageBackground fail", e);
            }

            switch (nobleLevel) {
                case 4:
                    drawable = tv.getResources().getDrawable(R.drawable.bg_room_message_noble_4);
                    break;
                case 5:
                    drawable = tv.getResources().getDrawable(R.drawable.bg_room_message_noble_5);
                    break;
                case 6:
                    drawable = tv.getResources().getDrawable(R.drawable.bg_room_message_noble_6);
                    break;
                case 7:
                    drawable = tv.getResources().getDrawable(R.drawable.bg_room_message_noble_7);
                    break;
            }

            if (drawable != null) {
                tv.setBackground(drawable);
                tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
        }

        /**
         * Announces the start of a room PK with its duration. The winning rule follows the vote
         * mode: 2 means most senders and 1 most gifts, while any other mode leaves that phrase out
         * and the sentence goes straight to its ending.
         */
        private void bindPkStartNotice(RoomPkAttachment item, TextView tv) {
            RoomPkData roomPkData = item.getRoomPkData();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(String.format(Locale.getDefault(), "管理员发起房间PK，本次PK时间为 %s 秒，获得", roomPkData.getDuration()), new ForegroundColorSpan(whiteColor));

            switch (roomPkData.getVoteMode()) {
                case 2:
                    builder.appendSpan("送礼人数多", new ForegroundColorSpan(whiteColor));
                    break;
                case 1:
                    builder.appendSpan("礼物多", new ForegroundColorSpan(whiteColor));
                    break;
            }

            builder.appendSpan("的团队获胜", new ForegroundColorSpan(whiteColor));

            tv.setText(builder.build());
        }

        private void bindPkModeOff(TextView tv) {
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("管理员", new ForegroundColorSpan(whiteColor))
                    .appendSpan("关闭了", new ForegroundColorSpan(textColor))
                    .appendSpan("房间 PK 模式", new ForegroundColorSpan(whiteColor));
            tv.setText(builder.build());
        }

        /**
         * Announces the start of voting with the PK duration from the room PK data.
         */
        private void bindPkBegin(RoomPkAttachment item, TextView tv) {
            RoomPkData roomPkData = item.getRoomPkData();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(String.format(Locale.getDefault(), "PK开始啦！本次PK时间 %s 秒，快给喜欢的选手投票吧！", roomPkData.getDuration()), new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        /**
         * Same structure as bindPkStartNotice, with a restart opening sentence.
         */
        private void bindPkRestart(RoomPkAttachment item, TextView tv) {
            RoomPkData roomPkData = item.getRoomPkData();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(String.format(Locale.getDefault(), "管理员重新开始房间PK，本次PK时间为 %s 秒，获得", roomPkData.getDuration()), new ForegroundColorSpan(whiteColor));

            switch (roomPkData.getVoteMode()) {
                case 2:
                    builder.appendSpan("送礼人数多", new ForegroundColorSpan(whiteColor));
                    break;
                case 1:
                    builder.appendSpan("礼物多", new ForegroundColorSpan(whiteColor));
                    break;
            }

            builder.appendSpan("的团队获胜", new ForegroundColorSpan(whiteColor));

            tv.setText(builder.build());
        }

        /**
         * Heads the result, then shows the winner line, the scores with the winner's first (blue
         * first on a draw), and guard details. Scores and guards need both teams present; with
         * either team missing only the header and winner line appear, and an unknown result code
         * shows the header alone.
         */
        private void bindPkResult(RoomPkAttachment item, TextView tv) {
            RoomPkData roomPkData = item.getRoomPkData();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("本场PK结果：", new ForegroundColorSpan(whiteColor));

            // Teams are keyed by their team number as text, so 1 is looked up as blue and 2 as
            // red; a team with another number is ignored.
            Map<String, PKTeamInfo> pkTeamInfoMap = new HashMap<>();
            PKTeamInfo teamInfoBlue = null;
            PKTeamInfo teamInfoRed = null;
            if (roomPkData.getTeams() != null) {
                for (PKTeamInfo teamInfo : roomPkData.getTeams()) {
                    pkTeamInfoMap.put(String.valueOf(teamInfo.getTeam()), teamInfo);
                }
                teamInfoBlue = pkTeamInfoMap.get(String.valueOf(1));
                teamInfoRed = pkTeamInfoMap.get(String.valueOf(2));
            }

            switch (roomPkData.getResult()) {
                case 2: // 红队胜
                    builder.appendSpan("红队胜利！\n", new ForegroundColorSpan(whiteColor));
                    if (teamInfoBlue != null && teamInfoRed != null) {
                        // Scores are formatted with MoneyUtils half-up rounding and ordered red
                        // first for a red win.
                        builder.appendSpan(String.format(Locale.getDefault(), "PK值 %s : %s \n",
                                MoneyUtils.formatAmountRoundHalfUp(teamInfoRed.getScore()),
                                MoneyUtils.formatAmountRoundHalfUp(teamInfoBlue.getScore())), new ForegroundColorSpan(whiteColor));
                        UserInfo protector = teamInfoRed.getProtector();
                        if (protector != null) {
                            builder
                                    .appendSpan(String.format(Locale.getDefault(), "红队守护者：%s \n", protector.getNick()), new ForegroundColorSpan(whiteColor))
                                    .appendSpan(String.format(Locale.getDefault(), "红队守护值：%s \n", MoneyUtils.formatAmountRoundHalfUp(teamInfoRed.getProtecScore())), new ForegroundColorSpan(whiteColor));
                        }
                    }
                    break;
                case 1: // 蓝队胜
                    builder.appendSpan("蓝队胜利！\n", new ForegroundColorSpan(whiteColor));
                    if (teamInfoBlue != null && teamInfoRed != null) {
                        builder.appendSpan(String.format(Locale.getDefault(), "PK值 %s : %s \n",
                                MoneyUtils.formatAmountRoundHalfUp(teamInfoBlue.getScore()),
                                MoneyUtils.formatAmountRoundHalfUp(teamInfoRed.getScore())), new ForegroundColorSpan(whiteColor));
                        // A blue win labels its guard with the generic winner labels rather than
                        // blue-team labels.
                        UserInfo protector = teamInfoBlue.getProtector();
                        if (protector != null) {
                            builder.appendSpan(String.format(Locale.getDefault(), "胜方守护者：%s \n", protector.getNick()), new ForegroundColorSpan(whiteColor))
                                    .appendSpan(String.format(Locale.getDefault(), "胜方守护值：%s \n", MoneyUtils.formatAmountRoundHalfUp(teamInfoBlue.getProtecScore())), new ForegroundColorSpan(whiteColor));
                        }
                    }
                    break;
                case 0: // 平局
                    builder.appendSpan("平局！\n", new ForegroundColorSpan(whiteColor));
                    if (teamInfoBlue != null && teamInfoRed != null) {
                        builder.appendSpan(String.format(Locale.getDefault(), "PK值 %s : %s \n",
                                MoneyUtils.formatAmountRoundHalfUp(teamInfoBlue.getScore()),
                                MoneyUtils.formatAmountRoundHalfUp(teamInfoRed.getScore())), new ForegroundColorSpan(whiteColor));
                        UserInfo protectorRed = teamInfoRed.getProtector();
                        UserInfo protectorBlue = teamInfoBlue.getProtector();
                        // On a draw, guard lines appear only when both teams have a guard with a
                        // non-zero uid; otherwise only the scores are shown.
                        if (protectorRed != null && protectorRed.getUid() != 0 && protectorBlue != null && protectorBlue.getUid() != 0) {
                            builder.appendSpan(String.format(Locale.getDefault(), "蓝队守护者：%s \n", protectorBlue.getNick()), new ForegroundColorSpan(whiteColor))
                                    .appendSpan(String.format(Locale.getDefault(), "蓝队守护值：%s \n", MoneyUtils.formatAmountRoundHalfUp(teamInfoBlue.getProtecScore())), new ForegroundColorSpan(whiteColor))
                                    .appendSpan(String.format(Locale.getDefault(), "红队守护者：%s \n", protectorRed.getNick()), new ForegroundColorSpan(whiteColor))
                                    .appendSpan(String.format(Locale.getDefault(), "红队守护值：%s \n", MoneyUtils.formatAmountRoundHalfUp(teamInfoRed.getProtecScore())), new ForegroundColorSpan(whiteColor));

                        }
                    }
                    break;
            }

            tv.setText(builder.build());
        }

        /**
         * 排麦模式
         */
        private void bindRankModeOn(TextView tv) {
            // Both the rank-mode on and off notices are drawn entirely in the error color.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("管理员", new ForegroundColorSpan(errorColor))
                    .appendSpan("开启了", new ForegroundColorSpan(errorColor))
                    .appendSpan("排麦模式", new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        private void bindRankModeOff(TextView tv) {
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("管理员", new ForegroundColorSpan(errorColor))
                    .appendSpan("关闭了", new ForegroundColorSpan(errorColor))
                    .appendSpan("排麦模式", new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        private void bindQueueSet(TextView tv, ChatRoomMessage item) {
            QueuingMicAttachment attachment = (QueuingMicAttachment) item.getAttachment();
            QueuingMicInfo queuingMicInfo = attachment.getQueuingMicInfo();
            // The mic position is stored as a string and shown one-based: a position of "0" reads
            // as " 1 麦". bindQueueClose uses the same numbering.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("管理员设置", new ForegroundColorSpan(errorColor))
                    .appendSpan(String.format(Locale.getDefault(), " %d 麦", AccountUtils.toInteger(queuingMicInfo.getMicPos()) + 1), new ForegroundColorSpan(errorColor))
                    .appendSpan("为自由麦", new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        private void bindQueueClose(TextView tv, ChatRoomMessage item) {
            QueuingMicAttachment attachment = (QueuingMicAttachment) item.getAttachment();
            QueuingMicInfo queuingMicInfo = attachment.getQueuingMicInfo();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("管理员关闭", new ForegroundColorSpan(errorColor))
                    .appendSpan(String.format(Locale.getDefault(), " %d 麦", AccountUtils.toInteger(queuingMicInfo.getMicPos()) + 1), new ForegroundColorSpan(errorColor))
                    .appendSpan("自由麦", new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }


        /**
         * Names the user (the "me" label when the message has no custom info) as a clickable span
         * that emits the sender id, followed by a notice that the earlier match data is being
         * reused.
         */
        private void bindMatchResume(ChatRoomMessage item, TextView tv) {
            Map<String, String> jsonMap = item.getCustomInfo();
            // The nickname comes from the message's custom info with invisible characters
            // replaced; a null map falls back to the "me" label.
            String nick = (jsonMap == null) ? "我" : InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(jsonMap));
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(Color.WHITE), new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (null == disposables)
                                disposables = new io.reactivex.disposables.CompositeDisposable();
                            if (clickConsumer != null)
                                disposables.add(Single.just(item.getFrom()).subscribe(clickConsumer));
                        }
                    }})
                    .appendSpan(" 之前在本房间由于不明原因退出交友匹配，此次匹配展示为上次数据", new ForegroundColorSpan(nameColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Same layout as bindMatchResume with a notice that the user gave up this match.
         */
        private void bindMatchAbandoned(ChatRoomMessage item, TextView tv) {
            Map<String, String> jsonMap = item.getCustomInfo();
            String nick = (jsonMap == null) ? "我" : InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(jsonMap));
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(Color.WHITE), new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (null == disposables)
                                disposables = new io.reactivex.disposables.CompositeDisposable();
                            if (clickConsumer != null)
                                disposables.add(Single.just(item.getFrom()).subscribe(clickConsumer));
                        }
                    }})
                    .appendSpan(" 放弃本次匹配", new ForegroundColorSpan(nameColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Shows the user's heart value from the first face result. Any exception, such as an empty
         * list of results, is printed and leaves the row with the text cleared by resetTextStyle.
         */
        private void bindFaceResult(ChatRoomMessage item, TextView tv) {
            try {
                Map<String, String> jsonMap = item.getCustomInfo();
                FaceAttachment faceAttachment = (FaceAttachment) item.getAttachment();

                FaceReceiveInfo faceReceiveInfo = faceAttachment.getFaceReceiveInfos().get(0);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());

                StringBuilder resultIndexStr = new StringBuilder();
                for (Integer integer : faceReceiveInfo.getResultIndexes()) {
                    // Each result index is shifted by the face's start index and made one-based:
                    // with indexes 3 and 5 and a start of 2, 3 + 1 − 2 = 2 and 5 + 1 − 2 = 4 give
                    // "2,4,", and the substring below drops the last comma.
                    resultIndexStr.append(integer + 1 - faceInfo.getResultIndexStart());
                    resultIndexStr.append(",");
                }
                String resultIndex = resultIndexStr.substring(0, resultIndexStr.length() - 1);

                String nick = (jsonMap == null) ? "我" : InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(jsonMap));
                SpannableBuilder builder = new SpannableBuilder(tv)
                        .appendSpans(nick, new Object[]{new ForegroundColorSpan(Color.WHITE), new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (null == disposables)
                                    disposables = new io.reactivex.disposables.CompositeDisposable();
                                if (clickConsumer != null)
                                    disposables.add(Single.just(item.getFrom()).subscribe(clickConsumer));
                            }
                        }})
                        .appendSpan(" 爱心值为 " + resultIndex, new ForegroundColorSpan(nameColor));
                tv.setText(builder.build());
                tv.setOnClickListener(null);
                tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 房间盲盒
         *
         * @param item
         * @param tv
         */
        private void bindBoxPrize(ChatRoomMessage item, TextView tv) {
            // Prize rows from a lucky bag (positive bag id) use one fixed sentence; other rows
            // pick an opening by the second code and by whether the activity type is JiaoHuaType.
            // Unlisted seconds leave builder null and the row keeps its cleared text.
            RoomBoxPrizeAttachment roomBoxPrizeAttachment = (RoomBoxPrizeAttachment) item.getAttachment();
            if (roomBoxPrizeAttachment == null) return;
            RoomBoxPrize roomBoxPrize = roomBoxPrizeAttachment.getRoomBoxPrize();
            if (roomBoxPrize == null) return;
            SpannableBuilder builder = null;
            // A single clickable span shared by the nickname in every branch: for a lucky bag it
            // opens the sender's profile, otherwise the winner's.
            ColorClickableSpan nickClickableSpan = new ColorClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserInfoActivity.Navigator.start(context, roomBoxPrize.getLuckyBagId() > 0 ? roomBoxPrize.getSendUid() : roomBoxPrize.getUid());
                    return;
                }
            };

            //颜色
            int themeColor = ContextCompat.getColor(context, R.color.color_4092fe);

            if (roomBoxPrize.getLuckyBagId() > 0) {
                builder = new SpannableBuilder(tv)
                        .appendSpan("666~", new ForegroundColorSpan(Color.WHITE))
                        .appendSpan(roomBoxPrize.getNick(), new ForegroundColorSpan(themeColor))
                        .appendSpan("收到了", new ForegroundColorSpan(Color.WHITE))
                        .appendSpans(roomBoxPrize.getSendNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                        .appendSpan("送的", new ForegroundColorSpan(Color.WHITE))
                        .appendSpan(roomBoxPrize.getLuckyBagName(), new ForegroundColorSpan(themeColor))
                        .appendSpan("得到了", new ForegroundColorSpan(Color.WHITE))
                        .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                // A count is shown only above one: a prize number of 3 adds " ×3", 1 adds nothing.
                if (roomBoxPrize.getPrizeNum() > 1) {
                    builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                }
            } else {

                // Seconds 261/262/1261/1262, 263/1263 and 264/1264 form three groups with their
                // own openings; only the 264/1264 non-JiaoHua sentence also names the room title.
                switch (roomBoxPrizeAttachment.getSecond()) {
                    case 261:
                    case 262:
                    case 1261:
                    case 1262: {
                        if (roomBoxPrize.getActivityType() == RoomBoxPrize.JiaoHuaType) {
                            builder = new SpannableBuilder(tv).appendSpan("恭喜恭喜！", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpans(roomBoxPrize.getNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                                    .appendSpan("浇花获得了", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                            if (roomBoxPrize.getPrizeNum() > 1) {
                                builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                            }
                        } else {
                            builder = new SpannableBuilder(tv).appendSpan("厉害了~", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpans(roomBoxPrize.getNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                                    .appendSpan("召唤获得了", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                            if (roomBoxPrize.getPrizeNum() > 1) {
                                builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                            }
                        }
                    }
                    break;
                    case 263:
                    case 1263: {
                        if (roomBoxPrize.getActivityType() == RoomBoxPrize.JiaoHuaType) {
                            builder = new SpannableBuilder(tv).appendSpan("高能！", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpans(roomBoxPrize.getNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                                    .appendSpan("浇花获得了", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                            if (roomBoxPrize.getPrizeNum() > 1) {
                                builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                            }
                        } else {
                            builder = new SpannableBuilder(tv)
                                    .appendSpans(roomBoxPrize.getNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                                    .appendSpan("真幸运！召唤获得了", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                            if (roomBoxPrize.getPrizeNum() > 1) {
                                builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                            }
                        }
                    }
                    break;
                    case 264:
                    case 1264: {
                        if (roomBoxPrize.getActivityType() == RoomBoxPrize.JiaoHuaType) {
                            builder = new SpannableBuilder(tv)
                                    .appendSpan("欧王出现了！！！恭喜 ", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpans(roomBoxPrize.getNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                                    .appendSpan("浇花获得了", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                            if (roomBoxPrize.getPrizeNum() > 1) {
                                builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                            }
                        } else {
                            builder = new SpannableBuilder(tv).appendSpan("劲爆！", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpans(roomBoxPrize.getNick(), new ForegroundColorSpan(nameColor), nickClickableSpan)
                                    .appendSpan("在", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getRoomTitle(), new ForegroundColorSpan(themeColor))
                                    .appendSpan("的房间", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan("召唤获得了", new ForegroundColorSpan(Color.WHITE))
                                    .appendSpan(roomBoxPrize.getPrizeName(), new ForegroundColorSpan(themeColor));
                            if (roomBoxPrize.getPrizeNum() > 1) {
                                builder.appendSpan(" ×" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(themeColor));
                            }
                        }
                    }
                    break;
                }
            }

            // The row click is removed only when a sentence was built, so the nickname span
            // receives the tap without the adapter's onClick also running.
            if (builder != null) {
                tv.setText(builder.build());
                tv.setOnClickListener(null);
                tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
            }
        }

        /**
         * 管理员开启高音质模式
         */
        private void bindHighVoiceMode(TextView tv) {
            // Fixed system notice that an admin turned on high-quality voice, in the error color.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("系统提示：", new ForegroundColorSpan(errorColor))
                    .appendSpan("管理员开启高音质模式 ", new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        /**
         * 房间内礼物特效
         */
        private void bindGiftEffectOff(TextView tv) {
            // Reached from both the tip text match and custom code 20/201, so both show the same
            // notice.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("系统提示：", new ForegroundColorSpan(errorColor))
                    .appendSpan("管理员已关闭房间内礼物特效，点击底部“更多”图标即可开启", new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        /**
         * 系统消息提示
         */
        private void bindSystemText(TextView tv, String text) {
            // Shows the message's own text after the system prefix; empty text leaves only the
            // prefix.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("系统提示：", new ForegroundColorSpan(errorColor))
                    .appendSpan(text, new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        /**
         * Shows the tips from the attachment's notice info after the system prefix; the message
         * must carry a RoomNoticeAttachment.
         */
        private void bindRoomNotice(TextView tv, IMMessage item) {
            RoomNoticeAttachment attachment = (RoomNoticeAttachment) item.getAttachment();
            RoomMessageViewNoticeInfo roomMessageViewNoticeInfo = attachment.getRoomMessageViewNoticeInfo();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("系统提示：", new ForegroundColorSpan(errorColor))
                    .appendSpan(roomMessageViewNoticeInfo.getTips(), new ForegroundColorSpan(errorColor));
            tv.setText(builder.build());
        }

        /**
         * 怪兽相关提示
         */
        private void bindColoredText(TextView tv, String text) {
            // Draws the whole text in the monster green; empty text leaves the row blank.
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(text, new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_34D08B)));
            tv.setText(builder.build());
        }

        /**
         * Names the member an admin lifted onto the mic, with a clickable name.
         */
        private void bindHoldUpMic(TextView tv, RoomQueueMsgAttachment item) {
            String targetNick = InvisibleCharUtils.replaceInvisibleChars(item.targetNick);
            SpannableBuilder builder = new SpannableBuilder(tv).appendSpan("管理员将 ", new ForegroundColorSpan(textColor))
                    .appendSpans(targetNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    // The target uid is stored as a string; an empty one makes the
                                    // tap do nothing instead of failing to parse.
                                    if (clickConsumer != null && !TextUtils.isEmpty(item.uid))
                                        disposables.add(Single.just(Long.parseLong(item.uid)).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan(" 抱上麦 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Shows who was removed from the mic and who removed them, both clickable. The target uid
         * is a string that is parsed on tap, while the handler uid is already numeric and emitted
         * as is.
         */
        private void bindMicKick(TextView tv, RoomQueueMsgAttachment item) {
            String handleNick = InvisibleCharUtils.replaceInvisibleChars(item.handleNick);
            String targetNick = InvisibleCharUtils.replaceInvisibleChars(item.targetNick);
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(targetNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null && !TextUtils.isEmpty(item.uid))
                                        disposables.add(Single.just(Long.parseLong(item.uid)).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan(" 被 ", new ForegroundColorSpan(textColor))
                    .appendSpans(handleNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null)
                                        disposables.add(Single.just(item.handleUid).subscribe(clickConsumer));
                                }
                            }
                    )
                    .appendSpan(" 请下麦 ", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Same two-name layout for being removed from the room; the handler tap emits handleUid
         * without a positive check.
         */
        private void bindKickOutRoom(TextView tv, RoomQueueMsgAttachment item) {
            String handleNick = InvisibleCharUtils.replaceInvisibleChars(item.handleNick);
            String targetNick = InvisibleCharUtils.replaceInvisibleChars(item.targetNick);
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(targetNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null && !TextUtils.isEmpty(item.uid))
                                        disposables.add(Single.just(Long.parseLong(item.uid)).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan("被", new ForegroundColorSpan(textColor))
                    .appendSpans(handleNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(item.handleUid).subscribe(clickConsumer));
                                    }
                                }
                            }
                    )
                    .appendSpan("请出房间", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Same two-name layout for the blacklist notice.
         */
        private void bindBlacklistNotice(TextView tv, RoomQueueMsgAttachment item) {
            String handleNick = InvisibleCharUtils.replaceInvisibleChars(item.handleNick);
            String targetNick = InvisibleCharUtils.replaceInvisibleChars(item.targetNick);
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(targetNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null && !TextUtils.isEmpty(item.uid)) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(Long.parseLong(item.uid)).subscribe(clickConsumer));
                                    }
                                }
                            })
                    .appendSpan("被", new ForegroundColorSpan(textColor))
                    .appendSpans(handleNick,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(item.handleUid).subscribe(clickConsumer));
                                    }
                                }
                            }
                    )
                    .appendSpan("关进小黑屋", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Plain text with no spans; the row click opens the community rules page instead of going
         * through onClick.
         */
        private void bindLinkText(TextView tv, String text) {
             tv.setText(text);
             tv.setOnClickListener(null);
             tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
             // Set after clearing so this handler replaces the adapter's row click from
             // bindMessage.
             tv.setOnClickListener(this::openCommunityNorms);
        }

        private void openCommunityNorms(View view) {
            // Opens the rules page URL provided by UriProvider in the in-app web view screen.
            String url = UriProvider.CommunityNorms();
            CommonWebViewActivity.start(context, url);
        }

        /**
         * Clears the text and restores the default background and padding, undoing a noble
         * background or an earlier row's text. It must run before applyNobleBackground, which
         * replaces the background set here.
         */
        private void resetTextStyle(@NonNull TextView tv) {
            tv.setText("");
            tv.setBackgroundResource(R.drawable.shape_room_message_bg);
            tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        /**
         * A known sender's row starts with badges, then "我：" for the current user or the nickname
         * with a full-width colon, then the message text. Without user info there is no name and
         * the row click is removed, so tapping does nothing.
         */
        private void bindTextMessage(ChatRoomMessage message, TextView tv) {
            String nick = "";
            UserInfo userInfo = NobleUtil.getUserInfo(message);
            if (userInfo != null) {
                nick = userInfo.getUid() == AuthModel.get().getCurrentUid()
                        ? "我："
                        : InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()) + "：";
            } else {
                tv.setOnClickListener(null);
            }
            // buildBadges reads the sender again from the message; the union URL from
            // getUnionIconUrl is passed along with it.
            tv.setText(buildBadges(message, getUnionIconUrl(userInfo), tv)
                    .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                    .appendSpan("" + message.getText(), new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .build());
        }

        /**
         * Auction start shows a fixed line; a finish with a positive highest-bidder uid names the
         * winner, the first rival's amount and the auctioneer, and a finish without one shows the
         * no-bid line. Every other second is treated as a bid by the nickname from custom info.
         */
        private void bindAuction(ChatRoomMessage item, TextView tv, CustomAttachment attachment) {
            String nick = AppChatRoomExtensionHelper.getNick(item.getCustomInfo());
            if (nick == null) {
                nick = "";
            }

            AuctionAttachment auctionAttachment = (AuctionAttachment) attachment;
            SpannableBuilder builder = new SpannableBuilder(tv);
            if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_AUCTION_START) {
                builder.appendSpan("房主 开启了竞拍", new ForegroundColorSpan(highlightColor));
            } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH) {
                // Display names come from UserInfoHelper by uid, not from the message's custom
                // info.
                if (auctionAttachment.getAuctionInfo().getCurMaxUid() > 0) {
                    String fromBuilder = UserInfoHelper.getUserDisplayName("" + auctionAttachment.getAuctionInfo().getCurMaxUid());
                    String second = UserInfoHelper.getUserDisplayName("" + auctionAttachment.getAuctionInfo().getAuctUid());
                    builder.appendSpan(fromBuilder, new ForegroundColorSpan(highlightColor))
                            .appendText(" 以" + auctionAttachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "金币拍下 ")
                            .appendSpan(second, new ForegroundColorSpan(highlightColor));
                } else {
                    builder.appendSpan("房主  结束了竞拍，当前暂无人出价",
                            new ForegroundColorSpan(highlightColor));
                }
            } else {
                builder.appendSpan(nick, new ForegroundColorSpan(highlightColor))
                        .appendText(" 出价" + auctionAttachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "金币");
            }

            tv.setText(builder.build());
        }

        /**
         * Shows an optional new-user sign, the nickname and either the shared-room or
         * followed-owner phrase, chosen by the share sub-type.
         */
        private void bindRoomTip(TextView tv, RoomTipAttachment attachment, ChatRoomMessage item) {
            if (TextUtils.isEmpty(attachment.getNick())) {
                // An empty nickname is written back to the attachment as an empty string before
                // use.
                attachment.setNick("");
            }
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, item);
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSpan(InvisibleCharUtils.replaceInvisibleChars(attachment.getNick()), new ForegroundColorSpan(nameColor))
                    .appendSpan(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM ? " 分享了房间" : " 关注了房主", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        /**
         * Builds one line for each face result, each with the sender's badges, a clickable name
         * ("我" for the current user) and one image per result index, and joins the lines with
         * newlines. Results with no indexes or an unknown face are skipped.
         */
        private void bindFaceMessage(TextView tv, FaceAttachment item, ChatRoomMessage message) {
            List<FaceReceiveInfo> faceReceiveInfos = item.getFaceReceiveInfos();
            UnionMemberVo unionMemberVo = item.getUnionMemberVo();
            String unionIconUrl = null;
            if (unionMemberVo != null) {
                if (1 == unionMemberVo.getTag() || 2 == unionMemberVo.getTag())
                    unionIconUrl = unionMemberVo.getThumbnailUrl();
            }
            // Lines are added to this one builder and the text is set after every line, so the
            // last setText shows them all.
            SpannableStringBuilder allText = new SpannableStringBuilder();
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo faceReceiveInfo = faceReceiveInfos.get(i);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                if (faceReceiveInfo.getResultIndexes() == null || faceReceiveInfo.getResultIndexes().size() <= 0 || faceInfo == null)
                    continue;
                final long uid = faceReceiveInfo.getUid();
                String nick = uid == AuthModel.get().getCurrentUid()
                        ? "我"
                        : InvisibleCharUtils.replaceInvisibleChars(faceReceiveInfo.getNick());
                // Badges come from the message sender for every line, while the name and uid come
                // from each face result.
                SpannableBuilder builder =
                        buildBadges(message, unionIconUrl, tv)
                                .appendSpans(nick,
                                        new ForegroundColorSpan(whiteColor),
                                        new ColorClickableSpan() {
                                            @Override
                                            public void onClick(View widget) {
                                                if (null == disposables)
                                                    disposables = new io.reactivex.disposables.CompositeDisposable();
                                                if (clickConsumer != null)
                                                    disposables.add(Single.just(uid).subscribe(clickConsumer));
                                            }
                                        })
                                .appendSpan("：", new ForegroundColorSpan(textColor));
                // 骰子、扑克牌使用单独的尺寸
                List<Integer> resultIndexes = faceReceiveInfo.getResultIndexes();
                // The size starts at faceSize for each result and is only changed for the two face
                // kinds tested below.
                int width = faceSize;
                int height = faceSize;
                for (Integer integer : resultIndexes) {
                    if (faceInfo.getId() == 17 || "shaizi".equals(faceInfo.getENName())) {
                        // For face id 17 or English name "shaizi" the height becomes width / 1.36:
                        // with faceSize as 60 px, 60 / 1.36 = 44.1 gives 44.
                        height = (int) (width / 1.36f);
                    }
                    if (faceInfo.getId() == 24 || "pukepai".equals(faceInfo.getENName())) {
                        width = faceLargeSize;
                        // For face id 24 or "pukepai" the width becomes faceLargeSize and the
                        // height width / 0.7: with 44 px, 62.86 gives 62.
                        height = (int) (width / 0.7f);
                    }
                    builder.appendSizedBadge(faceInfo.getFacePath(integer), width, height);
                }
                // Every line but the last ends with a newline, so three results give three lines
                // without a trailing blank line.
                builder.appendText(faceReceiveInfos.size() - 1 != i ? "\n" : "");
                tv.setText(allText.append(builder.build()));
                tv.setOnClickListener(null);
                tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
            }
        }

        /**
         * Sender badges, a clickable sender name, the all-mic phrase, the gift icon and the count.
         * A missing gift passes a single space as the icon URL.
         */
        private void bindMultiGift(TextView tv, MultiGiftAttachment item, ChatRoomMessage message) {
            GiftInfo giftInfo = item.getMultiGiftReceiveInfo().getGift();
            String nick = InvisibleCharUtils.replaceInvisibleChars(item.getMultiGiftReceiveInfo().getNick());
            SpannableBuilder builder = buildUserBadges(message, tv)
                    .appendSpans(nick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null != clickConsumer) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        // The uid is read from the attachment when tapped, not
                                        // captured at bind time.
                                        disposables.add(Single.just(item.getMultiGiftReceiveInfo().getUid()).subscribe(clickConsumer));
                                    }
                                }
                            })
                    .appendSpan("全麦打赏", new ForegroundColorSpan(whiteColor))
                    .appendSizedBadge(giftInfo == null ? " " : giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                    .appendSpan(" ×" + item.getMultiGiftReceiveInfo().getGiftNum(),
                            new ForegroundColorSpan(getResources().getColor(R.color.white)));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());

        }

        /**
         * Sender badges and name, then each receiver as a clickable name followed by a comma, then
         * the gift phrase, icon and count.
         */
        private void bindGiftBatch(TextView tv, GiftBatchAttachment item, ChatRoomMessage message) {
            GiftInfo giftInfo = item.getGiftMultiReceiverInfo().getGift();
            String nick = InvisibleCharUtils.replaceInvisibleChars(item.getGiftMultiReceiverInfo().getNick());
            SpannableBuilder builder = buildUserBadges(message, tv)
                    .appendSpans(nick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null != clickConsumer) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(item.getGiftMultiReceiverInfo().getUid()).subscribe(clickConsumer));
                                    }
                                }
                            })
                    .appendSpan("给", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            // Each receiver span captures its own user, so each tap emits that receiver's uid.
            for (GiftReceiver user : item.getGiftMultiReceiverInfo().getTargetUsers()) {
                builder.appendSpans(user.getNick(),
                        new ForegroundColorSpan(highlightColor),
                        new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (null == disposables)
                                    disposables = new io.reactivex.disposables.CompositeDisposable();
                                if (clickConsumer != null)
                                    disposables.add(Single.just(user.getUid()).subscribe(clickConsumer));
                            }
                        })
                        .appendText(",");
            }
            // 去掉末尾多余的逗号
            Editable editable = builder.build();
            // With receivers A and B the text ends "A,B," and becomes "A,B" before the gift phrase
            // is appended, because build() returns the live builder.
            editable.delete(editable.length() - 1, editable.length());
            builder.appendText("打赏")
                    .appendSizedBadge(giftInfo == null ? " " : giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                    .appendSpan("×" + item.getGiftMultiReceiverInfo().getGiftNum(),
                            new ForegroundColorSpan(getResources().getColor(R.color.white)));

            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Sender badges, a clickable sender name that emits the message's sender id, the all-mic
         * magic phrase and icon, and an effect phrase when the explode flag is set. A missing
         * magic info passes a single space as the icon URL.
         */
        private void bindMagicAllMic(TextView tv, MagicAllMicAttachment attachment, ChatRoomMessage msg) {
            MultiMagicReceivedInfo multiMagicReceivedInfo = attachment.getMultiMagicReceivedInfo();
            if (multiMagicReceivedInfo == null) return;
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiMagicReceivedInfo.getMagicId());
            String nick = InvisibleCharUtils.replaceInvisibleChars(multiMagicReceivedInfo.getNick());
            boolean showEffenct = multiMagicReceivedInfo.isNeedShowExplode();
            SpannableBuilder builder = buildUserBadges(msg, tv)
                    .appendSpans(nick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(msg.getFrom()).subscribe(clickConsumer));
                                    }
                                }
                            })
                    .appendSpan("扔给全麦一个", new ForegroundColorSpan(whiteColor))
                    .appendSizedBadge(magicInfo == null ? " " : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpan(showEffenct ? "并触发特效" : "", new ForegroundColorSpan(whiteColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());

        }

        /**
         * Same as bindMagicAllMic but lists each receiver as a clickable name, trimming the last
         * comma through the live builder before "一个" and the icon are appended.
         */
        private void bindMagicBatch(TextView tv, MagicBatchAttachment item, ChatRoomMessage message) {
            MagicMultiReceiverInfo multiReceiverInfo = item.getMagicMultiReceiverInfo();
            if (multiReceiverInfo == null) return;
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiReceiverInfo.getMagicId());
            String nick = InvisibleCharUtils.replaceInvisibleChars(multiReceiverInfo.getNick());
            boolean showEffenct = multiReceiverInfo.isNeedShowExplode();
            SpannableBuilder builder = buildUserBadges(message, tv)
                    .appendSpans(nick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(message.getFrom()).subscribe(clickConsumer));
                                    }
                                }
                            })
                    .appendSpan("扔给", new ForegroundColorSpan(whiteColor));
            for (MagicReceiver user : multiReceiverInfo.getTargetUsers()) {
                builder.appendSpans(user.getNick(),
                        new ForegroundColorSpan(highlightColor),
                        new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (null == disposables)
                                    disposables = new io.reactivex.disposables.CompositeDisposable();
                                if (clickConsumer != null)
                                    disposables.add(Single.just(user.getUid()).subscribe(clickConsumer));
                            }
                        })
                        .appendText(",");
            }
            // 去掉末尾多余的逗号
            Editable editable = builder.build();
            editable.delete(editable.length() - 1, editable.length());
            builder.appendSpan("一个", new ForegroundColorSpan(whiteColor))
                    .appendSizedBadge(magicInfo == null ? " " : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpan(showEffenct ? "并触发特效" : "", new ForegroundColorSpan(whiteColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());

        }

        /**
         * Sender and target names, both clickable, with the target's new-user sign between the
         * verb and the target name, followed by the magic icon and optional effect phrase.
         */
        private void bindMagic(TextView tv, MagicAttachment item, ChatRoomMessage message) {
            MagicReceivedInfo magicReceivedInfo = item.getMagicReceivedInfo();
            if (magicReceivedInfo == null) return;
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            boolean showEffenct = magicReceivedInfo.isNeedShowExplodeEffect();
            String nick = InvisibleCharUtils.replaceInvisibleChars(magicReceivedInfo.getNick());
            String targetNick = InvisibleCharUtils.replaceInvisibleChars(magicReceivedInfo.getTargetNick());
            // The new-user flag is read for the target uid, so the sign marks the receiver, not
            // the sender.
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, String.valueOf(magicReceivedInfo.getTargetUid()));
            SpannableBuilder builder = buildUserBadges(message, tv)
                    .appendSpans(nick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(message.getFrom()).subscribe(clickConsumer));
                                    }
                                }
                            })
                    .appendSpan("扔给", new ForegroundColorSpan(whiteColor))
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSpans(targetNick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (clickConsumer != null) {
                                        if (null == disposables)
                                            disposables = new io.reactivex.disposables.CompositeDisposable();
                                        disposables.add(Single.just(magicReceivedInfo.getTargetUid()).subscribe(clickConsumer));
                                    }
                                }

                            })
                    .appendSpan("一个", new ForegroundColorSpan(whiteColor))
                    .appendSizedBadge(magicInfo == null ? " " : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpan(showEffenct ? "并触发特效" : "", new ForegroundColorSpan(whiteColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());

        }


        /**
         * Sender badges, the clickable sender and target names, the target's optional new-user
         * sign, the gift icon and the count. A message without gift info returns early and the row
         * keeps its cleared text.
         */
        private void bindGift(TextView tv, GiftAttachment item, ChatRoomMessage message) {
            GiftReceiveInfo info = item.getGiftReceiveInfo();
            if (info == null) return;
            String nick = InvisibleCharUtils.replaceInvisibleChars(info.getNick());
            String targetNick = InvisibleCharUtils.replaceInvisibleChars(info.getTargetNick());
            // As in bindMagic, the new-user sign describes the receiver given by the target uid.
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, String.valueOf(info.getTargetUid()));
            SpannableBuilder builder = buildUserBadges(message, tv);
            builder.appendSpans(nick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null)
                                        disposables.add(Single.just(info.getUid()).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan("给", new ForegroundColorSpan(whiteColor))
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSpans(targetNick,
                            new ForegroundColorSpan(highlightColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null)
                                        disposables.add(Single.just(info.getTargetUid()).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan("打赏", new ForegroundColorSpan(whiteColor))
                    .appendSizedBadge(info.getGift() == null ? " " : info.getGift().getGiftUrl(), giftIconSize, giftIconSize)
                    .appendSpan("×" + info.getGiftNum(), new ForegroundColorSpan(whiteColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * 人机消息播报
         */
        private void bindRobot(RobotAttachment item, TextView tv) {
            // A missing attachment or robot info shows a fixed unreadable-message notice instead
            // of an empty row.
            if (item == null) {
                tv.setText("系统提示：无法解析的消息");
                return;
            }
            RobotInfo robotInfo = item.getRobotInfo();
            if (robotInfo == null) {
                tv.setText("系统提示：无法解析的消息");
                return;
            }
            // The robot's new-device flag drives the new-user sign, and its level, when present,
            // the level badge.
            boolean isNewUser = robotInfo.isNewDevice();
            UserLevelVo userLevelVo = robotInfo.getUserLevelVo();
            String levelUrl = null;
            if (userLevelVo != null)
                levelUrl = userLevelVo.getExperUrl();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendIcon(isNewUser ? ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_type_sign_1, null) : null, signWidth, signHeight)
                    .appendSizedBadge(levelUrl, levelIconWidth, levelIconHeight)
                    .appendSpans(robotInfo.getNick(),
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null)
                                        disposables.add(Single.just(robotInfo.getUid()).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan("进入了房间", new ForegroundColorSpan(textColor));

            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * The entrant's name comes from the notification source, else from the first target, else
         * a default "mysterious person" label; the same choice decides which member's id a name
         * tap emits.
         */
        private void bindEnterRoom(ChatRoomMessage msg, TextView tv) {
            ChatRoomNotification notification = msg.getNotification();

            String nick = "";
            String unionUrl = null;
            ChatRoomMember source = notification.getSource();
            if (source != null) {
                nick = InvisibleCharUtils.replaceInvisibleChars(source.getNick());
                unionUrl = getUnionIconUrl(NobleUtil.getUserInfo("userInfo", source));
            } else {
                if (!ListUtils.isEmpty(notification.getTargets())) {
                    ChatRoomMember member = notification.getTargets().get(0);
                    nick = InvisibleCharUtils.replaceInvisibleChars(member.getNick());
                    unionUrl = getUnionIconUrl(NobleUtil.getUserInfo("userInfo", member));
                } else {
                    nick = "神秘人";
                }
            }
            // With neither a source nor targets there is no member, and the name tap does nothing.
            final ChatRoomMember clickMember = source != null ? source
                    : (ListUtils.isEmpty(notification.getTargets()) ? null : notification.getTargets().get(0));
            SpannableBuilder builder = buildBadges(msg, unionUrl, tv)
                    .appendSpans(nick, new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null && clickMember != null)
                                        disposables.add(Single.just(clickMember.getUserId()).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan("进入了房间", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }


        /**
         * 管理员禁言提示
         */
        private void bindMuteNotice(ChatRoomMessage msg, TextView tv) {
            // Names the first muted member and the member who did it, both clickable, followed by
            // the mute or unmute phrase. Only the first target is named and used for the target
            // click, even when several were muted.
            ChatRoomNotification notification = msg.getNotification();
            List<String> mutes = new ArrayList<>();
            long targetUid = 0;
            long sourceUid = 0;
            // The uid of the first target is kept for its click span; later targets only add their
            // nicknames to the list.
            if (notification.getTargets() != null)
                for (ChatRoomMember member : notification.getTargets()) {
                    mutes.add(member.getNick());
                    if (mutes.size() == 1)
                        targetUid = member.getUserId();
                }
            ChatRoomMember source = notification.getSource();
            // Without a source the actor is shown as the default admin label and sourceUid stays
            // 0, which is still emitted when that name is tapped.
            String name = source != null ? source.getNick() : "管理员";
            name = InvisibleCharUtils.replaceInvisibleChars(name);
            if (source != null)
                sourceUid = source.getUserId();

            // The first collected nickname is the one displayed, so the notification needs at
            // least one target.
            String target = mutes.get(0);
            target = InvisibleCharUtils.replaceInvisibleChars(target);
            String message = notification.getNotifyType() == ChatRoomNotifyType.ADD_MUTE ? "禁止公屏发言" : "解除公屏禁言";
            final long finalTargetUid = targetUid;
            final long finalSourceUid = sourceUid;
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpans(target,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null)
                                        disposables.add(Single.just(finalTargetUid).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan("被", new ForegroundColorSpan(textColor))
                    .appendSpans(name,
                            new ForegroundColorSpan(nameColor),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (null == disposables)
                                        disposables = new io.reactivex.disposables.CompositeDisposable();
                                    if (clickConsumer != null)
                                        disposables.add(Single.just(finalSourceUid).subscribe(clickConsumer));
                                }
                            })
                    .appendSpan(message, new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
            tv.setOnClickListener(null);
            tv.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        }

        /**
         * Builds a notice only for the noble header with seconds 142 or 143 and non-null noble
         * info; anything else returns with the row cleared. Second 143 uses the renewal wording
         * and 142 the opening wording.
         */
        private void bindNobleNotice(ChatRoomMessage msg, TextView tv) {
            NobleAttachment noticeInfo = (NobleAttachment) msg.getAttachment();
            NobleInfo nobleInfo = noticeInfo.nobleInfo;
            if (nobleInfo == null) return;
            if (noticeInfo.getFirst() != CustomAttachment.CUSTOM_MESS_HEAD_NOBLE)
                return;
            int second = noticeInfo.getSecond();
            if (second != 142 &&
                    second != 143)
                return;
            String nick = InvisibleCharUtils.replaceInvisibleChars(noticeInfo.nick);
            Drawable icon = context.getResources().getDrawable(R.drawable.ic_system_notification);
            // The +0.0f forces float division: a 48×32 icon gives 1.5, and with nobleIconHeight at
            // 28 px the width is 42 px; integer division would give 1 and a 28 px width.
            float ratio = icon.getIntrinsicWidth() / (icon.getIntrinsicHeight() + 0.0f);
            int width = (int) (ratio * nobleIconHeight);
            SpannableBuilder builder = new SpannableBuilder(tv).appendIcon(icon, width, nobleIconHeight)
                    .appendSpan("恭喜", new ForegroundColorSpan(textColor))
                    .appendSpan(nick, new ForegroundColorSpan(nameColor))
                    .appendSpan("在房间内" + (second == 143 ? "续费" : "开通") + "\"", new ForegroundColorSpan(textColor))
                    .appendSpan(nobleInfo.getName(), new ForegroundColorSpan(nameColor))
                    .appendText("\"");
            tv.setText(builder.build());
        }

        /**
         * 签到瓜分金币通知
         */
        private void bindCarveUpGold(ChatRoomMessage msg, TextView tv) {
            // Shows the nickname and gold amount of a check-in payout; other attachment types
            // return with the row cleared.
            if (!(msg.getAttachment() instanceof CarveUpGoldAttachment)) return;
            CarveUpGoldAttachment attachment = (CarveUpGoldAttachment) msg.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan("【签到瓜分百万】哇塞，恭喜 ", new ForegroundColorSpan(textColor))
                    .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(nameColor))
                    .appendSpan("签到获得 ", new ForegroundColorSpan(textColor))
                    .appendSpan(attachment.getGoldNum() + "金币", new ForegroundColorSpan(nameColor))
                    .appendSpan("！", new ForegroundColorSpan(textColor));
            tv.setText(builder.build());
        }

        /**
         * 房间红包领取通知
         */
        private void bindRedPacketReceive(ChatRoomMessage msg, TextView tv) {
            // Shows who claimed whose red packet and the amount; an empty nickname on either side
            // is replaced by a default label, and a present one gets a trailing space.
            if (!(msg.getAttachment() instanceof NewRedPacketReceiveAttachment)) return;
            NewRedPacketReceiveAttachment attachment = (NewRedPacketReceiveAttachment) msg.getAttachment();
            if (attachment == null) return;
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(TextUtils.isEmpty(attachment.getReceiveNick()) ? "神秘人" : (attachment.getReceiveNick() + " "), new ForegroundColorSpan(nameColor))
                    .appendSpan("领取了 ", new ForegroundColorSpan(textColor))
                    .appendSpan(TextUtils.isEmpty(attachment.getSendNick()) ? "神秘人" : (attachment.getSendNick() + " "), new ForegroundColorSpan(nameColor))
                    .appendSpan("土豪撒的 ", new ForegroundColorSpan(textColor))
                    .appendSpan(attachment.getClaimedAmount() + "金币", new ForegroundColorSpan(nameColor));

            tv.setText(builder.build());
        }

        /**
         * 活动在房间内的通知信息
         *
         * @param msg
         * @param tv
         */
        private void bindActivityWeb(ChatRoomMessage msg, TextView tv) {
            // Shows the user, the activity and the star they followed into the room; a wrong
            // attachment type or missing data returns early with the row cleared.
            if (!(msg.getAttachment() instanceof ActivityWebAttachment)) return;
            ActivityWebAttachment attachment = (ActivityWebAttachment) msg.getAttachment();
            if (attachment == null) return;
            ActivityDataInfo activityDataInfo = attachment.getActivityDataInfo();
            if (activityDataInfo == null) return;
            SpannableBuilder builder = new SpannableBuilder(tv)
                    .appendSpan(activityDataInfo.getNick(), new ForegroundColorSpan(nameColor))
                    .appendText("通过")
                    .appendSpan(activityDataInfo.getActivityName(), new ForegroundColorSpan(nameColor))
                    .appendText("跟随")
                    .appendSpan(activityDataInfo.getStarName(), new ForegroundColorSpan(nameColor))
                    .appendText("来到房间");
            tv.setText(builder.build());
        }

        /**
         * Row tap handler set in bindMessage. It picks a user id by message kind, or does
         * type-specific work such as opening a room, a page, a dialog or a route; any positive id
         * is then sent once to clickConsumer. Rows whose bind method removed this handler never
         * reach it.
         */
        @Override
        public void onClick(View v) {
            ChatRoomMessage tag = (ChatRoomMessage) v.getTag();
            long uid = 0L;
            if (tag.getMsgType() == MsgTypeEnum.tip) {
                // 提示信息
                String text = tag.getText();
                if (!TextUtils.isEmpty(text)) {
                    // Only this exact tip text calls onTipClick; other tips produce no id and stop
                    // at the uid check.
                    if (text.equals("可点击房间话题查看本房间公告") && messageActionListener != null) {
                        messageActionListener.onTipClick();
                    }
                }
            } else if (tag.getMsgType() == MsgTypeEnum.text) {
                // Text rows send their sender, falling back to the current user when the sender id
                // is 0.
                uid = tag.getFrom();
                if (uid == 0)
                    uid = AuthModel.get().getCurrentUid();
            } else if (tag.getMsgType() == MsgTypeEnum.notification) {
                uid = tag.getFrom();
            } else if (tag.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) tag.getAttachment();
                if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                    uid = ((RoomTipAttachment) customAttachment).getUid();
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_RED_PACKET) {
                    NewRedPacketAttachment packetAttachment = (NewRedPacketAttachment) customAttachment;
                    uid = packetAttachment.getRedPacket().getUid();
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE) {
                    RoomQueueMsgAttachment queueAttachment = (RoomQueueMsgAttachment) customAttachment;
                    // Queue rows prefer a positive handler uid and otherwise use the message
                    // sender.
                    uid = queueAttachment.handleUid > 0 ? queueAttachment.handleUid : tag.getFrom();
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) {
                    if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING) {
                        MonsterProtocol.DataBean dataBean = ((MonsterStatusAttachment) customAttachment).getDataBean();
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo != null) {
                            // Opens the room where the monster appeared unless that is the current
                            // room, where a toast is shown; with no current room info nothing
                            // happens.
                            if (roomInfo.getUid() != dataBean.getAppearRoomUid()) {
                                AVRoomActivity.start(getContext(), dataBean.getAppearRoomUid());
                            } else {
                                ToastUtils.show("你已经在怪兽房间内");
                            }
                        }
                    } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_RESULT) {
                        MonsterHuntingResult result = ((MonsterHuntingResultAttachment) customAttachment).getResult();
                        ActivityNavigator.openMonsterPage(getContext(), String.valueOf(result.getMonster().getMonsterId()));
                    }
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MESS_HEAD_ROOM_PK) {
                    if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MESS_SUB_ROOM_PK_RESULT) {
                        new PkResultDialog(getContext(), ((RoomPkAttachment) customAttachment).getRoomPkData()).show();
                    }
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_IM_GAME) {
                    // A super admin gets a toast and the tap stops here, so no game action and no
                    // user id follow.
                    if (SuperAdminUtil.isSuperAdmin()) {
                        ToastUtils.show("老王提醒你：上班不要玩游戏");
                        return;
                    }
                    //如果你是主叫且游戏有效，那么就走取消游戏的逻辑
                    ImGameInfo imGameInfo = ((ImGameAttachment) customAttachment).getImGameInfo();
                    // The sender's own tap on an invite that ImGameMode still finds valid sends a
                    // cancel message and marks the row with status 3 (expired label).
                    if (tag.getFrom() == AuthModel.get().getCurrentUid() && ImGameMode.get().isValid(imGameInfo)) {
                        ImGameMode.get().sendRoomGameCancelMsg(tag);
                        updateGameStatus(tag.getMsgID(), 3);
                    } else if (tag.getFrom() != AuthModel.get().getCurrentUid()
                            && imGameInfo.getAcceptUid() != AuthModel.get().getCurrentUid()
                            && (imGameInfo.getStartTime() + ImGameMode.TIME * 1000 > System.currentTimeMillis()
                            && imGameInfo.getStatus() == 1 || imGameInfo.getStatus() == 2)) {
                        // Reached when the tapper is neither the sender nor the acceptor and, as
                        // && binds tighter than ||, either the invite is status 1 within
                        // ImGameMode.TIME seconds of its start time or it is status 2, which has
                        // no time check.
                        if (acceptGameListener != null) {
                            acceptGameListener.onAcceptGame(tag, imGameInfo);
                        }
                    } else if (imGameInfo.getStatus() == 1 && imGameInfo.getStartTime() + ImGameMode.TIME * 1000 < System.currentTimeMillis()) {
                        ToastUtils.show("此邀请已失效");
                        updateGameStatus(tag.getMsgID(), 3);
                    }
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_RECEIVE_RED_PACKET) {
                    if (customAttachment.getSecond() == CustomAttachment.CUSTOM_RECEIVE_RED_PACKET_MESSAGE) {
                        if (tag.getAttachment() != null && tag.getAttachment() instanceof NewRedPacketReceiveAttachment) {
                            NewRedPacketReceiveAttachment attachment = (NewRedPacketReceiveAttachment) tag.getAttachment();
                            // Calls onUserClick with the red packet id, only for a positive id.
                            if (attachment.getRedPacketId() > 0 && messageActionListener != null)
                                messageActionListener.onUserClick(attachment.getRedPacketId());
                        }
                    }
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_ROOM_SEND_MESSAGE) {
                    if (customAttachment.getSecond() == CustomAttachment.CUSTOM_ROOM_SEND_MESSAGE_SECOUND) {
                        RoomSendMsgAttachment attachment = (RoomSendMsgAttachment) customAttachment;
                        // The skip type is parsed as an integer before routing; unparsable text
                        // makes the tap do nothing.
                        try {
                            ChatRouter.route(v.getContext(), Integer.parseInt(attachment.getSkipType()), attachment.getSkipUrl());
                        } catch (NumberFormatException e) {
                            // 跳转类型无法解析时不处理
                        }
                    }
                }
            }
            // Ids of 0 or less, including every branch above that sets no id, end the tap here
            // without calling the consumer.
            if (uid <= 0) return;

            if (clickConsumer != null) {
                if (null == disposables)
                    disposables = new io.reactivex.disposables.CompositeDisposable();
                disposables.add(Single.just(uid).subscribe(clickConsumer));
            }
        }

        /**
         * Holds the row's single text view from the list_item_chatrrom_msg layout; every bind
         * method writes only to it.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;

            MessageViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
