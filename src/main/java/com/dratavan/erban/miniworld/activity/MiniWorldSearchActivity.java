/*
 * Searches mini worlds by keyword and pages through the results. A search starts from the
 * keyboard's search action or Enter, the search button, a swipe or a reload, and empty input only
 * shows a toast. searchByKeyword records the keyword and resets page to 1 before calling the
 * presenter. onGetMiniWorldList then replaces or appends rows, enables paging only when more exist
 * and advances page. Load-more requests reuse lastKeyword with that advanced page, and tapping a
 * result opens its guest page.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.miniworld.adapter.MiniWorldListAdapter;
import com.dratavan.erban.miniworld.click.ThrottledItemClickListener;
import com.dratavan.erban.miniworld.presenter.MiniWorldSearchPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldListView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.KeyboardUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MiniWorldSearchPresenter.class)
public class MiniWorldSearchActivity extends BaseMvpActivity<MiniWorldListView, MiniWorldSearchPresenter>
        implements View.OnClickListener, MiniWorldListView {

    public static void start(Context context) {
        Intent intent = new Intent(context, MiniWorldSearchActivity.class);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MiniWorldListAdapter adapter;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView searchButton;
    /**
     * Top gaps in pixels for result rows, computed from dp in initRecyclerView; they stay zero
     * until it runs.
     */
    public int NORMAL_DIVIDER_SIZE; //普通间隔
    public int FIRST_DIVIDER_SIZE;//第一个item部分间隔

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_search);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        initSwipeRefresh();
        initRecyclerView();
        initSearchEdit();
    }

    private void initSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchWithInput();
            }
        });
    }

    private void initRecyclerView() {
        // Converted once from 27 dp and 20 dp; if dip2px scales by two, the first row gets a 54 px
        // top gap and each later row 40 px.
        FIRST_DIVIDER_SIZE = DensityUtils.dip2px(getApplicationContext(), 27.0F);
        NORMAL_DIVIDER_SIZE = DensityUtils.dip2px(getApplicationContext(), 20.0F);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the top edge gets a gap, chosen by layout position: position 0 takes the
                // larger first gap.
                outRect.set(0, parent.getChildLayoutPosition(view) == 0 ? FIRST_DIVIDER_SIZE : NORMAL_DIVIDER_SIZE, 0, 0);

            }
        });
        List list = new ArrayList<MiniWorldInfo>();
        adapter = new MiniWorldListAdapter(list);
        recyclerView.setAdapter(adapter);

        // A position with no item is ignored; otherwise an event is logged and the world's numeric
        // id is passed as a String to its guest page.
        adapter.setOnItemClickListener(new ThrottledItemClickListener() {
            @Override
            protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MiniWorldInfo item = MiniWorldSearchActivity.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:小世界广场");
                MiniWorldGuestPageActivity.start(context, String.valueOf(item.getId()));
            }
        });


        // page already points past the last delivered page, because onGetMiniWorldList increments
        // it, so this fetches the following page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested with the keyword the first page was searched with,
                // whatever the box holds now.
                getMvpPresenter().searchWorlds(lastKeyword, page);

            }
        }, recyclerView);
        // Paging stays off until a result arrives with hasMore set, so the empty list cannot
        // request more before any search.
        adapter.setEnableLoadMore(false);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible only while the box holds text; tapping it empties the
            // box, which fires this watcher and hides the button again.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initSearchEdit() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on the IME search action or on a
                // non-null Enter key event; the event is consumed even when input is empty, which
                // only shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String input = v.getText().toString();
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils.show("请输入搜索内容!");
                        return true;
                    }
                    KeyboardUtils.hideSoftInput(MiniWorldSearchActivity.this, searchButton);
                    searchByKeyword(input);
                    return true;
                }
                return false;
            }
        });
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Starts hidden because the box starts empty.
        clearButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    /**
     * Only a tap on the search button records the search statistic; swipe and reload searches skip
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear_text:
                searchEdit.setText("");
                break;
            case R.id.tv_search:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_SQUARE_SEARCH_WORLD,
                        "世界广场-搜索世界");
                searchWithInput();
                break;
        }
    }


    /**
     * Reads the box at call time, so a swipe or reload searches whatever is typed now; on empty
     * input the swipe spinner is also stopped, since no result callback will stop it.
     */
    private void searchWithInput() {
        String input = searchEdit.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show("请输入搜索内容!");
            swipeRefresh.setRefreshing(false);
            return;
        }
        KeyboardUtils.hideSoftInput(this, searchButton);
        searchByKeyword(input);

    }

    /**
     * Every new search restarts at page 1 and fixes lastKeyword, which load-more keeps using until
     * the next search.
     */
    private void searchByKeyword(String keyword) {
        lastKeyword = keyword;
        page = 1;
        getMvpPresenter().searchWorlds(keyword, page);
    }


    @Override
    public void showRetry() {
        showReload(-1);
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        searchWithInput();
    }

    @Override
    public void showNoData() {
        showNoData(0, "暂无搜索记录");
    }

    private int page = 1;

    private String lastKeyword;

    /**
     * Example: a search delivers page 1 with refresh true, rows are replaced and page becomes 2;
     * load-more asks for page 2, it is appended with refresh false and page becomes 3. hasMore
     * false turns paging off.
     */
    @Override
    public void onGetMiniWorldList(List<MiniWorldInfo> result, boolean refresh, boolean hasMore) {
        if (refresh) {
            // Only a swipe starts the spinner, so it is stopped only if running; button and
            // keyboard searches never show it.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            adapter.replaceData(result);

        } else {
            // Ends the footer's loading state before the new rows are appended.
            adapter.loadMoreComplete();
            adapter.addData(result);
        }
        adapter.setEnableLoadMore(hasMore);
        page++;

        // Clears any reload or no-data status from an earlier attempt, and runs even when result
        // is empty.
        hideStatus();
    }

    @Override
    public void showNoMoreData() {
        // Turns paging off without changing page or the rows already shown.
        adapter.setEnableLoadMore(false);
    }
}
