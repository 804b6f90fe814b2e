/*
 * Shows the weekly family ranking as a vertical list, fetched as a single list from the
 * presenter's getFamilyRankList Single. onCreate builds the views and an empty adapter, onResume
 * fetches only while the adapter holds no rows, and a pull-to-refresh fetches again every time.
 * Both fetch paths handle the result the same way: stop the spinner, then either swap in the new
 * list or show the no-data state, or on failure show the network error state and toast the
 * message. Tapping a row opens that family's home page, and the title bar icon opens family
 * search.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.family.view.FamilyNoticeView;
import com.dratavan.erban.family.presenter.FamilyListPresenter;
import com.dratavan.erban.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(FamilyListPresenter.class)
public class FamilyListActivity extends BaseMvpActivity<FamilyNoticeView, FamilyListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, FamilyNoticeView{

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyListActivity.class);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FamilyWeeklyRankBoardAdapter rankBoardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar(getString(R.string.family_weekly_rank_board));
        // Adds an icon action on the right of the title bar that opens the family search screen.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyListActivity.this);
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The divider is added only when the RecyclerView has no decoration yet, so running this
        // setup again on the same view does not stack a second divider.
        if(recyclerView.getItemDecorationCount() == 0) {
            // Converts 16dp to pixels for the current screen density, and the same value is passed
            // as both of the last two constructor arguments.
            int dimension = DensityUtils.dip2px(this, 16.0F);
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(
                    getResources().getColor(R.color.color_F1F1F1)
                    , 0
                    , 1
                    , false
                    , dimension
                    , dimension);
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The adapter starts with no data; rows arrive later through setNewData in the fetch
        // callbacks.
        rankBoardAdapter = new FamilyWeeklyRankBoardAdapter(this, null);
        rankBoardAdapter.setOnItemClickListener((adapter, view, position) -> onRankItemClick(adapter, view, position));
        // Load-more is off, so the ranking changes only through a full reload, never by appending
        // pages.
        rankBoardAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(rankBoardAdapter);
    }

    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data list directly, and the family id from
        // that row is what FamilyHomeActivity receives.
        RankingFamilyInfo itemInfo = (RankingFamilyInfo) rankBoardAdapter.getData().get(position);
        FamilyHomeActivity.start(FamilyListActivity.this, itemInfo.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching only when the list is empty means coming back from a family page or search
        // keeps the rows already shown; new data then comes only from a pull-to-refresh.
        if (ListUtils.isEmpty(rankBoardAdapter.getData())) {
            // The spinner is switched on by hand here because a fetch started in code does not
            // trigger it the way a swipe gesture does.
            swipeRefresh.setRefreshing(true);
            getMvpPresenter().getFamilyRankList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Each subscription is added to the activity's shared composite, together with
                    // every other request in this screen.
                    mCompositeDisposable.add(disposable);
                }

                @Override
                public void onSuccess(List<RankingFamilyInfo> familyList) {
                    swipeRefresh.setRefreshing(false);
                    // A null or empty list counts as "no data"; in that case the adapter's
                    // existing rows are not replaced.
                    if(familyList != null && familyList.size() > 0) {
                        hideStatus();
                        rankBoardAdapter.setNewData(familyList);
                        rankBoardAdapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    swipeRefresh.setRefreshing(false);
                    showNetworkErr();
                    toast(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // This fetch repeats the one in onResume but skips setRefreshing(true), because the swipe
        // gesture has already shown the spinner.
        getMvpPresenter().getFamilyRankList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(List<RankingFamilyInfo> familyList) {
                swipeRefresh.setRefreshing(false);
                if(familyList != null && familyList.size() > 0) {
                    hideStatus();
                    rankBoardAdapter.setNewData(familyList);
                    rankBoardAdapter.notifyDataSetChanged();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable e) {
                swipeRefresh.setRefreshing(false);
                showNetworkErr();
                toast(e.getMessage());
            }
        });
    }
}
