/*
 * Screen that lists community interaction notices with pull-to-refresh and load-more, both routed
 * to CommunityNoticePresenter. The presenter keeps the page number and reports back through
 * getMsgListSuccess or getMsgListFail. This screen reads that page to decide whether to replace or
 * append rows. A page-1 success also resets the stored unread count to zero and broadcasts it. The
 * list views are filled by ButterKnife.bind in onCreate, so they must not be used before that
 * call.
 */
package com.dratavan.erban.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.home.adapter.CommunityNoticeAdapter;
import com.dratavan.erban.home.presenter.CommunityNoticePresenter;
import com.dratavan.erban.home.view.CommunityNoticeView;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.community.event.UnReadCountEvent;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CommunityNoticePresenter.class)
public class CommunityNoticeAct extends BaseMvpActivity<CommunityNoticeView, CommunityNoticePresenter> implements CommunityNoticeView {

    /**
     * Package-private so the generated view binding can assign it; it is null again after unbind.
     */
    SmartRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private CommunityNoticeAdapter adapter;
    private Unbinder unbinder;


    public static void start(Context context) {
        Intent intent = new Intent(context, CommunityNoticeAct.class);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Background and divider get the same color, so the divider does not stand out from the
        // bar.
        titleBar.setCommonBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
        titleBar.setDividerColor(getResources().getColor(R.color.color_F8F8F8));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_community_notice);
        // Must run right after setContentView and before any use of swipeRefreshLayout or
        // recyclerView, which are null until bound.
        unbinder = ButterKnife.bind(this);
        initTitleBar(getString(R.string.interaction_msg));
        adapter = new CommunityNoticeAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadMore();
            }
        }, recyclerView);
        View empty = getLayoutInflater().inflate(R.layout.layout_notice_empty_view, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(empty);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<CommunityNoticeInfo> data = adapter.getData();
                // Guards against a click on a position that is outside the current data, for
                // example after the list was just cleared.
                if (data.size() > 0 && position < data.size()) {
                    CommunityNoticeInfo noticeInfo = data.get(position);
                    if (noticeInfo == null) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.civ_avatar_community_notice_list:
                            UserInfoActivity.Navigator.start(context, noticeInfo.getUid());
                            break;
                        case R.id.cl_community_notice_list:
                            // Opens the notice's dynamic using its dynamic and world ids; the last
                            // argument is passed through as 4.
                            DynamicDetailActivity.start(CommunityNoticeAct.this, noticeInfo.getDynamicId(), noticeInfo.getWorldId(), 4);
                            break;

                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout.setEnableLoadmore(false);
        swipeRefreshLayout.autoRefresh();
        // Both the automatic first refresh and any later pull ask the presenter to reload from its
        // first page.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMvpPresenter().refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void getMsgListSuccess(List<CommunityNoticeInfo> data) {
        hideStatus();
        // The presenter's page tells which request finished. Page 1 means a refresh, so the unread
        // counter in DemoCache and in EventBus listeners drops to 0. A higher page completes the
        // load-more footer.
        int page = getMvpPresenter().getPage();
        if (page == 1 && swipeRefreshLayout != null) {
            DemoCache.saveUnReadNum(0);
            EventBus.getDefault().post(new UnReadCountEvent(0, null));
            swipeRefreshLayout.finishRefresh();
        } else if (page > 1) {
            if (adapter != null)
                adapter.loadMoreComplete();
        }
        if (adapter != null) {
            // A page above 1 appends rows; page 1 or below replaces the whole list.
            if (getMvpPresenter().getPage() > 1) {
                adapter.addData(data);
            } else {
                adapter.setNewData(data);
            }
        }

    }

    @Override
    public void getMsgListFail(String msg) {
        swipeRefreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(msg)) {
            // Only the exact message "无数据" ends paging. Any other non-empty message marks the load
            // as failed so the user can retry. An empty message leaves the footer untouched.
            if (msg.equals("无数据") && adapter != null) {
                adapter.loadMoreEnd();
            } else {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        }

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Used by the base activity's status view; a retry shows the loading state and reloads
        // from the first page.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getMvpPresenter().refresh();
            }
        };
    }

    public void clearSuccess() {
        swipeRefreshLayout.finishRefresh();
        if (adapter != null) {
            // Clears the rows so the empty view shows, and ends load-more so no further page is
            // asked for.
            adapter.setNewData(null);
            adapter.loadMoreEnd();
        }
    }

    public void clearFail(String string) {
        toast(string);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent and switches it to light mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
