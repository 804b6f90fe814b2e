/*
 * Lists the user's fans 20 per page, with a checkbox per row that a tap on a row child toggles.
 * initiate creates the adapter and starts page 1 only once; scrolling to the end runs loadMore,
 * which advances the shared page field before calling loadFansList. Replies go to
 * onFansListLoaded, which replaces rows on page 1 and appends on later pages, or to
 * handleFansError, which keeps the rows and steps the page back. Both refresh-layout gestures are
 * off, so the adapter's load-more footer is the only paging trigger.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallFansViewAdapter;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallFansInfo;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallFansFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private PublicChatHallFansViewAdapter adapter;
    private int page = 1;
    private List<PublicChatHallFansInfo> fansList = new ArrayList<>();
    private Context context;


    public static PublicChatHallFansFragment newInstance() {
        return new PublicChatHallFansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // Disables both pull-down refresh and the layout's own load-more; the finishRefresh calls
        // later only make sure no layout spinner stays shown.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnabled(false);
    }


    private void loadFansList() {
        AttentionModel.get().getFansList(page, 20)
                .subscribe(new SingleObserver<FansListInfo>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(FansListInfo fansListInfo) {
                        // The page passed on is the field at reply time, which loadMore has
                        // already advanced.
                        onFansListLoaded(fansListInfo, page);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handleFansError(throwable.getMessage(), page);
                    }
                });
    }

    @Override
    public void initiate() {
        // Same once-only rule as the other lists: a new view reuses the adapter and its rows, and
        // only listeners and the RecyclerView binding are set again.
        if(adapter == null) {
            adapter = new PublicChatHallFansViewAdapter(fansList);
            loadFansList();
        }
        adapter.setOnItemChildClickListener((adapter, view, position) -> onFanItemChildClick(adapter,view,position));
        adapter.setOnLoadMoreListener(() -> {loadMore();},recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private static void onFanItemChildClick(BaseQuickAdapter adapter, View view, int position){
        Log.e("PCHFansListFragment","onSetListener: on item click in fans fragment---container");
        // Flips the checkbox found inside the clicked child view; the change stays local to the
        // row.
        CheckBox checkBox = view.findViewById(R.id.cb_fans);
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void loadMore(){
        page++;
        loadFansList();
    }

    public void onFansListLoaded(FansListInfo fansListInfo, int page) {
        this.page = page;
        // Runs before the branches so the layout's refresh state ends for empty, first and later
        // pages alike.
        refreshLayout.finishRefresh();
        if (ListUtils.isEmpty(fansListInfo.getFansList())){
            // An empty first page shows the no-fans status; an empty later page closes the footer
            // as the end of the list.
            if (page == 1) {
                showNoData(getString(R.string.no_fan_text));
            }else {
                adapter.loadMoreEnd(true);
            }
        }else {
            List<PublicChatHallFansInfo> fanList = new ArrayList<>();
            for (FansInfo fansInfo:fansListInfo.getFansList()) {
                PublicChatHallFansInfo publicChatHallFansInfo = new PublicChatHallFansInfo();
                publicChatHallFansInfo.setFansInfo(fansInfo);
                fanList.add(publicChatHallFansInfo);
            }
            if (page == 1) {
                hideStatus();
                fansList.clear();
                adapter.setNewData(fanList);
                // Fewer than 20 rows on the first page means there is no further page; 20 rows
                // keeps load-more on, so the next scroll asks for page 2.
                if (fanList.size() < 20)
                    adapter.setEnableLoadMore(false);
                // Marks any pending load-more as done once the first page is in place.
                adapter.loadMoreComplete();
            }else {
                adapter.loadMoreComplete();
                adapter.addData(fanList);
            }
        }
    }


    /**
     * Failures on every page end in a toast; a failed later page also marks load-more as failed so
     * it can be retried. No status view is shown, and the rows already listed stay.
     */
    public void handleFansError(String msg, int page) {
        this.page = page;
        refreshLayout.finishRefresh();
        if (page > 1) {
            // Example: page 4 fails, page becomes 3, and the retried loadMore increments it back
            // to 4.
            this.page = page - 1;
            adapter.loadMoreFail();
        }
        toast(msg);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

}
