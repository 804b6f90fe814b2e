/*
 * Shows the family plaza: a weekly ranking board of families loaded through FamilyPlazaPresenter.
 * It also gives entry points to family search, the full family list and each family's home page.
 * Data loads once on the first onResume and again on each pull-to-refresh. Both go through
 * loadData, whose doFinally stops the refresh spinner whatever the outcome, and the response
 * decides whether the ranking block and the "more" link are visible.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.family.view.FamilyApplyView;
import com.dratavan.erban.family.presenter.FamilyPlazaPresenter;
import com.dratavan.erban.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

@RequiresPresenter(FamilyPlazaPresenter.class)
public class FamilyPlazaActivity extends BaseMvpActivity<FamilyApplyView, FamilyPlazaPresenter> implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, FamilyApplyView {

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout familyContainer;
    private TextView moreView;
    private FamilyWeeklyRankBoardAdapter rankAdapter;
    /**
     * True only until the first onResume, so returning to the screen does not reload; later loads
     * come from pull-to-refresh.
     */
    private boolean needRefresh = true;

    public static void start(Context context) {
        // Records a statistics event before launching, so every entry through this method is
        // counted.
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.FAMILY_FAMILY_SQUARE_CLICK, "家族广场", null);
        Intent intent = new Intent(context, FamilyPlazaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_plaza);
        initTitleBar(getString(R.string.family_plaza));
        // The search icon in the title bar opens FamilySearchActivity.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyPlazaActivity.this);
            }
        });
        refreshLayout = findViewById(R.id.srl_refresh_container);
        familyContainer = findViewById(R.id.ll_family_container);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        moreView = findViewById(R.id.tv_get_more);

        refreshLayout.setOnRefreshListener(this);
        // With no item animator, setNewData swaps the rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(FamilyPlazaActivity.this, LinearLayoutManager.VERTICAL, false));
        // Adds the divider only once. The 16dp value is converted to pixels for the device, for
        // example about 32px at a density of 2.
        if(recyclerView.getItemDecorationCount() == 0) {
            int spacePx = DensityUtils.dip2px(this, 16f);
            recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false, spacePx, spacePx));
        }
        rankAdapter = new FamilyWeeklyRankBoardAdapter(this, null);
        // The clicked entry is cast to RankingFamilyInfo, and its id opens that family's home
        // page.
        rankAdapter.setOnItemClickListener((adapter, view, position) -> {
            FamilyHomeActivity.start(this, ((RankingFamilyInfo)adapter.getData().get(position)).getId());
        });
        recyclerView.setAdapter(rankAdapter);
        moreView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a second onResume during the request starts no
        // second load. The spinner is switched on by hand because no swipe gesture started it.
        if (needRefresh) {
            needRefresh = false;
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        int clickViewId = v.getId();
        if(clickViewId == moreView.getId()) {
            FamilyListActivity.start(this);
        }
    }
    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // doFinally runs stopRefresh after success, error or disposal, so the spinner is turned
        // off in each case.
        getMvpPresenter().loadFamilyPlaza()
                .doFinally(this::stopRefresh)
                .subscribe(new SingleObserver<RespFamilyRankList>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(RespFamilyRankList rankList) {
                        // An empty or missing family list hides the whole ranking block and the
                        // "more" link; the adapter keeps whatever rows it held before.
                        if (!ListUtils.isEmpty(rankList.getFamilys())) {
                            familyContainer.setVisibility(View.VISIBLE);
                            // few families: no need for the "more" entry
                            if(rankList.getCount() <= 6) {
                                // Uses the count from the response, not the list size: a count of
                                // 6 hides the link, and 7 shows it.
                                moreView.setVisibility(View.GONE);
                            } else {
                                moreView.setVisibility(View.VISIBLE);
                            }
                            rankAdapter.setNewData(rankList.getFamilys());
                        } else {
                            familyContainer.setVisibility(View.GONE);
                            moreView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                    }
                });
    }

    /**
     * Declared to throw Exception because loadData passes it to doFinally as an RxJava Action
     * through a method reference.
     */
    private void stopRefresh() throws Exception {
        refreshLayout.setRefreshing(false);
    }
}
