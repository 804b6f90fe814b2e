/*
 * Shows a team's weekly transaction records as a paged list under a header with the week's amount
 * and the total amount, and opens the record search from that header. pageIndex is the state
 * shared by the loading methods. reloadFirstPage resets it to 1, loadPage requests that page and
 * advances it after a non-empty result, and updateLoadState reads it to decide whether a refresh
 * or a load-more is being finished. onResume and pull-to-refresh restart at page 1, while
 * load-more continues from the current index.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.FamilyCurrencyBinding;
import com.dratavan.erban.team.adapter.TeamWeeklyBillAdapter;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import java.util.List;

/**
 * 团队币详情页
 */
@ContentLayout(layoutId = R.layout.activity_team_weekly_bill)
public class TeamWeeklyBillActivity extends BaseBindingActivity<FamilyCurrencyBinding> implements OnRefreshLoadmoreListener {

    /**
     * Pages are numbered from 1; when pageIndex equals this, the load in flight is treated as a
     * first-page load.
     */
    public static final int PAGE_FIRST = 1;

    private TeamWeeklyBillAdapter adapter;
    private String teamId;
    private TeamViewModel model;

    /**
     * The page to request next; only a page that returns records moves it forward.
     */
    private int pageIndex = PAGE_FIRST;

    private View emptyView;
    private View headerView;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamWeeklyBillActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_statistics));
        // The team id passed by start under "EXTRA_ID", used for the query and forwarded to the
        // search screen.
        teamId = getIntent().getStringExtra("EXTRA_ID");

        // 账单列表适配器
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TeamWeeklyBillAdapter(this);
        adapter.setEnableLoadMore(true);
        mBinding.recyclerView.setAdapter(adapter);

        mBinding.refreshLayout.setOnRefreshLoadmoreListener(this);
        model = new TeamViewModel();
        mBinding.setClickListener(this);

        // 初始化空视图
        emptyView = LayoutInflater.from(this).inflate(R.layout.fragment_no_data, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(params);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_team_currency_bill, null, false);
        adapter.setHeaderView(headerView);
        // Keeps the header shown alongside the empty view, so the totals and the search entry stay
        // reachable with no records.
        adapter.setHeaderAndEmpty(true);
        headerView.findViewById(R.id.ll_search).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, for example back from search, reloads from page 1.
        reloadFirstPage();
    }

    /**
     * 获取第一页数据
     */
    private void reloadFirstPage() {
        pageIndex = PAGE_FIRST;
        loadPage();
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        // The query runs on the computation scheduler and delivers on the main thread;
        // bindToLifecycle stops delivery once the activity's lifecycle ends.
        model.queryTransactionRecords(teamId, pageIndex)     //查询周账单
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((info, throwable) -> {
                    // pageIndex is left unchanged on error, so updateLoadState ends whichever of
                    // refresh or load-more was running.
                    if (throwable != null) {
                        updateLoadState();
                        return;
                    }
                    // The header is rewritten from every successful page, not only the first one.
                    updateHeaderView(MoneyUtils.formatAmountRoundDown(info.getWeekAmount()), MoneyUtils.formatAmountRoundDown(info.getTotalAmount()));
                    List<TeamTransactionRecordInfo> list = info.getWeekRecords();
                    if (!ListUtils.isEmpty(list)) {
                        // Load-more is switched back on here because an earlier empty first page
                        // may have turned it off.
                        adapter.setEnableLoadMore(true);
                        mBinding.refreshLayout.setEnableLoadmore(true);
                        if (pageIndex == PAGE_FIRST) {
                            adapter.setNewData(list);
                            mBinding.refreshLayout.finishRefresh();
                        } else {
                            adapter.addData(list);
                            // The former last row is bound again to show its divider.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + adapter.getData().size() - list.size() - 1);
                            mBinding.refreshLayout.finishLoadmore();
                        }
                        // Advanced only after a page with records, so an empty later page leaves
                        // the index as it is.
                        pageIndex++;
                    } else if (pageIndex == PAGE_FIRST) {
                        // An empty first page replaces the old rows with the empty result; an
                        // empty later page keeps the rows and only ends load-more.
                        adapter.setNewData(list);
                    }
                    updateLoadState();
                });
    }

    /**
     * 更新加载状态
     */
    private void updateLoadState() {
        // A non-empty first page has already raised pageIndex to 2, so this branch runs only when
        // the first page failed or was empty; it shows the empty view and turns load-more off in
        // both the adapter and the refresh layout.
        if (pageIndex == PAGE_FIRST) {
            mBinding.refreshLayout.finishRefresh();
            adapter.setEmptyView(emptyView);
            adapter.setEnableLoadMore(false);
            mBinding.refreshLayout.setEnableLoadmore(false);
        } else {
            mBinding.refreshLayout.finishLoadmore();
        }
    }

    public void updateHeaderView(String supportCurrency, String teamCurrency) {
        // The currency name comes from the user's family in FamilyModel; it fills the label's
        // format argument and is appended to the total.
        String moneyString = FamilyModel.Instance().getMyFamily().getMoneyName();
        ((TextView) headerView.findViewById(R.id.tv_team_currency_weekly_bill)).setText(getString(R.string.text_team_currency_weekly_bill, moneyString));
        ((TextView) headerView.findViewById(R.id.tv_team_currency_balance)).setText(supportCurrency);
        ((TextView) headerView.findViewById(R.id.tv_team_currency_income)).setText(teamCurrency + moneyString);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // With no network the load-more spinner is stopped and no request is sent.
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishLoadmore();
            return;
        }
        // With no rows there is no page to continue from, so load-more ends at once.
        if (ListUtils.isEmpty(adapter.getData())) {
            mBinding.refreshLayout.finishLoadmore();
            return;
        }
        loadPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishRefresh();
            return;
        }
        // A refresh throws away the paging position and starts again from page 1.
        reloadFirstPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search)
            TeamWeeklyBillSearchActivity.start(this, teamId);
    }
}
