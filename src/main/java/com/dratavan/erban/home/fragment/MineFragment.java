/*
 * Builds the user's profile screen. It binds the user's profile, the cached wallet balances and a
 * four-column grid of shortcut entries into a data-bound layout, and it sends taps on to other
 * screens. initiate registers with EventBus, reads the user id and fills the grid list, then calls
 * loadData, which rebuilds the grid and fetches the user from the server; bindUserInfo then fills
 * the views and adds or removes the union entry. Login, user-info and wear events reset the id to
 * the current uid and reload. Tapping "my room" runs a certification check, a room request and
 * enterRoomOrWait, and the presenter reports back through showMessage codes or dismissLoading.
 */
package com.dratavan.erban.home.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.CreateRoomActivity;
import com.dratavan.erban.databinding.MineFragmentBinding;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.home.adapter.MineMoreAdapter;
import com.dratavan.erban.home.presenter.MeFragmentPresenter;
import com.dratavan.erban.home.view.HomeLoadView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.patriarch.PatriarchModeActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.relation.FansListActivity;
import com.dratavan.erban.ui.user.AboutActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.MineMoreInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面Fragment
 */
@RequiresPresenter(MeFragmentPresenter.class)
public class MineFragment extends BaseMvpFragment<HomeLoadView, MeFragmentPresenter> implements View.OnClickListener, HomeLoadView {
    /**
     * Set in onFindViews; loadData returns early while it is still null.
     */
    private MineFragmentBinding binding;
    /**
     * Last user returned by the server; stays null until the first successful fetch, and the
     * copy-ID and union click branches return early while it is null.
     */
    private UserInfo userInfo;
    /**
     * Subscription of the latest room request, overwritten by each new request and disposed in
     * onDestroy.
     */
    private Disposable roomDisposable;
    /**
     * Zero means no user is known yet, and loadData then does nothing.
     */
    private long userId;
    /**
     * Saved by enterRoomOrWait so dismissLoading can replay handleRoomEnter with the same type
     * after the wait; every call in this class passes 3.
     */
    private int requestType;
    /**
     * Recreated by every initRecyclerView call; bindUserInfo notifies it after changing
     * mineMoreInfos.
     */
    private MineMoreAdapter mineMoreAdapter;

    /**
     * Backing list read directly by the adapter, so code that adds or removes items must notify
     * the adapter afterwards.
     */
    private final List<MineMoreInfo> mineMoreInfos = new ArrayList<>();

    /**
     * A single shared instance, so the contains and remove calls in bindUserInfo match the entry
     * that was added earlier.
     */
    private final MineMoreInfo unionMoreInfo = new MineMoreInfo(R.drawable.ic_mine_union, "我的公会");

    /**
     * With no arguments userId stays 0 until setUserId or a login or user-info event supplies one.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Stores the id under "userId", the key initiate reads back.
     */
    public static MineFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFindViews() {
        // Must run before any other method touches binding.
        binding = DataBindingUtil.bind(mView);
    }

    @Override
    public void onSetListener() {
        // Points the layout's clickListener variable at this fragment so the layout's click
        // handlers reach onClick.
        binding.setClickListener(this);
    }

