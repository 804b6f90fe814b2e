/*
 * Shows the current hall's members as a paged list with a total-count label, loading pages of 50
 * as the user scrolls and reloading from page one on pull-to-refresh or an UpdateMemberListEvent.
 * A sequence counter drops responses from superseded loads, so only the latest request updates the
 * list and the loading flag. The title bar offers member search and a menu built from the hall
 * authorities the presenter loads. One menu entry switches the adapter into remove mode (mode 1),
 * where tapping a row's remove icon opens a confirmation. Removal results come back through the
 * HallAuthView callbacks, which use pendingRemoveUid to know which row to drop.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.GroupMemberPresenter;
import com.dratavan.erban.module_hall.hall.view.HallAuthView;
import com.dratavan.erban.module_hall.hall.dialog.HallMenuDialog;
import com.dratavan.erban.module_hall.secretcode.SecretCodeManager;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.income.event.UpdateMemberListEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is created from the annotation, and this activity is the HallAuthView it reports
 * to.
 */
@RequiresPresenter(GroupMemberPresenter.class)
public class GroupMemberListActivity extends BaseMvpActivity<HallAuthView, GroupMemberPresenter> implements HallAuthView {

    TextView tvCount;
    SwipeRefreshLayout srlGroup;
    RecyclerView recyclerView;

    private List<MemberInfo> memberList = new ArrayList<>();

    /**
     * One-based number of the next page to request; it only advances after a page that returned
     * members, so a failed page is requested again on the next scroll.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * Total from the server's count field, lowered by one locally after each successful removal.
     */
    private int memberCount;
    /**
     * True while a request is in flight; pull-to-refresh and scroll loading both check it before
     * starting another request.
     */
    private boolean loading;
    /**
     * Incremented by every loadMembers call; a response is applied only if its captured value
     * still equals this one.
     */
    private int loadSeq;
    /**
     * Set when a page comes back empty, which stops scroll loading until a later non-empty page
     * clears it.
     */
    private boolean noMoreData;
    private GroupMemberListAdapter memberAdapter;
    /**
     * Null until getHallAuthsSuccess runs; while null or empty the more menu only shows a toast.
     */
    private List<AuthInfo> authList;

