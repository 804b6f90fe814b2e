/*
 * Builds the Find tab: a four-column grid of entrance items, a banner carousel, a scrolling
 * headline strip and a preview of recent public chat hall messages. Page data comes from
 * FindFragmentPresenter through loadFindPage and returns through the FindView callbacks
 * showFindInfo and showFindError. Loads start from onResume when no data is held yet, each time
 * the fragment is un-hidden, on pull-to-refresh, and on login or prize events. Hall messages come
 * from the data manager's cache in initiate and later from EventBus events. Each batch passes
 * through convertMessages into hallInfo's list, which feeds hallAdapter.
 */
package com.dratavan.erban.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.home.adapter.BannerPagerAdapter;
import com.dratavan.erban.home.adapter.FindAdapter;
import com.dratavan.erban.home.adapter.HomeHallAdapter;
import com.dratavan.erban.home.adapter.TopMessageAdapter;
import com.dratavan.erban.home.presenter.FindFragmentPresenter;
import com.dratavan.erban.home.view.FindView;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.dratavan.erban.ui.widget.InterceptTouchLayout;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration3;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.Util;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorPointHintView;
import com.dratavan.tutu.mentoring_relationship.activity.MentoringRelationshipActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.FindEntranceInfo;
import com.dratavan.xchat_android_core.home.bean.FindInfo;
import com.dratavan.xchat_android_core.home.bean.HomeHallMsgInfo;
import com.dratavan.xchat_android_core.home.bean.MakeFriendsHallInfo;
import com.dratavan.xchat_android_core.home.bean.VMTopMessageInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.radish.event.ReceivePrizeEvent;
import com.dratavan.xchat_android_core.radish.event.SignInSuccessEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.list.NoScrollingLinearLayoutManager;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述：发现
 */
@CreatePresenter(FindFragmentPresenter.class)
public class FindFragment extends BaseMvpFragment<FindView, FindFragmentPresenter> implements View.OnClickListener, FindView {

    public static final String TAG = "e";
    private RecyclerView entranceList;
    private View moreView;
    private TextView newAitTip;

    private FindAdapter findAdapter;

    private RecyclerView hallMsgList;

    private MakeFriendsHallInfo hallInfo;
    private HomeHallAdapter hallAdapter;

    private InterceptTouchLayout publicChatHallContainer;

    private LinearLayout mentoringLayout;
    private RollPagerView rollPager;
    private BetterMarqueeView marqueeView;
    private View topMsgContainer;

    private SwipeRefreshLayout refreshLayout;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    /**
     * Last message seen by convertMessages, kept across calls so the five-minute time separator
     * continues from one batch to the next. It starts null, so the first message converted gets a
     * time header.
     */
    private ChatRoomMessage lastMessage = null;
    /**
     * Target size for the hall preview list. appendMessages trims the existing list to this size
     * before appending, and the message trimming loops in this class use the same value written
     * out as 30.
     */
    private final int maxMessages = 30;

    public static Fragment newInstance() {
        return new FindFragment();
    }

