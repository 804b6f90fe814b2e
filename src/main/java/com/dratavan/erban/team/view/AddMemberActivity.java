/*
 * Shows a paged list of family members not yet in the team, lets the user tick members, and
 * returns the ticked list to the caller as an activity result. Every page load goes through
 * loadMembers and onMembersLoaded, which drop the current user, mark rows already in
 * selectedMembers, and either replace or append adapter rows. selectedMembers is the shared state:
 * it comes in through the intent, changes with row taps and with the search screen's result, and
 * is returned on confirm. onResume always restarts from page one, so both the first load and each
 * return from search refetch that page.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.RefreshListBinding2;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.team.adapter.AddTeamMemberAdapter;
import com.dratavan.erban.team.viewmodel.TeamInviteViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加群成员
 */
@ContentLayout(layoutId = R.layout.activity_add_team_member)
public class AddMemberActivity extends BaseBindingActivity<RefreshListBinding2> implements AddTeamMemberAdapter.OnMemberSelectListener {

    /**
     * 准备加入群的家族成员集合
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    public static final String EXTRA_SELECTED_MEMBER = "EXTRA_SELECTED_MEMBER";
    public static final String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";

    private TeamInviteViewModel teamModel;
    private String teamId;
    private AddTeamMemberAdapter adapter;
    /**
     * Next page to request. It is reset to FIRST_PAGE on refresh and advanced by one after each
     * successful response, even an empty one, but left unchanged on failure so a later load
     * retries the same page.
     */
    private int page = FIRST_PAGE;
    public static final int FIRST_PAGE = 1;
    public static final int REQUEST_CODE_SELECT_MEMBER = 100;



    /**
     * Every start variant opens this screen for a result under REQUEST_CODE_SELECT_MEMBER, and
     * confirm answers with EXTRA_SELECTED_MEMBER; this one passes neither a team id nor a prior
     * selection.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddMemberActivity.class), REQUEST_CODE_SELECT_MEMBER);
    }
    /**
     * Passes the caller's current selection so those members show as ticked; no team id extra is
     * set, so teamId is read as null.
     */
    public static void start(Activity activity, ArrayList<FamilyMemberInfo> selectedMembers) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra(EXTRA_SELECTED_MEMBER, selectedMembers);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_MEMBER);
    }

    public static void start(Activity activity, String teamId) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_MEMBER);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.family_member_list));
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
            // Only a non-null list replaces the empty default, so selectedMembers is not null
            // after init.
            ArrayList<FamilyMemberInfo> familyMemberInfos = (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra(EXTRA_SELECTED_MEMBER);
            if (familyMemberInfos != null) {
                selectedMembers = familyMemberInfos;
            }
        }
        teamModel = new TeamInviteViewModel();
        adapter = new AddTeamMemberAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnMemberSelectListener(this);
        mBinding.setClickListener(this);
        showLoading();
        mBinding.refreshLayout.setEnableLoadmore(true);
        mBinding.refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishLoadmore();
                } else if (ListUtils.isEmpty(adapter.getData())) {
                    mBinding.refreshLayout.finishLoadmore();
                } else {
                    loadMembers();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishRefresh();
                } else {
                    reloadFirstPage();
                }
            }
        });
    }

    private void reloadFirstPage() {
        page = FIRST_PAGE;
        loadMembers();
    }

    private void loadMembers() {
        // The search key is null here, so the query covers all members not in teamId;
        // bindToLifecycle ends the subscription when the activity's lifecycle ends.
        teamModel.queryNotInTeamMembers(teamId, null, page).compose(bindToLifecycle())
                .subscribe((respFamilymember, throwable) -> onMembersLoaded(respFamilymember, throwable));
    }

    /**
     * On failure, a first-page request shows an error state and ends the refresh, while a later
     * page only ends the load-more spinner.
     */
    private void onMembersLoaded(RespFamilymember respFamilymember, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            if (page == FIRST_PAGE) {
                showNoData("加载失败，请稍后重试");
                mBinding.refreshLayout.finishRefresh();
            } else {
                mBinding.refreshLayout.finishLoadmore();
            }
        } else {
            mBinding.tvEmpty.setText(getString(R.string.family_member_label2, String.valueOf(respFamilymember.getCount())));
            List<FamilyMemberInfo> list = respFamilymember.getMembers();
            if (!ListUtils.isEmpty(list)) {
                Iterator<FamilyMemberInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FamilyMemberInfo info = iterator.next();
                    // Drops the current user's own row so they cannot pick themselves.
                    if (info.getUid() == AuthModel.get().getCurrentUid()) {
                        iterator.remove();
                    }
                    // Rows whose uid is already in selectedMembers are pre-ticked, so ticks
                    // survive reloads and page changes.
                    if (isSelected(info)) {
                        info.setSelect(true);
                    }
                }
                hideStatus();
                if (page == FIRST_PAGE) {
                    adapter.setNewData(list);
                    mBinding.refreshLayout.finishRefresh();
                } else {
                    adapter.addData(list);
                    mBinding.refreshLayout.finishLoadmore();

                }
            } else {
                showEmptyOrFinishLoad();
            }
            // Advances after empty pages too: if page 3 comes back empty, the next load-more asks
            // for page 4.
            page++;
        }
    }

    private void showEmptyOrFinishLoad() {
        if (page == FIRST_PAGE) {
            showNoData("家族内所有成员都已经在群里了哦");
            mBinding.refreshLayout.finishRefresh();
        } else {
            mBinding.refreshLayout.finishLoadmore();
        }
    }

    /**
     * Matches by uid, not by object identity, because the same member arrives as a new object from
     * each load or from the search screen.
     */
    private boolean isSelected(FamilyMemberInfo info) {
        if (selectedMembers != null) {
            for (FamilyMemberInfo memberInfo : selectedMembers) {
                if (memberInfo.getUid() == info.getUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and after returning from search; onActivityResult runs before
        // onResume, so the returned ticks are already in selectedMembers when page one reloads and
        // marks them.
        reloadFirstPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_MEMBER) {
            // The search screen returns every row it was showing, each with its select flag, so
            // rows left unticked there are removed from the selection here rather than ignored.
            ArrayList<FamilyMemberInfo> familyMemberInfos = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra(AddMemberSearchActivity.EXTRA_SEARCH_MEMBER);
            for (FamilyMemberInfo familyMemberInfo : familyMemberInfos) {
                if (familyMemberInfo.isSelect()) {
                    onSelect(familyMemberInfo);
                } else {
                    onUnSelect(familyMemberInfo);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                // Hands over the current selection so search results show existing ticks; the
                // result comes back to onActivityResult under the same request code.
                AddMemberSearchActivity.start(this, teamId, selectedMembers);
                break;
            case R.id.btn_confirm:

                Intent intent = new Intent();
                // Returns the whole accumulated selection, including members ticked on pages or in
                // searches no longer on screen.
                intent.putExtra(EXTRA_SELECTED_MEMBER, selectedMembers);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onSelect(FamilyMemberInfo info) {
        // Duplicates are ignored. The uid is stored even when no loaded row matches, and only the
        // first matching row is re-ticked and redrawn.
        if (!isSelected(info) && selectedMembers != null) {
            selectedMembers.add(info);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    @Override
    public void onUnSelect(FamilyMemberInfo info) {
        // flag records whether the uid was in the selection; a row is unticked only in that case,
        // and only the first match is removed.
        boolean flag = false;
        if (selectedMembers != null) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == info.getUid()) {
                    selectedMembers.remove(i);
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }
}