    @Override
    public void initiate() {
        // Registered before loading so events sent during the first load are received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // A missing key gives 0, which makes loadData skip.
            this.userId = getArguments().getLong("userId", 0);
        }
        UserInfoUiMgr.get().setUid(userId);
        // The light status bar flag only exists from API 23, hence the guard; false is passed
        // here.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setLightStatusBar(getActivity(), false);
        }
        // The list is filled before loadData so the adapter built there has the entries.
        initMoreInfos();
        loadData();
    }

    /**
     * Called from initiate, the EventBus handlers and onActivityResult; it only works once both a
     * user id and the binding exist.
     */
    public void loadData() {
        if (userId == 0) {
            return;
        }
        if (binding == null) {
            return;
        }
        // Records the current time in DemoCache before the fetch starts.
        DemoCache.saveUserinfoTime(System.currentTimeMillis());
        // Must come before loadUserInfo, because bindUserInfo calls notifyDataSetChanged on the
        // adapter created here.
        initRecyclerView();
        loadUserInfo();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Does not reload; a caller must call loadData afterwards to refresh the screen.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        UserInfoUiMgr.get().setUid(userId);
    }

    /**
     * Every add is guarded by contains, so a repeated call only adds an entry that equals none
     * already present. The order is verified, teens, about, contacts, setting.
     */
    private void initMoreInfos() {
        MineMoreInfo giftIncome = new MineMoreInfo(R.drawable.ic_mine_gift, "礼物支出");
        MineMoreInfo verified = new MineMoreInfo(R.drawable.ic_mine_verified, "实名认证");
        MineMoreInfo teens = new MineMoreInfo(R.drawable.ic_mine_teens, "青少年模式");
        MineMoreInfo about = new MineMoreInfo(R.drawable.ic_mine_about, "关于");
        MineMoreInfo contacts = new MineMoreInfo(R.drawable.ic_mine_contacts, "客服");
        MineMoreInfo setting = new MineMoreInfo(R.drawable.ic_mine_setting, "设置");

        if (!mineMoreInfos.contains(verified)) {
            mineMoreInfos.add(verified);
        }
        if (!mineMoreInfos.contains(teens)) {
            mineMoreInfos.add(teens);
        }
        if (!mineMoreInfos.contains(about)) {
            mineMoreInfos.add(about);
        }
        if (!mineMoreInfos.contains(contacts)) {
            mineMoreInfos.add(contacts);
        }
        if (!mineMoreInfos.contains(setting)) {
            mineMoreInfos.add(setting);
        }
    }

    private void initRecyclerView() {
        // Four columns, so the five fixed entries plus the union entry take two rows.
        binding.rvMore.setLayoutManager(new GridLayoutManager(mContext, 4));
        mineMoreAdapter = new MineMoreAdapter(mineMoreInfos);
        binding.rvMore.setAdapter(mineMoreAdapter);
        mineMoreAdapter.setOnItemClickListener(this::onMoreItemClick);
    }

    /**
     * Dispatches on the entry's drawable id, so the image id is the key for each entry; an unknown
     * id does nothing.
     */
    private void onMoreItemClick(BaseQuickAdapter adapter, View view, int position) {
        MineMoreInfo mineMoreInfo = (MineMoreInfo) adapter.getItem(position);
        switch (mineMoreInfo.getImgId()) {
            case R.drawable.ic_mine_gift:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_BUDGET, "我的_更多_礼物收支");
                // Opens the gift bill screen with the byte argument 3, the same call the
                // gift-record button in onClick makes.
                BillGiftIncomeGroupActivity.startActivity(mContext, (byte) 3);
                break;
            case R.drawable.ic_mine_verified:
                CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage());
                break;
            case R.drawable.ic_mine_teens:
                startActivity(new Intent(mContext, PatriarchModeActivity.class));
                break;
            case R.drawable.ic_mine_about:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ABOUT_HELP, "我的_更多_关于_帮助");
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.drawable.ic_mine_contacts:
                // Opens a one-to-one chat with the fixed account string given here.
                NimP2PMessageActivity.start(mContext, "10499856");
                break;
            case R.drawable.ic_mine_setting:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_SETTING, "我的_更多_设置");
                ActivityNavigator.openSettings(mContext);
                break;
            case R.drawable.ic_mine_union:
                CommonWebViewActivity.start(mContext, UriProvider.myUnionUrl());
                break;
            default:
                break;
        }
    }

    /**
     * The profile arrives asynchronously, while both wallets are read at once from their models'
     * cached values and may be null if nothing is cached yet.
     */
    public void loadUserInfo() {
        // bindToLifecycle ties the request to the fragment's lifecycle, so a response that arrives
        // after the fragment ends is not delivered.
        UserModel.get().getUserInfoFromServer(userId).compose(bindToLifecycle()).subscribe(new BeanObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                handleUserInfo(userInfo);
            }

            // A failure is ignored, so the views keep whatever they showed before.
            @Override
            public void onErrorMsg(String errorMsg) {

            }

            public void handleUserInfo(UserInfo userInfo) {
                // Stored before binding so click handlers can use the fresh user.
                MineFragment.this.userInfo = userInfo;
                bindUserInfo(MineFragment.this.userInfo);
            }
        });

        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        RadishWalletInfo radishWalletInfo = RadishModel.get().getRadishWalletInfo();
        if (walletInfo != null) {
            binding.setWalletInfo(walletInfo);
            // Applies the new binding value at once instead of on the next frame.
            binding.executePendingBindings();
        }
        if (radishWalletInfo != null) {
            binding.setRadishWalletInfo(radishWalletInfo);
            binding.executePendingBindings();
        }
    }


    /**
     * Does nothing for a null user; otherwise it refreshes every profile view, the badges and the
     * union grid entry.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        // Shares the loaded user through UserInfoUiMgr.
        UserInfoUiMgr.get().setValue(userInfo);
        ImageLoader.loadUserHeadUrl(userInfo.getAvatar(), binding.civAvatar);
        // The cleaned nickname is shown in tvCharmValue.
        String nickname = InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick());
        binding.tvCharmValue.setText(nickname);
        // For example an erban number of 8888 is shown as "ID:8888".
        binding.tvFollowCount.setText("ID:" + userInfo.getErbanNo());
        // Gender 1 selects the boy icon and background; any other value selects the other pair.
        Drawable drawable = ContextCompat.getDrawable(mContext,
                userInfo.getGender() == 1 ? R.drawable.icon_userinfo_boy : R.drawable.icon_userinfo_gril);
        binding.tvAgeGender.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        binding.tvAgeGender.setBackgroundResource(userInfo.getGender() == 1 ? R.drawable.bg_gender_shape_boy : R.drawable.bg_gender_shape_gril);
        binding.tvAgeGender.setText(String.format("%d", userInfo.getAge()));
        // Negative counts are clamped, so a follow count of -1 is shown as "0"; the fans count
        // works the same way.
        binding.tvLikeCount.setText(String.valueOf((userInfo.getFollowNum() < 0) ? 0 : userInfo.getFollowNum()));
        binding.tvFansCount.setText(String.valueOf((userInfo.getFansNum() < 0) ? 0 : userInfo.getFansNum()));
        // The birth value is used as epoch milliseconds; if no constellation is found the view is
        // hidden.
        String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
        if (constellation == null) {
            binding.tvConstellation.setVisibility(View.GONE);
        } else {
            binding.tvConstellation.setText(constellation);
            binding.tvConstellation.setVisibility(View.VISIBLE);
        }

        bindUserLevel(userInfo.getUserLevelVo());

        boolean isGoodNum = userInfo.isHasPrettyErbanNo();
        binding.ivGoodNumber.setVisibility(isGoodNum ? View.VISIBLE : View.GONE);
        binding.ivUserOfficial.setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE);
        // The new-user badge stays hidden for official users even when isNewUser is true.
        binding.ivUserNew.setVisibility(userInfo.isNewUser() && !userInfo.isOfficial() ? View.VISIBLE : View.GONE);
        // With noble info the badge is shown at its level's image; without it the badge is
        // collapsed and cleared.
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        if (nobleInfo != null) {
            setNobleVisible(true);
            NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), binding.ivUserNobleLevel);
        } else {
            setNobleVisible(false);
            binding.ivUserNobleLevel.setImageDrawable(null);
        }

        // The union entry is shown only when the user has a union member record, and the adapter
        // is notified only when the list actually changes.
        if (userInfo.getUnionMemberVo() != null) {
            if (!mineMoreInfos.contains(unionMoreInfo)) {
                mineMoreInfos.add(unionMoreInfo);
                mineMoreAdapter.notifyDataSetChanged();
            }
        } else {
            if (mineMoreInfos.contains(unionMoreInfo)) {
                mineMoreInfos.remove(unionMoreInfo);
                mineMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides both images first; only the level image comes back, and only when experUrl is not
     * empty, so ivUserCharm always stays hidden after this call.
     */
    private void bindUserLevel(UserLevelVo userLevelVo) {
        binding.ivUserCharm.setVisibility(View.GONE);
        binding.ivUserLevel.setVisibility(View.GONE);
        if (userLevelVo != null) {
            String ivUserLevel = userLevelVo.getExperUrl();
            if (!TextUtils.isEmpty(ivUserLevel)) {
                binding.ivUserLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext, ivUserLevel, binding.ivUserLevel);
            }
        }
    }


    /**
     * Hiding uses INVISIBLE plus zero width and height so the badge takes no room; showing gives
     * it 22dp on each side. The cast requires the badge's parent to be a LinearLayout.
     */
    private void setNobleVisible(boolean isVisible) {
        binding.ivUserNobleLevel.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.ivUserNobleLevel.getLayoutParams();
        params.width = isVisible ? com.dratavan.xchat_android_library.utils.DensityUtils.dip2px(mContext, 22) : 0;
        params.height = isVisible ? DensityUtils.dip2px(mContext, 22) : 0;
        int opColor = ContextCompat.getColor(mContext, R.color.white_op_30);
        // Constellation text is dimmed to white_op_30 while the noble badge shows and is plain
        // white otherwise.
        int color = isVisible ? opColor : Color.WHITE;
        binding.tvConstellation.setTextColor(color);
    }

    /**
     * Dispatches on the tapped view id; ids that are not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_wallet: //打开钱包
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE, "我的_更多_充值");
                ChargeActivity.start(mContext);
                break;
            case R.id.iv_edit: //编辑资料
                // Uses request code 1; onActivityResult only reloads for code 20, so this result
                // does not trigger a reload here.
                ActivityNavigator.openUserInfoModifyForResult(this, 1, userId);
                break;
            case R.id.tv_mine_myRoom: //我的房间
                onMyRoomClick();
                break;
            case R.id.tv_mine_shopping://购物商城（装备）
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_DRESS, "我的_更多_个性装扮");
                // Uses the logged-in uid from AuthModel, not the userId field.
                DecorationStoreActivity.start(mContext, AuthModel.get().getCurrentUid());
                break;
            case R.id.tv_mine_vip: //vip特权
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_VIP, "我的_更多_vip特权");
                CommonWebViewActivity.start(mContext, UriProvider.getNoble());
                break;
            case R.id.tv_mine_lv:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_GRADE,"我的_更多_我的等级");
                CommonWebViewActivity.start(mContext, UriProvider.getUserLevelUrl());
                break;
            case R.id.iv_head_portrait: //头像
            case R.id.tv_nick://昵称
                ActivityNavigator.openUserInfo(mContext, userId);
                break;
            case R.id.iv_copy_erban_id:  // 复制
            case R.id.tv_erban_id: //ID
                if (userInfo == null) return;
                // Appending "" turns the number into the text that is copied.
                copyToClipboard(userInfo.getErbanNo() + "");
                break;
            case R.id.tv_follow_num_title: //关注
            // Follow list, opened with is_attent set to true; request code 20 makes a RESULT_OK
            // return reload the profile.
            case R.id.tv_follow_num: {
                Intent intent = new Intent(mContext, FansListActivity.class);
                intent.putExtra("is_attent", true);
                startActivityForResult(intent, 20);
            }
            break;
            case R.id.tv_fans_num_title: //粉丝
            case R.id.tv_fans_num:
                // Fans list, opened without the is_attent extra but with the same request code 20.
                startActivityForResult(new Intent(mContext, FansListActivity.class), 20);
                break;

            case R.id.tv_mine_gift_record:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_BUDGET, "我的_更多_礼物收支");
                BillGiftIncomeGroupActivity.startActivity(mContext, (byte) 3);
                break;
            case R.id.ll_black_diamond://黑钻
                // Each balance tile opens the charge screen with its own int argument: 3, 1 or 0.
                ChargeActivity.start(mContext, 3);
                break;
            case R.id.ll_diamond://钻石
                ChargeActivity.start(mContext, 1);
                break;
            case R.id.ll_gold://金豆
                ChargeActivity.start(mContext, 0);
                break;
            case R.id.ll_union_type: {
                if (userInfo == null) {
                    return;
                }
                // Opens the union page only for a user who has a union member record.
                if (userInfo.getUnionMemberVo() != null) {
                    CommonWebViewActivity.start(mContext, UriProvider.myUnionUrl());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 我的房间场景
     */
    private void onMyRoomClick() {
        // Certification is checked only for a cached user who is not certified. Type 1 shows a
        // dialog whose cancel does nothing; type 2 lets cancel go on to the room; any other type,
        // or no cached user, goes straight to the room.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        //检查实名认证
        if (userInfo != null && !userInfo.isCertified()) {
            int authStatus = CertificationModel.get().getCertificationType();
            if (authStatus == 1) {
                SpannableString titleStr = ScreenUtils.highlightText(getString(R.string.tips_need_to_real_name));
                getDialogManager().showOkCancelDialog(titleStr, getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                    @Override
                    public void onOk() {
                        CommonWebViewActivity.start(getContext(), UriProvider.getTutuRealNamePage());
                    }
                });
            } else if (authStatus == 2) {
                SpannableString titleStr = ScreenUtils.highlightText(getString(R.string.tips_need_to_real_name));
                getDialogManager().showOkCancelDialog(titleStr, getString(R.string.go_to_certification), new DialogManager.DialogCallback() {
                    @Override
                    public void onCancel() {
                        requestRoomAndEnter();
                    }

                    @Override
                    public void onOk() {
                        CommonWebViewActivity.start(getContext(), UriProvider.getTutuRealNamePage());
                    }
                });
            } else {
                requestRoomAndEnter();
            }
        } else {
            requestRoomAndEnter();
        }
    }

    /**
     * 从接口获取用户我的房间
     */
    private void requestRoomAndEnter() {
        // Asks for the logged-in user's room. A failure is treated like a room with worldId 0, so
        // entering goes ahead directly.
        AvRoomModel.get().requestRoomInfoFromService(AuthModel.get().getCurrentUid(), new Callback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                handleRoomInfo(roomInfo);
            }

            @Override
            public void onFail(int code, String error) {
                enterRoomOrWait(0, 3);
            }

            public void handleRoomInfo(RoomInfo roomInfo) {
                // A nonzero worldId sends the flow through closeWorldMode before entering.
                enterRoomOrWait(roomInfo.getWorldId(), 3);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroy can cancel a request still in flight.
                roomDisposable = disposable;
            }
        });
    }

    /**
     * 关闭世界模式，并等待
     */
    private void enterRoomOrWait(long worldId, int type) {
        // The type is saved before branching because the closeWorldMode path finishes later
        // through dismissLoading.
        this.requestType = type;
        if (worldId == 0) {
            handleRoomEnter(type);
        } else {
            // The presenter closes world mode, and entering resumes in dismissLoading with the
            // saved requestType.
            getMvpPresenter().closeWorldMode(AuthModel.get().getCurrentUid());
        }
    }

    /**
     * If the current room belongs to the logged-in user and has a positive id, is valid and is not
     * being created for the first time, the room opens; otherwise the create screen opens. Someone
     * else's room, or no room at all, shows a progress dialog and asks the presenter to change or
     * select a mode.
     */
    private void handleRoomEnter(int type) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (roomInfo.getUid() == AuthModel.get().getCurrentUid()) {
                if (roomInfo.getRoomId() > 0 && roomInfo.isValid() && !AvRoomDataManager.get().isFirstCreateRoom()) {
                    AVRoomActivity.start(mContext, roomInfo.getRoomId());
                } else {
                    CreateRoomActivity.start(mContext, roomInfo);
                }
            } else {
                getBaseActivity().getDialogManager().showProgressDialog(getActivity(), getBaseActivity().getString(R.string.waiting_text));
                getMvpPresenter().changeMode(type);
            }
        } else {
            getBaseActivity().getDialogManager().showProgressDialog(getActivity(), getBaseActivity().getString(R.string.waiting_text));
            getMvpPresenter().selectMode(type);
        }
    }

    /**
     * Message codes: 1 enters or creates the room, 2 changes mode to the room's type, 3 shows a
     * toast, 4 enters the room, and 5 passes a string to MainActivity. Any other code only
     * dismisses the dialog.
     */
    @Override
    public void showMessage(int message, Object... objs) {
        getBaseActivity().getDialogManager().dismissDialog();
        if (message == 1) {
            RoomInfo info = (RoomInfo) objs[0];
            // A null info also goes to CreateRoomActivity, which receives null.
            if (info != null && info.getRoomId() > 0 && info.isValid() && !AvRoomDataManager.get().isFirstCreateRoom()) {
                AVRoomActivity.start(getActivity(), info.getRoomId());
            } else {
                CreateRoomActivity.start(getActivity(), info);
            }
        } else if (message == 2) {
            RoomInfo info = (RoomInfo) objs[0];
            // Shows a new progress dialog because the one above was just dismissed and changeMode
            // will take time.
            getBaseActivity().getDialogManager().showProgressDialog(getActivity(), "请稍后...");
            getMvpPresenter().changeMode(info.getType());
        } else if (message == 3) {
            String msg = (String) objs[0];
            getBaseActivity().toast(msg);
        } else if (message == 4) {
            RoomInfo info = (RoomInfo) objs[0];
            AVRoomActivity.start(getActivity(), info.getRoomId());
        } else if (message == 5) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                // Guards against a missing payload or one that is not a String before casting.
                if (objs != null && objs.length > 0 && objs[0] instanceof String) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.handleOpenRoomWhenPmLimit((String) objs[0]);
                }
            }
        }
    }

    /**
     * Replays handleRoomEnter with the type saved by enterRoomOrWait.
     */
    @Override
    public void dismissLoading() {
        handleRoomEnter(requestType);
    }

    @Override
    public void showToast(String message) {
        toast(message);
    }

    /**
     * Any exception, for example a null clipboard service, is swallowed, and no toast is shown.
     */
    private void copyToClipboard(String numberID) {
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", numberID));
            ToastUtils.show("复制成功");
        } catch (Exception e) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // Replaces any id given at creation with the logged-in uid, then reloads.
        userId = AuthModel.get().getCurrentUid();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent event) {
        // Same as onLoginEvent: the current uid replaces userId before the reload.
        userId = AuthModel.get().getCurrentUid();
        loadData();
    }

    /**
     * 装扮刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateWearEvent updateWearEvent) {
        // A wear change reloads the whole profile for the current uid.
        userId = AuthModel.get().getCurrentUid();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCurrentUsersilver(RadishWalletInfoUpdateEvent event) {
        // Only rebinds when the model has cached data; without executePendingBindings the change
        // is applied on the next frame.
        RadishWalletInfo walletInfo = RadishModel.get().getRadishWalletInfo();
        if (walletInfo != null) {
            binding.setRadishWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Rebinds the cached wallet after an update; a null wallet leaves the previous values
        // showing.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.setWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // Same rebinding as onWalletInfoUpdate, triggered after a fetch.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.setWalletInfo(walletInfo);
        }
    }


    /**
     * 回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 20, the follow or fans list, reloads the profile.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so no events reach the destroyed fragment, then disposes a pending room
        // request so its callbacks cannot run afterwards.
        EventBus.getDefault().unregister(this);
        if (this.roomDisposable != null) {
            this.roomDisposable.dispose();
            this.roomDisposable = null;
        }
    }
}
