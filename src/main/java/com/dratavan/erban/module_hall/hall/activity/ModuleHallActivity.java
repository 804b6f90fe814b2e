/*
 * Runs the hall screen, which shows a grid of hall option buttons and a list of hall group chats.
 * onCreate binds the views, adds title-bar actions by role type, asks the presenter for the menu,
 * and loads the group list. The menu comes back through hallMenusByUidSuccess or
 * hallMenusByUidFail, which build or hide the option grid. The group list loads from HTeamModel
 * and reloads on swipe-refresh, on onReloadDate and on each HteamListChangeEvent from EventBus.
 * Tapping a group the user is in opens its chat, and the join button joins the group first and
 * then opens the chat.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.adapter.GroupListAdapter;
import com.dratavan.erban.module_hall.hall.adapter.OptionAdapter;
import com.dratavan.erban.module_hall.hall.dialog.HallMenuDialog;
import com.dratavan.erban.module_hall.hall.presenter.ModuleHallPresenter;
import com.dratavan.erban.module_hall.hall.view.HallMenuView;
import com.dratavan.erban.module_hall.team.activity.CreateHallTeamActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration3;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamListChangeEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * getMvpPresenter() returns the ModuleHallPresenter named here, and this class implements
 * HallMenuView to receive the menu callbacks below.
 */
@RequiresPresenter(ModuleHallPresenter.class)
public class ModuleHallActivity extends BaseMvpActivity<HallMenuView, ModuleHallPresenter> implements HallMenuView {

    /**
     * These four views are assigned by ModuleHallActivity_ViewBinding, so they stay null until
     * ButterKnife.bind runs in onCreate and become null again after unbind.
     */
    RecyclerView mRvOption;
    TextView tvCreateGroup;
    SwipeRefreshLayout mSrlGroup;
    RecyclerView recyclerView;

