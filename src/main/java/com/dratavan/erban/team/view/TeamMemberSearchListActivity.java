/*
 * Searches one team's members by keyword and shows the matches with the same adapter and row
 * operations as TeamMemberListActivity. A search starts from the IME search key, a hardware Enter
 * or the search button; the text watcher only toggles the clear button. Remove, manager and mute
 * requests go to TeamViewModel with the cached TeamInfo's id, behind OK/cancel dialogs, except
 * unmute, which is sent at once. A successful removal posts StubTeam so the member list reloads.
 * In the normal type, tapping a row returns that member and closes the page.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.SearchBinding2;
import com.dratavan.erban.team.adapter.TeamMemberListAdapter;
import com.dratavan.erban.team.bean.NimTeamMember;
import com.dratavan.erban.team.stub.StubTeam;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.event.EventHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * 该页面包括:
 * 查看成员列表视图;
 * 控制列表的操作;
 * 显示列表的角色的变更;
 * 显示列表成员的禁言;
 * 输入不同的条件搜索用户
 */
@ContentLayout(
        layoutId = R.layout.activity_team_member_search_list
)
public class TeamMemberSearchListActivity extends BaseBindingActivity<SearchBinding2> implements
        BaseQuickAdapter.OnItemClickListener,
        TeamMemberListAdapter.OnOperationListener {

    /**
     * Same key strings as in TeamMemberListActivity, which reads them back the same way.
     */
    private static final String KEY_OPERATION_TYPE = "KEY_OPERATION_TYPE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private int operationType;
    private TeamInfo teamInfo;
    private TeamMemberListAdapter memberAdapter;
    /**
     * Same value as the list page's code; the list page's onActivityResult handles only code 100.
     */
    private static final int REQUEST_CODE = 16;
    private TeamViewModel repository;
    private String teamId;

    /**
     * teamId is the team's tid, used to look up the cached TeamInfo. context must be an Activity.
     */
    public static void start(Context context, String teamId, int operationType) {
        Intent intent = new Intent(context, TeamMemberSearchListActivity.class);
        intent.putExtra(KEY_OPERATION_TYPE, operationType);
        intent.putExtra(EXTRA_ID, teamId);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void init() {
        repository = new TeamViewModel();
        operationType = getIntent().getIntExtra(KEY_OPERATION_TYPE, TeamMemberListActivity.OP_TEAM_MEMBER_NORMAL);
        teamId = getIntent().getStringExtra(EXTRA_ID);
        // The cached TeamInfo must be non-null, since its getId() is sent with every request from
        // this page.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        memberAdapter = new TeamMemberListAdapter(this, operationType);
        // 初始化 RecyclerView
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnOperationListener(this);
        memberAdapter.setOnItemClickListener(this);
        // Inflated without a parent and added as an adapter header above the results. This page
        // has no paging; each search asks for page 1 only.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        memberAdapter.addHeaderView(header);
        mBinding.etSearch.addTextChangedListener(searchWatcher);
        mBinding.etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.etSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Starts hidden because the field starts empty; the watcher shows it once text is entered.
        mBinding.clearButton.setVisibility(View.GONE);
        mBinding.setClickListener(this);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Visibility follows the text after every edit, including the clear made in onClick.
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.clearButton.setVisibility(View.GONE);
            } else {
                mBinding.clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Handles both the IME search key and a hardware Enter, where event is null for IME actions.
     * The event is consumed only when search starts a request.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // With an empty keyword, search returns true, so the event is not consumed and the
        // keyboard stays open.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || // 搜索按钮
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 回车键
            String keyword = v.getText().toString();
            if (!search(keyword)) {
                hideIME();
                return true;
            }

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == mBinding.backButton.getId()) {
            hideIME();
            finish();

        } else if (i == mBinding.searchButton.getId()) {
            String keyword = mBinding.etSearch.getText().toString();
            // An empty keyword only shows the toast and keeps the keyboard up.
            if (!search(keyword)) {
                hideIME();
            }

        } else if (i == mBinding.clearButton.getId()) {
            // Clearing the text hides the clear button through the watcher, but the shown results
            // stay.
            mBinding.etSearch.setText("");

        }
    }

    /**
     * @param keyword 搜索文字
     * @return true 代表参数错误
     * 调用 repository 拿数据结果
     */
    private boolean search(String keyword) {
        // The return value is inverted: true means the input was rejected and no request was sent.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容!");
            return true;
        }
        showLoading();
        // Always page 1; a non-empty result replaces the whole list.
        repository.searchByErbanNo(teamInfo.getId(), keyword, 1)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> onSearchResult(list, throwable));
        return false;
    }

    /**
     * hideStatus clears the loading view first. Then an error shows the error page, matches
     * replace the rows, and an empty result shows the no-data view.
     */
    private void onSearchResult(List list, Throwable throwable) throws Exception {
        hideStatus();
        if (throwable != null) {
            throwable.printStackTrace();
            showPageError(0);
        } else if (!ListUtils.isEmpty(list)) {
            memberAdapter.setNewData(list);
        } else {
            showNoData();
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
    public void onOperationButtonClicked(
            int position, final TeamMemberInfo info, int operateType) {
        switch (operateType) {
            case 1:
                getDialogManager().showOkCancelDialog(
                        getString(R.string.dialog_tips_remove_team_member, info.getNick()),
                        new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        repository.kickOutTeamMember(teamInfo.getId(),String.valueOf(info.getUid()))
                                .compose(bindToLifecycle())
                                .subscribe((str, throwable) -> onMemberRemoved(info, str, throwable));

                    }

                    // On success this posts StubTeam so the member list reloads page 1. It then
                    // drops the matching row by getId and redraws the whole list.
                    private void onMemberRemoved(TeamMemberInfo info, String str, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                            toast(throwable.getMessage());
                        } else {
                            toast("成功移出群");
                            EventHelper.post(new StubTeam());
                            // The break is needed because removing from the list during a for-each
                            // would throw on the next iteration.
                            for (TeamMemberInfo teamMemberInfo : (List<TeamMemberInfo>) memberAdapter.getData()) {
                                if (teamMemberInfo.getId().equals(info.getId())) {
                                    memberAdapter.getData().remove(teamMemberInfo);
                                    break;
                                }
                            }
                            memberAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            case 2:
                // Role 2 counts as manager, so a non-manager is promoted and a manager is demoted.
                final boolean targetState = info.getRole() != 2;
                String tips = targetState ?
                        getString(R.string.dialog_tips_set_manager, info.getNick()) :
                        getString(R.string.dialog_tips_cancel_set_manager, info.getNick());
                getDialogManager().showOkCancelDialog(
                        tips,
                        new DialogManager.DialogCallback() {
                            @Override
                            public void onOk() {
                                repository.setTeamManager(teamInfo.getId(), String.valueOf(info.getUid()), targetState)
                                        .compose(bindToLifecycle())
                                        .subscribe((str, throwable) -> onManagerSet(info, targetState, position, str, throwable));
                            }

                            // Updates only this page's row and the cached manager count; no
                            // StubTeam is posted here.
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

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case 3:

                // Muting asks for confirmation; unmuting is sent at once.
                if (!info.isDisable()) {
                    getDialogManager().showOkCancelDialog(
                            getString(R.string.dialog_tips_mute_team_member, info.getNick()),
                            new DialogManager.DialogCallback() {
                        @Override
                        public void onOk() {
                            setMemberMuted(info, true, position);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    setMemberMuted(info, false, position);
                }
                break;
        }
    }

    /**
     * Serves both mute and unmute. The position is the tapped one, used for notifyItemChanged.
     */
    private void setMemberMuted(final TeamMemberInfo member, boolean mute, int position) {
        repository.muteTeamMember(teamInfo.getId(), String.valueOf(member.getUid()), mute)
                .compose(bindToLifecycle())
                .subscribe((str, throwable) -> onMuteSet(member, mute, position, str, throwable));
    }

    private void onMuteSet(TeamMemberInfo user, boolean mute, int position, String str, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            // A failure shows a fixed toast. On success, the flag and the cached disabled count
            // are updated.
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
        // Only the normal type returns a pick; other types ignore row taps.
        if (operationType == TeamMemberListActivity.OP_TEAM_MEMBER_NORMAL) {
            Intent data = new Intent();
            TeamMemberInfo info = (TeamMemberInfo) adapter.getItem(position);
            if (info != null) {
                NimTeamMember item = new NimTeamMember();
                item.setTid(teamId);
                // The account comes from getAccount(), and, unlike on the list page, no
                // RESULT_TYPE is added.
                item.setAccount(info.getAccount());
                item.setTeamNick(info.getTeamNick());
                data.putExtra(TeamMemberListActivity.RESULT_DATA, item);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }
}
