/*
 * Lists the hall's managers as returned by the presenter's loadHallManagers, which answers through
 * getHallManagerSuccess or getHallManagerFail. A title-bar image action opens AdminAddActivity,
 * and tapping a row child opens AuthSettingActivity for that member. Loading runs in onResume and
 * on pull-to-refresh, so the list is fetched again whenever the user comes back from either of
 * those screens.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.AdminListPresenter;
import com.dratavan.erban.module_hall.hall.view.HallManagerView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(AdminListPresenter.class)
public class AdminListActivity extends BaseMvpActivity<HallManagerView, AdminListPresenter> implements HallManagerView {
    SwipeRefreshLayout srlGroup;
    RecyclerView recyclerView;
    private GroupMemberListAdapter adapter;
    private List<MemberInfo> members = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AdminListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_list);
        ButterKnife.bind(this);
        initTitleBar("高管设置");
        addTitleBarAction();

        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps running until the load result stops it.
                getMvpPresenter().loadHallManagers();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberListAdapter(this, null);
        // Mode 2 is passed as it stands; AdminAddActivity uses the same adapter class with mode 3.
        adapter.setMode(2);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> data = AdminListActivity.this.adapter.getData();
                if (data.size() > 0) {
                    MemberInfo item = data.get(position);
                    // The whole MemberInfo is passed rather than just the uid, because
                    // AuthSettingActivity reads the avatar and nick from it.
                    AuthSettingActivity.start(AdminListActivity.this, item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate does not load, so this call handles both the first fetch and every return to
        // the screen.
        getMvpPresenter().loadHallManagers();
    }

    private void addTitleBarAction() {
        // Opens the add screen; when the user returns, onResume reloads this list, so changes made
        // there show up here.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_admin_add) {
            @Override
            public void performAction(View view) {
                AdminAddActivity.start(AdminListActivity.this);
            }
        });
    }

    @Override
    public void getHallManagerSuccess(List<MemberInfo> hallManagers) {
        // Stops the pull-to-refresh spinner, which the refresh listener leaves running, before
        // replacing the rows.
        srlGroup.setRefreshing(false);
        hideStatus();

        adapter.setNewData(hallManagers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getHallManagerFail(String error) {
        // On failure the spinner is stopped and the empty state is shown.
        srlGroup.setRefreshing(false);
        hideStatus();
        showNoData();
    }
}
