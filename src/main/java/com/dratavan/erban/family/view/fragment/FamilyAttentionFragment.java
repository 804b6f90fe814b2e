/*
 * Shows AttentionInfo entries as a paged list with pull-to-refresh inside a
 * FamilySelectFriendActivity host, and passes a tapped entry to that host as a UserInfo.
 * FamilyAttentionPresenter does the loading: the swipe gesture and onResume on an empty list call
 * refresh, and the adapter's end-of-list callback calls loadMore. Results come back through the
 * FamilyAttentionView callbacks. showAttentionList or showError answer a refresh and stop the
 * spinner; appendAttentionList or showMoreError answer a further page and close the load-more
 * footer. onFindViews must run before onSetListener and initiate, because both use the views it
 * finds.
 */
package com.dratavan.erban.family.view.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.family.view.FamilyAttentionView;
import com.dratavan.erban.family.presenter.FamilyAttentionPresenter;
import com.dratavan.erban.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.erban.family.view.adapter.FamilyAttentionListAdapter;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

/**
 * @Description 家族 -- 选择好友 -- 关注
 */
@RequiresPresenter(FamilyAttentionPresenter.class)
public class FamilyAttentionFragment extends BaseMvpFragment<FamilyAttentionView, FamilyAttentionPresenter> implements FamilyAttentionView {

    /**
     * Set in onAttach only when the host is a FamilySelectFriendActivity; under any other host it
     * stays null.
     */
    private FamilySelectFriendActivity selectFriendActivity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyAttentionListAdapter adapter;

    public static Fragment newInstance() {
        return new FamilyAttentionFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FamilySelectFriendActivity) {
            selectFriendActivity = (FamilySelectFriendActivity) activity;
        }
    }

    @Override
    public void onFindViews() {
        // getView() returns the inflated root only after onCreateView, so this lookup has to come
        // after inflation.
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        recyclerView = getView().findViewById(R.id.user_live_recyclerView);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks the presenter for the first page again; the answer arrives
                // in showAttentionList or showError, and both of them stop the spinner.
                getMvpPresenter().refresh();
            }
        });
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // BaseQuickAdapter turns null data into an empty list, so the first onResume finds the
        // adapter empty and starts the first load.
        adapter = new FamilyAttentionListAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the adapter is only fed AttentionInfo lists, through
                // showAttentionList and appendAttentionList; only uid, nick and avatar are copied
                // into a new UserInfo for the host.
                AttentionInfo info = (AttentionInfo) adapter.getData().get(position);
                UserInfo info1 = new UserInfo();
                info1.setUid(info.getUid());
                info1.setNick(info.getNick());
                info1.setAvatar(info.getAvatar());
                selectFriendActivity.onSelectFriend(info1);
            }
        });
        adapter.setEnableLoadMore(true);
        // Passing recyclerView lets the adapter notice scrolling to the end and call loadMore.
        // Each such request is closed by loadMoreComplete in appendAttentionList or showMoreError.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown yet, so coming back to this tab keeps the pages already
        // loaded instead of fetching them again.
        if (ListUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().refresh();
        }
    }

    @Override
    public void showAttentionList(List<AttentionInfo> infoList) {
        refreshLayout.setRefreshing(false);
        // A null or empty first page leaves the adapter's data untouched and shows the
        // no-attention message through showNoData.
        if (!ListUtils.isEmpty(infoList)) {
            adapter.setNewData(infoList);
        } else {
            showNoData(getString(R.string.no_attention_text));
        }
    }

    @Override
    public void showError(String errorMsg) {
        refreshLayout.setRefreshing(false);
        showNetworkErr();
        toast(errorMsg);
    }

    @Override
    public void appendAttentionList(List<AttentionInfo> infoList) {
        // Ends the pending load first. An empty page then marks the end of the list, and
        // loadMoreEnd(true) hides the end-of-list footer.
        adapter.loadMoreComplete();
        if (!ListUtils.isEmpty(infoList)) {
            adapter.addData(infoList);
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showMoreError(String errorMsg) {
        // loadMoreFail puts the footer into BaseQuickAdapter's failed state, which retries when
        // tapped.
        adapter.loadMoreComplete();
        adapter.loadMoreFail();
        toast(errorMsg);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_attention;
    }
}
