/*
 * Shows a paged list of FansInfo entries with pull-to-refresh and adapter-driven load-more, 20 per
 * request. onRefresh and the login update event reset the page to 1 and call loadFans, while
 * load-more increments the page first. Each response reaches showFans or showError with the
 * requested page and the pageType captured when loadFans ran. It is applied only while that
 * pageType still matches the field. Tapping a child view opens a private chat, except for three
 * system uids resolved at construction. The praise event only dismisses a dialog and shows a
 * toast; it does not reload the list.
 */
package com.dratavan.tutu.room_chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.adapter.RoomMsgFansViewAdapter;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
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

public class FansListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private Context context;
    private RoomMsgFansViewAdapter fansAdapter;
    private int page = 1;
    private int pageType;
    private List<FansInfo> fans = new ArrayList<>();
    /**
     * These are fixed fallback uids. The instance initializer below overwrites each one that the
     * cached SysAccount provides.
     */
    private long systemMessageUid = Long.parseLong("10499851");
    private long secretaryUid = Long.parseLong("10499850");
    private long helperUid = Long.parseLong("10499849");

    {
        // Runs at construction, before onCreate. A missing SysAccount or a null field keeps that
        // fallback. A non-numeric string makes Long.parseLong throw NumberFormatException during
        // construction.
        SysAccount sysAccount = DemoCache.readSysAccountInfo();
        if (sysAccount != null) {
            if (sysAccount.getSecretaryUid() != null)
                secretaryUid = Long.parseLong(sysAccount.getSecretaryUid());
            if (sysAccount.getSystemMessageUid() != null)
                systemMessageUid = Long.parseLong(sysAccount.getSystemMessageUid());
            if (sysAccount.getHelperUid() != null)
                helperUid = Long.parseLong(sysAccount.getHelperUid());
        }
    }

    public static FansListFragment newInstance(int type) {
        return new FansListFragment();
    }

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, and pageType also stays 0 when there
            // are no arguments.
            pageType = args.getInt("page_type");
        }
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
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        fansAdapter = new RoomMsgFansViewAdapter(fans);
        // Paging is driven by the adapter bound to recyclerView, because the refresh layout's own
        // load-more is disabled two lines below.
        fansAdapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        recyclerView.setAdapter(fansAdapter);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(v -> onRefresh(v));
        fansAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        //空布局展示
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_no_data_large_iv, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        fansAdapter.setEmptyView(emptyView);
    }

    private void loadMore() {
        page++;
        loadFans();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadFans();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FansInfo fansInfo = (FansInfo) adapter.getItem(position);
        if (fansInfo != null) {
            // Taps on the system message, secretary or helper uid are ignored. Any other uid opens
            // a P2P chat.
            if (systemMessageUid == fansInfo.getUid() || fansInfo.getUid() == secretaryUid|| fansInfo.getUid() == helperUid) {
                return;
            }
            NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(fansInfo.getUid()));
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void initiate() {
        refreshLayout.setEnableLoadmore(false);
        page = 1;
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Any open dialog is dismissed first, whether the praise failed or succeeded.
        getDialogManager().dismissDialog();
        if (event.isFailed()) {
            toast(event.getError());
            return;
        }
        toast(getString(R.string.fan_success));
    }

    private void loadFans() {
        final int requestPage = page;
        // The disposable goes into mCompositeDisposable when that container exists, so disposing
        // the container cancels the request.
        AttentionModel.get().getFansList(requestPage, 20).subscribe(new SingleObserver<FansListInfo>() {
            @Override
            public void onSuccess(FansListInfo o) {
                // The callback passes the page that was requested, so showFans resets the counter
                // from the response rather than trusting the current field.
                showFans(o, pageType, requestPage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e.getMessage(), pageType, requestPage);
            }
        });
    }

    public void showFans(FansListInfo info, int pageType, int page) {
        refreshLayout.finishRefresh();
        this.page = page;
        if (pageType == this.pageType) {
            // A null or empty result ends load-more on later pages. On page 1 it clears the
            // current list.
            if (info == null || ListUtils.isEmpty(info.getFansList())) {
                if (this.page != 1) {
                    fansAdapter.loadMoreEnd(true);
                } else {
                    fans.clear();
                    fansAdapter.setNewData(fans);
                }
                return;
            }
            if (this.page == 1) {
                fans.clear();
                List<FansInfo> newData = info.getFansList();
                fans.addAll(newData);
                fansAdapter.setNewData(fans);

                // A first page under 20 items, for example 12, disables load-more because no
                // further page is expected.
                if (newData.size() < 20) {
                    fansAdapter.setEnableLoadMore(false);
                }
                return;
            }
            // A later non-empty page closes the load-more footer and then appends its entries
            // after the existing ones.
            fansAdapter.loadMoreComplete();
            fansAdapter.addData(info.getFansList());
        }
    }

    public void showError(String message, int pageType, int page) {
        this.page = page;
        refreshLayout.finishRefresh();
        if (pageType == this.pageType) {
            // Only later pages are rolled back: a failed page 4 sets the page to 3, shows the
            // load-more failure and toasts the message. A page-1 failure only stops the refresh
            // indicator.
            if (page != 1) {
                this.page = page - 1;
                fansAdapter.loadMoreFail();
                toast(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Reloads page 1 directly, like a pull-to-refresh but without starting the refresh
        // animation.
        page = 1;
        loadFans();
    }
}
