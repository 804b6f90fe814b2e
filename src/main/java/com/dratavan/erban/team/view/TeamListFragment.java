/*
 * Lists the teams the user has joined so that one can be picked to share into. newInstance stores
 * an int type in the arguments, and initiate passes it to the adapter as the selected index.
 * Tapping an item child hands the team's id, icon and name to SelectFriendActivity.shareToTeam;
 * under any other host the tap does nothing. The joined teams are queried again on each onResume.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.RefreshListBinding4;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.team.adapter.TeamListAdapter;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

@ContentLayout(layoutId = R.layout.fragment_team_list)
public class TeamListFragment extends BaseBindingFragment<RefreshListBinding4> {
    private TeamViewModel model;
    private TeamListAdapter adapter;
    /**
     * Read from the "key_type" argument, defaulting to 0; used only as the adapter's selected
     * index.
     */
    private int type;

    /**
     * Stays null unless the fragment is attached to a SelectFriendActivity.
     */
    private SelectFriendActivity host;

    public static TeamListFragment newInstance(int type) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            host = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void initiate() {
        if (getArguments() != null) {
            type = getArguments().getInt("key_type", 0);
        }
        model = new TeamViewModel();

        adapter = new TeamListAdapter(getContext());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setSelectedIndex(type);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The outer field is named explicitly because the lambda's adapter parameter shadows
            // it.
            TeamInfo info = (TeamInfo)TeamListFragment.this.adapter.getItem(position);
            if (host != null && info != null) {
                host.shareToTeam(info.getTid(), info.getIcon(), info.getName());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        model.queryJoinedTeams().subscribe((list, throwable) -> {
            // A null or empty result leaves the current rows in place; list is null when the query
            // failed.
            if (!ListUtils.isEmpty(list)) {
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