    /**
     * groupListAdapter is created once in initGroupList, while optionAdapter is replaced each time
     * showOptionList gets a non-empty list.
     */
    private GroupListAdapter groupListAdapter;
    private OptionAdapter optionAdapter;
    public static void start(Context context) {
        // The statistics event uses the application context, so it is logged whatever context the
        // caller passes.
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.MY_HALL_CLICK, "我的厅入口", null);
        context.startActivity(new Intent(context, ModuleHallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_hall);
        // This must follow setContentView because the binding looks up views in the inflated
        // layout. It must also precede initActions, which uses tvCreateGroup.
        ButterKnife.bind(this);
        initActions();
        // The 15dp spacing decoration is added here once instead of in showOptionList, so
        // reloading the menus does not stack extra spacing.
        mRvOption.addItemDecoration(new SpaceItemDecoration3(DensityUtil.dip2px(this, 15.0F),
                DensityUtil.dip2px(this, 15.0F), true));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initGroupList();
        // Pulling to refresh reloads the group list, and stopRefreshing in loadGroupList's
        // doFinally clears the spinner after success or error.
        this.mSrlGroup.setOnRefreshListener(this::loadGroupList);

        // The menu is requested for the current user, and the result arrives in
        // hallMenusByUidSuccess or hallMenusByUidFail.
        getMvpPresenter().loadHallMenus(AuthModel.get().getCurrentUid());
        getMvpPresenter().release();
        // Registration is paired with the unregister in onDestroy, so onHteamListChangeEvent
        // reloads the list only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initActions() {
        // The hall name is observed with this activity as owner, and setHallTitle ignores empty
        // names so the title is left unchanged.
        HallManager.getInstance().observeHallName(this, this::setHallTitle);

        //成员列表
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.lu_ic_member_list) {
            @Override
            public void performAction(View view) {
                GroupMemberListActivity.start(ModuleHallActivity.this);
            }
        });
        // A role type of 1 is the only value that adds the settings action and shows the
        // create-group button. It is read once at creation, so a role change is not reflected
        // until the screen is reopened.
        boolean roleType = HallManager.getInstance().getRoleType() == 1;
        addSettingAction(roleType);
        updateCreateGroupButton(roleType);
    }

    private void setHallTitle(String name) {
        if (!TextUtils.isEmpty(name))
            initTitleBar(name);
    }

    private void addSettingAction(boolean isCaptain) {
        if (isCaptain) { //厅主才能操作这些事情
            //设置
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.lu_ic_setting) {
                @Override
                public void performAction(View view) {
                    showHallMenu(view);
                }
            }, 0);
        }
    }

    private void updateCreateGroupButton(boolean isCaptain) {
        // The button is disabled as well as hidden, so nothing reaches onViewClicked through it
        // unless isCaptain is true.
        tvCreateGroup.setVisibility(isCaptain ? View.VISIBLE : View.GONE);
        tvCreateGroup.setEnabled(isCaptain);
    }

    private void showOptionList(List<OptionInfo> list) {
        // A null list, which hallMenusByUidFail passes, and an empty list both hide the whole
        // option panel.
        if (list == null || list.size() == 0) {
            mRvOption.setVisibility(View.GONE);
        } else {
            mRvOption.setVisibility(View.VISIBLE);
            // One or two options use 2 columns and three or more use 3. For example, 4 options lay
            // out as a row of 3 and then a row of 1.
            if (list.size() <= 2) {
                mRvOption.setLayoutManager(new GridLayoutManager(this, 2));
            } else {
                mRvOption.setLayoutManager(new GridLayoutManager(this, 3));
            }
            // A fresh adapter and click listener are attached on every call, replacing any earlier
            // ones.
            optionAdapter = new OptionAdapter(this, list);
            mRvOption.setAdapter(optionAdapter);
            optionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    OptionInfo optionInfo = optionAdapter.getData().get(position);
                    // Each code either opens its URL in the web view when one is given or falls
                    // back to a built-in screen. Codes with no fallback do nothing without a URL.
                    if ("look_hall_income".equals(optionInfo.getCode())) {
                        if (!TextUtils.isEmpty(optionInfo.getUrl())) {
                            CommonWebViewActivity.start(ModuleHallActivity.this, optionInfo.getUrl());
                        } else {
                            IncomeStatisticsActivity.start(ModuleHallActivity.this);
                        }

                    } else if ("hall_build".equals(optionInfo.getCode())) {
                        // The hall_build code is accepted but only logs.
                        Log.i("option", "do nothing");
                    } else if ("member_join_manager".equals(optionInfo.getCode())) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_CLICK, "添加成员-面板");
                        //添加厅成员
                        if (!TextUtils.isEmpty(optionInfo.getUrl())) {
                            CommonWebViewActivity.start(ModuleHallActivity.this.context, optionInfo.getUrl());
                        } else {
                             com.dratavan.erban.module_hall.secretcode.SecretCodeHelper.open(context);
                        }
                    } else if ("hall_owner_room_serial".equals(optionInfo.getCode())) {
                        // For hall_owner_room_serial, an empty URL leaves the click with no effect
                        // beyond the statistics event.
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_HALLINCOME_CLICK, "厅收入统计");
                        //厅收入统计

                        if (!TextUtils.isEmpty(optionInfo.getUrl())) {
                            CommonWebViewActivity.start(ModuleHallActivity.this, optionInfo.getUrl());
                        }
                    } else {
                        // Any code not handled above shows a prompt to update the app.
                        toast("请更新到最新版本");
                    }
                }
            });
        }
    }

    private void initGroupList() {
        groupListAdapter = new GroupListAdapter(R.layout.item_group_list);
        recyclerView.setAdapter(groupListAdapter);
        //set item click listener for whole group item
        groupListAdapter.setOnItemClickListener((adapter, view, position) -> onGroupItemClick(adapter, view, position));
        //join button click listener
        groupListAdapter.setOnItemChildClickListener((adapter, view, position) -> onGroupItemChildClick(adapter, view, position));
        loadGroupList();
    }

    /**
     * Tapping a row opens the chat only when the user is already in it. Joining is handled
     * separately by the join button in onGroupItemChildClick.
     */
    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        //加入群聊进入
        HTeamInfo item = groupListAdapter.getData().get(position);
        if (item == null)
            return;

        if (!item.isInChat())
            return;

        HallTeamMessageActivity.start(context, item.getTid());
    }

    /**
     * The join button is ignored for groups the user is already in. Otherwise the method shows a
     * progress dialog, joins by chat id, and on success opens the chat by tid.
     */
    private void onGroupItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //join button clicked
        HTeamInfo item = groupListAdapter.getData().get(position);
        if (item == null)
            return;

        //已经在群组内
        if (item.isInChat())
            return;

        getDialogManager().showProgressDialog(context);
        HTeamModel.get().joinHteam(item.getChatId())
                .compose(bindToLifecycle())
                .doFinally(this::hideJoinProgress)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onJoined(s);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }

                    public void onJoined(String s) {
                        HallTeamMessageActivity.start(context, item.getTid());
                    }
                });
    }

    /**
     * The throws clause lets the method be passed as the action doFinally takes.
     */
    private void hideJoinProgress() throws Exception {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // The loading state is cleared by hideStatus() once the request ends.
        showLoading();
        loadGroupList();
    }

    private void loadGroupList() {
        // The list is requested with an empty string argument. Success goes to showGroupList and
        // an error only calls hideStatus, which leaves the current rows on screen.
        HTeamModel.get().getGroupChatList("")
                .compose(RxHelper.bindActivity(this))
                .doFinally(this::stopRefreshing)
                .subscribe(list -> showGroupList(list), e -> hideStatus());
    }

    private void stopRefreshing() throws Exception {
        this.mSrlGroup.setRefreshing(false);
    }

    /**
     * hideStatus runs first so the loading state ends either way. An empty or null result shows
     * the no-data view and returns before setNewData, so the adapter keeps any rows it already
     * had.
     */
    private void showGroupList(List list) throws Exception {
        hideStatus();
        if (list == null || list.size() <= 0) {
            showNoData();
            return;
        }
        groupListAdapter.setNewData(list);
    }

    /**
     * MAIN thread mode makes the reload and any later view updates start on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamListChangeEvent(HteamListChangeEvent event) {
        loadGroupList();
    }

    /**
     * This is reached through the click listener set in ModuleHallActivity_ViewBinding, and only
     * the create-group button is handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_create_group:
                //创建群聊
                CreateHallTeamActivity.start(this);
                break;
        }
    }

    @Override
    public void hallMenusByUidSuccess(List<OptionInfo> options) {
        showOptionList(options);
    }

    @Override
    public void hallMenusByUidFail(String error) {
        // The error is shown as a toast and the option panel is hidden by passing null.
        toast(error);
        showOptionList(null);
    }

    private void showHallMenu(View view) {
        // The dialog gets a single locally built entry, and its code hall_name_set must match the
        // case in onHallMenuSelected for a selection to do anything.
        List<AuthInfo> menuList = new ArrayList<>();
        AuthInfo authInfo = new AuthInfo();
        authInfo.setCode("hall_name_set");
        authInfo.setName("设置厅名");
        authInfo.setStatus(1);
        menuList.add(authInfo);
        HallMenuDialog dialog = new HallMenuDialog(this, view, menuList, false);
        dialog.setCallback(this::onHallMenuSelected);
        dialog.show();
    }

    private void onHallMenuSelected(String tag) {
        // Tags other than hall_name_set are ignored.
        switch (tag) {
            case "hall_name_set":
                HallNameSettingActivity.start(this);
                break;
        }
    }

}