    /**
     * Uid chosen in the remove dialog; -1 means there is no removal waiting for a result.
     */
    private long pendingRemoveUid;

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        initTitleBar("成员列表");
        initTitleBarActions();
        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is running the refresh is ignored, and that load's callback turns
                // the spinner off.
                if (loading) return;
                pageIndex = 1;
                loadMembers();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new GroupMemberListAdapter(this, null);
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check guards against a click arriving after the data was cleared.
                List<MemberInfo> data = memberAdapter.getData();
                if (data.size() > 0) {
                    MemberInfo info = data.get(position);
                    // In remove mode only the remove icon reacts; in normal mode a click on any
                    // child view opens that member's profile.
                    if (memberAdapter.getMode() == 1) {
                        if (view.getId() == R.id.iv_remove) {
                            showRemoveDialog(info.getUid(), info.getRoleType(), info.getNick());
                        }
                    } else {
                        // 查看资料
                        ActivityNavigator.openUserInfo(GroupMemberListActivity.this, info.getUid());
                    }
                }
            }
        });
        recyclerView.setAdapter(memberAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetches when the list settles near its end: with 50 items the last index is
                // 49, and a last visible position of 48 or more (count - 2) loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMoreData) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int count = memberAdapter.getItemCount();
                    if (lastPosition >= count - 2) {
                        loadMembers();
                    }
                }
            }
        });

        // 初始化成员信息
        setMemberCount(0);
        // Page one of the members and the hall authorities are requested separately, and either
        // may finish first.
        loadMembers();
        getMvpPresenter().loadHallAuths();

        // Registered last and unregistered in onDestroy, so events only reach a fully set-up
        // screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Any UpdateMemberListEvent reloads from page one on the main thread, whatever the event
     * holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(UpdateMemberListEvent e) {
        onReloadDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike pull-to-refresh this does not check loading; the sequence counter makes the older
     * request's result be dropped.
     */
    @Override
    public void onReloadDate() {
        pageIndex = 1;
        loadMembers();
    }

    private void loadMembers() {
        loading = true;
        // The captured seq identifies this request; any later call raises loadSeq and makes this
        // response stale.
        final int seq = ++loadSeq;
        HallModel.get().getAllMembers(HallManager.getInstance().getHallId(), pageIndex, pageSize)
                .compose(RxHelper.<ListMemberInfo>bindActivity(this))
                .subscribe((u, throwable) -> {
                    // A newer load has started since this one; its result is no longer wanted.
                    if (seq != loadSeq) return;
                    // A stale response returns before this, leaving the spinner and loading flag
                    // to the newer request.
                    srlGroup.setRefreshing(false);
                    loading = false;
                    if (throwable != null) {
                        // 失败
                        Logger.i("模厅成员加载失败...");
                        // Errors only get an error screen for the first page; a failed later page
                        // leaves the current list shown and lets scrolling retry.
                        if (pageIndex == 1) {
                            showNetworkErr();
                        }
                    } else {
                        // 成功
                        setMemberCount(u.getCount());
                        List<MemberInfo> members = u.getMembers();
                        if (members == null) members = new ArrayList<>();
                        // An empty page ends scroll loading; on page one it also shows the empty
                        // state, but the adapter keeps any rows it already had.
                        if (members.size() == 0) {
                            noMoreData = true;
                            if (pageIndex == 1) {
                                showNoData();
                            }
                        } else {
                            noMoreData = false;
                            hideStatus();
                            // Page one replaces the adapter data and later pages append, so a
                            // refresh from page one drops rows loaded earlier.
                            if (pageIndex == 1) {
                                memberAdapter.setNewData(members);
                            } else {
                                memberAdapter.addData(members);
                            }
                            pageIndex++;
                        }
                    }
                });
    }

    private void initTitleBarActions() {
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_hall_member_search) {
            @Override
            public void performAction(View view) {
                MemberSearchActivity.start(GroupMemberListActivity.this);
            }
        });
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_hall_member_more) {
            @Override
            public void performAction(View view) {
                // 更多的操作
                showMoreMenu(view, authList);
            }
        });
    }

    private void setMemberCount(int count) {
        this.memberCount = count;
        tvCount.setText("总人数:" + memberCount + "人");
    }

    /**
     * The menu only lists the authorities the presenter returned; handleMenuAction receives the
     * sign of the chosen entry.
     */
    private void showMoreMenu(View anchor, List<AuthInfo> hallAuths) {
        if (hallAuths != null && hallAuths.size() > 0) {
            HallMenuDialog dialog = new HallMenuDialog(this, anchor, hallAuths, true);
            dialog.setCallback(new HallMenuDialog.MenuCallback() {
                @Override
                public void callback(String sign) {
                    handleMenuAction(sign);
                }
            });
            dialog.show();
        } else {
            toast("未分配权限");
        }
    }

    /**
     * Signs this switch does not know are logged and ignored.
     */
    private void handleMenuAction(String sign) {
        switch (sign) {
            case "member_join_manager": // 添加成员
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_CLICK,"添加成员-成员列表");
                SecretCodeManager.showShareDialog(context);
                break;
            case "member_exit_manager": // 删除成员
                // Mode 1 makes the adapter show remove icons and changes the click handling in
                // onCreate.
                memberAdapter.setMode(1); // -- 删除成员
                memberAdapter.notifyDataSetChanged();
                break;
            case "hall_manager_set": // 管理管理员
                AdminListActivity.start(this);
                break;
            case "hall_exit":
                showExitDialog();
                break;
            default:
                Logger.e("本版本不能识别的权限");
                break;
        }
    }

    /**
     * Leaving remove mode redraws every row so the remove icons go away.
     */
    private void resetAdapterMode() {
        memberAdapter.setMode(0);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves remove mode, so a second press is needed to close the screen; the
        // title bar's left button goes through the same path.
        if (memberAdapter.getMode() == 1) { // 删除成员变成普通模式
            resetAdapterMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }

    private void showExitDialog() {
        // The presenter builds the prompt text; on OK it calls quitHall and the result arrives in
        // quitSuccess or quitFail.
        CharSequence csq = getMvpPresenter().buildQuitHint(this);
        getDialogManager().showDefaultOkCancel(csq, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                getMvpPresenter().quitHall();
            }
            @Override
            public void onCancel() {}
        });
    }

    private void showRemoveDialog(long uid, int roleType, String nick) {
        // Kept so removeSuccess can find the row later; the dialog's OK also passes the same uid
        // straight to the presenter.
        pendingRemoveUid = uid;
        SpannableString text = getMvpPresenter().buildRemoveHint(this, roleType, nick);
        getDialogManager().showFourTextDialog("提示", text, "确定", "取消", new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                getMvpPresenter().removeMember(uid);
            }
            @Override
            public void onCancel() {
                // Cancelling clears the pending uid and also leaves remove mode.
                pendingRemoveUid = -1;
                resetAdapterMode();
            }
        });

    }

    @Override
    public void getHallAuthsFail(String errMsg) {

    }

    @Override
    public void getHallAuthsSuccess(List<AuthInfo> authList) {
        this.authList = authList;
    }

    @Override
    public void quitSuccess(String result) {
        toast(result);
    }

    @Override
    public void quitFail(String result) {
        toast(result);
    }

    public void getAllMembersSuccess(List<MemberInfo> memberList) {
        hideStatus();
        memberAdapter.setNewData(memberList);
    }

    public void getAllMembersFail(String errMsg) {
        hideStatus();
        showNoData();
    }

    @Override
    public void removeSuccess(String result) {
        // With no pending uid there is nothing to drop, and the adapter stays in remove mode.
        if (pendingRemoveUid == -1) return;
        List<MemberInfo> data = memberAdapter.getData();
        if (data.size() > 0) {
            MemberInfo removed = null;
            // Only the first row with the pending uid is removed; if it is no longer loaded, the
            // list and count stay unchanged.
            for (MemberInfo item : data) {
                if (item.getUid() == pendingRemoveUid) {
                    removed = item;
                    break;
                }
            }
            if (removed != null) {
                data.remove(removed);
                // The check stops the displayed total from going below zero.
                if (memberCount > 0) {
                    memberCount--;
                    setMemberCount(memberCount);
                }
            }
        }
        // notifyDataSetChanged in resetAdapterMode also redraws the list without the removed row.
        resetAdapterMode();
        pendingRemoveUid = -1;
    }

    @Override
    public void removeFail(String errMsg) {
        // After a failure the adapter stays in remove mode so the user can try again.
        pendingRemoveUid = -1;
        toast(errMsg);
    }

}
