/*
 * Shows one user's profile page: a collapsing header with avatar, badges, union, room and photo
 * banner, and a four-tab pager of child fragments for data, dynamics, gifts and charm. initiate
 * registers for bus events and calls initData, which works out the relation to the viewed user
 * (self, ordinary user or system account) and starts the asynchronous profile load. showUserInfo
 * then fills the header and hands the data to the data tab. Bus events, child-fragment count
 * callbacks, app-bar state changes and activity results all feed back into initData, the header
 * views or the tab titles, sharing fields such as userId, relation, userInfo and tabList.
 */
package com.dratavan.erban.home.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.common.widget.dialog.BottomActionDialog;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.utils.screen.ScreenUtils;
import com.dratavan.erban.databinding.UserInfoBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.community.user_dynamic.UserDynamicFrg;
import com.dratavan.erban.home.adapter.PhotoPagerAdapter;
import com.dratavan.erban.ui.im.avtivity.BlackListRepository;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.relation.FansListActivity;
import com.dratavan.erban.ui.user.CharmCourseFragment;
import com.dratavan.erban.ui.user.ShowPhotoActivity;
import com.dratavan.erban.ui.user.UserDataFragment;
import com.dratavan.erban.ui.user.UserGiftAchievementFrg;
import com.dratavan.erban.ui.user.UserGiftFragment;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.user.UserPhotoAdapter.OnPhotoClickListener;
import com.dratavan.erban.ui.user.dialog.RemarkDialog;
import com.dratavan.erban.ui.user.listener.UserSelectionListener;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.ObservableScrollView;
import com.dratavan.erban.ui.widget.TabNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;
import com.dratavan.erban.utils.AppBarStateChangeListener;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.dynamic.PublishDynamicEvent;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.union.UnionMemberVo;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.UpdateRemarkEvent;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.user.event.UserNameplateEvent;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerThrowable;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.FormatUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息详情界面
 */

