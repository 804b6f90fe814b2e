/*
 * Shows the signed-in user's followed accounts as a list paged 20 rows at a time, each row with a
 * checkbox that a tap on a row child toggles. initiate builds the adapter once and starts page 1.
 * Scrolling to the end calls loadMore, which advances the shared page field and calls
 * loadAttentionList; the reply goes to showAttentionList or handleAttentionError. Both treat page
 * 1 as a fresh load that replaces rows or shows a full-screen status, and any higher page as an
 * append handled through the adapter's load-more footer. onReloadData restarts from page 1.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallAttentionInfo;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallAttentionFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PublicChatHallAttentionListAdapter adapter;
    private List<PublicChatHallAttentionInfo> attentionList = new ArrayList<>();
    private int page =  1;

    @Override
    public void onSetListener() {
        // Pull-to-refresh is turned off, so paging only comes from the adapter's load-more; the
        // layout is still told to stop refreshing once a first page settles.
        refreshLayout.setEnabled(false);
    }

    public static PublicChatHallAttentionFragment newInstance(){
        return new PublicChatHallAttentionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initiate() {
        // The adapter and first request are made once per fragment; when initiate runs again for a
        // new view, the loaded rows are reattached without a new request, while listeners and the
        // adapter binding are redone for the new RecyclerView.
        if(adapter == null) {
            adapter = new PublicChatHallAttentionListAdapter(attentionList);
            showLoading();
            loadAttentionList();
        }
        adapter.setOnItemChildClickListener((adapter, view, postion) ->{
            onItemChildClick(adapter,view,postion);
        });
        adapter.setOnLoadMoreListener(() -> {loadMore();},recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
        Log.e("PCHAttentionFragment","onSetListener: on item click in attention fragment---container");
        // Looks up the checkbox inside the clicked child view and flips it; the change stays in
        // the row and nothing is requested here.
        CheckBox checkBox = view.findViewById(R.id.cb_attention);
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void loadMore() {
        // page advances before the request, and handleAttentionError steps it back if that page
        // fails, so a retried load-more asks for the same page again.
        page++;
        loadAttentionList();
    }

    private void loadAttentionList(){
        AttentionModel.get().getAttentionList(page,20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfoList) {
                        // page is read when the reply arrives, not when the request was sent, so
                        // it is whatever the field holds at that moment.
                        showAttentionList(attentionInfoList,page);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleAttentionError(throwable.getMessage(),page);
                    }
                });
    }

    public void showAttentionList(List<AttentionInfo> list, int page) {
        this.page = page;
        if(!ListUtils.isEmpty(list)) {
            List<PublicChatHallAttentionInfo> attentionInfoList = new ArrayList<>();
            for(AttentionInfo info : list) {
                PublicChatHallAttentionInfo attentionInfo = new PublicChatHallAttentionInfo();
                attentionInfo.setAttentionInfo(info);
                attentionInfoList.add(attentionInfo);
            }
            if(this.page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(attentionInfoList);
                // A first page with fewer than 20 rows is taken as the whole list, so load-more is
                // switched off; exactly 20 rows leaves it on, and the next scroll to the end asks
                // for page 2.
                if (list.size() < 20)
                    adapter.setEnableLoadMore(false);
            }else {
                adapter.loadMoreComplete();
                adapter.addData(attentionInfoList);
            }
        }
        else {
            if(this.page == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_attention_text));
            }else {
                // An empty later page means the list has ended; the footer is closed as finished
                // rather than failed, so no retry is offered.
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void handleAttentionError(String errorMsg, int page) {
        this.page = page;
        // A failed first page has no rows to keep, so the full network-error status takes the
        // list's place.
        if(page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        }else {
            // Example: loading page 3 fails, page drops back to 2, and the retry calls loadMore,
            // which asks for page 3 again.
            this.page--;
            adapter.loadMoreFail();
            toast(errorMsg);
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Resets paging so the reload goes through the page 1 branches and replaces the rows.
        this.page = 1;
        showLoading();
        loadAttentionList();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_attention;
    }
}
