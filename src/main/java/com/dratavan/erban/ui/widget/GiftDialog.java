/*
 * Implements the bottom-sheet gift panel, with tabs for ordinary gifts, VIP gifts, lucky bags, the
 * backpack, amethyst, magic and draw gifts. It sends either to one loaded user or to members
 * picked from a horizontal mic list. Choosing a tab goes through onTabSelected, which rebuilds the
 * mic list, picks that tab's list, pages it with buildGridPages and installs it with
 * setupGiftPager. Grid clicks update selectedItem and the per-kind selection fields, then
 * onGridItemSelected chooses which balance and recharge route to show. The send buttons dispatch
 * on the current tab type to sendLuckybag, sendAmethystGift, sendGift or sendMagic. Wallet
 * balances arrive through EventBus events and a LiveData observer, which onCreate and initViews
 * register and onDetachedFromWindow removes, disposing the subscriptions held in disposables.
 */
package com.dratavan.erban.ui.widget;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.fragment.HitBalloonGameDialogFragment;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.radish.manager.RadishWalletManager;
import com.dratavan.erban.ui.gift.dialog.AmethystItem;
import com.dratavan.erban.ui.gift.dialog.GiftItem;
import com.dratavan.erban.ui.gift.dialog.LuckybagItem;
import com.dratavan.erban.ui.gift.dialog.MagicItem;
import com.dratavan.erban.ui.gift.dialog.PageIndicatorView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.dialog.QuantityDialog;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.erban.ui.widget.magicindicator.GiftIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemDividerDecoration;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.AmethystInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftTab;
import com.dratavan.xchat_android_core.gift.event.UpdateKnapEvent;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.luckybag.LuckybagModel;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.AmethystModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.room.event.OwnerAttentionEvent;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.FreezeException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.adapter.BaseItem;
import com.dratavan.xchat_android_library.adapter.BindingAdapter;
import com.dratavan.xchat_android_library.adapter.ViewTypeProvider;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物面板
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, MicMemberAdapter.MemberSelectListener {

    /**
     * Static, so it is shared by every panel instance. It is appended to the recharge statistic
     * label, set to the room label when the user-info dialog opens from room mode, and cleared to
     * "" in onStop.
     */
    public static String statisticSource = "";

    private List<MicMemberInfo> micMembers;
    private GiftIndicator giftIndicator;
    private FixedTouchViewPager giftViewPager;
    private PageIndicatorView pageIndicator;
    private LinearLayout dialogLayout;
    private EasyPopup numberPopup;
    private View giftNumberLayout;
    private TextView giftNumberText;
    private TextView goldText;
    private TextView rechargeText;
    private ImageView numberArrowImage;
    private Button sendButton;
    private View emptyView;
    private View loadingView;
    private View loadFailedView;
    private View reloadButton;
    private View loadingImage;
    private View noPersonView;
    private View contentLayout;
    private Context context;
    private View sendContainer;
    private ImageView openNobleImage;
    private EditText messageEdit;

    /**
     * Quantity applied to each send. onTabSelected resets it to 1 on every tab change and to 100
     * on the amethyst tab; the number popup and QuantityDialog change it through setGiftCount so
     * the label stays in step.
     */
    private int giftCount = 1;
    private ConstraintLayout drawLayout;
    private TextView drawText;
    private ImageView drawOpenImage;
    private View avatarLayout;
    private CircleImageView avatarImage;
    private TextView nickText;
    private RecyclerView avatarList;
    /**
     * Scratch list used only inside refreshMicList to carry selections across a rebuild of
     * micMembers; it is cleared before it is filled and again after the selections are restored.
     */
    private List<MicMemberInfo> selectedMicMembers = new ArrayList<>();
    private ImageView selectAllImage;
    private TextView attentionButton;
    private TextView infoButton;
    private TextView sendToText;
    private WorldDynamicBean worldDynamic;
    private Button sendMagicButton;//魔法发送
    /**
     * Set by loadTargetUser and cleared on detach. While true, refreshMicList returns early and
     * the send paths treat the panel as single-target even in room mode.
     */
    private boolean isUserInfoLoaded;//是否已经加载用户信息

    /**
     * Recharge route read by the recharge click: 0 opens ChargeActivity, 1 the task web page, and
     * 2 or 3 ChargeActivity with that value. The show*Price methods set it to match the selected
     * item's currency.
     */
    private int payType = 0;//充值入口类型
    /**
     * When true, initViews passes 4 instead of 0 to giftIndicator.setPosition.
     */
    private boolean initialSelectTab;

    private List<GiftInfo> luckybagList;
    private List<MagicInfo> magicList;

    private List<GiftInfo> giftList;

    private WalletInfo walletInfo;
    private RadishWalletInfo radishWallet;

    /**
     * Created in onCreate before initViews, which adds to it, then disposed and set to null on
     * detach. Most adders check for null first, and refreshKnapGifts recreates it when it is
     * missing.
     */
    private CompositeDisposable disposables;
    /**
     * Kept as a field so the exact instance passed to observeForever can be removed on detach; an
     * observeForever observer is not tied to any lifecycle and stays registered until it is
     * removed.
     */
    private Observer<RadishWalletInfo> radishWalletObserver;

    /**
     * Only assigned when not in room mode, so room panels keep false. When true, initViews hides
     * the lucky-bag tab (type 4); the shorter constructors pass true.
     */
    private boolean isAllSelected;
    /**
     * A positive value names one recipient. In room mode, 0 or less means the panel shows the mic
     * member list and sends to whoever is selected there.
     */
    private long targetUid;
    private boolean isRoomMode;
    private MicMemberAdapter micAdapter;

    /**
     * The highlighted grid item of whichever kind is on screen. Wallet updates re-run
     * onGridItemSelected with it so the shown balance follows the selected item's currency; null
     * falls back to gold.
     */
    private ViewTypeProvider selectedItem;
    /**
     * Gift used by the gift, VIP, backpack and draw tabs. The magic, lucky-bag and amethyst tabs
     * set it to null, which also makes refreshDrawInfo hide the draw banner.
     */
    private GiftInfo selectedGift;
    private GiftInfo mSelectedLuckybag;
    private MagicInfo mSelectedMagic;

    /**
     * Pages built by the plain gift tabs in onTabSelected only. onRecieveGiftKnapMsg walks them to
     * lower backpack counts in place; magic and lucky-bag pages are not stored here.
     */
    private List<List<ViewTypeProvider>> gridPages;

    /**
     * Evaluated once in the constructor from the current mic queue. It decides whether a room-mode
     * send with a positive targetUid goes straight to that user or through the member list.
     */
    private boolean isOnMicAccount;

    private GiftSendListener listener;

    /**
     * Builds micMembers without owner entries (the false argument), keeps the constructor flags,
     * and starts a wallet request. The balance itself is read later from PayModel and the wallet
     * events.
     */
    public GiftDialog(Context context, long targetUid, boolean isRoomMode, boolean initialSelectTab,
                      boolean isAllSelected) {
        super(context, R.style.ErbanBottomSheetDialogBlack);
        this.context = context;
        this.targetUid = targetUid;
        micMembers = new ArrayList<>();
        List<MicMemberInfo> tempMicMembers = buildMicMembers(targetUid, false);
        micMembers.addAll(tempMicMembers);
        this.isRoomMode = isRoomMode;
        this.initialSelectTab = initialSelectTab;
        if (!isRoomMode) {
            this.isAllSelected = isAllSelected;
        }
        // Checked against the targetUid just stored. When this is false and targetUid is positive,
        // refreshMicList leaves the single-target layout alone, and the gift and amethyst sends
        // address that user directly.
        isOnMicAccount = AvRoomDataManager.get().checkIsOnMicByAccount(String.valueOf(this.targetUid));
        //请求钱包数据
        PayModel.get()
                .getWalletInfo()
                .subscribe();
    }

    public WorldDynamicBean getWorldDynamic() {
        return worldDynamic;
    }

    public void setWorldDynamic(WorldDynamicBean worldDynamic) {
        this.worldDynamic = worldDynamic;
    }

    /**
     * Defaults initialSelectTab to false and, through the next constructor, isAllSelected to true.
     */
    public GiftDialog(Context context, long targetUid, boolean isRoomMode) {
        this(context, targetUid, isRoomMode, false);
    }

    /**
     * Passes isAllSelected as true, which hides the lucky-bag tab outside room mode.
     */
    public GiftDialog(Context context, long targetUid, boolean isRoomMode, boolean initialSelectTab) {
        this(context, targetUid, isRoomMode, initialSelectTab, true);
    }

    /**
     * Turns the mic queue into the list shown in the avatar strip. It keeps each seat whose member
     * has a positive id, a nick and an avatar. It marks the member matching targetUid as selected
     * and fills owner and PK team data. Example: seats 0, 1 and 2 where seat 1 has no nick give
     * two entries. If isRoomOwner() returns false, the room owner is then added at index 0, giving
     * three.
     */
    private List<MicMemberInfo> buildMicMembers(long targetUid, boolean contanOwnerMember) {
        List<MicMemberInfo> micMembers = new ArrayList<>();
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        // A missing queue is treated as empty, so the loop adds nothing and only the owner entry
        // can be added below.
        if (roomQueueInfoSparseArray == null) {
            roomQueueInfoSparseArray = new SparseArray<>();
        }

        for (int i = 0; i < roomQueueInfoSparseArray.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            // Iterates by index; keyAt(i) is the seat key, which is also stored as the member's
            // mic position.
            RoomQueueInfo roomQueueInfo = roomQueueInfoSparseArray.get(roomQueueInfoSparseArray.keyAt(i));
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            if (chatRoomMember != null && chatRoomMember.getUserId() > 0 && !TextUtils.isEmpty(chatRoomMember.getNick()) && !TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                // Passing true (as refreshMicList does on the lucky-bag tab) keeps members for
                // whom isOwner returns true; false drops them.
                if (!contanOwnerMember) {
                    if (AvRoomDataManager.get().isOwner(chatRoomMember.getUserId())) {
                        continue;
                    }
                }
                // Preselects the recipient the panel was opened for, so MicMemberAdapter starts
                // with that avatar chosen.
                if (targetUid == chatRoomMember.getUserId()) {
                    micMemberInfo.setSelected(true);
                }
                if(AvRoomDataManager.get().isRoomOwner(chatRoomMember.getUserId())){
                    micMemberInfo.setRoomOwnner(true);
                }
                micMemberInfo.setInPkMode(AvRoomDataManager.get().isOpenPKMode());
                micMemberInfo.setTeamId(PkModel.get().getTeamIdInPKMemberList(String.valueOf(chatRoomMember.getUserId())));

                micMemberInfo.setNick(chatRoomMember.getNick());
                micMemberInfo.setAvatar(chatRoomMember.getAvatar());
                micMemberInfo.setMicPosition(roomQueueInfoSparseArray.keyAt(i));
                micMemberInfo.setUid(chatRoomMember.getUserId());
                micMemberInfo.setGender(roomQueueInfo.gender);
                micMembers.add(micMemberInfo);
            }
        }

        // When isRoomOwner() with no argument returns false, the room owner gets a leading entry
        // built from AvRoomDataManager's nick, avatar and gender rather than from a seat.
        if(!AvRoomDataManager.get().isRoomOwner()) {
            if (!ListUtils.isEmpty(micMembers)) {
                // Only index 0 is compared with the room uid; if it already holds the owner, the
                // list is returned without adding a second owner entry.
                if (micMembers.get(0).getUid() == AvRoomDataManager.get().getRoomUid()) {
                    return micMembers;
                }
            }
            MicMemberInfo  micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setInPkMode(AvRoomDataManager.get().isOpenPKMode());
            micMemberInfo.setTeamId(PkModel.get().getTeamIdInPKMemberList(String.valueOf(AvRoomDataManager.get().getRoomUid())));
            micMemberInfo.setNick(AvRoomDataManager.get().nick);
            micMemberInfo.setAvatar(AvRoomDataManager.get().avatar);
            // Seat -1 marks the owner entry as not coming from any queue seat.
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(AvRoomDataManager.get().getRoomUid());
            micMemberInfo.setGender(AvRoomDataManager.get().gender);
            micMembers.add(0,micMemberInfo);
        }
        return micMembers;
    }

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * Registers for EventBus before any view work so wallet and backpack events are received;
     * onDetachedFromWindow unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift);
        // Must exist before initViews, which adds the backpack, lucky-bag and attention
        // subscriptions to it.
        disposables = new CompositeDisposable();

        dialogLayout = findViewById(R.id.ll_dialog_bottom_gift);
        initViews(dialogLayout);

        // Looks up the bottom-sheet container, if present, and makes it non-hideable so a downward
        // drag cannot hide the panel.
        FrameLayout bottomSheet =  findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        // Stretches the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Room events run through handleRoomEvent for as long as the panel lives; disposing
        // disposables on detach ends the subscription.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> handleRoomEvent(roomEvent)));

    }

    /**
     * Clears focus after the dialog is gone so the message field does not keep focus.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (messageEdit != null) {
            messageEdit.clearFocus();
        }
    }

    /**
     * Resets the shared statistic label each time the panel stops, so a later panel does not
     * report this one's source.
     */
    @Override
    protected void onStop() {
        super.onStop();
        statisticSource = "";
    }

    /**
     * Event code 36 shows the event's message as a toast and code 7 rebuilds the mic list; all
     * other codes are ignored.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        switch (roomEvent.getEvent()) {
            case 36:
                showToast(roomEvent.getMessage());
                break;
            case 7:
                refreshMicList();
                break;
        }
    }

    /**
     * Rebuilds the avatar strip from the mic queue while keeping the user's picks. Selected uids
     * are saved, the list is rebuilt (including the owner on the lucky-bag tab), and members are
     * reselected by uid. Example: picks {5, 9} and a new queue of {9, 12} leave only 9 selected,
     * plus any member matching targetUid. An empty result switches to the no-person view.
     */
    private void refreshMicList() {
        if (micMembers == null) {
            micMembers = new ArrayList<>();
        }
        // Single-target layouts (outside room mode, or after loadTargetUser) have no strip to
        // refresh.
        if (!isRoomMode || isUserInfoLoaded) {
            return;
        }
        // A recipient who is not on the mic keeps the single-target layout.
        if (!isOnMicAccount && targetUid != 0) {
            return;
        }
        if (avatarLayout != null) {
            avatarLayout.setVisibility(View.VISIBLE);
        }
        if (descLayout != null) {
            descLayout.setVisibility(View.GONE);
        }
        // Selection flags live on the MicMemberInfo objects that the rebuild below replaces, so
        // they are copied out first.
        selectedMicMembers.clear();
        if (!ListUtils.isEmpty(micMembers)) {
            for (int i = 0; i < micMembers.size(); i++) {
                if (micMembers.get(i).isSelected()) {
                    selectedMicMembers.add(micMembers.get(i));
                }
            }
        }
        micMembers.clear();
        // isGiftBag reads giftTabType, so onTabSelected must set the tab type before calling this
        // method.
        List<MicMemberInfo> tempMicMembers = buildMicMembers(targetUid, isGiftBag());
        micMembers.addAll(tempMicMembers);
        if (micAdapter == null) {
            micAdapter = new MicMemberAdapter(getContext());
            micAdapter.setListener(this);
        }
        // Nested scan by uid; with n saved picks and m rebuilt members this costs n×m comparisons.
        if (!ListUtils.isEmpty(selectedMicMembers) && !ListUtils.isEmpty(micMembers)) {
            for (int i = 0; i < selectedMicMembers.size(); i++) {
                for (int j = 0; j < micMembers.size(); j++) {
                    if (selectedMicMembers.get(i).getUid() == micMembers.get(j).getUid()) {
                        micMembers.get(j).setSelected(true);
                    }
                }
            }
        }
        micAdapter.setMicMembers(micMembers);
        // The adapter is attached only once; later rebuilds reuse it and only notify it.
        if (avatarList.getAdapter() == null) {
            avatarList.setAdapter(micAdapter);
        }
        micAdapter.notifyDataSetChanged();
        // Emptied again so stale members are not held between rebuilds.
        selectedMicMembers.clear();
        if (micMembers.size() > 0) {
            if (noPersonView != null) {//没人的view
                noPersonView.setVisibility(View.GONE);
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (avatarLayout != null) {
                avatarLayout.setVisibility(View.VISIBLE);
            }
            if (descLayout != null) {
                descLayout.setVisibility(View.GONE);
            }
        } else {
            if (noPersonView != null) {
                noPersonView.setVisibility(View.VISIBLE);
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tab type 4 is the lucky-bag tab, matching the list built in initViews.
     */
    private boolean isGiftBag() {
        return giftTabType == 4;
    }

    /**
     * Header for a single recipient; it is always shown opposite avatarLayout, never together with
     * it.
     */
    private View descLayout;

    /**
     * Finds and wires every view, then renders the first tab, the balance, and either the single
     * recipient or the mic strip. It then starts the backpack, lucky-bag and silver-wallet loads.
     * The popup must be set up before the first onTabSelected, because setGiftCount dismisses it.
     */
    private void initViews(View layout) {
        rechargeText = layout.findViewById(R.id.tv_recharge);
        rechargeText.setOnClickListener(this);
        drawLayout = layout.findViewById(R.id.cl_draw);
        drawText = layout.findViewById(R.id.tv_draw_text);
        drawOpenImage = layout.findViewById(R.id.iv_draw_open);
        drawOpenImage.setOnClickListener(this);
        sendButton = layout.findViewById(R.id.btn_send);//赠送
        emptyView = layout.findViewById(R.id.layout_empty);
        loadingView = layout.findViewById(R.id.layout_loading);
        loadFailedView = layout.findViewById(R.id.layout_load_failed);
        reloadButton = layout.findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);
        loadingImage = layout.findViewById(R.id.iv_loading);
        noPersonView = layout.findViewById(R.id.v_no_person);//没人的view
        contentLayout = layout.findViewById(R.id.content_layout);

        // Shows the spinner until a tab render replaces it with content, empty or failed.
        showLoadingState();
        startLoadingAnimation();
        sendButton.setOnClickListener(this);
        layout.findViewById(R.id.gift_number_layout).setOnClickListener(this);
        // Creates numberPopup, which setGiftCount dismisses on every tab change.
        setupNumberPopup();
        giftNumberLayout = layout.findViewById(R.id.gift_number_layout);

        // The first value of each GiftTab is the tab type that onTabSelected switches on. Types 1
        // and 5 are also handled there and are toggled through showTab and hideTab.
        List<GiftTab> tabs = new ArrayList<>();
        tabs.add(new GiftTab(0, "礼物", "礼物"));
        tabs.add(new GiftTab(2, "VIP", "VIP"));
        tabs.add(new GiftTab(4, "福袋", "福袋"));
        tabs.add(new GiftTab(3, "背包", "背包"));
        tabs.add(new GiftTab(6, "紫水晶", "紫水晶"));
        giftIndicator = layout.findViewById(R.id.gift_indicator);
        giftIndicator.setTabs(tabs, context.getResources().getColor(R.color.color_999999),
                context.getResources().getColor(R.color.appColor),
                context.getResources().getColor(R.color.white));
        // Each tab the user picks re-renders the panel through onTabSelected on the main thread.
        giftIndicator.getTabSelectObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(int1 -> {
                    onTabSelected(int1);
                });
        if (initialSelectTab) {
            giftIndicator.setPosition(4);
        } else {
            giftIndicator.setPosition(0);
        }
        // The lucky-bag tab is hidden whenever isAllSelected is true.
        if (isAllSelected) {
            giftIndicator.hideTab(4);
        } else {
            giftIndicator.showTab(4);
        }
        giftViewPager = layout.findViewById(R.id.gridView);

        pageIndicator = layout.findViewById(R.id.indicator);
        // Stays hidden until setupGiftPager knows the page count; one page keeps it invisible.
        pageIndicator.setVisibility(View.INVISIBLE);

        goldText = layout.findViewById(R.id.tv_text_gold);
        rechargeText = layout.findViewById(R.id.tv_recharge);
        giftNumberText = layout.findViewById(R.id.gift_number_text);
        numberArrowImage = layout.findViewById(R.id.iv_gift_number_options);
        avatarImage = layout.findViewById(R.id.avatar);
        nickText = layout.findViewById(R.id.nick);
        avatarLayout = layout.findViewById(R.id.layout_avatar);//多人的rv
        avatarList = layout.findViewById(R.id.avatar_list);
        selectAllImage = layout.findViewById(R.id.iv_avatar_whole);
        selectAllImage.setOnClickListener(this);
        descLayout = layout.findViewById(R.id.desc_layout);
        attentionButton = layout.findViewById(R.id.tv_attention);
        attentionButton.setOnClickListener(this);
        infoButton = layout.findViewById(R.id.tv_infomation);
        sendToText = layout.findViewById(R.id.send_to);
        infoButton.setOnClickListener(this);
        // A horizontal strip with a 10 dp divider between avatars.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        avatarList.setLayoutManager(layoutManager);
        avatarList.addItemDecoration(new ItemDividerDecoration(UIUtil.dip2px(context, 10.0), false, true));
        openNobleImage = layout.findViewById(R.id.iv_open_noble);
        messageEdit = layout.findViewById(R.id.et_gift_message);
        openNobleImage.setOnClickListener(this);
        sendContainer = layout.findViewById(R.id.send_container);
        sendMagicButton = layout.findViewById(R.id.btn_sendMagic);
        sendMagicButton.setOnClickListener(this);

        // 默认
        emptyView.setVisibility(View.GONE);
        // Renders whatever tab the indicator currently reports, so the grid appears even if
        // setPosition does not trigger the tab observable.
        onTabSelected(giftIndicator.getCurrrentType());
        // This may still be null at this point; the price methods then skip the balance until a
        // wallet event refreshes it.
        walletInfo = PayModel.get().getCurrentWalletInfo();

        showGoldPrice();

        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            if (cacheLoginUserInfo.getNobleInfo() != null && cacheLoginUserInfo.getNobleInfo().getLevel() > 0) {
                openNobleImage.setVisibility(View.GONE);
            } else {
                openNobleImage.setVisibility(View.GONE);
            }
        }
        // In room mode, a positive targetUid always goes through loadTargetUser (the matched
        // member is looked up first). Without a target, the mic strip is shown, or the no-person
        // view when nobody is seated. Outside room mode the target user is always loaded.
        if (isRoomMode) {
            if (targetUid > 0) {//选中的uid
                if (micMembers != null && !micMembers.isEmpty()) {
                    MicMemberInfo micMember = null;
                    for (MicMemberInfo info : micMembers) {
                        if (info != null && info.getUid() == targetUid) {
                            micMember = info;
                            break;
                        }
                    }
                    loadTargetUser(micMember, targetUid);
                } else {
                    loadTargetUser(null, targetUid);
                }
            } else {
                //多人
                avatarLayout.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.GONE);
                // A fresh adapter over the shared micMembers list, so selection flags set by the
                // adapter are visible on micMembers.
                if (micMembers != null && micMembers.size() > 0) {
                    micAdapter = new MicMemberAdapter(getContext());
                    micAdapter.setMicMembers(micMembers);
                    micAdapter.setListener(this);
                    avatarList.setAdapter(micAdapter);
                    // Posted so the guide is built after avatarList has been laid out;
                    // showGuideDialog checks again that the dialog is still showing.
                    if (GuideManager.isGuideShownLegacy("key_guide_gift_dialog")) {
                        avatarList.post(() -> showGuideDialog());
                    }
                } else {
                    //没人在麦上
                    noPersonView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            loadTargetUser(null, targetUid);
        }
        // Caps the message at 15 characters after trimming. Past the cap, each edit shows a toast
        // and disables send. overLimit makes sure only an over-limit state set here re-enables the
        // button: typing a 16th character disables it, and deleting back to 15 enables it once.
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // State held on the watcher instance, remembering whether this watcher disabled the
            // send button.
            private boolean overLimit;

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (content.length() > 15) {
                    ToastUtils.showToast(getContext().getString(R.string.tips_input_gift_message_limit));
                    sendButton.setEnabled(false);
                    overLimit = true;
                } else if (overLimit) {
                    overLimit = false;
                    sendButton.setEnabled(true);
                }
            }
        });
        // Preloads the backpack and lucky-bag lists and subscribes to the silver wallet before any
        // send. The lucky-bag result re-renders only if that tab is open.
        disposables.add(GiftModel.get().requestKnapGiftInfos().subscribe());
        disposables.add(subscribeLuckybagList());
        // A method reference stored once, so removeObserver on detach gets the same instance that
        // observeForever received.
        radishWalletObserver = this::onRadishWalletChanged;
        RadishWalletManager.getInstance().getWalletLiveData().observeForever(radishWalletObserver);
        RadishModel.get().updateRadishWallet().subscribe();

        refreshDrawInfo();
    }

    /**
     * Runs from a posted callback, so the context and the dialog may be gone by then; both are
     * checked. The guide key is disabled before showing, so it appears only once.
     */
    private void showGuideDialog() {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        if (!this.isShowing()) {
            return;
        }
        GuideManager.disableGuide("key_guide_gift_dialog");
        GuideManager guideManager = new GuideManager(context, this);
        guideManager.show(() -> collectGuideItems(guideManager));
    }

    private List collectGuideItems(GuideManager guideManager) {
        return guideManager.createGiftGuides(avatarList);
    }

    /**
     * Null updates are ignored. A new silver balance re-runs onGridItemSelected so a silver-priced
     * item shows the fresh amount.
     */
    private void onRadishWalletChanged(RadishWalletInfo radishWalletInfo) {
        if (radishWalletInfo == null) {
            return;
        }
        radishWallet = radishWalletInfo;
        onGridItemSelected(selectedItem);
    }

    /**
     * Switches to the single-recipient header and sets isUserInfoLoaded, which stops
     * refreshMicList from restoring the strip. It then loads the user's profile and follow state.
     * The profile request is bound to the activity lifecycle only when the context is an
     * RxAppCompatActivity.
     */
    private void loadTargetUser(MicMemberInfo micMember, long targetUid) {
        avatarLayout.setVisibility(View.GONE);//多人的rv取消
        descLayout.setVisibility(View.VISIBLE);
        isUserInfoLoaded = true;
        Single<UserInfo> userInfoY = UserModel.get().getUserInfoFromServer(targetUid);
        if (context instanceof RxAppCompatActivity) {
            userInfoY = userInfoY.compose(((RxAppCompatActivity) context).<UserInfo>bindToLifecycle());
        }
        userInfoY.subscribe(this::bindUserInfo);
        //判断是否关注
        Disposable disposable = PraiseModel.get().isPraised(targetUid)
                .subscribe(this::onAttentionChecked);
        // disposables can be null here if the panel has already detached.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Members with union tag 2 get yellow name text and an avatar with a 1 dp border, then the
     * method returns early; everyone else gets the plain avatar and white text.
     */
    private void bindUserInfo(UserInfo userInfo) throws Exception {
        nickText.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));
        if (userInfo != null && userInfo.getUnionMemberVo() != null){
             if (userInfo.getUnionMemberVo().getTag() == 2) {
                 nickText.setTextColor(context.getResources().getColor(R.color.color_FFE55C));
                 sendToText.setTextColor(context.getResources().getColor(R.color.color_FFE55C));
                 ImageLoader.loadWithSize(context, userInfo.getAvatar(), avatarImage, ScreenUtil.dip2px(1), Color.parseColor("#F7B500"));
                 return;
             }
        }
        ImageLoader.loadUserHead(context, userInfo.getAvatar(), avatarImage);
        nickText.setTextColor(context.getResources().getColor(R.color.white));
        sendToText.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Runs as the (result, error) callback of isPraised. An error hides the follow button; a
     * result shows it, disabled when already following.
     */
    private void onAttentionChecked(Boolean isPraised, Throwable throwable) throws Exception {
        if (throwable == null) {
            attentionButton.setVisibility(View.VISIBLE);
            if (isPraised) {
                attentionButton.setText(R.string.already_attention);
                attentionButton.setEnabled(false);
            } else {
                attentionButton.setText(R.string.attention);
                attentionButton.setEnabled(true);
            }
        } else {
            attentionButton.setVisibility(View.GONE);
        }
    }

    /**
     * The draw banner appears only when the selected gift has isDraw 1 and the draw tab (type 5)
     * is open. It fills the send count, the gift name and the get count into the template. With no
     * selected gift, as on the magic, lucky-bag and amethyst tabs, it is hidden.
     */
    private void refreshDrawInfo() {
        if (selectedGift == null) {
            drawLayout.setVisibility(View.GONE);
            return;
        }
        if (selectedGift.getIsDraw() == 1 && giftTabType == 5) {
            drawLayout.setVisibility(View.VISIBLE);
            drawText.setText(context.getString(R.string.gift_dialog_draw_top_text,
                    String.valueOf(selectedGift.getGiftSend()),
                    selectedGift.getGiftName(),
                    String.valueOf(selectedGift.getGiftGet())));
        } else {
            drawLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The fetched magic list re-renders the panel only when the magic tab (type 1) is still
     * current; otherwise it is just stored for the next visit.
     */
    private Disposable subscribeMagicList() {
        return MagicModel.get()
                .getRemoteMagicList()
                .subscribe(this::onMagicListLoaded);
    }

    /**
     * Stores the list whatever tab is open; giftIndicator.getCurrrentType decides whether to
     * redraw now.
     */
    private void onMagicListLoaded(List<MagicInfo> magicInfos) throws Exception {
        magicList = magicInfos;
        if (giftIndicator.getCurrrentType() == 1) {
            onTabSelected(1);
        }
    }

    /**
     * Same pattern as the magic list, for tab type 4.
     */
    private Disposable subscribeLuckybagList() {
        return LuckybagModel.get()
                .getLuckybagList()
                .subscribe(this::onLuckybagListLoaded);
    }

    private void onLuckybagListLoaded(List<GiftInfo> luckybags) throws Exception {
        luckybagList = luckybags;
        if (giftIndicator.getCurrrentType() == 4) {
            onTabSelected(4);
        }
    }

    /**
     * One full turn per second around the image centre, repeated without end at constant speed.
     */
    private void startLoadingAnimation() {
        Animation rotateAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * Maps the selected item to the balance shown beside the recharge link. Consume type 1 shows
     * gold, 2 silver, 3 amethyst and 4 diamond. Any other type disables that kind's send button
     * and shows the update hint. Example: a GiftItem with consume type 2 calls showSilverPrice,
     * which sets payType to 1, so recharge opens the task page.
     */
    private void onGridItemSelected(ViewTypeProvider item) {

        // Reset first so the update-hint path, which sets no route of its own, falls back to route
        // 0.
        payType = 0;

        if (item == null) {
            showGoldPrice();
            return;
        }

        // GiftItem and LuckybagItem re-enable sendButton and MagicItem re-enables sendMagicButton,
        // undoing an earlier update-hint disable on the same button.
        if (item instanceof GiftItem) {
            GiftInfo giftInfo = (GiftInfo) ((GiftItem) item).data;
            sendButton.setEnabled(true);
            switch (giftInfo.getConsumeType()) {
                case 1://金币
                    showGoldPrice();
                    break;
                case 2://银币
                    showSilverPrice();
                    break;
                case 3://紫水晶
                    showAmethystPrice();
                    break;
                case 4://钻石
                    showDiamondPrice();
                    break;
                default:
                    sendButton.setEnabled(false);
                    showNeedUpdate();
                    break;
            }
        } else if (item instanceof MagicItem) {
            // Same currency mapping as for gifts, but it drives the magic button.
            MagicInfo magicInfo = (MagicInfo) ((MagicItem) item).data;
            sendMagicButton.setEnabled(true);
            switch (magicInfo.getConsumeType()) {
                case 1:
                    showGoldPrice();
                    break;
                case 2:
                    showSilverPrice();
                    break;
                case 3:
                    showAmethystPrice();
                    break;
                case 4:
                    showDiamondPrice();
                    break;
                default:
                    sendMagicButton.setEnabled(false);
                    showNeedUpdate();
                    break;
            }
        } else if (item instanceof LuckybagItem) {
            GiftInfo giftInfo = (GiftInfo) ((LuckybagItem) item).data;
            sendButton.setEnabled(true);
            switch (giftInfo.getConsumeType()) {
                case 1://金币
                    showGoldPrice();
                    break;
                case 2://银币
                    showSilverPrice();
                    break;
                case 3://紫水晶
                    showAmethystPrice();
                    break;
                case 4://钻石
                    showDiamondPrice();
                    break;
                default:
                    sendButton.setEnabled(false);
                    showNeedUpdate();
                    break;
            }
        } else if (item instanceof AmethystItem) {
            // The amethyst tab's single item always shows the amethyst balance.
            showAmethystPrice();
        }
    }

    /**
     * 水晶
     */
    private void showAmethystPrice() {

        // payType and the link text are set before the wallet null check, so the recharge route is
        // right even before a balance arrives. setCompoundDrawables draws nothing unless the
        // drawable's bounds are set, hence setBounds.
        payType = 2;

        rechargeText.setVisibility(View.VISIBLE);
        rechargeText.setText(context.getText(R.string.text_gift_radish_obtain_tips) + ">");
        if (walletInfo == null) {
            return;
        }
        Drawable amethystDrawable = context.getResources().getDrawable(R.drawable.ic_money_unit_amethyst);
        amethystDrawable.setBounds(0, 0, amethystDrawable.getMinimumWidth(), amethystDrawable.getMinimumHeight());
        goldText.setCompoundDrawables(amethystDrawable, null, null, null);
        goldText.setText(MoneyUtils.formatAmount(walletInfo.getAmethystNum()));
    }

    /**
     * 黑钻
     */
    private void showDiamondPrice() {

        // Route 3 opens ChargeActivity with 3. Like the other price methods, it leaves the
        // previous balance text in place when walletInfo is still null.
        payType = 3;

        rechargeText.setVisibility(View.VISIBLE);
        rechargeText.setText(context.getText(R.string.charge) + ">");
        if (walletInfo == null) {
            return;
        }
        Drawable blakDiamondDrawable = context.getResources().getDrawable(R.drawable.ic_money_unit_black_diamond);
        blakDiamondDrawable.setBounds(0, 0, blakDiamondDrawable.getMinimumWidth(), blakDiamondDrawable.getMinimumHeight());
        goldText.setCompoundDrawables(blakDiamondDrawable, null, null, null);
        goldText.setText(MoneyUtils.formatAmount(walletInfo.getBlackDiamondNum()));
    }

    /**
     * 金币
     */
    private void showGoldPrice() {

        // Route 0 is also the default that onGridItemSelected applies when nothing is selected.
        payType = 0;

        rechargeText.setVisibility(View.VISIBLE);
        rechargeText.setText(context.getText(R.string.charge) + ">");
        if (walletInfo == null) {
            return;
        }
        Drawable goldDrawable = context.getResources().getDrawable(R.drawable.ic_money_unit_1);
        goldDrawable.setBounds(0, 0, goldDrawable.getMinimumWidth(), goldDrawable.getMinimumHeight());
        goldText.setCompoundDrawables(goldDrawable, null, null, null);
        goldText.setText(MoneyUtils.formatAmount(walletInfo.getGoldNum()));
    }

    /**
     * 银币
     */
    private void showSilverPrice() {

        // Silver reads radishWallet, which is fed by the LiveData observer, not walletInfo; route
        // 1 opens the task page instead of a payment screen.
        payType = 1;

        rechargeText.setVisibility(View.VISIBLE);
        rechargeText.setText(context.getText(R.string.text_gift_radish_obtain_tips) + ">");
        if (radishWallet == null) {
            return;
        }
        Drawable silverDrawable = context.getResources().getDrawable(R.drawable.ic_userinfo_silver);
        silverDrawable.setBounds(0, 0, silverDrawable.getMinimumWidth(), silverDrawable.getMinimumHeight());
        goldText.setCompoundDrawables(silverDrawable, null, null, null);
        goldText.setText(MoneyUtils.formatAmount(radishWallet.getAmount()));
    }

    /**
     * Hides the recharge link and clears the currency icon, showing only the update hint.
     */
    private void showNeedUpdate() {
        rechargeText.setVisibility(View.GONE);
        goldText.setText(context.getText(R.string.text_need_update));
        goldText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Last type passed to onTabSelected; isGiftBag and refreshDrawInfo read it instead of asking
     * the indicator.
     */
    private int giftTabType;

    /**
     * Kept so setupGiftPager can remove the previous listener before adding a new one; otherwise
     * listeners tied to old page lists would pile up.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Renders one tab. The type is stored first so refreshMicList sees it, the quantity goes back
     * to 1, and the mic strip is refreshed. Lucky-bag (4), magic (1) and amethyst (6) have their
     * own builders and return early. Types 0, 2, 3 and 5 take the ordinary gift list, backpack
     * list, VIP list or draw list, update the VIP and draw tab visibility, and page the chosen
     * list.
     */
    private void onTabSelected(int type) {
        giftTabType = type;
        setGiftCount(1);
        refreshMicList();
        if (type == 4) {
            //福袋
            showLuckybagTab();
            // After showLuckybagTab has cleared selectedGift, this hides the draw banner.
            refreshDrawInfo();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_FORTUNE_TAB, "房间_礼物图标_福袋tab");
            return;
        }
        if (type == 1) {
            showMagicTab();
            refreshDrawInfo();
            return;
        }
        if (type == 6) {
            // 紫水晶
            setGiftCount(100);
            // The count was just set to 100, replacing the 1 set above.
            showCrystalTab();
            refreshDrawInfo();
            return;
        }
        showContentState();
        sendMagicButton.setVisibility(View.GONE);
        sendContainer.setVisibility(View.VISIBLE);
        mSelectedMagic = null;
        mSelectedLuckybag = null;
        // All three lists are computed on every call because the VIP and draw tab visibility below
        // depends on them, not only on the tab being opened.
        List<GiftInfo> normalGifts = getNormalGifts();
        List<GiftInfo> nobleGifts = getNobleGifts();
        List<GiftInfo> drawGifts = getDrawGifts();
        List<GiftInfo> knapList = GiftModel.get().getKnapList();
        if (type == 3) {
            giftList = knapList;
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_BAG_TAB, "房间_礼物图标_背包tab");
        } else if (type == 2) {
            giftList = nobleGifts;
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_VIP_TAB, "房间_礼物图标_VIPtab");
        } else if (type == 0) {
            giftList = normalGifts;
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ENT_ROOM_GIFT_GIFT, "房间_礼物图标_礼物tab");
        } else if (type == 5) {
            giftList = drawGifts;
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ENT_ROOM_GIFT_GIFT, "房间_礼物图标_召唤tab");
        }
        // The draw tab appears only when the room flag is on and at least one draw gift exists.
        if (AvRoomDataManager.get().getStoneGiftTabLevel() && !ListUtils.isEmpty(drawGifts)) {
            giftIndicator.showTab(5);
        } else {
            giftIndicator.hideTab(5);
        }
        if (ListUtils.isEmpty(nobleGifts)) {
            giftIndicator.hideTab(2);
        } else {
            giftIndicator.showTab(2);
        }
        // An empty backpack shows the empty view; an empty gift list from any other tab shows the
        // load-failed view with its reload button.
        boolean isBag = type == 3;
        if (ListUtils.isEmpty(giftList)) {
            if (isBag) {
                showEmptyState();
            } else {
                showLoadFailedState();
            }
            return;
        }
        // The first gift is preselected, which matches the item buildGridPages marks as selected
        // (index 0), and the message field follows that gift's isSendMsg.
        selectedGift = giftList.get(0);
        messageEdit.setVisibility(selectedGift.isSendMsg() ? View.VISIBLE : View.GONE);
        // Eight items per page in a four-column grid gives two rows per page.
        gridPages = buildGridPages(context, giftList, isBag, 8);
        setupGiftPager(gridPages);
        refreshDrawInfo();
    }

    /**
     * 显示魔法列表
     */
    private void showMagicTab() {

        // Swaps the send row for the magic button and pages the cached magic list, preselecting
        // its first entry. An empty list shows the empty view instead; subscribeMagicList redraws
        // this tab when a list arrives.
        sendMagicButton.setVisibility(View.VISIBLE);
        sendContainer.setVisibility(View.GONE);

        selectedGift = null;

        if (ListUtils.isEmpty(getNobleGifts())) {
            giftIndicator.hideTab(2);
        } else {
            giftIndicator.showTab(2);
        }

        //判断魔法列表是否为空
        if (ListUtils.isEmpty(magicList)) {
            showEmptyState();
            return;
        }
        mSelectedMagic = magicList.get(0);
        messageEdit.setVisibility(View.GONE);
        List<List<ViewTypeProvider>> pages = buildGridPages(context, magicList, false, 8);
        setupGiftPager(pages);
        ScreenUtils.hideKeyboard(messageEdit);
    }

    /**
     * 显示福袋列表
     */
    private void showLuckybagTab() {

        // Pages the lucky-bag list through buildGridPages. Entries with gift type 6 become
        // LuckybagItem; any other GiftInfo becomes a plain GiftItem.
        sendMagicButton.setVisibility(View.GONE);
        sendContainer.setVisibility(View.VISIBLE);

        selectedGift = null;

        if (ListUtils.isEmpty(getNobleGifts())) {
            giftIndicator.hideTab(2);
        } else {
            giftIndicator.showTab(2);
        }

        if (ListUtils.isEmpty(luckybagList)) {
            showEmptyState();
            return;
        }
        mSelectedLuckybag = luckybagList.get(0);
        messageEdit.setVisibility(View.GONE);
        List<List<ViewTypeProvider>> pages = buildGridPages(context, luckybagList, false, 8);
        setupGiftPager(pages);
        ScreenUtils.hideKeyboard(messageEdit);
    }

    /**
     * 显示紫水晶面板
     */
    private void showCrystalTab() {

        // Shows one fixed amethyst item, with no remote list to wait for.
        sendMagicButton.setVisibility(View.GONE);
        sendContainer.setVisibility(View.VISIBLE);

        selectedGift = null;

        messageEdit.setVisibility(View.GONE);
        List<List<ViewTypeProvider>> pages = buildRadishPage(context);
        setupGiftPager(pages);
        ScreenUtils.hideKeyboard(messageEdit);
    }


    /**
     * Hides the pager with INVISIBLE rather than GONE, so it keeps its space while the empty view
     * is showing.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        giftViewPager.setVisibility(View.INVISIBLE);
        messageEdit.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.INVISIBLE);
        ScreenUtils.hideKeyboard(messageEdit);
    }

    /**
     * Also hides the message field and keyboard, so no half-filled message stays on screen over
     * the failure view.
     */
    private void showLoadFailedState() {
        loadingView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        giftViewPager.setVisibility(View.GONE);
        messageEdit.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        ScreenUtils.hideKeyboard(messageEdit);
    }

    /**
     * Leaves the pager as it is; a following render or failure sets its visibility.
     */
    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the message field as well; onTabSelected shows it again afterwards only if the first
     * gift accepts a message.
     */
    private void showContentState() {
        loadingView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        giftViewPager.setVisibility(View.VISIBLE);
        messageEdit.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.VISIBLE);
        ScreenUtils.hideKeyboard(messageEdit);
    }

    /**
     * Installs a fresh PagerAdapter for the given pages and selects the first item of the first
     * page, so the balance matches it at once. Each page is a four-column RecyclerView cached per
     * position in views and refilled on every instantiate. Empty input leaves the previous pager
     * untouched.
     */
    private void setupGiftPager(List<List<ViewTypeProvider>> pages) {
        if (ListUtils.isEmpty(pages)) {
            return;
        }

        pageIndicator.setPageCount(pages.size());
        pageIndicator.setSelectedPage(0);
        emptyView.setVisibility(View.GONE);
        giftViewPager.setVisibility(View.VISIBLE);

        pageIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        final SparseArray<View> views = new SparseArray<>();
        selectedItem = pages.get(0).get(0);
        onGridItemSelected(selectedItem);
        giftViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView recyclerView;
                BindingAdapter adapter;
                // A cached view at this position is reused; its adapter is cleared below so reuse
                // does not duplicate items.
                if (views.get(position) == null) {
                    recyclerView = new RecyclerView(context);
                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    adapter = new BindingAdapter(15, true);
                    recyclerView.setAdapter(adapter);
                    views.put(position, recyclerView);
                } else {
                    recyclerView = (RecyclerView) views.get(position);
                    adapter = (BindingAdapter) recyclerView.getAdapter();
                }
                adapter.clearItems();
                adapter.addItems(pages.get(position));
                adapter.setOnItemClickListener(item -> onItemSelected(item));
                container.addView(recyclerView);
                return recyclerView;
            }

            // Moves the highlight and records the choice in the field for its kind: selectedGift,
            // mSelectedMagic or mSelectedLuckybag. The old highlight is cleared only when it was
            // the same item class. Gift items also toggle the message field and refresh the draw
            // banner. onGridItemSelected then updates the balance.
            private void onItemSelected(ViewTypeProvider item) {
                //判断显示发言布局
                if (item instanceof GiftItem) {
                    GiftItem giftItem = (GiftItem) item;
                    if (((GiftInfo) giftItem.data).isSendMsg()) {
                        messageEdit.setVisibility(View.VISIBLE);
                    } else {
                        messageEdit.setVisibility(View.GONE);
                        ScreenUtils.hideKeyboard(messageEdit);
                    }
                    if (selectedItem != null && selectedItem instanceof GiftItem) {
                        ((GiftItem) selectedItem).selected.set(false);
                    }
                    giftItem.selected.set(true);
                    selectedItem = item;
                    selectedGift = ((GiftInfo) giftItem.data);//当前礼物gift
                    refreshDrawInfo();
                } else if (item instanceof MagicItem) {
                    MagicItem magicItem = (MagicItem) item;
                    if (selectedItem != null && selectedItem instanceof MagicItem) {
                        ((MagicItem) selectedItem).selected.set(false);
                    }
                    magicItem.selected.set(true);
                    selectedItem = item;
                    mSelectedMagic = ((MagicInfo) magicItem.data);
                } else if (item instanceof LuckybagItem) {
                    LuckybagItem luckybagItem = (LuckybagItem) item;

                    if (selectedItem != null && selectedItem instanceof LuckybagItem) {
                        ((LuckybagItem) selectedItem).selected.set(false);
                    }
                    luckybagItem.selected.set(true);
                    selectedItem = item;
                    mSelectedLuckybag = ((GiftInfo) luckybagItem.data);
                } else if (item instanceof AmethystItem) {
                    selectedItem = item;
                }
                onGridItemSelected(selectedItem);
            }

            // Empties the adapter's item list and detaches the view but keeps it in views, so
            // instantiateItem can reuse it for this position.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                RecyclerView recyclerView = (RecyclerView) views.get(position);
                BindingAdapter adapter = (BindingAdapter) recyclerView.getAdapter();
                adapter.getItems().clear();
                container.removeView(recyclerView);
            }

            // instantiateItem returns the RecyclerView itself as the key, so identity is the right
            // test.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Drops the listener from the previous page set so only the current pages drive the
        // indicator.
        if (pageChangeListener != null) {
            giftViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Single-page sets keep the indicator hidden, so there is nothing to move.
                if (pages.size() > 1) {
                    pageIndicator.setSelectedPage(position);
                }
            }
        };
        giftViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Fetches the full gift catalogue with type argument 2. In room mode it is keyed by the room
     * uid when that is positive, otherwise by the public chat hall uid. It never returns null; an
     * empty or missing list becomes a new empty list.
     */
    private List<GiftInfo> getGiftsByType() {
        List<GiftInfo> giftList;
        if (isRoomMode) {
            String roomUid = AvRoomDataManager.get().getRoomUid() > 0 ? String.valueOf(AvRoomDataManager.get().getRoomUid()) : InitialModel.get().getPublicChatHallUid();
            giftList = GiftModel.get().getGiftInfosByType(roomUid, 2);
        } else {
            giftList = GiftModel.get().getGiftInfoList(2);
        }
        if (ListUtils.isEmpty(giftList)) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }

    /**
     * Drops draw gifts and noble gifts with a non-zero level. A noble gift with level 0 stays here
     * and also lands in getNobleGifts.
     */
    private List<GiftInfo> getNormalGifts() {
        List<GiftInfo> allGiftList = getGiftsByType();
        List<GiftInfo> giftList = new ArrayList<>();
        for (int i = 0; i < allGiftList.size(); i++) {
            GiftInfo giftInfo = allGiftList.get(i);

            // 过滤贵族礼物
            if (giftInfo.isNobleGift() && giftInfo.getLevel() != 0) {
                continue;
            }

            // 过滤抽奖礼物
            if (giftInfo.getIsDraw() == 1) {
                continue;
            }

            giftList.add(giftInfo);
        }
        return giftList;
    }

    /**
     * Keeps gifts that are marked noble or have a level above 0, minus draw gifts. Example: a
     * non-noble gift with level 3 is listed here and not among the normal gifts.
     */
    private List<GiftInfo> getNobleGifts() {
        List<GiftInfo> allGiftList = getGiftsByType();
        List<GiftInfo> giftList = new ArrayList<>();
        for (int i = 0; i < allGiftList.size(); i++) {
            GiftInfo giftInfo = allGiftList.get(i);

            // 过滤非贵族礼物
            if (!giftInfo.isNobleGift() && giftInfo.getLevel() <= 0) {
                continue;
            }

            // 过滤抽奖礼物
            if (giftInfo.getIsDraw() == 1) {
                continue;
            }
            giftList.add(giftInfo);
        }
        return giftList;
    }

    /**
     * Draw gifts are selected by isDraw alone, whatever their noble flag or level.
     */
    private List<GiftInfo> getDrawGifts() {
        List<GiftInfo> allGiftList = getGiftsByType();
        List<GiftInfo> giftList = new ArrayList<>();
        for (int i = 0; i < allGiftList.size(); i++) {
            GiftInfo giftInfo = allGiftList.get(i);

            // 是否抽奖
            if (giftInfo.getIsDraw() == 1) {
                giftList.add(giftInfo);
            }

        }
        return giftList;
    }

    /**
     * Builds the quantity popup once, 110 dp wide, dismissed by outside touches. Every preset and
     * both manual entries route to onClick, and dismissing the popup turns the arrow back.
     */
    private void setupNumberPopup() {
        numberPopup = new EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_number)
                .setWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_110))
                .setFocusAndOutsideEnable(true)
                .createPopup();
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        numberPopup.getView(R.id.number_manual).setOnClickListener(this);
        numberPopup.getView(R.id.number_1000).setOnClickListener(this);
        numberPopup.getView(R.id.number_5000).setOnClickListener(this);
        numberPopup.getView(R.id.number_10000).setOnClickListener(this);
        numberPopup.getView(R.id.number_50000).setOnClickListener(this);
        numberPopup.getView(R.id.number_100000).setOnClickListener(this);
        numberPopup.getView(R.id.number_300000).setOnClickListener(this);
        numberPopup.getView(R.id.number_500000).setOnClickListener(this);
        numberPopup.getView(R.id.number_manual2).setOnClickListener(this);
        numberPopup.setOnDismissListener(() -> {
            resetNumberArrow();
        });
    }

    /**
     * Sets the rotation back to exactly 0; toggleNumberPopup turns it by 180 each time it opens
     * the popup.
     */
    private void resetNumberArrow() {
        numberArrowImage.animate().rotation(0).start();
    }

    /**
     * 福袋
     * 发送单人或者多人
     */
    private void sendLuckybag() {
        // The button is disabled and relabelled before any check, so every exit below, early or
        // through the callback, has to restore the label and re-enable it.
        sendButton.setEnabled(false);
        sendButton.setText("赠送中");

        if (!AuthModel.get().isImLogin()) {
            ToastUtils.showToast("网络异常，请重试！");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return;
        }

        if (mSelectedLuckybag == null) {
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return;
        }
        if (isRoomMode) {
            // Evaluated as (isOnMicAccount && !isUserInfoLoaded) || targetUid <= 0. Example:
            // targetUid 0 always takes the member-list path; a positive target whose profile was
            // loaded is sent to directly.
            if (isOnMicAccount && !isUserInfoLoaded || targetUid <= 0) {
                if (micAdapter != null && micMembers.size() != 0) {
                    // Every selected member's uid goes into one request with the same giftCount.
                    List<MicMemberInfo> selectMember = micAdapter.getSelectedMembers();//所有选中的成员
                    if (selectMember != null && !ListUtils.isEmpty(selectMember)) {
                        long[] targetUids = new long[selectMember.size()];
                        for (int i = 0; i < selectMember.size(); i++) {
                            targetUids[i] = selectMember.get(i).getUid();
                        }
                        sendLuckybagRequest(mSelectedLuckybag, targetUids, giftCount, new GiftSendCallback() {
                            @Override
                            public void onSuccess() {
                                if (sendButton != null) {
                                    sendButton.setText("赠送");
                                    sendButton.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (sendButton != null) {
                                    sendButton.setText("赠送");
                                    sendButton.setEnabled(true);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showWarning("请选择要送福袋的人");
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                } else {
                    // With no adapter or nobody on the mic there is no one to send to, so the
                    // panel closes.
                    ToastUtils.showWarning("暂无成员在麦上");
                    sendButton.setText("赠送");
                    sendButton.setEnabled(true);
                    dismiss();
                }
                return;
            }
            sendLuckybagRequest(mSelectedLuckybag, new long[]{targetUid}, giftCount, new GiftSendCallback() {
                @Override
                public void onSuccess() {
                    if (sendButton != null) {
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                }

                @Override
                public void onFailure() {
                    if (sendButton != null) {
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                }
            });
        } else {
            // Outside room mode the host listener performs the send, with the single target uid.
            if (listener != null) {
                listener.onSendLuckybagBtnClick(mSelectedLuckybag, new long[]{targetUid}, giftCount, new GiftSendCallback() {
                    @Override
                    public void onSuccess() {
                        if (sendButton != null) {
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (sendButton != null) {
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 魔法
     * 发送单人或者多人
     */
    private void sendMagic() {

        // Same flow as sendLuckybag but for magic on its own button. The batch path always casts
        // quantity 1, and whether the adapter's select mode is 0 is passed as the batch's mic
        // flag.
        sendMagicButton.setEnabled(false);
        sendMagicButton.setText("施法中");

        if (!AuthModel.get().isImLogin()) {
            ToastUtils.showToast("网络异常，请重试！");
            sendMagicButton.setText("施法");
            sendMagicButton.setEnabled(true);
            return;
        }

        if (mSelectedMagic == null) {
            sendMagicButton.setText("施法");
            sendMagicButton.setEnabled(true);
            return;
        }

        if (isRoomMode) {
            if (isOnMicAccount && !isUserInfoLoaded || targetUid <= 0) {
                if (micAdapter != null && micMembers.size() != 0) {
                    List<MicMemberInfo> selectMember = micAdapter.getSelectedMembers();//所有选中的成员
                    if (selectMember != null && !ListUtils.isEmpty(selectMember)) {
                        // true when MicMemberAdapter's select mode is 0; the same comparison
                        // decides the select-all icon in onClick.
                        boolean selectMode = micAdapter.getSelectMode() == 0;

                        sendBatchMagicRequest(mSelectedMagic, 1, selectMember, selectMode, new GiftSendCallback() {
                            @Override
                            public void onSuccess() {
                                if (sendMagicButton == null) {
                                    return;
                                }
                                sendMagicButton.setText("施法");
                                sendMagicButton.setEnabled(true);
                            }

                            @Override
                            public void onFailure() {
                                if (sendMagicButton == null) {
                                    return;
                                }
                                sendMagicButton.setText("施法");
                                sendMagicButton.setEnabled(true);
                            }
                        });
                    } else {
                        ToastUtils.showWarning("请选择要送魔法的人");
                        sendMagicButton.setText("施法");
                        sendMagicButton.setEnabled(true);
                    }
                } else {
                    ToastUtils.showWarning("暂无成员在麦上");
                    sendMagicButton.setText("施法");
                    sendMagicButton.setEnabled(true);
                    dismiss();
                }
                return;
            }
            sendMagicRequest(mSelectedMagic, targetUid, new GiftSendCallback() {
                @Override
                public void onSuccess() {
                    if (sendMagicButton == null) {
                        return;
                    }
                    sendMagicButton.setText("施法");
                    sendMagicButton.setEnabled(true);
                }

                @Override
                public void onFailure() {
                    if (sendMagicButton == null) {
                        return;
                    }
                    sendMagicButton.setText("施法");
                    sendMagicButton.setEnabled(true);
                }
            });
        } else {
            if (listener != null) {
                listener.onSendMagicBtnClick(mSelectedMagic, targetUid, new GiftSendCallback() {
                    @Override
                    public void onSuccess() {
                        if (sendMagicButton == null) {
                            return;
                        }
                        sendMagicButton.setText("施法");
                        sendMagicButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure() {
                        if (sendMagicButton == null) {
                            return;
                        }
                        sendMagicButton.setText("施法");
                        sendMagicButton.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Host hooks for sends that the panel does not perform itself, plus onDestory, which runs when
     * the panel detaches. Each send gets a GiftSendCallback used to restore the send button. The
     * goldPrice argument receives giftCount.
     */
    public interface GiftSendListener {
        void onDestory();

        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUsers, int goldPrice, String giftMessage,
                                boolean isBagGift, boolean lightMicEffectEnable, GiftSendCallback callback);

        void onSendMagicBtnClick(MagicInfo magicInfo, long targetUid, GiftSendCallback callback);

        void onSendLuckybagBtnClick(GiftInfo luckybagInfo, long[] targetUids, int goldPrice, GiftSendCallback callback);
    }

    /**
     * Routes every click in the panel and in the quantity popup by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_send:
                // Dispatches on the current tab type: 4 sends a lucky bag, 6 amethyst, and all
                // others an ordinary gift.
                if (giftIndicator.getCurrrentType() == 4) {
                    sendLuckybag();
                } else if (giftIndicator.getCurrrentType() == 6) {
                    sendAmethystGift();
                } else {
                    // When sendGift returns true, the give statistic below is skipped; it is still
                    // logged on the false paths and after the lucky-bag and amethyst sends.
                    if (sendGift()) {
                        return;
                    }
                }

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_GIVE, "房间_礼物图标_赠送");
                break;

            case R.id.btn_sendMagic:
                //施法
                if (giftIndicator.getCurrrentType() == 1) {
                    sendMagic();
                }
                break;

            case R.id.iv_open_noble:
                String url = UriProvider.getNobleIntro();
                // Adds the selected gift's level as the nobleId query when that level is above 0.
                if (selectedGift != null && selectedGift.getLevel() > 0) {
                    url += "?nobleId=" + selectedGift.getLevel();
                }
                CommonWebViewActivity.start(context, url);
                dismiss();

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_VIP_PAY, "房间_礼物图标_开通VIP");
                break;

            case R.id.iv_draw_open:
                if (context instanceof BaseMvpActivity) {
                    HitBalloonGameDialogFragment.newInstance(UriProvider.getHitBalloon())
                            .show(((BaseMvpActivity) context).getSupportFragmentManager());
                }
                break;

            case R.id.tv_reload:
                reloadCurrentTab();
                break;

            case R.id.tv_recharge:
                // Follows the route set by the last show*Price call, and the panel closes
                // whichever route is taken.
                if (payType == 0) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_GIFT_PANEL_TO_RECHARGE, "礼物面板_去充值:" + statisticSource);
                    ChargeActivity.start(context);
                } else if (payType == 1) {
                    CommonWebViewActivity.start(context, UriProvider.getTaskPage());
                } else if (payType == 2) {
                    ChargeActivity.start(context, 2);
                } else if (payType == 3) {
                    ChargeActivity.start(context, 3);
                }
                dismiss();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_CHARGE, "房间_礼物图标_充值");
                break;

            case R.id.gift_number_layout:
                toggleNumberPopup();

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_QUANTITY, "房间_礼物图标_数量");
                break;

            case R.id.number_1:
                setGiftCount(1);
                break;

            case R.id.number_10:
                setGiftCount(10);
                break;

            case R.id.number_66:
                setGiftCount(66);
                break;

            case R.id.number_99:
                setGiftCount(99);
                break;

            case R.id.number_188:
                setGiftCount(188);
                break;

            case R.id.number_520:
                setGiftCount(520);
                break;

            case R.id.number_1314:
                setGiftCount(1314);
                break;

            case R.id.number_1000:
                setGiftCount(1000);
                break;

            case R.id.number_5000:
                setGiftCount(5000);
                break;

            case R.id.number_10000:
                setGiftCount(10000);
                break;

            case R.id.number_50000:
                setGiftCount(50000);
                break;

            case R.id.number_100000:
                setGiftCount(100000);
                break;

            case R.id.number_300000:
                setGiftCount(300000);
                break;

            case R.id.number_500000:
                setGiftCount(500000);
                break;

            case R.id.number_manual:
            case R.id.number_manual2:
                // The popup is dismissed at once; the typed quantity arrives later through
                // onNumberChosen.
                QuantityDialog dialog = new QuantityDialog(context);
                dialog.setConfirmListener(quant -> onNumberChosen(dialog, quant));
                dialog.show();
                numberPopup.dismiss();
                break;

            case R.id.iv_avatar_whole:
                if (micAdapter != null) {
                    // Select mode 0 shows the "false" icon and calls selectAll(false); any other
                    // mode shows the other icon and selectAll(true).
                    selectAllImage.setImageResource(0 == micAdapter.getSelectMode() ? R.drawable.icon_gift_all_mic_false : R.drawable.icon_gift_all_mic_ture);
                    micAdapter.selectAll(0 != micAdapter.getSelectMode());
                }
                break;
            case R.id.tv_attention:
                Disposable disposable = PraiseModel.get().praise(targetUid, true)
                        .subscribe(this::onAttentionResult);
                if (disposables != null) {
                    disposables.add(disposable);
                }
                break;
            case R.id.tv_infomation:
                dismiss();
                if (isRoomMode) {
                    List<RoomMenuItem> roomMenuItems = UserCardMenus.getRoomMemberMenus(context, targetUid, true, true, true);
                    // Dismissing on the UI thread runs onStop, which clears statisticSource, so
                    // the label is set only after dismiss.
                    statisticSource = "房间";
                    new UserInfoDialog(context, targetUid, roomMenuItems,true).show();
                } else {
                    UserInfoActivity.Navigator.start(context,targetUid);
                }
                break;
        }
    }

    /**
     * Runs as the (result, error) callback of the follow request. On success it disables the
     * button, and in room mode it posts OwnerAttentionEvent when the target is the room owner. On
     * failure it shows the error message.
     */
    private void onAttentionResult(String result, Throwable throwable) throws Exception {
        if (throwable == null) {
            ToastUtils.showToast("关注成功");
            attentionButton.setText(R.string.already_attention);
            attentionButton.setEnabled(false);
            if(isRoomMode){
                if(AvRoomDataManager.get().isRoomOwner(targetUid)){
                    EventBus.getDefault().post(new OwnerAttentionEvent());
                }
            }
        } else {
            ToastUtils.showToast(throwable.getMessage());
        }
    }


    /**
     * Applies the typed quantity, then closes the quantity dialog.
     */
    private void onNumberChosen(QuantityDialog dialog, int quant) {
        setGiftCount(quant);
        dialog.dismiss();
    }

    /**
     * 紫水晶
     * 发送单人或者多人
     */
    private boolean sendAmethystGift() {

        // Sends amethyst after checking the balance from a fresh PayModel.getCurrentWalletInfo,
        // not the cached walletInfo field. A success writes the returned amethyst count back into
        // PayModel. onClick ignores the boolean result.
        sendButton.setEnabled(false);
        sendButton.setText("赠送中");

        if (!AuthModel.get().isImLogin()) {
            ToastUtils.showToast("网络异常，请重试！");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return true;
        }
        // Room panels that have not loaded a single profile either send to an off-mic target or to
        // the selected mic members. This branch returns false on every path.
        if (isRoomMode && !isUserInfoLoaded) {
            if (!isOnMicAccount && targetUid > 0) {
                List<Long> receiverList = new ArrayList<>();
                receiverList.add(targetUid);
                WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
                // A missing wallet counts as not enough. Example: giftCount 1000 with 800 amethyst
                // shows the warning and sends nothing.
                if (walletInfo == null || giftCount > walletInfo.getAmethystNum()) {
                    ToastUtils.showWarning("紫水晶数量不足！");
                    sendButton.setText("赠送");
                    sendButton.setEnabled(true);
                    return true;
                }
                AmethystModel.get().sendAmethyst(receiverList, AvRoomDataManager.get().getRoomUid(), giftCount, false).subscribe(new SingleObserver<WalletInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(WalletInfo o) {
                        if (o != null) {
                            PayModel.get().setAmethyst(o.getAmethystNum());
                        }
                        if (sendButton == null) {
                            return;
                        }
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showWarning(e.getMessage());
                        if (sendButton == null) {
                            return;
                        }
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                });
                messageEdit.setText("");
            } else if (micAdapter != null && micAdapter.getSelectedMembers().size() > 0) {
                List<MicMemberInfo> mSMembers = micAdapter.getSelectedMembers();

                List<Long> receiverList = new ArrayList<>();
                for (MicMemberInfo micMemberInfo : mSMembers) {
                    receiverList.add(micMemberInfo.getUid());
                }

                WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
                // The total cost is giftCount per receiver. Example: 1000 each to 3 members needs
                // 3000, so a balance of 2500 is refused.
                if (walletInfo == null || giftCount * mSMembers.size() > walletInfo.getAmethystNum()) {
                    ToastUtils.showWarning("紫水晶数量不足！");
                    sendButton.setText("赠送");
                    sendButton.setEnabled(true);
                    return true;
                }
                // The flag is true when the adapter's select mode is 0; the single-target calls
                // pass false.
                AmethystModel.get().sendAmethyst(receiverList, AvRoomDataManager.get().getRoomUid(), giftCount, micAdapter.getSelectMode() == 0)
                        .subscribe(new SingleObserver<WalletInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (disposables != null) {
                                    disposables.add(d);
                                }
                            }

                            @Override
                            public void onSuccess(WalletInfo o) {
                                if (o != null) {
                                    PayModel.get().setAmethyst(o.getAmethystNum());
                                }
                                if (sendButton == null) {
                                    return;
                                }
                                sendButton.setText("赠送");
                                sendButton.setEnabled(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showWarning(e.getMessage());
                                if (sendButton == null) {
                                    return;
                                }
                                sendButton.setText("赠送");
                                sendButton.setEnabled(true);
                            }
                        });
                messageEdit.setText("");
            } else if (micMembers.size() == 0) {
                ToastUtils.showWarning("暂无成员在麦上");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                dismiss();
            } else {
                ToastUtils.showWarning("请选择送紫水晶的人");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
            }
            return false;
        }

        List<Long> receiverList = new ArrayList<>();
        receiverList.add(targetUid);
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo == null || giftCount > walletInfo.getAmethystNum()) {
            ToastUtils.showWarning("紫水晶数量不足！");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return true;
        }
        AmethystModel.get().sendAmethyst(receiverList, AvRoomDataManager.get().getRoomUid(), giftCount, false).subscribe(new SingleObserver<WalletInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onSuccess(WalletInfo o) {
                if (o != null) {
                    PayModel.get().setAmethyst(o.getAmethystNum());
                }
                if (sendButton == null) {
                    return;
                }
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showWarning(e.getMessage());
                if (sendButton == null) {
                    return;
                }
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
            }
        });
        messageEdit.setText("");
        return true;
    }

    /**
     * 礼物
     * 发送单人或者多人
     */
    private boolean sendGift() {

        // Validates and hands an ordinary gift to the listener. It returns true when the send went
        // out or an early check stopped it; it returns false for an empty message and for the
        // member-list cases. A false result lets onClick log the give statistic. A null
        // selectedGift or listener just restores the button.
        sendButton.setEnabled(false);
        sendButton.setText("赠送中");

        if (!AuthModel.get().isImLogin()) {
            ToastUtils.showToast("网络异常，请重试！");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return true;
        }

        if (selectedGift == null || listener == null) {
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return true;
        }

        //判断选择了的礼物赠送信息
        String giftMsg = getGiftMessage();

        // getGiftMessage returns "" only when a message-capable gift has whitespace-only text;
        // null (no message needed) passes Objects.equals as unequal.
        if (Objects.equals(giftMsg, "")) {
            ToastUtils.showWarning("请输入喊话内容");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            return false;
        }

        // Outside room mode, or once a single profile is loaded, the gift goes to targetUid alone.
        if (!isRoomMode || isUserInfoLoaded) {
            List<MicMemberInfo> targetUsers = new ArrayList<>();
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setUid(targetUid);
            targetUsers.add(micMemberInfo);
            // Backpack gifts are limited by the owned count. Example: 10 requested with 5 owned
            // shows the warning; other tabs skip this check.
            if (giftIndicator.getCurrrentType() == 3 && giftCount > selectedGift.getCount()) {//背包礼物
                ToastUtils.showWarning("礼物数量不够了哦！");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return true;
            }
            listener.onSendGiftBtnClick(
                    selectedGift, targetUsers, giftCount, giftMsg,
                    giftIndicator.getCurrrentType() == 3, false,
                    new GiftSendCallback() {
                        @Override
                        public void onSuccess() {
                            if (sendButton == null) {
                                return;
                            }
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure() {
                            if (sendButton == null) {
                                return;
                            }
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    });
            messageEdit.setText("");
            return true;
        }

        // A room target who is not on the mic is sent to directly, as a single-member list.
        if (!isOnMicAccount && targetUid > 0) {
            List<MicMemberInfo> targetUsers = new ArrayList<>();
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setUid(targetUid);
            targetUsers.add(micMemberInfo);
            listener.onSendGiftBtnClick(
                    selectedGift, targetUsers, giftCount, giftMsg,
                    giftIndicator.getCurrrentType() == 3, false,
                    new GiftSendCallback() {
                        @Override
                        public void onSuccess() {
                            if (sendButton == null) {
                                return;
                            }
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure() {
                            if (sendButton == null) {
                                return;
                            }
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    });
            messageEdit.setText("");
        } else if (micAdapter != null && micAdapter.getSelectedMembers().size() > 0) {
            List<MicMemberInfo> mSMembers = micAdapter.getSelectedMembers();
            // Backpack stock must cover every receiver. Example: 3 members × 2 each = 6, which
            // fails with 5 owned.
            int goldNum = mSMembers.size() * giftCount;//赠送人数*数量
            if (giftIndicator.getCurrrentType() == 3 && goldNum > selectedGift.getCount()) {//背包礼物
                ToastUtils.showWarning("礼物数量不足");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return true;
            }

            listener.onSendGiftBtnClick(
                    selectedGift, mSMembers, giftCount, giftMsg,
                    giftIndicator.getCurrrentType() == 3, micAdapter.getSelectMode() == 0,
                    new GiftSendCallback() {
                        @Override
                        public void onSuccess() {
                            if (sendButton == null) {
                                return;
                            }
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure() {
                            if (sendButton == null) {
                                return;
                            }
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    });
            messageEdit.setText("");
        } else if (micMembers.size() == 0) {
            ToastUtils.showWarning("暂无成员在麦上");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
            dismiss();
        } else {
            ToastUtils.showWarning("请选择送礼物的人");
            sendButton.setText("赠送");
            sendButton.setEnabled(true);
        }
        return false;
    }

    /**
     * Shows the spinner and refetches the source for the current tab. The gift and backpack
     * refreshes redraw only if that tab is still open when the result arrives. Types not listed
     * here start no request.
     */
    private void reloadCurrentTab() {
        showLoadingState();
        int current = giftIndicator.getCurrrentType();
        switch (current) {
            case 0://礼物列表
            case 2:
                String targetId = null;
                if (isRoomMode) {
                    // Keyed like getGiftsByType; outside room mode targetId stays null.
                    targetId = AvRoomDataManager.get().getRoomUid() > 0 ? String.valueOf(AvRoomDataManager.get().getRoomUid()) : InitialModel.get().getPublicChatHallUid();
                }
                Disposable disposable = GiftModel.get().refreshGiftList(targetId)
                        .subscribe((jsonResponse, throwable) -> onGiftListRefreshed(current, jsonResponse, throwable));
                disposables.add(disposable);
                break;
            case 1:
                //魔法
                disposables.add(subscribeMagicList());
                break;
            case 3:
                //玩家背包列表
                disposables.add(GiftModel.get()
                        .requestKnapGiftInfos()
                        .subscribe((knapGiftInfos, throwable) -> onKnapListRefreshed(current, knapGiftInfos, throwable)));
                break;
            case 4:
                //福袋
                disposables.add(subscribeLuckybagList());
                break;
            default:
                break;
        }
    }

    /**
     * tabType is captured when the request starts; a result for a tab the user has since left is
     * not drawn, but a failure always shows the failed view.
     */
    private void onGiftListRefreshed(int tabType, ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (tabType == giftIndicator.getCurrrentType()) {
                onTabSelected(giftIndicator.getCurrrentType());
            }
        } else {
            showLoadFailedState();
        }
    }

    /**
     * Same rule as onGiftListRefreshed, for the backpack request.
     */
    private void onKnapListRefreshed(int tabType, ServiceResult knapGiftInfos, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (tabType == giftIndicator.getCurrrentType()) {
                onTabSelected(giftIndicator.getCurrrentType());
            }
        } else {
            showLoadFailedState();
        }
    }

    /**
     * 发送福袋
     */
    private void sendLuckybagRequest(GiftInfo giftInfo, long[] targetUids, int giftNumber, GiftSendCallback mCallBack) {
        // Uses the room id (getRoomId), not the room uid used elsewhere, and sends every uid in
        // one request with the same count.
        Disposable luckybagDisposable = LuckybagModel.get().sendLuckybag(targetUids, AvRoomDataManager.get().getRoomId(), giftInfo.getGiftId(), giftNumber)
                .subscribe((aBoolean, throwable) -> onLuckybagSent(mCallBack, aBoolean, throwable));
        if (disposables != null) {
            disposables.add(luckybagDisposable);
        }
    }

    /**
     * Runs as the (result, error) callback. An insufficient balance offers recharge; any other
     * error is shown as a toast. The callback is told the outcome either way, so the button is
     * restored.
     */
    private void onLuckybagSent(GiftSendCallback callback, Boolean aBoolean, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (throwable instanceof BalanceNotEnoughExeption) {//余额不足
                showRechargeDialog();
            } else {
                ToastUtils.showToast(throwable.getMessage());
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 批量发送魔法
     */
    private void sendBatchMagicRequest(
            MagicInfo magicInfo, int number, List<MicMemberInfo> targetUsers, boolean favouriteMicEnable, GiftSendCallback mCallBack) {
        // Flattens the selected members to uids and sends them in one batch request.
        List<Long> targetUids = new ArrayList<>();
        for (MicMemberInfo micMemberInfo : targetUsers) {
            targetUids.add(micMemberInfo.getUid());
        }
        Disposable disposable = MagicModel.get().sendBatchMagic(magicInfo.getMagicId(), number, targetUids, favouriteMicEnable)
                .subscribe((receivedInfo, throwable) -> onBatchMagicSent(mCallBack, receivedInfo, throwable));
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Success is judged by a non-null result. Balance errors offer recharge; out-of-date and
     * freeze errors show their message; anything else is only printed. The callback always hears
     * of failure.
     */
    private void onBatchMagicSent(GiftSendCallback callback, MagicMultiReceiverInfo receivedInfo, Throwable throwable) throws Exception {
        if (receivedInfo != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            System.out.println("发送成功");
        } else {
            if (throwable instanceof BalanceNotEnoughExeption) {//余额不足
                showRechargeDialog();
            } else if (throwable instanceof MagicOutOfDateException) {
                ToastUtils.showToast(throwable.getMessage());
            } else if (throwable instanceof FreezeException) {
                ToastUtils.showToast(throwable.getMessage());
            } else {
                throwable.printStackTrace();
            }
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * 发送魔法
     */
    private void sendMagicRequest(MagicInfo magicInfo, long targetUid, GiftSendCallback mCallBack) {
        // Single-recipient magic; the result goes to onMagicSent, which restores the magic button
        // through the callback.
        Disposable disposable = MagicModel.get().sendMagic(magicInfo.getMagicId(), targetUid)
                .subscribe((receivedInfo, throwable) -> onMagicSent(mCallBack, receivedInfo, throwable));
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Same outcome handling as the batch callback, except that out-of-date is the only error shown
     * as a toast.
     */
    private void onMagicSent(GiftSendCallback callback, MagicReceivedInfo receivedInfo, Throwable throwable) throws Exception {
        if (receivedInfo != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            System.out.println("发送成功");
        } else {
            if (throwable instanceof BalanceNotEnoughExeption) {//余额不足
                showRechargeDialog();
            } else if (throwable instanceof MagicOutOfDateException) {
                ToastUtils.showToast(throwable.getMessage());
            } else {
                throwable.printStackTrace();
            }
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Only OK acts: it logs the statistic and opens ChargeActivity's default route, whatever
     * currency ran short.
     */
    private void showRechargeDialog() {
        DialogManager dialogManager = new DialogManager(context);
        dialogManager.showOkCancelWithFlag("余额不足，是否充值", true, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NOT_ENOUGH_TO_RECHARGE, "余额不足_去充值:送礼物");
                ChargeActivity.start(context);
            }
        });
    }

    /**
     * Requires selectedGift to be non-null, which sendGift checks first. A gift without isSendMsg
     * gives null. An empty box gives the hint string itself as the message, whitespace only gives
     * "", and anything else gives the trimmed text. Example: "  hi " gives "hi".
     */
    private String getGiftMessage() {
        if (selectedGift.isSendMsg()) {
            if (messageEdit.getText().toString().length() == 0) {
                return getContext().getString(R.string.tips_input_gift_message);
            } else if (Objects.equals(messageEdit.getText().toString().trim(), "")) {
                return "";
            }
            return messageEdit.getText().toString().trim();
        }
        return null;
    }

    /**
     * Needs numberPopup and giftNumberText to exist, since it updates the label and closes the
     * popup on every call, including tab changes.
     */
    private void setGiftCount(int count) {
        giftCount = count;
        giftNumberText.setText("" + giftCount);
        numberPopup.dismiss();
    }

    /**
     * Turns the arrow 180 degrees and shows only the presets that fit the tab. Lucky bags get 1,
     * 10, 66 and 99. Amethyst gets 1000 up to 500000 plus the second manual entry. Every other tab
     * gets 1 up to 1314 plus the first manual entry. The popup opens at the bottom right, 60 dp
     * up.
     */
    private void toggleNumberPopup() {
        numberArrowImage.animate().rotationBy(180).start();

        if (giftIndicator.getCurrrentType() == 4) {
            numberPopup.getView(R.id.number_1).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_10).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_66).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_99).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_188).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_520).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_1314).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_manual).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_1000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_5000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_10000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_50000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_100000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_300000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_500000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_manual2).setVisibility(View.GONE);
        } else if (giftIndicator.getCurrrentType() == 6) {
            // 紫水晶
            numberPopup.getView(R.id.number_1).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_10).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_66).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_99).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_188).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_520).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_1314).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_manual).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_1000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_5000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_10000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_50000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_100000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_300000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_500000).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_manual2).setVisibility(View.VISIBLE);
        } else {
            numberPopup.getView(R.id.number_1).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_10).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_66).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_99).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_188).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_520).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_1314).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_manual).setVisibility(View.VISIBLE);
            numberPopup.getView(R.id.number_1000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_5000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_10000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_50000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_100000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_300000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_500000).setVisibility(View.GONE);
            numberPopup.getView(R.id.number_manual2).setVisibility(View.GONE);
        }

        numberPopup.showAtLocation(giftNumberLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_60));
    }

    /**
     * Undoes what onCreate and initViews set up: EventBus, Rx subscriptions and the forever
     * observer. It then notifies and drops the listener. Setting disposables to null makes late
     * callbacks skip adding to it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Cleared so a later refreshMicList can rebuild the strip again instead of returning
        // early.
        isUserInfoLoaded = false;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (radishWalletObserver != null) {
            RadishWalletManager.getInstance().getWalletLiveData().removeObserver(radishWalletObserver);
        }
        if (listener != null) {
            listener.onDestory();
            listener = null;
        }
    }

    /**
     * Takes the updated wallet from PayModel and re-applies the selected item's currency so the
     * shown amount changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        walletInfo = PayModel.get().getCurrentWalletInfo();
        onGridItemSelected(selectedItem);
    }

    /**
     * Same refresh as onWalletInfoUpdate, for the answer to a wallet request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        walletInfo = PayModel.get().getCurrentWalletInfo();
        onGridItemSelected(selectedItem);
    }

    /**
     * 刷新背包列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(UpdateKnapEvent event) {
        // Always refetches the backpack, then on the backpack tab lowers the sent gift's count in
        // the built pages. The count floors at 0: owned 3, sent 5 gives 0. break leaves only the
        // current page's loop, so later pages are still scanned. A provider that is not a GiftItem
        // ends the whole method.
        disposables.add(GiftModel.get().requestKnapGiftInfos().compose(RxHelper.handleSchedulers()).subscribe());

        if (giftIndicator.getCurrrentType() != 3) {
            return;
        }
        int giftId = event.getGiftId();
        int sendNumber = event.getSendNumber();//已送

        if (ListUtils.isEmpty(gridPages)) {
            return;
        }
        for (List<ViewTypeProvider> providers : gridPages) {
            for (ViewTypeProvider provider : providers) {
                if (!(provider instanceof GiftItem)) {
                    return;
                }
                GiftItem giftItem = (GiftItem) provider;
                if (((GiftInfo) giftItem.data).getGiftId() == giftId) {
                    int count = ((GiftInfo) giftItem.data).getCount() - sendNumber;
                    ((GiftInfo) giftItem.data).setCount(count < 0 ? 0 : count);
                    giftItem.updateCountText();
                    break;
                }
            }
        }
    }


    /**
     * 刷新背包礼物数据
     */
    public void refreshKnapGifts() {
        // Public entry for the host after a send. It recreates disposables if the panel has
        // detached, and redraws only when the backpack tab is open; other tabs just refresh the
        // cached list.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        int current = giftIndicator.getCurrrentType();
        if (current == 3) {
            //玩家背包列表
            disposables.add(GiftModel.get()
                    .requestKnapGiftInfos()
                    .subscribe((knapGiftInfos, throwable) -> onBagRefreshed(current, knapGiftInfos, throwable)));
        } else {
            disposables.add(GiftModel.get().requestKnapGiftInfos().subscribe());
        }
    }

    /**
     * Same stale-tab rule as onKnapListRefreshed.
     */
    private void onBagRefreshed(int tabType, ServiceResult knapGiftInfos, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (tabType == giftIndicator.getCurrrentType()) {
                onTabSelected(giftIndicator.getCurrrentType());
            }
        } else {
            showLoadFailedState();
        }
    }

    public long getTargetUid() {
        return targetUid;
    }

    private void showToast(String tips) {
        ToastUtils.showToast(tips);
    }

    /**
     * Scrolls to the tapped avatar, then rescans the selected flags on micMembers (the list handed
     * to the adapter) to set the select-all icon. One unselected member shows the "false" icon.
     */
    @Override
    public void onMemberSelected(int position) {
        avatarList.smoothScrollToPosition(position);
        if (micMembers != null && micMembers.size() > 0) {
            boolean selectAll = true;
            for (int i = 0; i < micMembers.size(); i++) {
                if (!micMembers.get(i).isSelected()) {
                    selectAll = false;
                }
            }
            selectAllImage.setImageResource(selectAll ? R.drawable.icon_gift_all_mic_ture : R.drawable.icon_gift_all_mic_false);
        }
    }

    /**
     * Splits inList into pages of itemCount items, starting a new page at each index divisible by
     * itemCount. Example: 19 gifts at 8 per page give pages of 8, 8 and 3. Only the item at index
     * 0 of the whole list starts selected. Entries that are neither GiftInfo nor MagicInfo are
     * dropped.
     */
    private static <T> List<List<ViewTypeProvider>> buildGridPages(
            Context context, List<T> inList, boolean isBag, int itemCount) {

        int columnCount = itemCount;

        List<List<ViewTypeProvider>> pages = new ArrayList<>();

        if (ListUtils.isEmpty(inList))
            return pages;

        for (int i = 0; i < inList.size(); i++) {
            List<ViewTypeProvider> page = null;

            if (i % columnCount == 0) {
                page = new ArrayList<>();
                pages.add(page);
            } else if (pages.size() > 0) {
                page = pages.get(pages.size() - 1);
            }

            BaseItem item = null;
            if (inList.get(i) instanceof GiftInfo) {
                // Gift type 6 is drawn as a LuckybagItem; every other gift as a GiftItem, which
                // also receives isBag.
                if (6 == ((GiftInfo) inList.get(i)).getGiftType()) {
                    item = createGiftSingleItem(context, ((GiftInfo) inList.get(i)), i == 0);
                } else {
                    item = createGiftItem(context, ((GiftInfo) inList.get(i)), i == 0, isBag);
                }
            } else if (inList.get(i) instanceof MagicInfo) {
                item = createMagicItem(context, ((MagicInfo) inList.get(i)), i == 0);
            }

            if (item != null && page != null) {
                page.add(item);
            }
        }
        return pages;
    }

    /**
     * 紫水晶面板，只有一项
     */
    private static <T> List<List<ViewTypeProvider>> buildRadishPage(
            Context context) {
        // A single page holding one AmethystItem, preselected and built from a new empty
        // AmethystInfo.
        List<List<ViewTypeProvider>> pages = new ArrayList<>();
        pages.add(Collections.<ViewTypeProvider>singletonList(new AmethystItem(context, new AmethystInfo(), true)));
        return pages;
    }

    private static GiftItem createGiftItem(Context context, GiftInfo giftInfo, boolean selected, boolean isBag) {
        return new GiftItem(context, giftInfo, selected, isBag);
    }

    private static MagicItem createMagicItem(Context context, MagicInfo magicInfo, boolean selected) {
        return new MagicItem(context, magicInfo, selected);
    }

    /**
     * Only buildGridPages calls this, for gifts whose type is 6.
     */
    private static LuckybagItem createGiftSingleItem(Context context, GiftInfo giftInfo, boolean selected) {
        return new LuckybagItem(context, giftInfo, selected);
    }

    /**
     * Passed to every send so the panel can restore its send button on either outcome.
     */
    public interface GiftSendCallback {
        void onSuccess();

        void onFailure();
    }
}