    @Override
    public void onFindViews() {
        entranceList = (RecyclerView) getView().findViewById(R.id.rv_entrance);
        moreView = getView().findViewById(R.id.tv_more);
        newAitTip = (TextView) getView().findViewById(R.id.tv_new_ait_tip);
        hallMsgList = (RecyclerView) getView().findViewById(R.id.rv_hall_msg_list);
        publicChatHallContainer = (InterceptTouchLayout) getView().findViewById(R.id.ll_public_chat_hall_container);
        mentoringLayout = (LinearLayout) getView().findViewById(R.id.ll_mentoring_relationship);
        rollPager = (RollPagerView) getView().findViewById(R.id.roll_view);
        marqueeView = (BetterMarqueeView) getView().findViewById(R.id.bmv_marquee_view);
        topMsgContainer = getView().findViewById(R.id.ll_top_msg_container);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroyView, so the @Subscribe handlers
        // below, which all touch views, only run while the view hierarchy exists.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onSetListener() {
        moreView.setOnClickListener(this);
        newAitTip.setOnClickListener(this);
        publicChatHallContainer.setOnClickListener(this);
        mentoringLayout.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        // Adapters are created from the host activity, so setup stops if the fragment is not
        // attached.
        if (getActivity() == null) return;

        entranceList.setLayoutManager(new GridLayoutManager(mContext, 4));
        findAdapter = new FindAdapter(getActivity(), new ArrayList<>());
        entranceList.setAdapter(findAdapter);
        // Items get 12dp and 10dp spacing through SpaceItemDecoration3.
        entranceList.addItemDecoration(new SpaceItemDecoration3(ScreenUtil.dip2px(12.0F), ScreenUtil.dip2px(10.0F), false));

        // The hall state is rebuilt from scratch here. appendMessages and the @-mention handler
        // depend on hallInfo and hallAdapter being set up by this method.
        hallInfo = new MakeFriendsHallInfo();
        hallInfo.setAitUserName(null);
        // 获取缓存的消息
        List<ChatRoomMessage> messages = new ArrayList<>(PublicChatHallDataManager.get().getMessages());
        // The cached list is reversed, then items are dropped from the front until 30 remain. For
        // example, with 40 cached messages m1..m40 the reversed list is m40..m1, and removing ten
        // from index 0 leaves m30..m1.
        Collections.reverse(messages);
        while (messages.size() > 30) {
            messages.remove(0);
        }
        hallInfo.setMsgList(convertMessages(messages));
        List<HomeHallMsgInfo> msgInfos = hallInfo.getMsgList();

        // No item animator, no focus and scrolling turned off, so the list behaves as a fixed
        // preview inside the page and does not take scroll or focus from the outer layout.
        hallMsgList.setItemAnimator(null);
        hallMsgList.setFocusable(false);
        NoScrollingLinearLayoutManager manager = new NoScrollingLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        manager.setScrollEnabled(false);
        hallMsgList.setLayoutManager(manager);
        // The decoration is added only when none exists, so a repeated initiate call on the same
        // RecyclerView does not stack 10dp gaps.
        if (hallMsgList.getItemDecorationCount() == 0) {
            hallMsgList.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dp2px(mContext, 10f), false));
        }
        hallAdapter = new HomeHallAdapter(mContext, msgInfos);
        hallMsgList.setAdapter(hallAdapter);
        // Jumps to the newest (last) entry. With an empty list this passes -1.
        hallMsgList.scrollToPosition(hallAdapter.getItemCount() - 1);

        // Pull-to-refresh reuses the same presenter load. The spinner is stopped in showFindInfo
        // or showFindError.
        refreshLayout.setOnRefreshListener(this::loadData);
    }

    private void loadData() {
        getMvpPresenter().loadFindPage();
    }

    private void showTopMessages(VMTopMessageInfo findInfo) {
        // A new adapter is built for every result, so the marquee always shows the latest headline
        // list.
        TopMessageAdapter adapter = new TopMessageAdapter(mContext, findInfo.getVmTopMessageList());
        marqueeView.setAdapter(adapter);
        marqueeView.start();

        topMsgContainer.setOnClickListener(this::onTopMsgClick);
    }

    private void onTopMsgClick(View view) {
        PublicChatHallHomeActivity.openHeadlinePage(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only loads when the presenter holds no page data yet. Re-showing a hidden fragment is
        // covered by onHiddenChanged, which reloads each time.
        if (getMvpPresenter().getFindInfo() == null)
            getMvpPresenter().loadFindPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMvpPresenter().loadFindPage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The more link, the new-mention tip and the hall preview container all open the hall.
        // Opening clears the stored mention name and hides the tip, so it stays hidden until the
        // next mention event.
        if (id == moreView.getId()
                || id == newAitTip.getId()
                || id == publicChatHallContainer.getId()) {
            // 打开公聊大厅
            PublicChatHallHomeActivity.openPublicChatHallPage(mContext);
            hallInfo.setAitUserName(null);
            if (newAitTip.getVisibility() == View.VISIBLE) {
                newAitTip.setVisibility(View.GONE);
            }
        } else if (id == mentoringLayout.getId()) {
            MentoringRelationshipActivity.start(mContext);
            // Logs the apprentice entrance tap with a fixed label alongside opening the page.
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.FIND_APPRENTICE_ENTRANCE,
                    "收个徒弟赢金币");
        }
    }

    @Override
    public void showFindInfo(FindInfo findInfo) {
        // Stops the pull-to-refresh spinner whether the load came from a swipe or elsewhere.
        refreshLayout.setRefreshing(false);
        // The entrance grid is filled from getBanners, while the carousel below uses getBannerVos.
        findAdapter.setNewData(findInfo.getBanners());
        showBanners(findInfo.getBannerVos());
        VMTopMessageInfo topMessageInfo = getMvpPresenter().buildTopMessageInfo(findInfo.getTopLineVos());
        // A null result from the presenter hides the headline strip. Otherwise it is shown and the
        // marquee is restarted with the new list.
        if (topMessageInfo == null) {
            topMsgContainer.setVisibility(View.GONE);
        } else {
            topMsgContainer.setVisibility(View.VISIBLE);
            showTopMessages(topMessageInfo);
        }
    }

    private void showBanners(List<BannerInfo> bannerInfoList) {
        if (!ListUtils.isEmpty(bannerInfoList)) {
            // 市场审核中时过滤跳转类型为2的banner
            if (MarketVerifyModel.get().isMarketChecking()) {
                Iterator<BannerInfo> iterator = bannerInfoList.iterator();
                while (iterator.hasNext()) {
                    BannerInfo bannerInfo = iterator.next();
                    if (bannerInfo.getSkipType() == 2) {
                        iterator.remove();
                    }
                }
            }
            //设置轮播大小
            ViewGroup.LayoutParams layoutParams = rollPager.getLayoutParams();
            // Carousel width is the screen width minus 20dp on each side, and height keeps a
            // 670:232 ratio using integer math. For example, a 1080px screen at density 3 gives
            // width 1080 - 120 = 960 and height 960 * 232 / 670 = 332.
            int width = UIUtil.getScreenWidth(mContext) -
                    UIUtil.dip2px(mContext, 20.0) * 2;
            layoutParams.width = width;
            int ow = 670;
            int oh = 232;
            int height = width * oh / ow;
            layoutParams.height = height;

            rollPager.setLayoutParams(layoutParams);
            // Custom indicator: the focused dot is a white 9x4dp pill and the others are 4x4dp in
            // color_66FFFFFF, both with 2dp corners.
            rollPager.setHintView(new ColorPointHintView(mContext, Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable makeFocusDrawable() {
                    GradientDrawable d = new GradientDrawable();
                    d.setColor(Color.WHITE);
                    d.setCornerRadius(Util.dip2px(getContext(), 2));
                    d.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                    return d;
                }

                @Override
                public Drawable makeNormalDrawable() {
                    GradientDrawable d = new GradientDrawable();
                    d.setColor(FindFragment.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                    d.setCornerRadius(Util.dip2px(getContext(), 2));
                    d.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                    return d;
                }
            });
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(bannerInfoList, mContext);
            rollPager.setAdapter(bannerPagerAdapter);
            // Pages advance every 3000 ms, with a 500 ms transition.
            rollPager.setPlayDelay(3000);
            rollPager.setAnimationDurtion(500);
            rollPager.setVisibility(View.VISIBLE);
            bannerPagerAdapter.notifyDataSetChanged();
        } else {
            rollPager.setVisibility(View.GONE);
        }

    }

    @Override
    public void showFindError(String errorMsg) {
        refreshLayout.setRefreshing(false);
        ToastUtils.show(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallHistoryEvent(PublicChatHallHistoryEvent event) {
        // Same reverse-and-trim as in initiate, applied to the history batch before it is
        // appended.
        List<ChatRoomMessage> messages = new ArrayList<>(event.getMessages());
        Collections.reverse(messages);
        while (messages.size() > 30) {
            messages.remove(0);
        }
        appendMessages(messages);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallMsgIncomingEvent(PublicChatHallMsgIncomingEvent event) {
        List<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(event.getChatRoomMessage());
        appendMessages(messages);
    }

    private void appendMessages(List<ChatRoomMessage> messages) {
        // An empty or missing list is replaced outright. Otherwise the existing entries are
        // trimmed from the oldest end down to maxMessages and the converted batch is added after
        // them.
        if (ListUtils.isEmpty(hallInfo.getMsgList())) {
            List<ChatRoomMessage> list = new ArrayList<>(messages);
            hallInfo.setMsgList(convertMessages(list));
        } else {
            while (hallInfo.getMsgList().size() > maxMessages) {
                hallInfo.getMsgList().remove(0);
            }
            hallInfo.getMsgList().addAll(convertMessages(messages));
        }
        List<HomeHallMsgInfo> msgInfos = hallInfo.getMsgList();
        // The whole list is handed to the adapter again, then the view scrolls to its last entry
        // so the newest message stays visible.
        hallAdapter.setNewData(msgInfos);
        hallMsgList.scrollToPosition(hallAdapter.getItemCount() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicChatHallAitMeEvent(PublicChatHallAitMeEvent event) {
        // The nick from the event replaces the stored one. An empty nick hides the tip instead of
        // showing it.
        hallInfo.setAitUserName(event.getNick());

        if (!TextUtils.isEmpty(hallInfo.getAitUserName())) {
            newAitTip.setVisibility(View.VISIBLE);
            String aitUserName = hallInfo.getAitUserName();
            // Names of six or more characters are cut to four plus an ellipsis: "abcdef" shows as
            // "abcd...", while a five-character name stays whole.
            if (aitUserName.length() >= 6) {
                aitUserName = aitUserName.substring(0, 4) + "...";
            }
            newAitTip.setText(String.format(mContext.getResources().getString(R.string.hall_new_ait_tip), aitUserName));
        } else {
            newAitTip.setVisibility(View.GONE);
        }
    }

    /**
     * Turns chat room messages into preview rows. Game-respond and tip attachments are skipped. A
     * separator row is inserted before any message that follows the previous one by more than five
     * minutes. Each remaining message becomes one row with sender, avatar, nick, content, level
     * and badge data.
     */
    private List<HomeHallMsgInfo> convertMessages(List<ChatRoomMessage> messages) {
        List<HomeHallMsgInfo> msgInfos = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message.getAttachment() instanceof GameRespondAttachment) {
                //游戏响应指令
                continue;
            }

            if (message.getAttachment() instanceof ImTipAttachment) {
                //过滤提示消息
                continue;
            }

            if (isTimeGap(message, lastMessage)) {
                HomeHallMsgInfo timeGeneral = new HomeHallMsgInfo();
                // Separator rows use type 3 for both item type and message type and carry only the
                // formatted send time.
                timeGeneral.setItemType(3);
                timeGeneral.setMessageType(3);
                timeGeneral.setFormatTime(dateFormat.format(new Date(message.getTime())));

                msgInfos.add(timeGeneral);
            }
            // Updated only for messages that are kept, so skipped attachment types do not affect
            // gap timing.
            lastMessage = message;

            HomeHallMsgInfo homeHallMsgInfo = new HomeHallMsgInfo();
            homeHallMsgInfo.setFromAccount(message.getFromAccount());

            // Item type 2 marks the current user's own messages and 1 marks everyone else's,
            // compared as the string form of the current uid.
            if (homeHallMsgInfo.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                homeHallMsgInfo.setItemType(2);
            } else {
                homeHallMsgInfo.setItemType(1);
            }

            // The avatar comes from the UIKit user info provider. If it has no entry for the
            // account, the row has no avatar.
            UserInfo nimUserInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());

            if (nimUserInfo != null) {
                homeHallMsgInfo.setSenderAvatar(nimUserInfo.getAvatar());
            }

            homeHallMsgInfo.setNick(ChatRoomViewHolderHelper.getNameText(message));
            if (message.getAttachment() instanceof ImGameAttachment) {
                homeHallMsgInfo.setContent("发起了一条游戏邀请");
            } else {
                homeHallMsgInfo.setContent(message.getContent());
            }

            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension != null) {

                // The remote extension is a nested map keyed by the sender's account. Only the
                // sender's own entry supplies level, level URLs and badge flags.
                Map<String, Object> roomExtMap = (Map<String, Object>) remoteExtension.get(message.getFromAccount());
                if (roomExtMap != null) {
                    // The level is turned into text by string concatenation.
                    homeHallMsgInfo.setNobleLevel(roomExtMap.get("level") + "");
                    homeHallMsgInfo.setUserLevelUrl((String) roomExtMap.get("experUrl"));
                    homeHallMsgInfo.setUserCharmLevelUrl((String) roomExtMap.get("charmUrl"));

                    //是否是官方标识
                    if (roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.IS_OFFICIAL) != null) {
                        homeHallMsgInfo.setOfficial((Boolean) roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.IS_OFFICIAL));
                    } else {
                        if (roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.DEF_USER) != null) {
                            homeHallMsgInfo.setOfficial((Integer) roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.DEF_USER) == 2);
                        }
                    }
                    // 是否是新人
                    if (roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.IS_NEW_USER) != null) {
                        homeHallMsgInfo.setNewUser((Boolean) roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.IS_NEW_USER));
                    }
                    // 是否是靓号
                    if (roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.HAS_PRETTY) != null) {
                        homeHallMsgInfo.setPrettyErbanNo((Boolean) roomExtMap.get(com.dratavan.xchat_android_core.user.bean.UserInfo.HAS_PRETTY));
                    }

                }
            }

            if (message.getAttachment() != null) {
                // Every attachment that reaches this point is cast to CustomAttachment. Its
                // first/second pair selects the handling: 28/281 is read as a gift and 28/282 as a
                // mention.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                int first = attachment.getFirst();
                int second = attachment.getSecond();
                if (first == 28) {
                    if (second == 281) {
                        //礼物消息
                        GiftAttachment giftAttachment = (GiftAttachment) attachment;
                        GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
                        homeHallMsgInfo.setMessageType(2);
                        homeHallMsgInfo.setTargetNick(giftReceiveInfo.getTargetNick());
                        homeHallMsgInfo.setGiftCount(giftReceiveInfo.getGiftNum());
                        GiftInfo giftInfo = giftReceiveInfo.getGift();
                        // When the receive info carries no gift object, the gift is looked up by
                        // id in GiftModel. The image is set only if one is found, but the text
                        // content is built either way.
                        if (giftInfo == null) {
                            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                        }
                        if (giftInfo != null) {
                            homeHallMsgInfo.setGiftImage(giftInfo.getGiftUrl());
                        }
                        homeHallMsgInfo.setContent("赠送 " + giftReceiveInfo.getTargetNick() + "\n" + "礼物x" + giftReceiveInfo.getGiftNum());
                    } else if (second == 282) {
                        //ait消息
                        AitFriendsAttachment aitFriendsAttachment = (AitFriendsAttachment) attachment;
                        homeHallMsgInfo.setContent(aitFriendsAttachment.getAitFriendsInfo().getContent());
                    }
                }
            }
            msgInfos.add(homeHallMsgInfo);
        }
        return msgInfos;
    }

    private boolean isTimeGap(ChatRoomMessage current, ChatRoomMessage last) {
        if (last == null) {
            return true;
        }
        long lastTime = last.getTime();
        long currentTime = current.getTime();
        // A gap means strictly more than 300000 ms (five minutes). Messages four minutes apart
        // share a header, while six minutes apart starts a new one. A null previous message always
        // counts as a gap.
        return currentTime - lastTime > 1000 * 60 * 5;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        getMvpPresenter().loadFindPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInSuccessEvent(SignInSuccessEvent event) {
        // Updates the already-loaded entrance items in place instead of reloading. Nothing happens
        // before initiate has made the adapter or while it holds no items.
        if (findAdapter == null) return;
        List<FindEntranceInfo> findEntranceInfos = findAdapter.getData();
        if (ListUtils.isEmpty(findEntranceInfos)) return;
        for (FindEntranceInfo info : findEntranceInfos) {
            if (info == null) continue;
            // Activity type 1 is marked as signed. Type 2 has its mission count lowered by one,
            // floored at zero, so a count of 0 stays 0.
            if (info.getActivityType() == 1) {
                info.setSignStatus(true);
            } else if (info.getActivityType() == 2) {
                int missionNum = info.getMissionNum() - 1;
                if (missionNum < 0) missionNum = 0;
                info.setMissionNum(missionNum);
            }
        }
        findAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePrizeEvent(ReceivePrizeEvent event) {
        // A received prize triggers a full page reload, the same as the login event.
        getMvpPresenter().loadFindPage();
    }
}
