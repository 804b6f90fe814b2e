/*
 * Shows the current user's fans as a paged list inside DecorationSendActivity, and passes a tapped
 * fan's uid and nick to the activity's showSureDialog. loadFans asks AttentionModel for the page
 * in the page field, 20 per request. showFans replaces the rows for page 1 and appends later
 * pages, while showError shows a status view or undoes the page step. initiate does the first load
 * and scrolling to the end advances page, while pull-to-refresh, onReloadData and
 * LoginUserInfoUpdateEvent restart at page 1.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 装饰赠送的粉丝列表 </p>
 *
 */
public class FansFragment extends BaseFragment  {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private DSFansViewAdapter adapter;
    /**
     * Read from the page_type argument in onInitArguments. newInstance sets no arguments, so this
     * stays 0 unless a bundle supplies a value. It is passed as fromType to showFans and
     * showError.
     */
    private int pageType;
    /**
     * Captured in onCreate and used by onSetListener to build the layout manager.
     */
    private Context context;
    private DecorationSendActivity activity;

    private int page = 1;
    private List<FansInfo> fansList = new ArrayList<>();

    public static FansFragment newInstance() {
        return new FansFragment();
    }


    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            pageType = bundle.getInt("page_type");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DecorationSendActivity) {
            this.activity = (DecorationSendActivity) activity;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_decoration_send_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DSFansViewAdapter(fansList);
        // Unlike AttentionFragment, the adapter is attached to the RecyclerView here rather than
        // in initiate.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> refresh());
        adapter.setFanClickListener(new DSFansViewAdapter.OnFanClickListener() {
            @Override
            public void onFanClick(FansInfo fansInfo) {
                if (activity != null) {
                    activity.showSureDialog(fansInfo.getUid(), fansInfo.getNick());
                }
            }
        });
    }
    private void loadNextPage() {
        page++;
        loadFans();
    }

    private void refresh() {
        page = 1;
        loadFans();
    }

    private void loadFans(){
        // Captured so that the callbacks can drop a reply that a refresh or a later scroll has
        // overtaken.
        final int reqPage = page;
        AttentionModel.get()
                 .getFansList(reqPage, 20)
                 .subscribe(new SingleObserver<FansListInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                          if (mCompositeDisposable != null) {
                                mCompositeDisposable.add(d);
                          }
                    }

                    @Override
                    public void onSuccess(FansListInfo fansListInfo) {
                         // Dropped when a refresh changed the wanted page meanwhile.
                         if (reqPage != page) return;
                         showFans(fansListInfo, pageType, page);
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (reqPage != page) return;
                        showError(e.getMessage(), pageType, page);
                    }

                });
    }

    /**
     * loadFans passes this.pageType as fromType, so its replies always pass the type check. The
     * refresh spinner stops for any reply of a matching type. For page 1 with fans, fansList is
     * refilled and given to the adapter, and fewer than 20 rows (for example, 12) turns load-more
     * off. Later non-empty pages are appended. An empty page 1 shows the no-fan status, and an
     * empty later page ends load-more.
     */
    public void showFans(FansListInfo fansListInfo, int fromType, int reqPage) {
        page = reqPage;
        if (fromType == this.pageType) {
            refreshLayout.setRefreshing(false);
            if (fansListInfo != null && !ListUtils.isEmpty(fansListInfo.getFansList())) {
                hideStatus();
                if (page == 1) {
                    fansList.clear();
                    List<FansInfo> fansInfos = fansListInfo.getFansList();
                    fansList.addAll(fansInfos);
                    adapter.setNewData(fansList);
                    if(fansInfos.size() < 20){
                        adapter.setEnableLoadMore(false);
                    }
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(fansListInfo.getFansList());
                }
            } else {
                if (page == 1) {
                    showNoData(getString(R.string.no_fan_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
    /**
     * Uses the same type check as showFans. A first-page failure shows the network-error status. A
     * later-page failure marks load-more as failed and steps page back by one, for example from 4
     * to 3, so the next scroll asks for page 4 again.
     */
    public void showError(String error, int fromType, int reqPage) {
        page = reqPage;
        if (fromType == this.pageType) {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                showNetworkErr();
            } else {
                adapter.loadMoreFail();
                page--;
                toast(error);
            }
        }
    }
    @Override
    public void initiate() {
        showLoading();
        loadFans();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        getDialogManager().dismissDialog();
        if (event.isFailed()){
            toast(event.getError());
        }else{
            toast(getString(R.string.fan_success));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Restarts from page 1 without showing the loading status, so the current rows stay until
        // the reply replaces them.
        page = 1;
        loadFans();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        loadFans();
    }
}
