/*
 * Searches hall members by typed text and lists the results; tapping a child view in a row opens
 * that member's profile. The search button sends the trimmed text to the presenter, which answers
 * through queryMembersSuccess or queryMembersFail. The success path keeps the returned list so
 * that click positions map to the same data the adapter shows.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.MemberSearchPresenter;
import com.dratavan.erban.module_hall.hall.view.MembersView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MemberSearchPresenter.class)
public class MemberSearchActivity extends BaseMvpActivity<MembersView, MemberSearchPresenter> implements MembersView {

    RecyclerView recyclerView;
    EditText etSearch;

    private GroupMemberListAdapter adapter;
    private List<MemberInfo> members = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);
        initTitleBar("");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, so rows appear only after a successful search.
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(4);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes into members, the list last handed to the adapter, so it
                // matches the row that was shown; the size check skips clicks when nothing has
                // been loaded.
                if (members != null && members.size() > 0) {
                    MemberInfo inv = members.get(position);
                    ActivityNavigator.openUserInfo(MemberSearchActivity.this, inv.getUid());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Trimming means whitespace-only input counts as empty, and no request is sent for
                // it.
                String value = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(value))
                    getMvpPresenter().searchMembers(value);
                break;
        }
    }

    @Override
    public void queryMembersSuccess(List<MemberInfo> memberInfos) {
        hideStatus();
        // Keeping the same list the adapter displays keeps click positions in step with rows.
        this.members = memberInfos;
        adapter.setNewData(memberInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void queryMembersFail(String error) {
        hideStatus();
        // On failure the status view shows the failure icon and no-data message, while members and
        // the adapter keep the previous results.
        showNoData(R.drawable.icon_common_failure, getString(R.string.dearch_no_data));
    }
}
