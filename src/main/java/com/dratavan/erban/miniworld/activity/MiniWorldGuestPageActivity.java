package com.dratavan.erban.miniworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.community.dynamic.view.WorldDynamicFragment;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.miniworld.adapter.GuestAudioPartyAdapter;
import com.dratavan.erban.miniworld.view.WorldRoomView;
import com.dratavan.erban.miniworld.fragment.MiniWorldNoticeFrg;
import com.dratavan.erban.miniworld.presenter.MiniWorldGuestPagePresenter;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldDetailInfoVM;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldEditableInfoVM;
import com.dratavan.erban.miniworld.widget.TabIndicatorAdapter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemDividerDecoration;
import com.dratavan.erban.utils.AppBarStateChangeListener;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldJoinVerifiedEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldTeamExitEvent;
import com.dratavan.xchat_android_core.miniworld.event.OpenedMyMiniWorldEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.presenter.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(MiniWorldGuestPagePresenter.class)
public class MiniWorldGuestPageActivity extends BaseMvpActivity<WorldRoomView, MiniWorldGuestPagePresenter> implements
        View.OnClickListener, WorldRoomView, TabIndicatorAdapter.OnItemSelectListener {


    AppBarLayout ablMWInfo;
    ImageView ivBg;

    ImageView ivWorldAvatar;
    TextView tvWorldNick;
    TextView tvUnReadCount;

    CircleImageView ivWorldOriginatorAvatar;
    CircleImageView ivWorldMemberAvatar1;
    CircleImageView ivWorldMemberAvatar2;

    TextView tvWorldMemberCount;
    TextView tvOnLineNum;
    TextView tvWorldDescription;

    // 语音派对
    LinearLayout llAudioParty;
    RecyclerView rvAudioParty;

    private boolean backgroundLoaded = false;

    FrameLayout layoutWorldBottom;
    TextView tvInvite;

    LinearLayout layoutWorldBottomJoined;
    FrameLayout layoutWorldBottomChat;
    FrameLayout layoutWorldBottomMember;
    TextView tvWorldBottomAdd;

    private com.zyyoona7.lib.EasyPopup menuPopup;

    MagicIndicator miMiniWorld;
    ViewPager vpMiniWorld;
    private MiniWorldNoticeFrg noticeFragment;

    private String worldId;
    private ShareDialog shareDialog;
    private GuestAudioPartyAdapter audioPartyAdapter;
    ViewGroup layoutPage;
    public static final int REQUEST_CODE_EDIT_WORLD = 1;
    LinearLayout layoutWorldHaveData;
    FrameLayout layoutWorldNoData;
    ImageView ivPublish;
    boolean isAwaitingJoinDialog = false;
    private boolean isFromRoom;
    private AppBarStateChangeListener.State appBarState;
    int joinSuccessValue = 0; // 标记新人首次加入状态。

    int reviewPendingValue = 1; // 标记新人首次加入状态。

    public static void start(Context context, String worldId) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE_B, "进入小世界客态页-区分世界:世界id:" + worldId);
        Intent intent = new Intent(context, MiniWorldGuestPageActivity.class);
        intent.putExtra("world_id", worldId);
        context.startActivity(intent);
    }

    public static void startFromRoom(Object host, String worldId, int requestCode) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE_B, "进入小世界客态页-区分世界:世界id:" + worldId);
        Fragment fragment = null;
        Activity activity;
        if (host instanceof Fragment) {
            fragment = (Fragment) host;
            activity = fragment.getActivity();
        } else if (host instanceof Activity) {
            activity = (Activity) host;
        } else {
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MiniWorldGuestPageActivity.class);
        intent.putExtra("world_id", worldId);
        intent.putExtra("is_from_room", true);
        if (fragment == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_guest_page);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        // 设置世界id
        if (getIntent() != null && getIntent().getStringExtra("world_id") != null) {
            worldId = getIntent().getStringExtra("world_id");
        } else {
            ToastUtils.show("世界ID不能为空");
            finish();
        }

        isFromRoom = getIntent().getBooleanExtra("is_from_room", false);

        initListeners();

        // 构建Tab数据
        List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(0, "世界动态"));
        tabInfos.add(new TabInfo(1, "世界公告"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        // Tab样式适配
        TabIndicatorAdapter indicatorAdapter = new TabIndicatorAdapter(this, tabInfos, 0);
        indicatorAdapter.setOnItemSelectListener(this);
        commonNavigator.setAdapter(indicatorAdapter);
        miMiniWorld.setNavigator(commonNavigator);

        // 绑定到ViewPager
        MagicIndicatorHelper.bind(miMiniWorld, vpMiniWorld);
        vpMiniWorld.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackNoticeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        noticeFragment = MiniWorldNoticeFrg.newInstance();
        vpMiniWorld.setOffscreenPageLimit(2);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return WorldDynamicFragment.newInstance(AccountUtils.parseLong(worldId));
                }
                return noticeFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        vpMiniWorld.setAdapter(pagerAdapter);
        vpMiniWorld.setCurrentItem(0);

        layoutWorldBottomJoined.setVisibility(View.GONE);
        layoutWorldNoData.setVisibility(View.GONE);
        layoutWorldHaveData.setVisibility(View.GONE);
        // 语音派对列表
        audioPartyAdapter = new GuestAudioPartyAdapter();
        rvAudioParty.setAdapter(audioPartyAdapter);
        rvAudioParty.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAudioParty.addItemDecoration(new ItemDividerDecoration(DensityUtil.dip2px(context, 20.0), true, true));
        audioPartyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                if (position < data.size()) {
                    AudioPartyInfo info = (AudioPartyInfo) data.get(position);
                    if (view.getId() == R.id.cl_guest_audio_party) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY, "加入语音派对:小世界客态页");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY_B, "加入语音派对:世界id:" + info.getWorldId());
                        AVRoomActivity.start(MiniWorldGuestPageActivity.this, info.getRoomUid());
                    }
                }
            }
        });

        getDialogManager().showProgressDialog(context);
        getMvpPresenter().loadWorldDetail(worldId);
        getMvpPresenter().loadWorldRooms(Long.valueOf(worldId));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleBar.setLeftTextColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftTextSize(18);
        mTitleBar.setLeftDrawPadding(DensityUtils.dip2px(this, 17.0f));
        mTitleBar.setLeftClickListener(this::onTitleBarLeftClick);
        TitleBar.ActionList actions = new TitleBar.ActionList();
        actions.add(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_mini_world_guest_page_declare;
            }

            @Override
            public void performAction(View view) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_WORLD_NOTES, "世界客态页-世界说明");
                CommonWebViewActivity.start(context, UriProvider.getMiniWorldRuleUrl());
            }
        });
        actions.add(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_mini_world_guest_page_more;
            }

            @Override
            public void performAction(View view) {
                if (menuPopup != null) {
                    menuPopup.showAtAnchorView(view, 2, 4,
                            DensityUtil.dip2px(context, -15.0), DensityUtil.dip2px(context, 15.0));
                }
            }
        });
        mTitleBar.addActions(actions);
    }

    private void onTitleBarLeftClick(View view) {
        onLeftClickListener();
    }

    private void initListeners() {
        tvInvite.setOnClickListener(this);
        layoutWorldBottomChat.setOnClickListener(this);
        layoutWorldBottomMember.setOnClickListener(this);
        tvWorldBottomAdd.setOnClickListener(this);
        ivPublish.setOnClickListener(this);
        ablMWInfo.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                MiniWorldGuestPageActivity.this.appBarState = state;
                if (state == State.EXPANDED) {
                    //展开状态
                    Log.i("OffsetChangedListener", "EXPANDED");
                    // 导航栏的处理
                    layoutWorldHaveData.setVisibility(View.VISIBLE);
                    if (mTitleBar != null) {
                        mTitleBar.setLeftText("");
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    Log.i("OffsetChangedListener", "COLLAPSED");
                    // 导航栏的处理
                    layoutWorldHaveData.setVisibility(View.INVISIBLE);
                    mTitleBar.setLeftText(getMvpPresenter().getWorldName());
                } else {
                    //中间状态
                    Log.i("OffsetChangedListener", "state");
                    layoutWorldHaveData.setVisibility(View.VISIBLE);
                    mTitleBar.setLeftText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_invite) {
            // 成员后面的邀请成员
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_INVITATION_MEMBERS, "世界客态页-成员后面的邀请成员");
            showShareDialog();
        } else if (id == R.id.layout_world_bottom_chat) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_CLICK_GROUP_CHAT, "世界客态页-点击群聊");
            getMvpPresenter().handleJoinClick(true);
        } else if (id == R.id.layout_world_bottom_member) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_VIEW_MEMBERS_LIST, "世界客态页-查看成员列表");
            MiniWorldMemberListActivity.start(context, worldId,
                    getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid(), (byte) 0);
        } else if (id == R.id.tv_world_bottom_add) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_JOIN_WORLD, "世界客态页-加入世界");
            //加入世界
            getMvpPresenter().joinWorld(worldId, isFromRoom);
        } else if (id == R.id.tv_world_guest_page_report) {
            //Popup -- 举报小世界
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_REPORTING_WORLD, "世界客态页-举报小世界");
            dismissMenu();
            long userId = getMvpPresenter().getOwnerUid();
            if (userId != -1) {
                ActivityNavigator.openUserReport(context, userId, "world");
            }
        } else if (id == R.id.tv_world_guest_page_quit) {
            dismissMenu();
            showQuitConfirm();
        } else if (id == R.id.tv_world_guest_page_edit) {
            dismissMenu();
            MiniWorldEditableInfoVM vm = getMvpPresenter().createEditableInfoVM();
            if (vm != null) {
                MiniWorldEditActivity.start(this, vm, REQUEST_CODE_EDIT_WORLD);
            }
        } else if (id == R.id.tv_world_guest_page_dissolve) {
            dismissMenu();

            showDissolveConfirm();
        } else if (id == R.id.iv_publish) {
            //发布动态
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B, "发布动态-小世界");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS, "发布动态-区分小世界-" + worldId);
            PublishActivity.start(getDialogManager(), AccountUtils.parseLong(worldId));
        }
    }

    private void showShareDialog() {
        //Dialog -- 分享
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
            shareDialog.setShareDialogListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void onSharePlatformClick(final Platform platform) {
                    if (TextUtils.isEmpty(worldId)) {
                        return;
                    }
                    getDialogManager().showProgressDialog(context);
                    // 生成小世界分享图片
                    MiniWorldModel.getInstance().getWorldSharePicUrl(Long.parseLong(worldId), AuthModel.get().getCurrentUid())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String destPath, String error) {
                                    super.accept(destPath, error);
                                    getDialogManager().dismissDialog();
                                    if (error == null) {
                                        // 分享图片
                                        ShareModel.get().shareImage(platform, destPath);
                                    } else {
                                        toast(error);
                                    }
                                }
                            });
                }

                @Override
                public void onInAppSharingItemClick() {
                    if (null != shareDialog && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    SelectFriendActivity.startForSharingMiniWorld(MiniWorldGuestPageActivity.this);
                }
            });
        }
        shareDialog.show();
    }

    private void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    private void showQuitConfirm() {
        getDialogManager().showOkCancelDialog("退出小世界后将被移除群聊\n确认退出吗?", () -> quitWorld());
    }

    private void quitWorld() {
        getMvpPresenter().exitWorld(worldId);
    }

    private void showDissolveConfirm() {
        getDialogManager().showOkCancelDialog("解散小世界后所有成员将被移出群聊\n确认解散小世界吗?", () -> dissolveWorld());
    }

    private void dissolveWorld() {
        getMvpPresenter().dissolveWorld(worldId);
    }

    @Override
    public void showWorldInfo(MiniWorldDetailInfoVM vm) {
        if (!isAwaitingJoinDialog) {
            dismissDialog();
        }
        dismissDialog();
        layoutWorldNoData.setVisibility(View.GONE);
        if (appBarState == null || appBarState == AppBarStateChangeListener.State.COLLAPSED) {
            layoutWorldHaveData.setVisibility(View.INVISIBLE); // 显示折叠样式
        } else {
            layoutWorldHaveData.setVisibility(View.VISIBLE);
        }
        showMenuForRole(vm.getUserType(), vm.isEnableReminder(), vm.isInGroupChat());
        if (!backgroundLoaded) {
            ImageLoader.loadBackground(context, vm.getWorldIcon(), ivBg);
        }
        backgroundLoaded = true;

        ImageLoader.loadRoundedImage(context, vm.getWorldIcon(), ivWorldAvatar,
                R.drawable.default_avatar, ScreenUtil.dip2px(12));
        tvWorldNick.setText(vm.getWorldName());

        ImageLoader.loadAvatar(context, vm.getOwnerAvatar(), ivWorldOriginatorAvatar, R.drawable.default_avatar);
        if (!TextUtils.isEmpty(vm.getMemberAvatar1())) {
            ivWorldMemberAvatar1.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(context, vm.getMemberAvatar1(), ivWorldMemberAvatar1, R.drawable.default_avatar);
        } else {
            ivWorldMemberAvatar1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vm.getMemberAvatar2())) {
            ivWorldMemberAvatar2.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(context, vm.getMemberAvatar2(), ivWorldMemberAvatar2, R.drawable.default_avatar);
        } else {
            ivWorldMemberAvatar2.setVisibility(View.GONE);
        }
        tvWorldMemberCount.setText(String.format(Locale.CHINA, "%d成员", vm.getMemberNum()));
        tvWorldMemberCount.setOnClickListener(v -> onMemberCountClick(vm, v));

        tvWorldDescription.setText(vm.getWorldDescription());

        if (noticeFragment != null) {
            noticeFragment.setWorldInfo(vm);
        }
        if (isValidTab(vm.getUserType())) { // 展示可以加入群聊的布局
            layoutWorldBottomJoined.setVisibility(View.VISIBLE);
            layoutWorldBottom.setVisibility(View.GONE);
            updateUnreadCount(vm.getTid());
            EventBus.getDefault().post(OpenedMyMiniWorldEvent.newInstance());
        } else {
            layoutWorldBottomJoined.setVisibility(View.GONE);
            layoutWorldBottom.setVisibility(View.VISIBLE);
        }
        showGuide(isValidTab(vm.getUserType()));

        checkPendingJoinSuccess();

        // 设置在线人数
        int onlineNum = vm.getOnlineNum();
        if (onlineNum > 0) {
            tvOnLineNum.setVisibility(View.VISIBLE);
            if (onlineNum < 99) {
                tvOnLineNum.setText("" + onlineNum);
            } else {
                tvOnLineNum.setText("99+");
            }
        } else {
            tvOnLineNum.setVisibility(View.GONE);
        }
    }

    private void onMemberCountClick(MiniWorldDetailInfoVM vm, View v) {
        if (isValidTab(vm.getUserType())) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_VIEW_MEMBERS_LIST, "世界客态页-查看成员列表");
            MiniWorldMemberListActivity.start(context, worldId,
                    getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid(), (byte) 0);
        } else {
            ToastUtils.show("加入世界才可以查看哦！");
        }
    }

    @Override
    public void dismissDialog() {
        if (!isAwaitingJoinDialog) {
            getDialogManager().dismissDialog();
        }
    }

    private void showGuide(boolean isMember) {
        if (isMember) {
            showMemberGuide();
        } else {
            showGuestGuide();
        }
    }

    private void showMemberGuide() {
        if (GuideManager.isGuideEnabled("key_guide_mini_world_detail_member")) {
            layoutWorldBottomChat.postDelayed(() -> showMemberGuideTip(), 500);
        }
    }

    private void showMemberGuideTip() {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        GuideManager guideManager = new GuideManager(context);
        guideManager.show(() -> collectChatGuideViews(guideManager));
        GuideManager.disableGuide("key_guide_mini_world_detail_member");
    }

    private List collectChatGuideViews(GuideManager guideManager) {
        return guideManager.createChatWorldGuides(layoutWorldBottomChat);
    }


    private void showGuestGuide() {
        if (GuideManager.isGuideEnabled("key_guide_mini_world_detail_guest")) {
            layoutWorldBottom.postDelayed(() -> showGuestGuideTip(), 500);
        }
    }

    private void showGuestGuideTip() {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        GuideManager guideManager = new GuideManager(context);
        guideManager.show(() -> collectBottomGuideViews(guideManager));
        GuideManager.disableGuide("key_guide_mini_world_detail_guest");
    }

    private List collectBottomGuideViews(GuideManager guideManager) {
        return guideManager.createAddWorldGuides(layoutWorldBottom);
    }

    @Override
    public void showCompleteOperationDialog(String message) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_mini_world_guest_page_complete_operation, null);
        ((TextView) content.findViewById(R.id.tv_world_dialog_content)).setText(message);
        ((TextView) content.findViewById(R.id.tv_world_dialog_button)).setOnClickListener(this::onCompleteDialogButtonClick);
        getDialogManager().showCustomViewDialog(content);

        // 3秒后禁掉掉弹出框并返回到上一级页面
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissAndFinish();
                t.cancel();
            }
        }, 3000);
    }

    private void onCompleteDialogButtonClick(View view) {
        dismissAndFinish();
    }

    @Override
    public void showInviteDialog() {
        getDialogManager().showCustomDialog(R.layout.dialog_mini_world_guest_page_invite);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvIntro = (TextView) window.findViewById(R.id.tv_world_dialog_message);
        SpannableString iFriend1 = new SpannableString("邀请好友");
        iFriend1.setSpan(new StyleSpan(Typeface.BOLD), 0, iFriend1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append("快去").append(iFriend1).append("吧");
        tvIntro.setText(str);
        ((TextView) window.findViewById(R.id.tv_world_dialog_button)).setOnClickListener(this::onInviteFriendsClick);
        ((TextView) window.findViewById(R.id.tv_world_dialog_later)).setOnClickListener(this::onInviteLaterClick);
    }

    private void onInviteFriendsClick(View view) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_INVITE_FRIENDS, "世界客态页-群成员不足邀请好友");
        showShareDialog();
    }

    private void onInviteLaterClick(View view) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_TALK_ABOUT_NEXT_TIME, "世界客态页-群成员不足下次再说");
    }

    @Override
    public void showJoinTeamDialog(String content) {
        showConfirmDialog(content, "加入群聊后可以和小世界的朋友们谈天说地，确认加入群聊吗？",
                "立即加入", "活跃度太低会被移出群聊哦～",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialogManager().dismissDialog();
                        getMvpPresenter().joinGroupChat();
                    }
                });
    }

    @Override
    public void showTeamMemberFullDialog(String title, String content) {
        showConfirmDialog(title, content, "知道了", "不要灰心，群聊会定期腾出空位置哦～", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogManager().dismissDialog();
            }
        });
    }

    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void worldJoinSuccess(String tid) {
        EventBus.getDefault().post(MiniWorldStateChangedEvent.newInstance(true));
        if (isFromRoom) {
            setResult(RESULT_OK, getIntent().putExtra("world_id", tid));
        }
        MiniWorldDetailInfo detailInfo = getMvpPresenter().getDetailInfo();
        if (!detailInfo.isAgreeFlag()) {
            isAwaitingJoinDialog = true;
            showJoinSuccessDialog(detailInfo);
        } else {
            SharedPreferenceUtils.put("" + (AuthModel.get().getCurrentUid() + detailInfo.getId()), reviewPendingValue);
            toast("审核中");
        }
    }

    private void showJoinSuccessDialog(MiniWorldDetailInfo detailInfo) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_ENTER_WORLD, "世界客态页-加入世界成功");
        SharedPreferenceUtils.put("" + (AuthModel.get().getCurrentUid() + detailInfo.getId()), joinSuccessValue);
        getDialogManager().showCustomDialog(R.layout.dialog_mw_join_succee);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvWorldName = (TextView) window.findViewById(R.id.tv_world_dialog_message);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_world_dialog_button);
        TextView tvLater = (TextView) window.findViewById(R.id.tv_world_dialog_later);
        if (tvWorldName == null || tvConfirm == null || tvLater == null) {
            return;
        }
        tvWorldName.setText(detailInfo.getName());
        tvConfirm.setOnClickListener(MiniWorldGuestPageActivity.this::onJoinConfirmClick);
        tvLater.setOnClickListener(MiniWorldGuestPageActivity.this::onJoinLaterClick);
    }

    private void onJoinConfirmClick(View view) {
        isAwaitingJoinDialog = false;
        getDialogManager().dismissDialog();
        getMvpPresenter().handleJoinClick(false);
    }

    private void onJoinLaterClick(View view) {
        isAwaitingJoinDialog = false;
        getDialogManager().dismissDialog();
    }

    public void worldJoinFail(String error) {
        toast(error);
    }

    @Override
    public void toTeam(String tid) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_GROUP_CHAT, "进入群聊:小世界客态页");
        MiniWorldTeamMessageActivity.start(this, tid, true);
    }

    @Override
    public void worldExitSuccess() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_EXIT_WORLD, " 世界客态页-退出小世界");
        EventBus.getDefault().post(MiniWorldStateChangedEvent.newInstance(false, Integer.valueOf(worldId)));
        showCompleteOperationDialog("已退出小世界");
    }

    @Override
    public void worldExitFail(String error) {
        toast(error);
    }

    @Override
    public void worldRoomQuerySuccess(List<AudioPartyInfo> infos) {
        if (infos != null && infos.size() > 0) {
            llAudioParty.setVisibility(View.VISIBLE);
            if (audioPartyAdapter != null) {
                audioPartyAdapter.setNewData(infos);
            }
        } else {
            // 空数据
            worldRoomQueryFail("");
        }
    }

    public void worldRoomQueryFail(String error) {
        llAudioParty.setVisibility(View.GONE);
    }

    private void dismissAndFinish() {
        getDialogManager().dismissDialog();
        finish();
    }

    private void showMenuForRole(int userType, boolean isInGroup, boolean isInGroupChat) {
        if (userType == 0) {
            //Popup -- 创建者
            if (isInGroupChat) {
                showOriginatorMenu(isInGroup);
            } else {
                showOriginatorMenuNoChatRoom();
            }
        } else if (userType == 1) {
            //Popup -- 群成员
            if (isInGroupChat) {
                showMemberMenu(isInGroup);
            } else {
                showMemberMenuNoChatRoom();
            }
        } else {
            //Popup -- 非群成员
            showStrangerMenu();
        }
    }

    private void showMemberMenu(boolean isInGroup) {
        menuPopup = new com.zyyoona7.lib.EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_member)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtil.dip2px(this, 151.0))
                .setHeight(DensityUtil.dip2px(this, 210.0))
                .createPopup();
        menuPopup.getView(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.getView(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showMemberMenuNoChatRoom() {
        menuPopup = new com.zyyoona7.lib.EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_member_no_chat_room)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtil.dip2px(this, 151.0))
                .setHeight(DensityUtil.dip2px(this, 144.0))
                .createPopup();
        menuPopup.getView(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.getView(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showOriginatorMenu(boolean isInGroup) {
        menuPopup = new com.zyyoona7.lib.EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_originator)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtil.dip2px(this, 151.0))
                .setHeight(DensityUtil.dip2px(this, 210.0))
                .createPopup();
        menuPopup.getView(R.id.tv_world_guest_page_edit).setOnClickListener(this);
        menuPopup.getView(R.id.tv_world_guest_page_dissolve).setOnClickListener(this);
    }

    private void showOriginatorMenuNoChatRoom() {
        menuPopup = new com.zyyoona7.lib.EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_originator_no_chat_room)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtil.dip2px(this, 151.0))
                .setHeight(DensityUtil.dip2px(this, 144.0))
                .createPopup();
        menuPopup.getView(R.id.tv_world_guest_page_edit).setOnClickListener(this);
        menuPopup.getView(R.id.tv_world_guest_page_dissolve).setOnClickListener(this);
    }

    private void showStrangerMenu() {
        menuPopup = new com.zyyoona7.lib.EasyPopup(this)
                .setContentView(R.layout.menu_mini_world_guest_page_stranger)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(layoutPage)
                .setWidth(DensityUtil.dip2px(this, 151.0))
                .setHeight(DensityUtil.dip2px(this, 90.0))
                .createPopup();
        menuPopup.getView(R.id.tv_world_guest_page_report).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 104) {
                String targetUid = data.getStringExtra("EXTRA_TARGET_UID");
                int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                if (getMvpPresenter().getDetailInfo() != null) {
                    IMNetEaseManager.get().sendSharingMiniWorldMessage(sessionType, targetUid, getMvpPresenter().getDetailInfo());
                }
            } else if (requestCode == REQUEST_CODE_EDIT_WORLD) {
                getMvpPresenter().loadWorldDetail(worldId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMWJoinVerified(MiniWorldJoinVerifiedEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        MiniWorldDetailInfo detailInfo = getMvpPresenter().getDetailInfo();
        if (event == null || event.getWorldId() != detailInfo.getId()) {
            return;
        }
        if (event.getActionType() == 2) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    private void checkPendingJoinSuccess() {

        MiniWorldDetailInfo detailInfo = getMvpPresenter().getDetailInfo();
        Integer value = (Integer) SharedPreferenceUtils.get("" + (AuthModel.get().getCurrentUid() + detailInfo.getId()), joinSuccessValue);
        if (value == reviewPendingValue && detailInfo.isInWorld()) {
            showJoinSuccessDialog(detailInfo);
        }
    }

    private void updateUnreadCount(String tid) {
        if (TextUtils.isEmpty(tid)) {
            tvUnReadCount.setVisibility(View.GONE);
            return;
        }
        // 查询最近联系人列表数据
        RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(
                tid, SessionTypeEnum.Team);
        if (recentContact != null) {
            int unreadNum = recentContact.getUnreadCount();
            if (unreadNum > 0) {
                tvUnReadCount.setVisibility(View.VISIBLE);
                if (unreadNum >= 99) {
                    tvUnReadCount.setText("99+");
                } else {
                    tvUnReadCount.setText("" + unreadNum);
                }
            } else {
                tvUnReadCount.setVisibility(View.GONE);
            }
        } else {
            tvUnReadCount.setVisibility(View.GONE);
        }
    }

    public void showConfirmDialog(String title, String content, String yesBtnText, String tips, View.OnClickListener yesBtnListener) {
        getDialogManager().dismissDialog();
        getDialogManager().showCustomDialog(R.layout.dialog_mw_comfirm);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView yesBtn = window.findViewById(R.id.tv_confirm_btn);
        TextView tvTips = window.findViewById(R.id.tv_tips);
        if (tvTitle != null) tvTitle.setText(title);
        if (tvContent != null) tvContent.setText(content);
        if (yesBtn != null) {
            yesBtn.setText(yesBtnText);
            yesBtn.setOnClickListener(yesBtnListener);
        }
        if (tvTips != null) tvTips.setText(tips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(final List<RecentContact> messages) {
        int unreadNum = getMvpPresenter().getUnreadCount(messages);
        tvUnReadCount.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        tvUnReadCount.setText(unreadNum >= 99 ? "99+" : "" + unreadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMiniWorldDetail(MiniWorldTeamExitEvent event) {
        //对应teamid的退群了刷新小世界的信息
        if (String.valueOf(event.getWorldId()).equals(worldId)) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    @Override
    public void onItemSelect(int position) {
        trackNoticeTab(position);
        vpMiniWorld.setCurrentItem(position);
    }

    private void trackNoticeTab(int position) {
        if (position == 0) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_NOTICE, "切换公告和动态tab:动态");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_NOTICE, "切换公告和动态tab:公告");
        }
    }

    private boolean isValidTab(int userType) {
        return userType == 0 || userType == 1;
    }


}
