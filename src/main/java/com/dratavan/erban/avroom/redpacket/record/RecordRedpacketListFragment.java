/*
 * Shows one page of red-packet records, either received or sent as chosen by the receive argument,
 * in a list with a totals line above it. initiate and pull-to-refresh ask the presenter to
 * refresh, which answers through showReceiveRedpackets or showSendRedpackets with the first page
 * and the totals. Reaching the list end asks it to load more, answered by showDetails or
 * showLoadMoreError; refresh failures arrive through showError.
 */
package com.dratavan.erban.avroom.redpacket.record;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketVo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录的一页：收到的（receive）或发出的，下拉刷新，滑到底加载下一页
 */
@RequiresPresenter(RecordRedpacketListPresenter.class)
public class RecordRedpacketListFragment extends BaseMvpFragment<RecordRedpacketListView, RecordRedpacketListPresenter>
        implements RecordRedpacketListView<Object> {

    private static final String KEY_RECEIVE = "key_receive";

    private boolean receive;
    private SwipeRefreshLayout refreshLayout;
    private TextView totalText;
    private RecordRedpacketListAdapter<Object> adapter;

    public static RecordRedpacketListFragment newInstance(boolean receive) {
        RecordRedpacketListFragment fragment = new RecordRedpacketListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_RECEIVE, receive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // Read here so the adapter built in onFindViews and both presenter calls know which
            // kind of record to ask for; without arguments it stays false, meaning sent records.
            receive = bundle.getBoolean(KEY_RECEIVE);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_record_redpacket_list;
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        totalText = mView.findViewById(R.id.tv_total);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets receive's value once, here; the lambdas below read the field each time
        // they run.
        adapter = new RecordRedpacketListAdapter<>(getContext(), new ArrayList<>(), receive);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> getMvpPresenter().loadMore(receive), recyclerView);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(() -> getMvpPresenter().refresh(receive));
    }

    @Override
    public void initiate() {
        refreshLayout.setRefreshing(true);
        getMvpPresenter().refresh(receive);
    }

    @Override
    public void showError(String msg) {
        // Only stops the spinner; the list keeps what it showed before.
        refreshLayout.setRefreshing(false);
        toast(msg);
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Puts the load-more footer into its failed state instead of leaving it loading.
        adapter.loadMoreFail();
        toast(msg);
    }

    @Override
    public void showReceiveRedpackets(ReceiveRedpacketVo data) {
        refreshLayout.setRefreshing(false);
        totalText.setText(getString(R.string.rp_record_receive_total, data.getTotalReceiveNum(), data.getTotalReceiveAmount()));
        // A null detail list shows as empty, and the copy gives the adapter a list of its own,
        // replacing any rows from earlier pages.
        adapter.setNewData(new ArrayList<>(data.getReceiveRedpacketDetailList() == null
                ? new ArrayList<>() : data.getReceiveRedpacketDetailList()));
    }

    @Override
    public void showSendRedpackets(SendRedpacketVo data) {
        refreshLayout.setRefreshing(false);
        totalText.setText(getString(R.string.rp_record_send_total, data.getTotalSendNum(), data.getTotalSendAmount()));
        adapter.setNewData(new ArrayList<>(data.getSendRedpacketDetailList() == null
                ? new ArrayList<>() : data.getSendRedpacketDetailList()));
    }

    @Override
    public void showDetails(List<Object> details) {
        // A null or empty page means no more records, so the footer is switched to its end state;
        // otherwise the rows are appended and loading is marked complete.
        if (details == null || details.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(details);
            adapter.loadMoreComplete();
        }
    }
}