@ContentLayout(layoutId = R.layout.fragment_userinfo_v2)
public class UserDetailFragment extends BaseBindingFragment<UserInfoBinding> implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        UserSelectionListener,
        OnPhotoClickListener,
        ObservableScrollView.ScrollListener,
        TabNavigatorAdapter.OnTabClickListener {

    /**
     * Last profile received from the server; null until the first load succeeds, and reset to
     * whatever a later load returns. The click handlers and menus read it and do nothing (or
     * toast) while it is null.
     */
    private UserInfo userInfo;

    /**
     * Builds the fragment with its arguments in a Bundle; onFindViews reads them back under the
     * same keys, so the key strings here and there must match.
     */
    public static UserDetailFragment newInstance(long uid, boolean isFromOtherPage, boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", uid);
        bundle.putBoolean("isFromOtherPage", isFromOtherPage);
        bundle.putBoolean("is_search", isSearch);
        UserDetailFragment userInfoFragment = new UserDetailFragment();
        userInfoFragment.setArguments(bundle);
        return userInfoFragment;
    }

    @Override
    public void onTabClick(int position) {
        // Called by the tab navigator when a title is tapped; moving the pager fires
        // onPageSelected, which also tracks the tab event.
        Log.i("onItemselect", "position:" + position);
        mBinding.viewPager.setCurrentItem(position);
    }

    /**
     * Count callback that rewrites the title of tab 1 (dynamics) as "动态（count）", for example 12
     * gives "动态（12）", and pushes the new text straight into the navigator's title view.
     */
    @Override
    public void onTabSelected(int count) {
        // tabList is built with four entries in onFindViews, so the size check only guards the
        // case where it was never built; the indexes used below assume all four tabs exist.
        if (tabList != null && tabList.size() > 0) {
            tabList.get(1).setName("动态（" + count + "）");
            if (commonNavigator != null) {
                ((ScaleTitleView) commonNavigator.getPagerTitleView(1)).setText(tabList.get(1).getName());
            }
        }
    }

    /**
     * Same pattern as onTabSelected for tab 2 (gifts), writing "礼物（count）".
     */
    @Override
    public void onPageSelected2(int count) {
        if (tabList != null && tabList.size() > 0) {
            tabList.get(2).setName("礼物（" + count + "）");
            if (commonNavigator != null) {
                ((ScaleTitleView) commonNavigator.getPagerTitleView(2)).setText(tabList.get(2).getName());
            }
        }
    }

    /**
     * Same pattern for tab 3 (charm), but the count first goes through formatCount, so large
     * values are shortened with a "W" suffix.
     */
    @Override
    public void onUserSelected(long count) {
        if (tabList != null && tabList.size() > 0) {
            tabList.get(3).setName("魅力（" + formatCount(count) + "）");
            if (commonNavigator != null) {
                ((ScaleTitleView) commonNavigator.getPagerTitleView(3)).setText(tabList.get(3).getName());
            }
        }
    }

    /**
     * Shortens counts above ten thousand: 25000 becomes FormatUtils.formatDouble(2.5) followed by
     * "W". Exactly 10000 is not above the limit and prints as "10000".
     */
    public String formatCount(long count) {
        if (count > 10000) {
            return FormatUtils.formatDouble(count / 10000.0) + "W";
        } else {
            return count + "";
        }

    }

    /**
     * Host activity, held from onAttach to onDetach; null after detach, which the chat-open
     * callback checks before starting an activity.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Wires every header view to this fragment's onClick and installs the app-bar listener that
     * swaps icons, title and status-bar style as the header expands and collapses.
     */
    @Override
    public void onSetListener() {

        mBinding.ivUserBack.setOnClickListener(this);
        mBinding.ivEdit.setOnClickListener(this);
        mBinding.llUserRoom.setOnClickListener(this);
        mBinding.llActionButtons.setOnClickListener(this);
        mBinding.userheadAndWear.setOnClickListener(this);
        mBinding.ivProfileAction.setOnClickListener(this);
        mBinding.toEdit.setOnClickListener(this);
        mBinding.llToFindHer.setOnClickListener(this);
        mBinding.avatarBg.setOnClickListener(this);
        mBinding.llUnionType.setOnClickListener(this);
        mBinding.layoutProfileAction.setOnClickListener(this);
        mBinding.viewProfileAction.setOnClickListener(this);
        mBinding.appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            // appBarState records 0 for expanded, 1 for collapsed and 2 for anything in between;
            // isAppBarExpanded only changes on the two settled states, so it holds the last
            // settled one.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    isAppBarExpanded = true;
                    setMoreIcon(relation, isAppBarExpanded);
                    setBackIcon(isAppBarExpanded);
                    setTitleVisible(false);
                    appBarState = 0;
                    StatusBarUtils.setStatusBarStyle(getActivity(), false);
                    // inUnion is set only when showUserInfo displayed a union bar for another
                    // user, so the bar reappears on expand only in that case.
                    if (inUnion) {
                        mBinding.llUnionType.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.COLLAPSED) {
                    isAppBarExpanded = false;
                    setMoreIcon(relation, isAppBarExpanded);
                    setBackIcon(isAppBarExpanded);
                    setTitleVisible(true);
                    appBarState = 1;
                    StatusBarUtils.setStatusBarStyle(getActivity(), true);
                    // The union bar is hidden while collapsed so it does not sit over the
                    // collapsed toolbar.
                    if (inUnion) {
                        mBinding.llUnionType.setVisibility(View.GONE);
                    }
                } else {
                    appBarState = 2;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                if (appBarState == 2 && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    appBarLayout.setExpanded(!isAppBarExpanded);
                }

            }
        });
    }

    /**
     * Both views live in the bottom bar that initData inflates from a ViewStub only for other
     * users, so they stay null on the user's own profile.
     */
    private TextView sendMsgView;
    private TextView attentionView;

    /**
     * Entry point once the binding exists: registers for bus events (matched by the unregister in
     * onDestroyView), publishes the viewed uid, sizes the toolbar and starts loading.
     */
    @Override
    public void initiate() {
        if (mBinding == null) {
            return;
        }
        EventBus.getDefault().register(this);
        UserInfoUiMgr.get().setUid(userId);
        // From KitKat on the content can draw under the status bar, so the toolbar is made taller
        // by the status-bar height and padded down by the same amount to keep its contents below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = mBinding.toolbar.getLayoutParams();
            params.height = ImmersionBar.getStatusBarHeight(this) + ScreenUtils.getActionBarHeight(mContext);
            mBinding.toolbar.setLayoutParams(params);
            mBinding.toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        }
        showLoading();
        initData();
    }

    /**
     * Fetches the profile and, when it arrives, stores it in userInfo and renders it through
     * showUserInfo. Errors are dropped silently, and bindToLifecycle stops delivery once the
     * fragment's lifecycle ends.
     */
    public void loadUserInfo() {
        UserModel.get().getUserInfoFromServer(userId)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        handleUserInfo(data);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                    }

                    private void handleUserInfo(UserInfo userInfo) {
                        UserDetailFragment.this.userInfo = userInfo;
                        if (UserDetailFragment.this.userInfo == null) {
                            return;
                        }
                        // 显示用户信息
                        showUserInfo(UserDetailFragment.this.userInfo);
                    }
                });
    }

    /**
     * Rebuilds page state for the current userId; it runs again after login, wear updates, profile
     * completion and returning from edit or fan-list screens, so every step here has to be
     * repeatable.
     */
    public void initData() {
        // A uid of 0 means no user yet (for example before login), so nothing is loaded.
        if (userId == 0)
            return;

        if (mBinding == null) {
            return;
        }

        // Records the time of this load in DemoCache before anything else.
        DemoCache.saveUserinfoTime(System.currentTimeMillis());
        svgaParser = new SVGAParser(mContext);
        loadUserInfo();
        mBinding.svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
            }
        });
        // Icons for the follow button, used by setAttentionState for the followed and not-followed
        // looks.
        newAttentionIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_new_attention);
        attentionIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_is_attention);

        mBinding.svgaImageView.clearAnimation();
        mBinding.svgaImageView.setVisibility(View.GONE);
        svgaParser = new SVGAParser(mContext);


        mBinding.ivUserBack.setVisibility(View.VISIBLE);
        mBinding.layoutAttentionCount.setOnClickListener(this);
        mBinding.tvUserAttentionText.setOnClickListener(this);
        mBinding.tvAttentionCount.setOnClickListener(this);//关注
        mBinding.layoutFansCount.setOnClickListener(this);
        mBinding.tvFansCount.setOnClickListener(this);//粉丝
        mBinding.tvUserFanText.setOnClickListener(this);//粉丝


        // Viewing one's own profile: relation 1. The back arrow is hidden only when the page is
        // not opened from another page, and the follow/message bar is hidden.
        if (AuthModel.get().getCurrentUid() == userId) {
            relation = 1;
            if (!isFromOtherPage) {
                mBinding.ivUserBack.setVisibility(View.INVISIBLE);
            }
            setActionsVisible(false);
            if (bottomViewLayout != null) {
                bottomViewLayout.setVisibility(View.GONE);
            }
        } else {

            // Default ids of the three system accounts, replaced field by field by any non-null
            // value from the cached SysAccount.
            String secretaryUid = "10499850";
            String systemMessageUid = "10499851";
            String helperUid = "10499849";
            SysAccount sysAccount = DemoCache.readSysAccountInfo();
            if (sysAccount != null) {
                if (sysAccount.getSecretaryUid() != null) {
                    secretaryUid = sysAccount.getSecretaryUid();
                }
                if (sysAccount.getSystemMessageUid() != null) {
                    systemMessageUid = sysAccount.getSystemMessageUid();
                }
                if (sysAccount.getHelperUid() != null) {
                    helperUid = sysAccount.getHelperUid();
                }
            }
            // relation becomes 2 for ordinary users and 0 for the system accounts, which get no
            // more-menu (see setMoreIcon). Each id string must parse as a long, because
            // Long.parseLong throws NumberFormatException otherwise.
            if (!(userId == Long.parseLong(systemMessageUid) || userId == Long.parseLong(secretaryUid)
                    || userId == Long.parseLong(helperUid))) {
                relation = 2;
            } else {
                relation = 0;
            }

            setActionsVisible(true);
            // A ViewStub can only be inflated once, so the bottom bar is inflated on the first
            // initData for another user and then reused; its two buttons are wired here.
            if (bottomViewLayout == null) {
                View bottomView = mBinding.bottomViewStub.getViewStub().inflate();
                bottomViewLayout = bottomView.findViewById(R.id.bottom_view_layout);
                sendMsgView = bottomView.findViewById(R.id.send_msg_layout);
                attentionView = bottomView.findViewById(R.id.attention_layout);
                sendMsgView.setOnClickListener(this);
                attentionView.setOnClickListener(this);
            }
            bottomViewLayout.setVisibility(View.VISIBLE);


        }
        // The back icon is always set to the expanded look here, while the more icon and title
        // follow the current app-bar state.
        setMoreIcon(relation, isAppBarExpanded);
        setBackIcon(true);
        setTitleVisible(!isAppBarExpanded);

        // The chat room event subscription is added to mCompositeDisposable once and kept across
        // initData calls.
        if (chatRoomDisposable == null || chatRoomDisposable.isDisposed()) {
            chatRoomDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(this::onChatRoomEvent);
            mCompositeDisposable.add(chatRoomDisposable);
        }
    }

    /**
     * 被踢啊啥的 状态监听
     */
    private void onChatRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent != null && roomEvent.getEvent() == 2) {
            ChatRoomKickOutEvent reason = roomEvent.getReason();
            if (reason != null) {
                if (reason.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    hideRoomEntry(false);
                    return;
                }
            }
        }
    }

    /**
     * Shows the settings icon for relation 1, the more icon for relation 2, and hides the button
     * for relation 0; the light icon is used over the expanded header and the black one once
     * collapsed.
     */
    private void setMoreIcon(int relationship, boolean isAppbar) {
        if (mBinding == null) {
            return;
        }
        if (relationship == 1) {
            mBinding.ivEdit.setVisibility(View.VISIBLE);
            mBinding.ivEdit.setImageResource(isAppbar ? R.drawable.icon_more_setting : R.drawable.icon_more_setting_black);
        } else if (relationship == 2) {
            mBinding.ivEdit.setVisibility(View.VISIBLE);
            mBinding.ivEdit
                    .setImageResource(isAppbar ? R.drawable.icon_home_page_more : R.drawable.icon_home_page_more_black);
        } else {
            mBinding.ivEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Light back arrow over the expanded header, black arrow when collapsed; returns early when
     * the binding or the title view is missing.
     */
    private void setBackIcon(boolean isAppbar) {
        if (mBinding == null || mBinding.tvTitle == null)
            return;
        mBinding.ivUserBack
                .setImageResource(isAppbar ? R.drawable.icon_user_back : R.drawable.icon_user_back_black);
    }

    /**
     * The title in the toolbar appears only while the header is collapsed.
     */
    private void setTitleVisible(boolean visible) {
        if (mBinding == null || mBinding.tvTitle == null)
            return;

        mBinding.tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The action layout and action buttons are set GONE in either case; visible only decides
     * whether the "find Ta" room entry is shown and loaded.
     */
    private void setActionsVisible(boolean visible) {

        mBinding.layoutUserActions.setVisibility(View.GONE);
        mBinding.llActionButtons.setVisibility(View.GONE);

        // Room actions visible
        loadUserRoom(visible);
    }

    /**
     * Sets both room-entry views to GONE.
     */
    private void hideRoomEntry(boolean visible) {
        mBinding.layoutRoomEntry.setVisibility(View.GONE);
        mBinding.llUserRoom.setVisibility(View.GONE);
    }

    /**
     * The edit shortcut is always hidden here. When visible, the find-Ta entry is shown at once
     * and the user's room is fetched; onUserRoomLoaded may hide it again.
     */
    private void loadUserRoom(boolean visible) {

        mBinding.toEdit.setVisibility(View.GONE);
        mBinding.llToFindHer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            AvRoomModel.get().getUserRoom(userId)
                    .compose(bindToLifecycle())
                    .subscribe(this::onUserRoomLoaded);
        }
    }

    /**
     * The entry stays visible only when the request succeeds with room data whose uid is above 0;
     * an error, a failed result, a null result or empty data hides it.
     */
    private void onUserRoomLoaded(RoomResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            mBinding.llToFindHer.setVisibility(View.GONE);
            return;
        }
        if (result != null && result.isSuccess()) {
            mBinding.llToFindHer.setVisibility(View.VISIBLE);
            if (result.getData() == null || result.getData().getUid() <= 0) {
                mBinding.llToFindHer.setVisibility(View.GONE);
                return;
            }
            ImageLoader.loadAvatarThumb150(mContext,
                    result.getData().getAvatar(),
                    mBinding.ivRoomAvatar, false);
            // The room avatar turns one full circle every six seconds at constant speed, with no
            // end. Each successful load replaces the previous animator with a new one.
            if (roomAvatarAnimator != null) {
                roomAvatarAnimator.cancel();
            }
            // One turn of 0 to 360 degrees over 6 * 1000 = 6000 ms, so 60 degrees per second; the
            // animator is kept in roomAvatarAnimator so onDestroyView can cancel it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBinding.ivRoomAvatar, "rotation", 0, 360);
            roomAvatarAnimator = animator;
            animator.setDuration(6 * 1000);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // An empty room title falls back to "去找Ta".
            mBinding.tvRoomTitle.setText(TextUtils.isEmpty(result.getData().getTitle()) ?
                    "去找Ta" : result.getData().getTitle());
        } else if (result != null && !result.isSuccess()) {
            mBinding.llToFindHer.setVisibility(View.GONE);
        } else {
            mBinding.llToFindHer.setVisibility(View.GONE);
        }
    }

    private final boolean flagUnused = false;
    /**
     * Pager layout: four tabs, with positions 0 data, 1 dynamics, 2 gifts and 3 charm; the title
     * callbacks above use the same positions.
     */
    private final int tabCount = 4, tabData = 0, tabDynamic = 1, tabGift = 2, tabCharm = 3;
    /**
     * True once the union bar has been shown for another user; read by the app-bar listener.
     */
    private boolean inUnion;

    /**
     * 加载照片banner数据
     */
    private void setupPhotoBanner(ArrayList<UserPhoto> photos) {
        // The banner flips pages every 2000 ms with a 500 ms transition; when opened from another
        // page the adapter is told the photos are not the viewer's own.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(photos, getContext());
        mBinding.photoBanner.setAdapter(adapter);
        mBinding.photoBanner.setPlayDelay(2000);
        mBinding.photoBanner.setAnimationDurtion(500);
        mBinding.photoBanner.setVisibility(View.VISIBLE);
        if (isFromOtherPage) {
            adapter.setMine(false);
        }
    }


    /**
     * Mirrors the last value passed to setNobleBadge and picks the constellation text color there.
     */
    private boolean nobleBadgeVisible;

    /**
     * The three pager callbacks forward to the magic indicator so its tab highlight follows
     * swipes.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        mBinding.magicIndicator.onPageScrolled(i, v, i1);
    }

    @Override
    public void onPageSelected(int position) {
        mBinding.magicIndicator.onPageSelected(position);
        trackTabEvent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mBinding.magicIndicator.onPageScrollStateChanged(state);
    }

    /**
     * Fields filled from the arguments in onFindViews; userId is also replaced by the logged-in
     * uid on some bus events when the page is not opened from another page.
     */
    private long userId;
    private boolean isFromOtherPage;
    /**
     * Passed on to AVRoomActivity when entering the user's room from the find-Ta entry.
     */
    private boolean isSearch;
    /**
     * Tab titles with their counts; saved and restored across recreation so counts are not lost.
     */
    ArrayList<TabInfo> tabList;
    CommonNavigator commonNavigator;
    /**
     * 0 for a system account, 1 for the user's own profile, 2 for any other user; set in initData
     * and read by menus, icons and click handling.
     */
    private int relation = 0;
    private boolean isAttention = false;
    private RoomInfo userRoomInfo = null;
    /**
     * 0 while the scroll view is at or above 300 px, 1 once it has passed 300 px; lets
     * onScrollChanged2 swap the icon only when the threshold is crossed.
     */
    private int scrollState = 0;

    Drawable newAttentionIcon;
    Drawable attentionIcon;
    UserDataFragment userDataFragment;
    UserDynamicFrg dynamicFragment;
    CharmCourseFragment userCharmFragment;

    private LinearLayout bottomViewLayout = null;

    private boolean isAppBarExpanded = true;

    /**
     * Reads the arguments before the binding check, so userId and the flags are set even when the
     * binding is missing.
     */
    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            userId = getArguments().getLong("userId", 0);
            isFromOtherPage = getArguments().getBoolean("isFromOtherPage", false);
            isSearch = getArguments().getBoolean("is_search", false);
        }
        if (mBinding == null) {
            return;
        }
        mBinding.toolbar.setTitle("");

        // A restored tabList is kept so its count-carrying titles survive; otherwise the four
        // plain titles are built in tab order.
        if (tabList == null) {
            tabList = new ArrayList<>(4);
            tabList.add(new TabInfo(tabData, "资料"));
            tabList.add(new TabInfo(tabDynamic,"动态"));
            tabList.add(new TabInfo(tabGift,"礼物"));
            tabList.add(new TabInfo(tabCharm,"魅力"));
        }

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.8f);
        tabAdapter = new TabNavigatorAdapter(mContext, tabList,15);
        tabAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(tabAdapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        // Clearing first keeps a repeated onFindViews from adding this fragment as a page listener
        // more than once.
        mBinding.viewPager.clearOnPageChangeListeners();
        mBinding.viewPager.addOnPageChangeListener(this);

        // After recreation the child FragmentManager already holds the restored tab fragments, and
        // FragmentPagerAdapter reuses those by tag instead of calling getItem. Picking them up
        // here keeps these fields, and the listeners set below, pointing at the instances actually
        // shown; new ones are created only for tabs not found.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserDataFragment) {
                userDataFragment = (UserDataFragment) fragment;

            } else if (fragment instanceof UserDynamicFrg) {
                dynamicFragment = (UserDynamicFrg) fragment;
            } else if (fragment instanceof UserGiftAchievementFrg) {
                giftFragment = (UserGiftAchievementFrg) fragment;
            }else if (fragment instanceof CharmCourseFragment) {
                userCharmFragment = (CharmCourseFragment) fragment;
            }

        }
        if (userDataFragment == null) {
            userDataFragment = UserDataFragment.newInstance(userId);
        }
        if (dynamicFragment == null) {
            dynamicFragment = UserDynamicFrg.newInstance(userId);
        }
        if (giftFragment == null) {
            giftFragment = UserGiftAchievementFrg.newInstance(userId);
        }
        if (userCharmFragment == null) {
            userCharmFragment = CharmCourseFragment.newInstance(userId);
        }
        // The dynamics and charm fragments report their counts back through these registrations,
        // which end up in the tab-title callbacks.
        dynamicFragment.setDynamicListener(this);
        userCharmFragment.setCharmValueCallback(this);
        // A limit of 4 with only four pages keeps every tab alive, so none is destroyed when the
        // user swipes to the far end.
        mBinding.viewPager.setOffscreenPageLimit(tabCount);
        mBinding.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Maps pager positions to the tab fragments; any position outside 0 to 3 falls
                // back to the dynamics tab.
                if (position == tabDynamic) {
                    return dynamicFragment;
                } else if (position == tabGift) {
                    return giftFragment;
                }else if (position == tabData) {
                    return userDataFragment;
                }else if (position == tabCharm) {
                    return userCharmFragment;
                } else {
                    return dynamicFragment;
                }
            }

            @Override
            public int getCount() {
                return tabCount;
            }
        });
        // Starts on the data tab; tracking position 0 logs nothing.
        mBinding.viewPager.setCurrentItem(0);
        trackTabEvent(0);
    }

    /**
     * Only positions 1, 2 and 3 log an event, and the event set depends on isFromOtherPage.
     * Position 0 logs nothing.
     */
    private void trackTabEvent(int position) {
        // isFromOtherPage false selects the "my" events, true the "homepage" events; positions
        // outside 1 to 3 fall through both switches without logging.
        if (!isFromOtherPage) {
            switch (position) {
                case 1:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_NEW_EVENT_TAB, "我的_动态tab");
                    break;
                case 3:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_CHARM_TAB, "我的_魅力tab");
                    break;
                case 2:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_COLLECT_TAB, "我的_礼物tab");
                    break;
            }
        } else {
            switch (position) {
                case 1:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_NEW_EVENT_TAB, "个人主页_动态tab");
                    break;
                case 3:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_CHARM_TAB, "个人主页_魅力tab");
                    break;
                case 2:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_COLLECT_TAB, "个人主页_礼物tab");
                    break;
            }
        }
    }

    /**
     * Stores tabList as a parcelable list so counts already in the titles come back after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelableArrayList("tabList", tabList);
        }
    }

    /**
     * Both restore hooks reassign tabList from the same key only when a saved list exists, so a
     * null bundle keeps the current list.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("tabList") != null) {
            tabList = savedInstanceState.getParcelableArrayList("tabList");
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("tabList") != null) {
            tabList = savedInstanceState.getParcelableArrayList("tabList");
        }
    }

    /**
     * Written by the app-bar listener: 0 expanded, 1 collapsed, 2 between.
     */
    int appBarState = 0;

    private UserGiftAchievementFrg giftFragment;
    private SVGAParser svgaParser;
    /**
     * The chat-room event subscription, created once in initData and also added to
     * mCompositeDisposable.
     */
    private Disposable chatRoomDisposable;
    /**
     * The rotation on the room avatar; replaced on each room load and cancelled in onDestroyView.
     */
    private ObjectAnimator roomAvatarAnimator;
    TabNavigatorAdapter tabAdapter;

    /**
     * Any newly published dynamic refreshes the dynamics tab, once that tab exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCurrentUserDynamicUpdate(PublishDynamicEvent publishDynamicEvent) {
        if (dynamicFragment != null) {
            dynamicFragment.refreshDynamics();
        }
    }

    /**
     * Only when the page is not opened from another page: after a login the page switches to the
     * new account's uid, reloads, and points the dynamics tab at the new uid too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        Logger.info("onLoadLoginUserInfoEvent_userInfoDetail", "uid=" + AuthModel.get().getCurrentUid());
        if (!isFromOtherPage) {
            userId = AuthModel.get().getCurrentUid();
            UserInfoUiMgr.get().setUid(userId);
            initData();
            if (dynamicFragment != null) {
                dynamicFragment.setUserId(userId);
                Logger.info("onLoadLoginUserInfoEvent_userInfoDetail", " userdynamicfrg !=null");
            }
        }
    }

    /**
     * Only when the page is not opened from another page: the logged-in uid is reloaded once the
     * current user's profile is complete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent completeEvent) {
        if (!isFromOtherPage) {
            userId = AuthModel.get().getCurrentUid();
            initData();
        }
    }

    /**
     * Only when the page is not opened from another page: refetches the profile and passes it only
     * to the data tab, leaving the header as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNameplateEvent(UserNameplateEvent userNameplateEvent) {
        if (!isFromOtherPage) {
            UserModel.get().getUserInfoFromServer(userId)
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            handleUserInfo(data);
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                        }

                        private void handleUserInfo(UserInfo userInfo) {
                            UserDetailFragment.this.userInfo = userInfo;
                            if (UserDetailFragment.this.userInfo == null) {
                                return;
                            }
                            if (userDataFragment != null) {
                                userDataFragment.showUserInfo(UserDetailFragment.this.userInfo);
                            }
                        }
                    });

        }
    }

    /**
     * Only when the page is not opened from another page: a wear change reloads the whole page for
     * the logged-in uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateWearEvent updateWearEvent) {
        if (!isFromOtherPage) {
            userId = AuthModel.get().getCurrentUid();
            initData();
        }
    }

    /**
     * 加载数据，并显示
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userDataFragment == null) {
            return;
        }
        if (userDataFragment.mBinding == null) {
            return;
        }
        if (userInfo != null) {
            // If the data tab's views are ready it renders now; otherwise it keeps the profile,
            // and after one second the static checkJoinUnion posts RefreshUserInfoEvent, bound to
            // the context so it is dropped when the context goes away.
            if (userDataFragment.isBindingReady()) {
                userDataFragment.showUserInfo(userInfo);
            } else {
                userDataFragment.setUserInfo(userInfo);
                Single.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxHelper.bindContext(mContext))
                        .subscribe(UserDetailFragment::checkJoinUnion);
            }
        }


        if (userInfo != null) {
            // Publishes the profile through UserInfoUiMgr, then starts the room lookup, whose
            // result reaches setUserRoom.
            UserInfoUiMgr.get().setValue(userInfo);
            mBinding.userheadAndWear.loadAvatar(userInfo.getAvatar());
            loadRoomInfo(userInfo);
            // 设置控件
            String nickName = InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick());
            mBinding.tvNick.setText(nickName);
            mBinding.tvTitle.setText(nickName);
            // Gender 1 gets the boy icon and background; every other value gets the girl ones.
            Drawable drawable = ContextCompat
                    .getDrawable(mContext, userInfo.getGender() == 1 ? R.drawable.icon_userinfo_boy
                            : R.drawable.icon_userinfo_gril);
            mBinding.tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mBinding.tvAge
                    .setBackgroundResource(userInfo.getGender() == 1 ? R.drawable.bg_gender_shape_boy
                            : R.drawable.bg_gender_shape_gril);
            mBinding.tvAge.setText(String.format("%d", userInfo.getAge()));
            // Negative follower or following counts are shown as 0, so -1 displays "0".
            long attentionCount = userInfo.getFollowNum() >= 0 ? userInfo.getFollowNum() : 0;
            mBinding.tvAttentionCount.setText(String.valueOf(attentionCount));
            long fansNum = userInfo.getFansNum() >= 0 ? userInfo.getFansNum() : 0;
            mBinding.tvFansCount.setText(String.valueOf(fansNum));
            // getBirth is read as epoch milliseconds; a null constellation hides the label.
            String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (constellation == null) {
                mBinding.tvConstellation.setVisibility(View.GONE);
            } else {
                mBinding.tvConstellation.setText(constellation);
                mBinding.tvConstellation.setVisibility(View.VISIBLE);

            }

            // The union tag starts hidden and is shown again only when the rules below pick an
            // image.
            mBinding.ivUnionTag.setVisibility(View.GONE);
            UnionMemberVo unionMemberVo = userInfo.getUnionMemberVo();
            if (unionMemberVo != null) {
                // The union bar appears only for relation 2. Role 1 also refreshes the cached
                // login profile, and type 1, 2 and 3 each set their own background and text color;
                // other types keep the previous ones.
                if (relation == 2) {

                    if (unionMemberVo.getRole() == 1) {
                        // User Info Cache need Update here
                        UserModel.get().onlyUpdateLoginUserInfoCache();
                    }
                    inUnion = true;
                    mBinding.llUnionType.setVisibility(View.VISIBLE);
                    if (unionMemberVo.getType() == 1) {
                        mBinding.llUnionType.setBackgroundResource(R.drawable.ic_union_ordinary_room);
                        mBinding.tvUnionName.setTextColor(getResources().getColor(R.color.white));
                    } else if (unionMemberVo.getType() == 2) {
                        mBinding.llUnionType.setBackgroundResource(R.drawable.ic_union_gole_room);
                        mBinding.tvUnionName.setTextColor(getResources().getColor(R.color.color_FFE4BD));
                    } else if (unionMemberVo.getType() == 3) {
                        mBinding.llUnionType.setBackgroundResource(R.drawable.ic_union_silver_room);
                        mBinding.tvUnionName.setTextColor(getResources().getColor(R.color.white));
                    }
                    ImageLoader.loadUserHead(mContext, unionMemberVo.getUnionAvatar(), mBinding.ivUnionAvatar);
                    // Text is the union name, then "公会长" for role 1 or "成员" otherwise, then the
                    // day count, for example "Name公会长  (12天)".
                    mBinding.tvUnionName.setText(unionMemberVo.getName()
                            + (unionMemberVo.getRole() == 1 ? "公会长" : "成员")
                            + "  (" + unionMemberVo.getJoinDayNum() + "天)");
                } else {
                    mBinding.llUnionType.setVisibility(View.GONE);
                }
                mBinding.ivUnionTag.setVisibility(View.VISIBLE);

                // Role 1 in a type 2 or 3 union shows the union picture; otherwise tag 1 or 2
                // shows the member picture; anything else hides the tag.
                if (unionMemberVo.getRole() == 1 && (unionMemberVo.getType() == 2 || unionMemberVo.getType() == 3)) {
                    ImageLoader.loadOriginal(mContext, unionMemberVo.getUnionPicUrl(), mBinding.ivUnionTag);
                } else if (unionMemberVo.getTag() == 1 || unionMemberVo.getTag() == 2) {
                    ImageLoader.loadOriginal(mContext, unionMemberVo.getPicUrl(), mBinding.ivUnionTag);
                } else {
                    mBinding.ivUnionTag.setVisibility(View.GONE);
                }
            }
            // Skill tags are updated only when the skill object exists; without it both views keep
            // their previous state.
            if (userInfo.getUserInfoSkillVo() != null) {
                mBinding.ivLiveTag.setVisibility(userInfo.getUserInfoSkillVo().isLiveTag() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(userInfo.getUserInfoSkillVo().getSkillTag())) {
                    ImageLoader.loadOriginal(mContext, userInfo.getUserInfoSkillVo().getSkillTag(), mBinding.ivSkillTag);
                    mBinding.ivSkillTag.setVisibility(View.VISIBLE);
                } else {
                    mBinding.ivSkillTag.setVisibility(View.GONE);
                }
            }

            mBinding.tvErbanId.setText(getString(R.string.me_user_id, userInfo.getErbanNo()));
            mBinding.tvErbanId.setOnClickListener(this);
//            User Level badge
            setLevelBadge(userInfo.getUserLevelVo());
//            User Noble badge
            NobleInfo nobleInfo = userInfo.getNobleInfo();
            // 用户挂件
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            // Both branches load the avatar into the blurred header background; they differ only
            // in showing or hiding the noble badge.
            if (nobleInfo != null) {// 显示贵族
                setNobleBadge(true);
                Logger.info("zonBg", nobleInfo.getZoneBg());
                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), mBinding.ivNobleBadge);
                GlideApp.with(this)
                        .load(userInfo.getAvatar())
                        .dontAnimate()
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(new RequestListener() {
                            // Returning true from onResourceReady tells Glide the listener has
                            // handled the result, so the target is not set by Glide; the listener
                            // therefore darkens the drawable with the 30% black filter and sets it
                            // on the ImageView itself.
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource
                                    dataSource, boolean isFirstResource) {
                                return onImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            public boolean onImageLoaded(Drawable drawable, Object model, Target<Drawable> target,
                                                         DataSource dataSource, boolean isFirstResource) {
                                drawable.setColorFilter(mContext.getResources().getColor(R.color.black_transparent_30),
                                        PorterDuff.Mode.DARKEN);
                                ((ImageView) ((ViewTarget) target).getView()).setImageDrawable(drawable);
                                return true;
                            }

                            // Returning false on failure leaves Glide's own failure handling in
                            // place.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        }).into(mBinding.avatarBg);
            } else {
                setNobleBadge(false);
                mBinding.ivNobleBadge.setImageDrawable(null);
                GlideApp.with(this)
                        .load(userInfo.getAvatar())
                        .dontAnimate()
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource
                                    dataSource, boolean isFirstResource) {
                                return onImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            public boolean onImageLoaded(Drawable drawable, Object model, Target<Drawable> target,
                                                         DataSource dataSource, boolean isFirstResource) {
                                drawable.setColorFilter(mContext.getResources().getColor(R.color.black_transparent_30),
                                        PorterDuff.Mode.DARKEN);
                                ((ImageView) ((ViewTarget) target).getView()).setImageDrawable(drawable);
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        }).into(mBinding.avatarBg);
            }
            // Headwear is reloaded on every render so a removed one disappears.
            setHeadWear(headWearInfo, nobleInfo);
            boolean isVip = userInfo.isHasPrettyErbanNo();
            mBinding.ivPrettyNumber.setVisibility(isVip ? View.VISIBLE : View.GONE);
            mBinding.ivOfficial.setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE);
            // The new-user badge is never shown together with the official badge.
            mBinding.ivNewUser
                    .setVisibility(userInfo.isNewUser() && !userInfo.isOfficial() ? View.VISIBLE : View.GONE);
            // The id label gets 5 dp of left padding only when at least one badge sits before it;
            // otherwise it starts flush.
            boolean visible = mBinding.ivPrettyNumber.getVisibility() == View.VISIBLE
                    || mBinding.ivOfficial.getVisibility() == View.VISIBLE
                    || mBinding.ivNewUser.getVisibility() == View.VISIBLE;
            mBinding.tvErbanId.setPadding(visible ? DensityUtil.dp2px(activity, 5.0) : 0,
                    DensityUtil.dp2px(activity, 1.0),
                    DensityUtil.dp2px(activity, 5.0),
                    DensityUtil.dp2px(activity, 1.0));

            if (constellation == null) {
                mBinding.tvConstellation.setVisibility(View.GONE);
            } else {
                mBinding.tvConstellation.setText(constellation);
                mBinding.tvConstellation.setVisibility(View.VISIBLE);
            }
            // Location shows only when the user allows it: province, then two spaces, then city,
            // for example "P  C". Only a city gives "  C", and with neither the label becomes
            // INVISIBLE, keeping its space in the layout.
            String location = null;
            if (userInfo.getUserExpand() != null && userInfo.getUserExpand().isShowLocation()) {
                StringBuilder locationsBuilder = new StringBuilder();

                String provinceName = userInfo.getUserExpand().getProvinceName();
                if (!TextUtils.isEmpty(provinceName)) {
                    locationsBuilder.append(provinceName);
                }


                String cityName = userInfo.getUserExpand().getCityName();
                if (!TextUtils.isEmpty(cityName)) {
                    locationsBuilder.append("  ");
                    locationsBuilder.append(cityName);
                }

                if (locationsBuilder.length() != 0) {
                    location = locationsBuilder.toString();
                }
            }
            if (TextUtils.isEmpty(location)) {
                mBinding.tvLocation.setVisibility(View.INVISIBLE);
            } else {
                mBinding.tvLocation.setText(location);
                mBinding.tvLocation.setVisibility(View.VISIBLE);
            }

            // The liked state is queried only for other users; the subscription result itself is
            // not used here.
            if (AuthModel.get().getCurrentUid() != userInfo.getUid()) {
                // 查询是否点赞
                PraiseModel.get().isPraised(userInfo.getUid()).subscribe();
            }
            // The banner receives a new ArrayList built from the private photos; with none it is
            // hidden.
            if (userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() > 0) {
                setupPhotoBanner(new ArrayList<>(userInfo.getPrivatePhoto()));
            } else {
                mBinding.photoBanner.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Ignores the timer values and only posts RefreshUserInfoEvent for the data tab; it shares its
     * name with the instance method that handles union applications.
     */
    private static void checkJoinUnion(Long aLong, Throwable throwable) throws Exception {
        EventBus.getDefault().post(new UserDataFragment.RefreshUserInfoEvent());
    }

    /**
     * 加载房间信息
     */
    private void loadRoomInfo(UserInfo userInfo) {
        AvRoomModel.get().requestRoomInfoByUser(userInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe(this::onRoomLoaded);
    }

    /**
     * 房间数据加载完成，设置用户所在房间
     */
    private void onRoomLoaded(RoomInfo roomInfo) throws Exception {
        setUserRoom(roomInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("UserDetail", "onStop");
    }

    @Override
    public void onPause() {
        Logger.info("UserDetail", "onPause");
        super.onPause();
    }

    /**
     * Clears the previous headwear animation first. The user's own headwear wins; the noble
     * headwear is used only when the user has none.
     */
    private void setHeadWear(HeadWearInfo info, NobleInfo nobleInfo) {
        // 释放头部svg 动画
        mBinding.userheadAndWear.clearHeadWear();

        if (info != null) {
            mBinding.userheadAndWear.loadHeadWear(info.getEffect(), true);
            return;
        }

        if (nobleInfo != null) {
            Logger.info("setHeadWare", nobleInfo.getHeadWear());
            mBinding.userheadAndWear.loadHeadWear(nobleInfo.getHeadWear(), false);
        }
    }

    /**
     * 设置用户等级标识
     */
    private void setLevelBadge(UserLevelVo levelVo) {
        mBinding.ivCharmLevel.setVisibility(View.GONE);
        mBinding.ivExperLevel.setVisibility(View.GONE);
        if (levelVo != null) {
            String expUrl = levelVo.getExperUrl();

            if (!TextUtils.isEmpty(expUrl)) {
                mBinding.ivExperLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(mContext,
                        expUrl,
                        mBinding.ivExperLevel);
            }
        }
    }

    /**
     * 设置贵族标识
     */
    private void setNobleBadge(boolean showNoble) {
        nobleBadgeVisible = showNoble;
        mBinding.ivNobleBadge.setVisibility(showNoble ? View.VISIBLE : View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.ivNobleBadge.getLayoutParams();
        layoutParams.width = showNoble ? DensityUtils.dp2px(mContext, 22.0F) : 0;
        layoutParams.height = showNoble ? DensityUtils.dp2px(mContext, 22.0F) : 0;
        int noblePriColor = ContextCompat.getColor(mContext, R.color.white_op_30);
        int color = nobleBadgeVisible ? noblePriColor : Color.WHITE;
        mBinding.tvConstellation.setTextColor(color);
    }

    @Override
    public void onScrollChanged2(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (this.scrollState == 0 && oldY > 300) {
            this.scrollState = 1;
            boolean isNoble = userInfo != null && userInfo.getNobleInfo() != null;
            mBinding.ivEdit.setImageResource(
                    isNoble ? R.drawable.icon_user_info_edit : R.drawable.icon_edit_black);
        } else if (this.scrollState == 1 && oldY <= 300) {
            this.scrollState = 0;
            mBinding.ivEdit.setImageResource(R.drawable.icon_user_info_edit);
        }
    }

    /**
     * 点击事件
     *
     * @param position 第几个照片
     * @param photo    照片数据
     * @param isShow   是否自己
     */
    @Override
    public void click(int position, UserPhoto photo, boolean isShow) {
        if (isShow) {
            if (position > 0) { //会有一个加号
                showPhotoPreview(position - 1);
            } else { // 管理照片
                ActivityNavigator.openModifyPhotos((Activity) mContext, userId);
            }
        } else {
            showPhotoPreview(position);
        }
    }

    /**
     * 显示
     *
     * @param position 照片索引
     */
    private void showPhotoPreview(int position) {
        ArrayList<UserPhoto> photoList = new ArrayList<>();
        for (UserPhoto photo : userInfo.getPrivatePhoto()) {
            UserPhoto userPhoto = new UserPhoto();
            userPhoto.setPid(photo.getPid());
            userPhoto.setPhotoUrl(photo.getPhotoUrl());
            photoList.add(userPhoto);
        }
        Intent intent = new Intent(activity, ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", photoList);
        startActivity(intent);
    }

    /**
     * Relation 1 opens the main drawer only when the host is MainActivity. Relation 2 shows
     * remark, block (only when the user is not already blocked) and report items. Relation 0 does
     * nothing.
     */
    private void showMoreMenu(int relationship) {

        if (relationship == 1) {//显示首页侧边滑栏
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).openDrawlayout();

            }
        } else if (relationship == 2) {
            if (userInfo != null) {
                final String account = String.valueOf(userInfo.getUid());
                boolean isInBlackList = BlackListRepository.getInstance().isInBlackList(account);

                List<DialogButton> dialogButtonList = new ArrayList<>();
                dialogButtonList.add(
                        UserCardMenus.createRemarkItem(mContext, userInfo.getUid(), new DialogButton.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_NOTES, "个人主页_修改备注名");
                                RemarkDialog remarkDialog = new RemarkDialog(mContext, userInfo.getNick(), new RemarkDialog.RemarkDialogListener() {
                                    @Override
                                    public void onConfirm(EditText editText, RemarkDialog dialog) {
                                        // The remark is trimmed and applied to userId, the viewed
                                        // user.
                                        updateRemark(userId, editText.getText().toString().trim(), dialog);
                                    }
                                });
                                remarkDialog.show();
                            }
                        })
                );
                if (!isInBlackList) {
                    dialogButtonList.add(UserCardMenus.createPullBlacklistItem(getDialogManager(), account));
                }
                dialogButtonList.add(UserCardMenus.createReportItem(mContext, userInfo.getUid(), "personal"));

                BottomActionDialog dialog = new BottomActionDialog(mContext, "", dialogButtonList, "取消", false);
                dialog.show();
            }
        }
    }

    /**
     * 公会操作弹框
     **/
    private void showUnionMenu() {
        if (userInfo != null) {
            List<DialogButton> dialogButtonList = new ArrayList<>();
            UnionMemberVo unionMemberVo = userInfo.getUnionMemberVo();
            if (unionMemberVo != null) {
                if (unionMemberVo.getRole() == 1) {
                    // The logged-in user's cached profile decides which union item is offered and
                    // is passed to the apply step.
                    UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();

                    dialogButtonList.add(UserCardMenus.createActionItem("进入公会房间", new DialogButton.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            AVRoomActivity.start(mContext, unionMemberVo.getPresidentUid());
                        }
                    }));

                    if (cacheLoginUserInfo != null && cacheLoginUserInfo.getUnionMemberVo() != null && cacheLoginUserInfo.getUnionMemberVo().getPresidentUid() == unionMemberVo.getPresidentUid()) {
                        dialogButtonList.add(UserCardMenus.createActionItem("进入公会", new DialogButton.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                CommonWebViewActivity.start(mContext, UriProvider.myUnionUrl());
                            }
                        }));
                    } else {
                        dialogButtonList.add(UserCardMenus.createActionItem("申请加入公会", new DialogButton.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                checkJoinUnion(cacheLoginUserInfo, unionMemberVo);
                            }
                        }));

                    }

                    BottomActionDialog dialog = new BottomActionDialog(mContext, "", dialogButtonList, "取消", false);
                    dialog.show();
                } else if (unionMemberVo.getRole() == 2) {
                    // 公会用户也可直接进房
                    AVRoomActivity.start(mContext, unionMemberVo.getPresidentUid());
                }
            }
        }
    }

    /**
     * 检查用户是否已实名认证并加入公会
     */
    private void checkJoinUnion(UserInfo userInfo, UnionMemberVo unionMemberVo) {
        if (userInfo != null && userInfo.isCertified()) {
            if (userInfo.getUnionMemberVo() == null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder("申请加入公会前，请认真阅读并充分了解《公会签约协议》，点击同意即代表你已阅读并同意全部条款。");
                // Characters 18 to 25 are the bracketed agreement title; the same range gets the
                // app color and a click that opens the agreement page.
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)), 18, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ColorClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonWebViewActivity.start(mContext, UriProvider.unionSigninProtocol());
                    }
                }, 18, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                getDialogManager().showCustomOkCancelDialog(ssb, "同意并申请", "取消", true, new DialogManager.DialogCallbackAdapter() {
                    @Override
                    public void onOk() {
                        requestJoinUnion(unionMemberVo.getPresidentUid());
                    }
                });
            } else {
                requestJoinUnion(unionMemberVo.getPresidentUid());
            }
        } else {
            getDialogManager().showOkDialog(buildUnionTip(),
                    getString(R.string.go_to_certification),
                    new DialogManager.DialogCallbackAdapter() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage());
                        }
                    });
        }
    }

    private SpannableStringBuilder buildUnionTip() {
        String hintText = "用户需实名认证后才可加入公会";

        return new SpannableStringBuilder(hintText);
    }

    /**
     * Applies to the union of the given president. Success toasts the server's message;
     * ServerThrowable code 34005 opens the user's union page instead of a toast, other server
     * codes toast their message, and other errors are ignored.
     */
    private void requestJoinUnion(long uId) {
        UserModel.get().applyJoinUnion(uId)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        onApplySuccess(s);
                    }

                    private void onApplySuccess(String result) {
                        toast(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerThrowable) {
                            ServerThrowable throwable = (ServerThrowable) e;
                            int code = throwable.getCode();
                            String msg = throwable.getMessage();
                            if(code == 34005){
                                CommonWebViewActivity.start(mContext, UriProvider.myUnionUrl());
                            }else{
                                toast(msg);
                            }
                        }
                    }
                });
    }

    /**
     * 更新好友备注名称
     */
    private void updateRemark(long userId, String remark, Dialog editDialog) {
        Log.e("HTTP", "更新备注名 content: " + remark);
        UserModel.get().updateUserRemark(userId, remark)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        onUpdateSuccess(data);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        ToastUtils.show(errorMsg);
                        if (editDialog != null) {
                            editDialog.dismiss();
                        }
                    }

                    private void onUpdateSuccess(String result) {
                        ToastUtils.show("更新成功");
                        if (!TextUtils.isEmpty(remark)) {
                            mBinding.tvNick.setText(remark);
                            mBinding.tvTitle.setText(remark);
                        }
                        if (editDialog != null) {
                            editDialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Only the user's own profile opens the editor; request code 1 makes onActivityResult reload
     * the page on RESULT_OK.
     */
    private void openEditProfile(int relationship) {

        if (relationship == 1) {//我
            ActivityNavigator.openUserInfoModifyForResult(this, 1, userId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_layout:
                if (userInfo == null) {
                    toast("用户信息为空。");
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_FOLLOW, "个人主页_关注");

                // Unfollowing asks first, with a stronger warning when the two are friends. Both
                // follow and unfollow show a progress dialog that onPraise dismisses when a
                // PraiseEvent for this user arrives.
                if (isAttention) {//取消关注
                    String message = IMFriendModel.get()
                            .isMyFriend(String.valueOf(userInfo.getUid())) ?
                            "取消关注将不再是好友关系，确定取消关注？" : "确定取消关注？";
                    getDialogManager().showOkCancelDialog(message,
                            true,
                            new DialogManager.DialogCallback() {
                                @Override
                                public void onCancel() {
                                    UserDetailFragment.this.getDialogManager().dismissDialog();
                                }

                                @Override
                                public void onOk() {
                                    UserDetailFragment.this.getDialogManager().dismissDialog();
                                    UserDetailFragment.this.getDialogManager()
                                            .showProgressDialog(activity, getString(R.string.waiting_text));
                                    PraiseModel.get().praise(userInfo.getUid(), false).subscribe();
                                }
                            });
                } else {// 设置为关注
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.guest_page_follow, "客态页-关注");
                    getDialogManager().showProgressDialog(activity, getString(R.string.waiting_text));
                    PraiseModel.get().praise(userInfo.getUid(), true).subscribe();
                }
                break;
            // Opens the avatar alone in the photo viewer, with the user's uid as its photo id.
            case R.id.avatar_bg://背景
                if (userInfo == null) {
                    return;
                }
                ArrayList<UserPhoto> photoList1 = new ArrayList<>();
                UserPhoto userPhoto = new UserPhoto();
                userPhoto.setPid(userInfo.getUid());
                userPhoto.setPhotoUrl(userInfo.getAvatar());
                photoList1.add(userPhoto);
                Intent intent = new Intent(activity, ShowPhotoActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("photoList", photoList1);
                startActivity(intent);
                break;
            case R.id.iv_edit://侧边栏
                showMoreMenu(relation);
                break;
            case R.id.iv_user_back:
                activity.finish();
                break;
            case R.id.send_msg_layout:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_CHAT, "个人主页_私信");

                // If the chat library has the user cached, the chat opens at once; otherwise the
                // user is fetched first. The callback checks for a detached fragment before
                // starting anything, and toasts on any non-success code.
                if (NimUserInfoCache.getInstance().getUserInfo(String.valueOf(userId)) != null) {
                    NimP2PMessageActivity.start(mContext, String.valueOf(userId));
                } else {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(String.valueOf(userId), new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int code, NimUserInfo user, Throwable exception) {
                            if (activity == null) {
                                return;
                            }
                            if (code == ResponseCode.RES_SUCCESS) {
                                NimP2PMessageActivity.start(activity, String.valueOf(userId));
                            } else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                }


                break;
            // Following and fan lists open only on the user's own profile; request code 20 makes
            // onActivityResult reload on RESULT_OK.
            case R.id.tv_attention_count:
            case R.id.tv_user_attention_text:
            case R.id.layout_attention_count:
                if (AuthModel.get().getCurrentUid() != userId) {
                    return;
                }

                Intent intent2 = new Intent(activity, FansListActivity.class);
                intent2.putExtra("is_attent", true);
                startActivityForResult(intent2, 20);
                break;
            case R.id.tv_fans_count:
            case R.id.tv_user_fan_text:
            case R.id.layout_fans_count:
                if (AuthModel.get().getCurrentUid() != userId) {
                    return;
                }
                startActivityForResult(new Intent(activity, FansListActivity.class), 20);
                break;

            case R.id.userhead_and_Wear://头部背景点击
                openEditProfile(relation);
                break;
            case R.id.to_edit:
                if (relation == 1) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_DATA, "我的_编辑资料");
                    ActivityNavigator.openUserInfoModifyForResult(this, 1, userId);
                }
                break;
            case R.id.tv_erban_id:
                if (userInfo == null) {
                    return;
                }
                copyAccount(userInfo.getErbanNo() + "");
                break;
            // Looks up the user's current room at tap time and routes the result through
            // onEnterRoomResult, which closes the progress dialog shown here.
            case R.id.ll_to_find_her:
                // 查询用户所在房间，进入用户所在房间
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_ROOM, "个人主页_他的房间");
                getDialogManager().showProgressDialog(mContext, "请稍后...");
                AvRoomModel.get().getUserRoom(userId)
                        .compose(bindToLifecycle())
                        .subscribe(this::onEnterRoomResult);
                break;
            // Uses the room kept by setUserRoom; with none stored the tap does nothing.
            case R.id.ll_user_room:
                if (userRoomInfo != null) {
                    LogUtil.i(UserInfoActivity.Navigator.TAG, "进入的房间:  " + userRoomInfo.getUid());
                    AVRoomActivity.start(mContext, userRoomInfo.getUid(), userRoomInfo.getType());
                }
                break;
            case R.id.ll_union_type://进入公会房以及申请入会
                showUnionMenu();
                break;
        }
    }

    /**
     * An error or failed result goes to onError2 with its message, a null result with "未知错误", and
     * a success to enterRoom; every path dismisses the progress dialog.
     */
    private void onEnterRoomResult(RoomResult result, Throwable throwable) throws Exception {

        if (throwable != null) {
            onError2(throwable.getMessage());
            return;
        }
        if (result != null && result.isSuccess()) {
            enterRoom(result.getData());
        } else if (result != null && !result.isSuccess()) {
            onError2(result.getError());
        } else {
            onError2("未知错误");
        }
    }

    /**
     * Logs the copy event for the right page type, then puts the text on the clipboard. Any
     * exception returns false with no toast.
     */
    private boolean copyAccount(String text) {
        if (!isFromOtherPage) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_COPY_ACCOUNT, "我的_复制账号");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_COPY_ACCOUNT, "个人主页_复制账号");
        }
        try {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cmb.setPrimaryClip(mClipData);
            ToastUtils.show("复制成功");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置用户的所在房间
     */
    public void setUserRoom(RoomInfo roomInfo) {
        if (roomInfo == null) {
            hideRoomEntry(false);
            return;
        }
        if (this.userRoomInfo != null && this.userRoomInfo.getRoomId() == roomInfo.getRoomId()) {
            this.userRoomInfo = roomInfo;
        } else if (userRoomInfo == null) {
            this.userRoomInfo = roomInfo;
        }

        hideRoomEntry(roomInfo.isValid() && relation != 1);
    }


    /**
     * Always closes the progress dialog first; a missing room or owner uid of 0 or less gives a
     * toast instead of opening the room.
     */
    public void enterRoom(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        if (roomInfo == null || roomInfo.getUid() <= 0) {
            toast("对方不在房间内");
        } else {
            AVRoomActivity.start(mContext, roomInfo.getUid(), roomInfo.getType(), isSearch);
        }
    }

    public void onError2(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    /**
     * The liked state from the event is applied to the follow button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        setAttentionState(event.isLiked);
    }

    /**
     * Does nothing until the bottom bar exists, which happens only for other users, so on one's
     * own profile isAttention stays false. Otherwise it stores the state and restyles the button's
     * icon, color, text and background.
     */
    private void setAttentionState(boolean isAttention) {
        if (mBinding == null) {
            return;
        }
        if (attentionView == null) {
            return;
        }
        this.isAttention = isAttention;
        if (attentionView != null) {
            attentionView.setCompoundDrawablesWithIntrinsicBounds(isAttention ? attentionIcon : newAttentionIcon, null, null, null);
            attentionView.setTextColor(getResources().getColor(isAttention ? R.color.color_EAE7EA : R.color.white));
            attentionView.setText(getString(isAttention ? R.string.already_attention : R.string.attention));
            attentionView.setGravity(Gravity.CENTER);
            attentionView.setBackgroundResource(isAttention ? R.drawable.bg_btn_to_un_attention2 : R.drawable
                    .bg_userinfo_attention2);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRemarkEvent(UpdateRemarkEvent events) {
        if (mBinding == null) {
            return;
        }
        if (events == null || events.getData() == null || events.getData().getUid() != userId) {
            return;
        }
        if (!TextUtils.isEmpty(events.getData().getRemarkName())) {
            mBinding.tvNick.setText(events.getData().getRemarkName());
            mBinding.tvTitle.setText(events.getData().getRemarkName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (!isFromOtherPage) {
            UserModel.get().getUserInfoFromServer(userId)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new SingleObserver<UserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            updateFollowCount(userInfo);
                        }

                        private void updateFollowCount(UserInfo userInfo) {
                            if (mBinding == null) {
                                return;
                            }

                            if (userInfo != null) {
                                long attentionCount = userInfo.getFollowNum() >= 0 ? userInfo
                                        .getFollowNum() : 0;
                                mBinding.tvAttentionCount.setText(String.valueOf(attentionCount));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }

        // For another user's page the event is the answer to this page's follow action: the
        // progress dialog closes, then either the error is shown or a success toast appears and
        // the button is restyled.
        if (event.getLikedUid() == userId && userId != AuthModel.get().getCurrentUid()) {
            if (event.isFailed()) {
                getDialogManager().dismissDialog();
                toast(event.getError());
                return;
            }
            getDialogManager().dismissDialog();
            toast(event.isPraise() ? R.string.fan_success : R.string.cancel_fan_success);
            setAttentionState(event.isPraise());
        }

    }

    @Override
    public void onDestroyView() {
        if (roomAvatarAnimator != null) {
            roomAvatarAnimator.cancel();
            roomAvatarAnimator = null;
        }
        if (mBinding == null) {
            return;
        }
        if (mBinding.svgaImageView.isAnimating()) {
            mBinding.svgaImageView.clearAnimation();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 20)) {
            initData();
        }
    }
}
