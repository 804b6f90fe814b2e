/*
 * Searches a team's transaction records by keyword, a page at a time, in the same row layout as
 * the weekly bill screen. A search starts from the keyboard's search action or from a click on
 * emptyText. submitSearch rejects empty text with a toast; otherwise it shows loading and reloads
 * page 1. The keyword is copied into searchKey when page 1 loads, so load-more keeps the same
 * query even if the box is edited. pageIndex follows the same rules as on the weekly bill screen:
 * a new search or a refresh resets it to 1, and a non-empty page advances it.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.SearchRefreshBinding;
import com.dratavan.erban.team.adapter.TeamWeeklyBillAdapter;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

@ContentLayout(layoutId = R.layout.activity_team_weekly_bill_search)
public class TeamWeeklyBillSearchActivity extends BaseBindingActivity<SearchRefreshBinding> implements OnRefreshLoadmoreListener {

    public static final int PAGE_FIRST = 1;

    private TeamViewModel model;
    /**
     * The page to request next; a new search or a refresh resets it to 1.
     */
    private int pageIndex = PAGE_FIRST;
    /**
     * The query captured when the first page loaded, reused for every later page.
     */
    private String searchKey;

    private TeamWeeklyBillAdapter adapter;
    private String teamId;

    /**
     * Shows the clear icon while the box has text and hides it when the box is empty.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s.toString())) {
                mBinding.clearIcon.setVisibility(View.GONE);
            } else {
                mBinding.clearIcon.setVisibility(View.VISIBLE);
            }

        }
    };

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamWeeklyBillSearchActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("EXTRA_ID");

        // 账单列表适配器
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TeamWeeklyBillAdapter(this);
        adapter.setEnableLoadMore(true);
        mBinding.recyclerView.setAdapter(adapter);

        mBinding.refreshLayout.setOnRefreshLoadmoreListener(this);
        model = new TeamViewModel();
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(headView);

        mBinding.searchEdit.addTextChangedListener(searchWatcher);
        // The listener below handles only the search action; for any other action it returns
        // false, leaving that action to the default handling.
        mBinding.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // submitSearch returns true when it rejected empty input, so the keyboard is hidden
            // only when a search actually started; the action is consumed either way.
            if (!submitSearch(mBinding.searchEdit.getText().toString())) {
                hideIME();
            }
            return true;
        });
        // Starts hidden; the watcher shows it once text is entered.
        mBinding.clearIcon.setVisibility(View.GONE);

        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == mBinding.backIcon.getId()) {
            hideIME();
            finish();

        } else if (id == mBinding.emptyText.getId()) {
            // A true result means the input was empty, so the method returns with the keyboard
            // left up for typing.
            if (submitSearch(mBinding.searchEdit.getText().toString())) {
                return;
            }
            hideIME();

        } else if (id == mBinding.clearIcon.getId()) {
            // Emptying the box fires the watcher, which hides the clear icon; no new search is
            // run.
            mBinding.searchEdit.setText("");
        }
    }

    /**
     * Returns true when the input was rejected and false when a search began. TextUtils.isEmpty
     * lets whitespace-only text through as a search.
     */
    private boolean submitSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入搜索内容!");
            return true;
        }
        showLoading();
        reloadFirstPage();
        return false;
    }

    private void reloadFirstPage() {
        pageIndex = PAGE_FIRST;
        // Reads the box again, so a refresh after editing searches the new text.
        searchKey = mBinding.searchEdit.getText().toString();
        loadPage();
    }

    private void loadPage() {
        // The query is the text taken from the search box when the first page was loaded, so
        // later pages keep searching for the same text.
        model.searchTransactionRecords(teamId, searchKey, pageIndex)     //查询周账单
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((info, throwable) -> {
                    if (throwable != null) {
                        updateLoadState();
                        return;
                    }
                    List<TeamTransactionRecordInfo> list = info.getWeekRecords();
                    if (!ListUtils.isEmpty(list)) {
                        // Clears the loading or no-data status only when records arrived.
                        hideStatus();
                        if (pageIndex == PAGE_FIRST) {
                            adapter.setNewData(list);
                            mBinding.refreshLayout.finishRefresh();
                        } else {
                            adapter.addData(list);
                            // The former last row is bound again to show its divider.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + adapter.getData().size() - list.size() - 1);
                            mBinding.refreshLayout.finishLoadmore();
                        }
                        pageIndex++;
                    }
                    // After a non-empty first page pageIndex is already 2, so the no-data status
                    // appears only when the first page failed or returned nothing.
                    updateLoadState();
                });
    }

    /**
     * 更新加载状态
     */
    private void updateLoadState() {
        if (pageIndex == PAGE_FIRST) {
            showNoData();
            mBinding.refreshLayout.finishRefresh();
        } else {
            mBinding.refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (!NetworkUtil.isNetAvailable(this)) {
            mBinding.refreshLayout.finishLoadmore();
            return;
        }
        // No rows means no search results to page through, so load-more stops right away.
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
        // Refresh re-reads the search box and restarts from page 1.
        reloadFirstPage();
    }
}
