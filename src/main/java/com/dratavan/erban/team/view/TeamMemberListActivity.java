/*
 * Shows a team's members as a paged list, loaded from TeamViewModel by extraId and page number.
 * Pull-to-refresh, adapter load-more, StubTeam events and a successful add all go through
 * loadMembers, and the loading flag allows only one request at a time. The operation type from the
 * intent is passed to the adapter. The adapter's row callbacks open confirm dialogs and send
 * remove, manager or mute requests. On success the row is updated, and so are the member count or
 * the counters on the cached TeamInfo. In the normal type, tapping a row returns that member as
 * the result and closes the page.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.MemberListBinding;
import com.dratavan.erban.team.adapter.TeamMemberListAdapter;
import com.dratavan.erban.team.bean.NimTeamMember;
import com.dratavan.erban.team.stub.StubTeam;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.event.EventHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 该页面包括:
 * 查看成员列表视图;
 * 控制列表的操作;
 * 显示列表的角色的变更;
 * 显示列表成员的禁言;
 */
@ContentLayout(
        layoutId = R.layout.activity_team_member_list
)
public class TeamMemberListActivity extends BaseBindingActivity<MemberListBinding> implements
        BaseQuickAdapter.OnItemClickListener,
        TeamMemberListAdapter.OnOperationListener {

    /**
     * Intent key for the operation type; TeamMemberSearchListActivity reads the same string under
     * its own private constant.
     */
    public static final String KEY_OPERATION_TYPE = "KEY_OPERATION_TYPE";

    public static final String RESULT_DATA = "data";
    public static final String RESULT_TYPE = "type";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";
    public static final int FIRST_PAGE = 1;
    /**
     * Holds the page being requested, then the next page to ask for after a non-empty reply.
     * Example: the first load sets 1, a non-empty reply makes it 2, and load-more then asks for
     * page 2.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * True from the start of a request until onMembersLoaded runs. While it is set, loadMembers
     * ignores new calls, so a refresh made during a load-more is dropped, not queued.
     */
    private boolean loading = false;

    /**
     * 该成员列表操作类型，显示页面专用
     */
    public static final int OP_TEAM_MEMBER_NORMAL = 0;             // 通用类型
    /**
     * Chained, so the four types are 0, 1, 2 and 3.
     */
    public static final int OP_TEAM_MEMBER_REMOVE = OP_TEAM_MEMBER_NORMAL + 1;        // 移除与邀请类型
    public static final int OP_TEAM_MEMBER_MANAGEMENT = OP_TEAM_MEMBER_REMOVE + 1;    // 管理群成员  设置/取消管理员
    public static final int OP_TEAM_MEMBER_MUTE = OP_TEAM_MEMBER_MANAGEMENT + 1;      // 禁言群成员 设置/取消禁言

    private int operationType;
    private TeamInfo teamInfo;
    private TeamMemberListAdapter memberAdapter;
    /**
     * start always launches with this code. The search page also uses 16.
     */
    public static final int REQUEST_CODE = 16;
    /**
     * Put under RESULT_TYPE when a row is picked in the normal type.
     */
    public static final int TYPE_SELECT_AIT_MEMBER = 2;
    /**
     * Added to the title bar only in the remove type for cached roles 1 or 2. It opens
     * AddMemberActivity with teamId.
     */
    private TitleBar.Action addAction = new TitleBar.Action() {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_add;
        }

        @Override
        public void performAction(View view) {
            AddMemberActivity.start(TeamMemberListActivity.this, teamId);
        }
    };

    private TitleBar.Action searchAction = new TitleBar.Action() {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_search;
        }

        @Override
        public void performAction(View view) {
            // teamInfo is assigned later in init than this action is added, but it is read only on
            // click.
            TeamMemberSearchListActivity.start(TeamMemberListActivity.this, teamInfo.getTid(), operationType);
        }
    };

    private TeamViewModel repository;
    private String extraId;
    private String teamId;

    /**
     * context must be an Activity because of the cast, and the result comes back under
     * REQUEST_CODE.
     */
    public static void start(Context context, String teamId, String extraId, int operationType) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra(KEY_OPERATION_TYPE, operationType);
        intent.putExtra(EXTRA_ID, extraId);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_member_list));

        repository = new TeamViewModel();
        // A missing extra falls back to the normal type.
        operationType = getIntent().getIntExtra(KEY_OPERATION_TYPE, OP_TEAM_MEMBER_NORMAL);
        // extraId is sent with every server call (load, add, kick, manager, mute). teamId keys the
        // local team cache and the NIM SDK query.
        extraId = getIntent().getStringExtra(EXTRA_ID);
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);

        mBinding.titleBar.addAction(searchAction);
        // getTeamInfoCache(teamId) must return non-null here and below, or init throws.
        if (operationType == OP_TEAM_MEMBER_REMOVE && (TeamModel.get().getTeamInfoCache(teamId).getRole() == 1 || TeamModel.get().getTeamInfoCache(teamId).getRole() == 2))
            mBinding.titleBar.addAction(addAction);

        memberAdapter = new TeamMemberListAdapter(this, operationType);

        // 初始化 RecyclerView
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Load-more is bound with the RecyclerView, so scrolling to the end calls loadMore.
        memberAdapter.setOnLoadMoreListener(() -> loadMore(), mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnOperationListener(this);
        memberAdapter.setOnItemClickListener(this);
        // Together with the next line, this makes notifyItemChanged after a role or mute change
        // rebind the row in place.
        mBinding.recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);  //禁用布局的刷新动画
        // The cached count is shown until the first reply replaces it with the server's count.
        setMemberCount(String.valueOf(TeamModel.get().getTeamInfoCache(teamId).getMemberCount()));
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);

        // Cleared by hideStatus on a non-empty first page or an error, or replaced by showNoData
        // on an empty first page.
        showLoading();
        mBinding.setClickListener(this);
        mBinding.swipeRefresh.setOnRefreshListener(() -> refresh());
        // Loads page 1 before event registration, so an early StubTeam event may be ignored while
        // this load is in flight.
        reloadFirstPage();
        registerTeamEvents();
    }

    private void loadMore() {
        if (!NetworkUtil.isNetAvailable(this)) {
            memberAdapter.loadMoreComplete();
            return;
        }

        loadMembers(pageIndex);

    }

    private void refresh() {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.swipeRefresh.setRefreshing(false);
            return;
        }
        reloadFirstPage();
    }

    /**
     * 多人群状态事件订阅
     */
    private void registerTeamEvents() {
        // Each StubTeam event reloads page 1; the search page posts one after a successful
        // removal.
        EventHelper.subscribe(StubTeam.class,
               mCompositeDisposable, s -> onTeamEvent(s));
    }

    private void onTeamEvent(StubTeam event) throws Exception {
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        loadMembers(FIRST_PAGE);
    }

    private void loadMembers(int page) {
        // A call made while a request is pending is dropped, not queued.
        if (loading) return;
        // pageIndex is set before the request so onMembersLoaded can tell a first-page reply from
        // a later one.
        pageIndex = page;
        loading = true;
        repository.loadTeamMembers(extraId, String.valueOf(pageIndex))
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> onMembersLoaded(info, throwable));
    }

    /**
     * Reached for every reply, success or error, so loading and the refresh spinner are always
     * reset here first.
     */
    private void onMembersLoaded(RespTeamMemberInfo info, Throwable throwable) throws Exception {
        loading = false;
        mBinding.swipeRefresh.setRefreshing(false);
        // On error a toast is shown and the loading view or load-more footer is released; the
        // list, the paging position and the count are left as they were.
        if (throwable != null) {
            toast(throwable.getMessage());
            if (pageIndex == FIRST_PAGE) {
                hideStatus();
            } else {
                memberAdapter.loadMoreFail();
            }
            return;
        }
        // A non-empty page 1 replaces all rows; a non-empty later page is appended.
        List<TeamMemberInfo> teamMemberList = info.getMemberList();
        if (!ListUtils.isEmpty(teamMemberList)) {
            hideStatus();
            if (pageIndex == FIRST_PAGE) {
                memberAdapter.setNewData(teamMemberList);
            } else {
                memberAdapter.addData(teamMemberList);
                // The former last row is bound again to show its divider.
                memberAdapter.notifyItemChanged(memberAdapter.getHeaderLayoutCount() + memberAdapter.getData().size() - teamMemberList.size() - 1);
                memberAdapter.loadMoreComplete();
            }
            // Advanced only after a non-empty page, so an empty or failed page is asked for again
            // by the next load-more.
            pageIndex++;
        } else {
            // An empty page 1 shows the no-data view; an empty later page ends paging.
            handleEmptyList();
        }
        // 更新成员数量显示
        setMemberCount(String.valueOf(info.getCount()));
    }

    private void setMemberCount(String count) {
        mBinding.tvMemberCount.setText(getString(R.string.family_member_label2, count));
    }

    private void handleEmptyList() {
        if (pageIndex == FIRST_PAGE) {
            showNoData();
            mBinding.swipeRefresh.setRefreshing(false);
        } else {
            // Ends load-more so the adapter stops calling loadMore.
            memberAdapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled. The selected members arrive as FamilyMemberInfo under
        // "EXTRA_SELECTED_MEMBER" and are sent as uid strings.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    ArrayList<FamilyMemberInfo> selectedMembers = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
                    if (selectedMembers != null) {
                        List<String> accounts = new ArrayList<>();
                        for (FamilyMemberInfo FamilyMemberInfo : selectedMembers) {
                            accounts.add(String.valueOf(FamilyMemberInfo.getUid()));
                        }
                        String[] items = accounts.toArray(new String[accounts.size()]);
                        repository.addMembers(extraId, items).subscribe((str, throwable) -> onMembersAdded(str, throwable));
                    }
                    break;
            }
        }
    }

    /**
     * On success the list reloads from page 1 so the new members appear.
     */
    private void onMembersAdded(String str, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            // refresh inviting members
            reloadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        // ll_search is the only id handled; it opens the search page with the same operation type.
        switch (v.getId()) {
            case R.id.ll_search:
                TeamMemberSearchListActivity.start(this, teamInfo.getTid(), operationType);
                break;
        }
    }

    /**
     * 该方法为{@link TeamMemberListAdapter.OnOperationListener}
     * 的回调方法，当在页面中显示不同的列表时
     * 回调该方法处理相关的逻辑实现。
     *
     * @param position    当前列表项的位置
     * @param info        回传列表项中于该标记位置对应的资源信息
     * @param operateType 列表项某一功能的标志位;
     */
    @Override
    public void onOperationButtonClicked(int position, TeamMemberInfo info, int operateType) {
        // Judged by the handlers, 1 removes, 2 toggles manager and 3 toggles mute. Each request
        // runs only after the dialog is confirmed, except unmute.
        switch (operateType) {
            case 1:
                getDialogManager().showChoiceDialogDefaultTitle(new String[]{"移出后将收不到群消息，确认移出", info.getNick(), "吗?"},
                        () -> removeMember(info, position));
                break;
            case 2: {
                // Role 2 counts as manager. Example: role 3 gives targetState true, so the member
                // is promoted; role 2 gives false, so the member is demoted.
                boolean targetState = info.getRole() != 2;
                String[] msg = targetState ?
                        new String[]{"成为管理员后将拥有修改群名称的权限，确定设置", info.getNick(), "为群管理吗？"}
                        : new String[]{"取消管理员后将不再拥有修改群名称的权限，确定取消", info.getNick(), "为群管理吗？"};
                getDialogManager().showChoiceDialogDefaultTitle(msg, () -> setManager(info, targetState, position));
            }
            break;
            case 3: {
                // Muting asks for confirmation; unmuting is sent at once.
                if (!info.isDisable()) {
                    getDialogManager().showChoiceDialogDefaultTitle(new String[]{"禁言后将不能在群里发言，确定要禁言", info.getNick(), "吗？"},
                            () -> muteMember(info, position));
                } else {
                    setMemberMuted(info, false, position);
                }
            }
            break;
        }
    }

    private void removeMember(TeamMemberInfo info, int position) {
        // findMemberPosition runs inside the reply callback, so the row is found by uid at reply
        // time, not by the tapped position.
        repository.kickOutTeamMember(extraId, String.valueOf(info.getUid()))
                .compose(bindToLifecycle())
                .subscribe((str, throwable) -> onMemberRemoved(findMemberPosition(info), str, throwable));
    }

    /**
     * Linear search by uid; returns -1 when no loaded row matches, for example after a reload that
     * no longer holds the member.
     */
    private int findMemberPosition(TeamMemberInfo info) {
        List<TeamMemberInfo> data = memberAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUid() == info.getUid()) return i;
        }
        return -1;
    }

    private void onMemberRemoved(int position, String str, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            // Removes by the member's current position when the reply arrives. The count is then
            // read from the NIM SDK's local team record rather than from the server.
            if (position >= 0) memberAdapter.remove(position);
            setMemberCount(String.valueOf(NIMClient.getService(TeamService.class).queryTeamBlock(teamId).getMemberCount()));
        }
    }

    /**
     * The tapped position is captured here and used unchanged for notifyItemChanged when the reply
     * arrives.
     */
    private void setManager(TeamMemberInfo member, boolean targetState, int position) {
        repository.setTeamManager(extraId, String.valueOf(member.getUid()), targetState)
                .compose(bindToLifecycle())
                .subscribe((str, throwable) -> onManagerSet(member, targetState, position, str, throwable));
    }

    /**
     * Sets role 2 on promotion or 3 on demotion, and moves the cached manager count up or down by
     * one.
     */
    private void onManagerSet(TeamMemberInfo user, boolean targetState, int position, String str, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            // change role
            user.setRole(targetState ? 2 : 3);
            // manager count
            teamInfo.setManagerCount(targetState ? teamInfo.getManagerCount() + 1 : teamInfo.getManagerCount() - 1);
            memberAdapter.notifyItemChanged(position);
        }
    }

    private void muteMember(final TeamMemberInfo member, int position) {
        setMemberMuted(member, true, position);
    }

    /**
     * Serves both mute and unmute.
     */
    private void setMemberMuted(final TeamMemberInfo member, boolean mute, int position) {
        repository.muteTeamMember(extraId, String.valueOf(member.getUid()), mute)
                .compose(bindToLifecycle())
                .subscribe((str, throwable) -> onMuteSet(member, mute, position, str, throwable));
    }

    /**
     * A failure shows a fixed toast instead of the server's message. On success the disabled count
     * is moved by one.
     */
    private void onMuteSet(TeamMemberInfo user, boolean mute, int position, String str, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            toast("操作失败");
        } else {
            user.setDisable(mute);
            // 禁言人数
            teamInfo.setDisabledCount(mute ? teamInfo.getDisabledCount() + 1 : teamInfo.getDisabledCount() - 1);
            memberAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the normal type returns a pick; in other types, tapping a row does nothing.
        if (operationType == OP_TEAM_MEMBER_NORMAL) {
            Intent data = new Intent();
            TeamMemberInfo info = (TeamMemberInfo) adapter.getItem(position);
            // If no item is found, RESULT_OK is still set with an intent carrying no member.
            if (info != null) {
                NimTeamMember item = new NimTeamMember();
                item.setTid(teamId);
                // The account is the member's uid as a string.
                item.setAccount(String.valueOf(info.getUid()));
                item.setTeamNick(info.getTeamNick());
                data.putExtra(RESULT_DATA, item);
                data.putExtra(RESULT_TYPE, TYPE_SELECT_AIT_MEMBER);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
