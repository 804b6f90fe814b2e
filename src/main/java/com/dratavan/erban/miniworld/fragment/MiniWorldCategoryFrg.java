/*
 * Shows one category of mini worlds as a paged, pull-to-refresh list. Pages come from
 * MiniWorldCategoryPresenter and return through the MiniWorldCategoryView callbacks. The category
 * id arrives through the fragment arguments. page holds the number to request next: a refresh
 * resets it to 1, and each delivered list increments it, so load-more asks for the following page.
 * A category id of "-1" gets extra handling: its empty state is a custom panel with a button
 * leading to the recommend page, and EventBus events about world state refresh it while the view
 * exists.
 */
package com.dratavan.erban.miniworld.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.miniworld.activity.MiniWorldActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.miniworld.adapter.MiniWorldListAdapter;
import com.dratavan.erban.miniworld.click.ThrottledItemClickListener;
import com.dratavan.erban.miniworld.presenter.MiniWorldCategoryPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldCategoryView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.miniworld.event.OpenedMyMiniWorldEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 展示小世界的fragment </p>
 *
 */
@RequiresPresenter(MiniWorldCategoryPresenter.class)
public class MiniWorldCategoryFrg extends BaseMvpFragment<MiniWorldCategoryView, MiniWorldCategoryPresenter> implements
        MiniWorldCategoryView {
    /**
     * Bundle key shared by newInstance, which writes the category id, and onCreate, which reads it
     * back.
     */
    private static final String PARAM_CATEGORY_ID = "mMiniWorldCategoryId";

    private SwipeRefreshLayout swipeRefreshLayout;
    private MiniWorldListAdapter adapter;

    // 参数
    private String categoryId;

    /**
     * Number of the next page to request. refreshData sets it to 1 and showMiniWorldList raises it
     * after every delivery; for example, a refresh requests 1, the reply makes it 2, and the next
     * load-more requests 2.
     */
    private int page = 1;

    private boolean loading;

    /**
     * Use this factory so the category id lands in the arguments that onCreate reads; a null id
     * stays null and is handed to the presenter as is.
     */
    public static MiniWorldCategoryFrg newInstance(String categoryId) {
        MiniWorldCategoryFrg fragment = new MiniWorldCategoryFrg();
        Bundle args = new Bundle();
        args.putString(PARAM_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments categoryId stays null, which never matches the "-1" checks.
        if (getArguments() != null) {
            categoryId = getArguments().getString(PARAM_CATEGORY_ID);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_mini_world_category;
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onFindViews() {
        initSwipeRefresh();
        initRecyclerView();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    private void initRecyclerView() {
        // Converted once, so the decoration below reuses the same pixel value for every item.
        final int padding = DensityUtils.dip2px(getContext(), 20);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Every item, the first one included, gets the same top gap and no other offset.
                outRect.set(0, padding, 0, 0);
            }
        });

        List<MiniWorldInfo> worlds = new ArrayList<>();
        adapter = new MiniWorldListAdapter(worlds);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page, which showMiniWorldList has already advanced past the
                // last page shown.
                loadNextPage();
            }
        }, recyclerView);
        // Load more stays off until a reply says more data exists; showMiniWorldList resets it
        // from hasMoreData on each delivery.
        adapter.setEnableLoadMore(false);

        adapter.setOnItemClickListener(new ThrottledItemClickListener() {
            @Override
            protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is reached through the outer class because the callback parameter of
                // the same name shadows it; positions with no item are ignored.
                MiniWorldInfo world = MiniWorldCategoryFrg.this.adapter.getItem(position);
                if (world == null) {
                    return;
                }
                //统计事件
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                        "进入小世界客态页:小世界广场");
                // The world id is passed to the guest page as a string.
                MiniWorldGuestPageActivity.start(mContext, String.valueOf(world.getId()));
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initiate() {
        startLoading();
    }

    /**
     * Resets paging and requests page 1; the reply comes back through showMiniWorldList with the
     * presenter's refresh flag.
     */
    private void refreshData() {
        page = 1;
        loadNextPage();
    }

    private void loadNextPage() {
        getMvpPresenter().loadCategoryWorlds(categoryId, page);
    }

    /**
     * Starts the first load and shows the loading status, which hideStatus removes once a list
     * arrives.
     */
    private void startLoading() {
        refreshData();
        showLoading();
        loading = true;
    }

    @Override
    public void showReloadPage() {
        showReload();
    }

    @Override
    public void onReloadData() {
        // After the base class handles the reload, the list restarts from page 1.
        super.onReloadData();
        refreshData();
    }

    @Override
    public void showMiniWorldList(List<MiniWorldInfo> worlds, boolean isRefresh, boolean hasMoreData) {
        if (loading) {
            loading = false;
        }
        // A refresh swaps the whole list and stops the pull spinner if it is showing; otherwise
        // the page is appended and the load-more footer is finished.
        if (isRefresh) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            adapter.replaceData(worlds);
        } else {
            adapter.loadMoreComplete();
            adapter.addData(worlds);
        }
        adapter.setEnableLoadMore(hasMoreData);
        // Runs in both branches, so after a refresh page becomes 2, and after page 2 is appended
        // it becomes 3.
        page++;
        hideStatus();
    }

    @Override
    public void disableLoadMore() {
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void showNoData() {
        // 我的小世界 为空时，显示提示
        if (categoryId != null && categoryId.equals(String.valueOf(-1))) {
            // Each guard returns without showing anything: a host activity that checkActivityValid
            // rejects, no root view, or a layout without the status container.
            if (!checkActivityValid()) {
                return;
            }
            if (mView == null) {
                AppLogger.i(this, "view is null");
                return;
            }

            View statusLayoutView = mView.findViewById(R.id.status_layout);
            if (statusLayoutView == null) {
                AppLogger.i(this, "devuser, had not set layout id ");
                return;
            }
            NoDataFragment noDataFragment = NoDataFragment.newInstance(R.layout.fragment_mini_world_category_my_empty,
                    0, "还没加入世界哦  前往世界广场逛逛吧", () -> jumpToRecommend());
            // Replaces whatever sits in the status container under the tag "STATUS_TAG";
            // commitAllowingStateLoss keeps the commit from throwing when the host state was
            // already saved.
            this.getChildFragmentManager().beginTransaction()
                    .replace(statusLayoutView.getId(), noDataFragment, "STATUS_TAG").commitAllowingStateLoss();
            return;

        }
        // Every other category uses the base empty view.
        super.showNoData();
    }

    /**
     * Acts only inside MiniWorldActivity, so in another host the button does nothing; a false
     * result from jumpRecommend shows a toast.
     */
    private void jumpToRecommend() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MiniWorldActivity) {
            boolean jumped = ((MiniWorldActivity) activity).jumpRecommend();
            if (!jumped) {
                toast("推荐页没有哟");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means the subscriptions below
        // receive events only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniWorldStateChangedEvent(MiniWorldStateChangedEvent event) {
        // Only the "-1" list reloads; other categories ignore the event.
        if (String.valueOf(-1).equals(categoryId)) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenedMyMiniWorldEvent(OpenedMyMiniWorldEvent event) {
        // Same rule as the state-change handler: only the "-1" list restarts from page 1.
        if (String.valueOf(-1).equals(categoryId)) {
            refreshData();
        }
    }
}
