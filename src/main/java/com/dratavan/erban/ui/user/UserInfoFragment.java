/*
 * Shows a user's profile details as a vertical list whose rows are placeholder items, each tagged
 * with the kind of data it can show; a row is hidden while its item type is 0 and shown once its
 * type is set to its tag. refreshUserInfo drives the list: it sets the voice, joined-worlds and
 * skills rows at once, then starts requests for family, owned hall and weekly game data, and each
 * successful result is written into its row through updateItemData. EventBus handlers rerun parts
 * of this when the login user's info, their joined worlds or hall team lists change. Row clicks
 * are routed by item type to voice playback, the family page, hall join or chat actions, or the
 * skill editor. Voice playback uses the shared AudioPlayer, and the adapter's playing flag is kept
 * in step from player callbacks and lifecycle stops.
 */
package com.dratavan.erban.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.ui.user.adapter.UserDesAdapter;
import com.dratavan.erban.ui.user.dialog.LiveTagDialog;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamListChangeEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.JoinWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息基本界面
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound to R.id.rv_desc by the generated ButterKnife binding; shows one row per entry of
     * infoItems.
     */
    RecyclerView rvDesc;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which also
     * clears rvDesc.
     */
    Unbinder unbinder;
    private UserDesAdapter adapter;
    /**
     * Uid of the profile being shown; compared with the current and cached login uid to tell
     * whether this is the viewer's own profile.
     */
    private long userId;
    /**
     * Value of the "from" argument; openFamilyHome opens the family page only when it is 1.
     */
    private int fromType;
    /**
     * Built by initInfoItems and handed to the adapter; the update methods find rows here by tag
     * and change them in place before a redraw.
     */
    private List<UserInfoItem> infoItems = new ArrayList<>();
    /**
     * Profile currently shown; set by the event handlers and the post-recording reload, and read
     * by voice playback, the join dialog and the skill editor.
     */
    private UserInfo userInfo;
    private boolean voicePlaying;
    /**
     * Time in milliseconds of the last refreshUserInfo call that was not dropped.
     */
    private long lastRefreshTime;
    /**
     * Last owned-hall result, stored only when that request succeeds.
     */
    private OwnerHallInfo ownerHallInfo;

    /**
     * With no bundle, userId stays 0 and fromType keeps the int default 0, not the argument
     * default 1, so openFamilyHome would take the back-press path.
     */
    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            userId = bundle.getLong("userId", 0L);
            fromType = bundle.getInt("from", 1);
        }
    }

    /**
     * Rows must exist before the adapter is built on them, and the final refresh returns at once
     * while userInfo is still null.
     */
    @Override
    public void initiate() {
        initInfoItems();
        adapter = new UserDesAdapter(mContext, infoItems);
        adapter.setUid(userId);
        rvDesc.setLayoutManager(new LinearLayoutManager(mContext));
        rvDesc.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<UserInfoItem> data = UserInfoFragment.this.adapter.getData();
                // Guards against a click arriving while the adapter has no data.
                if (ListUtils.isEmpty(data)) return;

                UserInfoItem item = data.get(position);
                // A hidden row has type 0, so only visible rows reach a handler: 12 voice, 13
                // family, 14 hall, 16 skills.
                if (item.getItemType() == 12) {
                    handleChildClick(view);
                } else if (item.getItemType() == 13) {
                    openFamilyHome((FamilyInfo) item.getData());
                } else if (item.getItemType() == 14) {
                    OwnerHallInfo hallInfo = (OwnerHallInfo) item.getData();
                    handleHallClick(view, hallInfo);
                } else if (item.getItemType() == 16) {
                    openSkillEditor(view);
                }
            }
        });
        refreshUserInfo(userInfo);
    }

    /**
     * Builds the fixed rows in display order: two rows created with types 10 and 11, then six
     * hidden placeholders tagged 12 voice, 17 worlds, 13 family, 14 hall, 15 game week and 16
     * skills. Clearing first keeps a second call from duplicating rows.
     */
    private void initInfoItems() {
        infoItems.clear();
        UserInfoItem item;
        item = new UserInfoItem<>(10);
        infoItems.add(item);
        item = new UserInfoItem<>(11);
        infoItems.add(item);
        item = new UserInfoItem<>(0);
        item.setTag(12);
        infoItems.add(item);
        item = new UserInfoItem<>(0);
        item.setTag(17);
        infoItems.add(item);
        item = new UserInfoItem<>(0);
        item.setTag(13);
        infoItems.add(item);
        item = new UserInfoItem<>(0);
        item.setTag(14);
        infoItems.add(item);
        item = new UserInfoItem<>(0);
        item.setTag(15);
        infoItems.add(item);
        item = new UserInfoItem<>(0);
        item.setTag(16);
        infoItems.add(item);
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    /**
     * 切换状态时执行，如页面切换时执行
     */
    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped whenever the page loses focus; stopVoicePlay then releases the
        // player and resets the adapter's playing flag.
        AudioPlayer.getInstance().stop();
        stopVoicePlay();
    }

    /**
     * Unregistering here pairs with the register in onCreateView, so each created view registers
     * exactly once.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * 销毁时执行
     */
    @Override
    public void onDestroy() {
        // On final destroy the pending playback is cancelled and the adapter flag reset as well.
        super.onDestroy();
        AudioPlayer.getInstance().cancelPlayback();
        stopVoicePlay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_info, container, false);
        unbinder = ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        AudioPlayer.getInstance().onDestroy();
        return mView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * From value 1 opens the family's home page by id; any other value presses back on the host
     * activity, and does nothing if it is detached.
     */
    private void openFamilyHome(FamilyInfo familyInfo) {
        if (fromType == 1) {
            FamilyHomeActivity.start(getActivity(), familyInfo.getFamilyId());
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Finds the first row whose tag equals type, shows it with type equal to the tag when data is
     * non-null, or hides it with type 0 when data is null. For example, updateItemData(null, 14,
     * true) hides the hall row and redraws. Passing refresh false lets the caller batch changes
     * before one redraw.
     */
    private void updateItemData(Serializable data, int type, boolean refresh) {
        for (UserInfoItem item : infoItems) {
            if (item.getTag() == type) {
                item.setItemType(data == null ? 0 : type);
                item.setData(data);
                break;
            }
        }
        if (refresh) adapter.notifyDataSetChanged();
    }

    /**
     * Only flips the voice row's type and never redraws; the change appears on a later
     * notifyDataSetChanged.
     */
    private void setVoiceItemVisible(boolean visible) {
        for (UserInfoItem item : infoItems) {
            if (item.getTag() == 12) {
                item.setItemType(visible ? 12 : 0);
                break;
            }
        }
    }

    /**
     * The worlds row is shown only for a non-null, non-empty list, but the list is stored even
     * when empty; no redraw is made here.
     */
    private void setJoinWorldItem(ArrayList<JoinWorldInfo> joinWorldInfoList) {
        for (UserInfoItem item : infoItems) {
            if (item.getTag() == 17) {
                item.setItemType(joinWorldInfoList != null && joinWorldInfoList.size() > 0 ? 17 : 0);
                item.setData(joinWorldInfoList);
                break;
            }
        }
    }

    /**
     * 刷新中心区域信息
     *
     * @param userInfo
     */
    private void refreshUserInfo(UserInfo userInfo) {
        // Calls closer than 2000 ms apart are dropped whatever their data: a call at 10000 ms
        // followed by one at 11500 ms gives 1500 < 2000, so the second is ignored.
        if (userInfo == null) return;
        // 避免短时间刷新多次
        if (System.currentTimeMillis() - lastRefreshTime < 2000) return;
        lastRefreshTime = System.currentTimeMillis();
        // 如果为自己的个人中心，则声音部分默认显示
        if (AuthModel.get().getCurrentUid() == userId) {
            // The own profile always shows the voice row; other users' profiles show it only when
            // a voice URL is set.
            setVoiceItemVisible(true);
        } else {
            setVoiceItemVisible(!StringUtils.isEmpty(userInfo.getUserVoice()));
        }

        setJoinWorldItem(userInfo.getJoinWorlds());
        // The skills row is updated only for a non-empty list; otherwise it keeps its previous
        // state.
        if (userInfo.getUserInfoSkillVo() != null && !ListUtils.isEmpty(userInfo.getUserInfoSkillVo().getLiveSkillVoList())) {
            updateItemData((ArrayList) userInfo.getUserInfoSkillVo().getLiveSkillVoList(), 16, false);
        }

        adapter.setUserInfo(userInfo);
        // Family data is requested only when the family id is non-empty, not "0", and no market
        // check is active; otherwise the family row is left as it was.
        if (!"0".equals(userInfo.getFamilyId()) &&
                !TextUtils.isEmpty(userInfo.getFamilyId()) && !MarketVerifyModel.get().isMarketChecking()) {
            // Bound to DESTROY_VIEW so no result reaches a destroyed view; on error the family row
            // is left unchanged.
            FamilyModel.Instance().loadFamilySimpleInfo(userInfo.getFamilyId())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BeanObserver<FamilyInfo>() {
                        @Override
                        public void onSuccess(FamilyInfo familyInfo) {
                            onFamilyInfoLoaded(familyInfo);
                        }

                        @Override
                        public void onErrorMsg(String errorMsg) {
                            return;
                        }
                    });
        }
        // Hall and weekly game data are reloaded on every refresh that passes the throttle.
        loadOwnerHallInfo(userInfo);
        loadGameWeek();
    }

    /**
     * item子view被点击
     *
     * @param view
     */
    private void handleChildClick(View view) {
        // The voice bar toggles playback; the "more" icon and the empty-voice bar open the voice
        // page with request code 1, whose result arrives in onActivityResult.
        switch (view.getId()) {
            case R.id.layout_voice_bar:
                toggleVoicePlay();
                break;
            case R.id.iv_voice_more:
            case R.id.layout_voice_bar_no_data:
                ActivityNavigator.openMyVoiceFromFragment(this, 1, "个人主页");
                break;
            default:
                break;
        }
    }

    /**
     * 切换语音播放状态
     */
    private void toggleVoicePlay() {
        // Decides from the shared player's state, not from this fragment's flag.
        if (AudioPlayer.getInstance().isPlaying()) {
            voicePlaying = false;
            stopVoicePlay();
        } else {
            voicePlaying = true;
            startVoicePlay();
        }
    }

    /**
     * 开始播放
     */
    private void startVoicePlay() {
        // Without a voice URL nothing plays and the adapter flag is left as it is.
        if (StringUtils.isEmpty(userInfo.getUserVoice())) return;
        AudioPlayer.getInstance().play(userInfo.getUserVoice(), new PlayerCallback() {
            @Override
            public void onPrepare() {
                // The play count for this profile is reported when the player prepares, before
                // playback starts.
                recordPlayCount(userId);
            }

            @Override
            public void onStart() {
                if (adapter != null) {
                    adapter.setVoicePlaying(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onError(String error) {
                if (adapter != null) {
                    adapter.setVoicePlaying(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                if (adapter != null) {
                    adapter.setVoicePlaying(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fire-and-forget request; its result is not observed.
     */
    private void recordPlayCount(long uid) {
        AudioModel.get().addPlayCount(null, uid).subscribe();
    }

    /**
     * 停止播放
     */
    private void stopVoicePlay() {
        // Releases the shared player, then resets the playing flag so the voice bar redraws as
        // stopped.
        AudioPlayer.getInstance().release();
        if (adapter != null) {
            adapter.setVoicePlaying(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取每周游戏信息
     */
    private void loadGameWeek() {
        // The result is delivered on the main thread because it updates the adapter.
        UserModel.get().getGameWeek(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onGameWeekLoaded((List) list));
    }

    /**
     * {@link UserInfoFragment#loadGameWeek()}
     * 请求结果
     */
    private void onGameWeekLoaded(List gameWeekInfoList) throws Exception {
        // Writes into the row tagged 15 and redraws; a null list hides the row.
        updateItemData((ArrayList) gameWeekInfoList, 15, true);
    }


    /**
     * item子view被点击
     *
     * @param view
     * @param hallInfo
     */
    private void handleHallClick(View view, OwnerHallInfo hallInfo) {
        // Handles clicks inside the hall row, whose data is the OwnerHallInfo loaded by
        // loadOwnerHallInfo.
        switch (view.getId()) {
            // 点击进入公开聊天界面
            case R.id.rl_hall_team_layout:
                if (hallInfo == null) return;
                // The team chat opens when there is no public-chat info or the user is already in
                // the chat, and only if a public team id exists; otherwise nothing happens.
                if (hallInfo.getPublicChat() == null || hallInfo.getPublicChat().isInChat()) {
                    String teamId = hallInfo.getPublicTeamId();
                    if (TextUtils.isEmpty(teamId)) return;
                    HallTeamMessageActivity.start(getActivity(), teamId);
                }
                break;
            // 申请入驻
            case R.id.stv_apply_hall:
                // The statistic is logged before the null check, so clicks are counted even when
                // nothing follows.
                StatisticManager.Instance().onEvent(
                        BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.JOIN_HALL_CLICK,
                        "申请入厅按钮",
                        null);
                if (userInfo == null) return;
                // The hall name falls back to "厅" when there is no hall info or its name is empty.
                String hallName = "厅";
                if (hallInfo != null)
                    hallName = hallInfo.getHallName();
                if (TextUtils.isEmpty(hallName))
                    hallName = "厅";
                MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
                builder.appendText("确认加入 ")
                        .appendSpan(hallName, new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                        .appendText(" 吗？");
                // Asks for confirmation with the hall name in the app colour; on OK it applies to
                // userInfo's hall id, and the server's reply is toasted on both success and
                // failure.
                getDialogManager().showDefaultOkCancel(builder.build(),
                        new DialogManager.DialogCallback() {
                            @Override
                            public void onOk() {
                                // 申请加入
                                HallModel.get().applyJoinHall(userInfo.getHallId())
                                        .compose(RxHelper.bindFragment(UserInfoFragment.this))
                                        .subscribe(new BeanObserver<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                showJoinResult(s);
                                            }

                                            @Override
                                            public void onErrorMsg(String errorMsg) {
                                                toast(errorMsg);
                                            }

                                            public void showJoinResult(String msg) {
                                                toast(msg);
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            // 点击加入群
            case R.id.stv_apply_team:
                StatisticManager.Instance().onEvent(
                        BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.JOIN_HALL_OPEN_GROUP_CLICK,
                        "加入公开群按钮",
                        null);
                // Nothing happens without hall info; on success the chat opens with the hall's
                // public team id, not with the id the join call returns.
                if (hallInfo == null) return;
                HTeamModel.get().joinHteam(hallInfo.getPublicChatId())
                        .compose(bindToLifecycle())
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onSuccess(String teamId) {
                                openPublicTeam(teamId);
                            }

                            @Override
                            public void onErrorMsg(String errorMsg) {
                                toast(errorMsg);
                            }

                            public void openPublicTeam(String teamId) {
                                String hallTeamId = hallInfo.getPublicTeamId();
                                if (!TextUtils.isEmpty(hallTeamId)) {
                                    HallTeamMessageActivity.start(getActivity(), hallTeamId);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void loadOwnerHallInfo(UserInfo userInfo) {
        // A hall id of 0 or less hides the hall row at once, with a redraw.
        if (userInfo.getHallId() <= 0) {
            updateItemData(null, 14, true);
        } else {
            // Fetched by the profile's uid; the row is shown only when the result has a hall id
            // above 0, and any error hides it.
            HallModel.get().getOwnerHallInfo(userInfo.getUid())
                    .compose(RxHelper.bindFragment(UserInfoFragment.this))
                    .subscribe(new SingleObserver<OwnerHallInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(OwnerHallInfo ownerHallInfo) {
                            onOwnerHallLoaded(ownerHallInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            updateItemData(null, 14, true);
                        }

                        public void onOwnerHallLoaded(OwnerHallInfo hallInfo) {
                            ownerHallInfo = hallInfo;
                            if (ownerHallInfo != null && ownerHallInfo.getHallId() > 0) {
                                updateItemData(ownerHallInfo, 14, true);
                            } else {
                                updateItemData(null, 14, true);
                            }
                        }
                    });
        }
    }

    /**
     * 刷新 item，家族信息
     *
     * @param familyInfo
     */
    private void onFamilyInfoLoaded(FamilyInfo familyInfo) {
        // Shows the family row tagged 13 and redraws.
        updateItemData(familyInfo, 13, true);
    }

    /**
     * 群信息更新后重新加载厅信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamListChange(HteamListChangeEvent event) {
        // Hall info is reloaded after any team-list change, but only once a profile has been
        // loaded.
        if (userInfo == null) return;
        loadOwnerHallInfo(userInfo);
    }

    /**
     * 用户信息更新后刷新界面(自己)
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(LoginUserInfoUpdateEvent event) {
        // Reacts only when the cached login user is the profile owner; the cached object replaces
        // userInfo, and the 2000 ms throttle still applies.
        if (UserModel.get().getCacheLoginUserInfo().getUid() == userId) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
            refreshUserInfo(userInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniWorldStateChangedEvent(MiniWorldStateChangedEvent event) {
        if (UserModel.get().getCacheLoginUserInfo().getUid() == userId) {
            // Acts only on leaving a world, not joining, and only for a world id above 0; the
            // world is removed from the cached profile object before the refresh.
            if (!event.isJoin() && event.getWorldId() > 0) {
                userInfo = UserModel.get().getCacheLoginUserInfo();
                userInfo.removeWorld(event.getWorldId());
                refreshUserInfo(userInfo);
            }
        }
    }

    /**
     * 开启技能设置界面
     *
     * @param view
     */
    private void openSkillEditor(View view) {
        // Only the edit button opens the dialog, and only when the profile has skill data.
        switch (view.getId()) {
            case R.id.tv_edit:
                if (userInfo.getUserInfoSkillVo() == null) return;
                LiveTagDialog dialog = new LiveTagDialog(getActivity(),
                        userInfo.getUserInfoSkillVo().getLiveSkillVoList());
                dialog.showDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 录音完成
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Request code 1 matches the one passed when opening the voice page.
            String filePath = data.getStringExtra("AUDIO_FILE");
            int duration = data.getIntExtra("AUDIO_DURA", 0);
            onVoiceRecorded(filePath, duration);
        }
    }

    /**
     * 录音完成
     *
     * @param path
     * @param duration
     */
    public void onVoiceRecorded(String path, int duration) {
        // Reloads the profile from the server so the voice row reflects the new recording; a
        // reload within 2000 ms of the last refresh is dropped by refreshUserInfo.
        UserModel.get().getUserInfoFromServer(userId)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        onUserInfoLoaded(userInfo);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        return;
                    }

                    /**
                     * 刷新 item，语音item
                     *
                     * @param userInfo
                     */
                    public void onUserInfoLoaded(UserInfo userInfo) {
                        UserInfoFragment.this.userInfo = userInfo;
                        refreshUserInfo(userInfo);
                    }
                });
        // The playing flag is reset at once, without waiting for the reload.
        if (adapter != null) {
            adapter.setVoicePlaying(false);
            adapter.notifyDataSetChanged();
        }

    }
}
