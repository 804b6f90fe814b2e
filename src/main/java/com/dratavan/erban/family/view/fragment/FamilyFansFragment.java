/*
 * Shows FansInfo entries as a paged list with pull-to-refresh inside a FamilySelectFriendActivity
 * host, and turns a tapped entry into a UserInfo for the host's onSelectFriend.
 * FamilyFansListPresenter does the loading. The swipe gesture and onResume on an empty list call
 * refresh, both through requestRefresh, and the adapter's end-of-list callback calls loadMore.
 * Results come back through the FamilyFansView callbacks, and each one clears the spinner or the
 * load-more footer it answers. The views found in onFindViews must exist before onSetListener and
 * initiate use them.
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
import com.dratavan.erban.family.view.FamilyFansView;
import com.dratavan.erban.family.presenter.FamilyFansListPresenter;
import com.dratavan.erban.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.erban.family.view.adapter.FamilyFansViewAdapter;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

/**
 * @Description 家族 -- 选择好友 -- 粉丝
 */
@RequiresPresenter(FamilyFansListPresenter.class)
public class FamilyFansFragment extends BaseMvpFragment<FamilyFansView, FamilyFansListPresenter> implements FamilyFansView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyFansViewAdapter adapter;
    /**
     * Null unless onAttach sees a FamilySelectFriendActivity host.
     */
    private FamilySelectFriendActivity selectFriendActivity;

    public static Fragment newInstance() {
        return new FamilyFansFragment();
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
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        recyclerView = getView().findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(() -> this.requestRefresh());
    }

    private void requestRefresh() {
        this.getMvpPresenter().refresh();
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // BaseQuickAdapter turns null data into an empty list, so the first onResume sees no items
        // and starts the first load.
        adapter = new FamilyFansViewAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because only FansListInfo.getFansList results are given to the
                // adapter; uid, nick and avatar are copied into a new UserInfo.
                FansInfo info = (FansInfo) adapter.getData().get(position);
                UserInfo info1 = new UserInfo();
                info1.setUid(info.getUid());
                info1.setNick(info.getNick());
                info1.setAvatar(info.getAvatar());
                selectFriendActivity.onSelectFriend(info1);
            }
        });
        adapter.setEnableLoadMore(true);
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
        // Refreshes only when nothing is shown yet, so pages already loaded are kept when the
        // fragment resumes.
        if (ListUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            this.requestRefresh();
        }
    }

    @Override
    public void showFansList(FansListInfo fansListInfo) {
        refreshLayout.setRefreshing(false);
        // Unlike appendFansList, there is no emptiness check here. The page goes straight to
        // setNewData, so a null or empty page leaves the list empty.
        adapter.setNewData(fansListInfo.getFansList());
    }

    @Override
    public void showError(String errorMsg) {
        refreshLayout.setRefreshing(false);
        showNetworkErr();
        toast(errorMsg);
    }

    @Override
    public void appendFansList(FansListInfo fansListInfo) {
        // An empty page switches load-more off and hides the footer, so reaching the end of the
        // list no longer calls loadMore.
        adapter.loadMoreComplete();
        if (!ListUtils.isEmpty(fansListInfo.getFansList())) {
            adapter.addData(fansListInfo.getFansList());
        } else {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showMoreError(String errorMsg) {
        // Closes the pending load and shows the failed footer, which BaseQuickAdapter retries on
        // tap; errorMsg is not shown.
        adapter.loadMoreComplete();
        adapter.loadMoreFail();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_fans_list;
    }
}
