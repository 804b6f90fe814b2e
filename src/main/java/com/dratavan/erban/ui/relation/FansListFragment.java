/*
 * Shows the current user's fans in a paged list with pull-to-refresh and load-more. Each request
 * fetches 20 entries from AttentionModel and hands the result to onFansLoaded or onFansLoadFailed,
 * which write back the page counter and drive the adapter's load-more state. One of two factory
 * arguments configures the fragment: the page type, which the result callbacks compare against, or
 * the key type, which becomes the adapter mode and decides what a row tap does. Registering with
 * EventBus in onCreate and unregistering in onDestroy bracket the handlers that report follow
 * results and reload page one after profile, remark or wear updates.
 */
package com.dratavan.erban.ui.relation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.relation.adapter.FansViewAdapter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.user.event.UpdateRemarkEvent;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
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
    private int page = 1;
    private int pageType;
    private FansViewAdapter adapter;
    private List<FansInfo> fans = new ArrayList<>();
    private Context context;
    private SelectFriendActivity selectFriendActivity;
    /**
     * Fallback uids for the three system accounts. The constructor overwrites each one with the
     * cached value when present, and row taps on any of these uids are ignored.
     */
    private long systemMessageUid = Long.parseLong("10499851");
    private long secretaryUid = Long.parseLong("10499850");
    private long helperUid = Long.parseLong("10499849");

    /**
     * Reads the cached system account info once per instance; any field that is null keeps its
     * fallback. A cached value that is not a number makes Long.parseLong throw here.
     */
    public FansListFragment() {
        SysAccount sysAccount = DemoCache.readSysAccountInfo();
        if (sysAccount != null) {
            // 小秘书uid
            if (sysAccount.getSecretaryUid() != null) {
                secretaryUid = Long.parseLong(sysAccount.getSecretaryUid());
            }
            // 系统消息uid
            if (sysAccount.getSystemMessageUid() != null) {
                systemMessageUid = Long.parseLong(sysAccount.getSystemMessageUid());
            }
            // 小助手uid
            if (sysAccount.getHelperUid() != null) {
                helperUid = Long.parseLong(sysAccount.getHelperUid());
            }
        }
    }

    /**
     * Selects row behaviour and is passed to the adapter as its mode; 5 opens a private chat
     * instead of the profile.
     */
    private int keyType;

    /**
     * Only key_type is put in the bundle, so onInitArguments reads pageType as 0 for fragments
     * built here.
     */
    public static FansListFragment createWithKeyType(int keyType) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", keyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only page_type is put in the bundle, so keyType reads as 0, the adapter mode that shows the
     * follow button and opens profiles on row tap.
     */
    public static FansListFragment createWithPageType(int pageType) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            pageType = bundle.getInt("page_type");
            keyType = bundle.getInt("key_type");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept only when the host is SelectFriendActivity; under any other host onSelectClick does
        // nothing.
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts from the same list instance the fragment holds, which is empty until
        // the first load.
        adapter = new FansViewAdapter(fans);
        View view = getLayoutInflater().inflate(R.layout.fragment_no_data_large_iv, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(view);
        adapter.setMode(keyType);
        // Load-more calls loadNextPage, which advances page before fetching; onFansLoadFailed
        // rolls the counter back if that fetch fails.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Pull-to-refresh restarts from page one, so onFansLoaded replaces the list rather
                // than appending to it.
                page = 1;
                loadFans();
            }
        });
        adapter.setOnItemClickListener(new FansViewAdapter.FansItemClickListener() {
            @Override
            public void onDefaultClick(FansInfo info) {

                // Compares the tapped uid against all three system account uids and ignores the
                // tap on a match.
                if (systemMessageUid != info.getUid() && secretaryUid != info.getUid() && helperUid != info.getUid()) { // 系统账号不允许点击

                    if (keyType == 5) { // 聊天界面需要点击事件，跳到聊天界面
                        NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(info.getUid()));
                    } else { // 跳到用户详情界面
                        UserInfoActivity.Navigator.start(context, info.getUid());
                    }
                }
            }

            @Override
            public void onFollowClick(FansInfo info) {
                // Fans who are already friends are not followed again. For anyone else a progress
                // dialog stays up until onPraise dismisses it when a PraiseEvent arrives.
                if (!IMFriendModel.get().isMyFriend(String.valueOf(info.getUid()))) {
                    getDialogManager().showProgressDialog(context, getString(R.string.waiting_text));
                    // praise 等同于关注
                    PraiseModel.get().praise(info.getUid(), true)
                            .subscribe();
                }
            }

            @Override
            public void onSelectClick(FansInfo info) {
                if (null != selectFriendActivity) {
                    selectFriendActivity.showSureDialog(String.valueOf(info.getUid()), info.getAvatar(), info.getNick());
                }
            }
        });
    }

    private void loadNextPage() {
        page++;
        loadFans();
    }

    /**
     * Requests the current page with a page size of 20, the same threshold onFansLoaded uses to
     * decide whether more pages exist. bindToLifecycle ties the request to the fragment's
     * lifecycle.
     */
    private void loadFans() {
        AttentionModel.get().getFansList(page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<FansListInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FansListInfo fansListInfo) {
                        handleFansList(fansListInfo);
                    }

                    private void handleFansList(FansListInfo fansListInfo) {
                        // Passes the page field as it stands when the result arrives; onFansLoaded
                        // writes that value straight back.
                        onFansLoaded(fansListInfo, pageType, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFansLoadFailed(e.getMessage(), pageType, page);
                    }
                });
    }

    @Override
    public void initiate() {
        // The refresh layout's own footer loading is off because paging runs through the adapter's
        // load-more. autoRefresh fires onRefresh, which fetches page one.
        refreshLayout.setEnableLoadmore(false);
        page = 1;
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent praiseEvent) {
        getDialogManager().dismissDialog();
        if (praiseEvent.isFailed()) {
            toast(praiseEvent.getError());
        } else {
            toast(getString(R.string.fan_success));
        }
    }

    /**
     * Applies a result only when its page type matches this fragment's. Page one replaces the
     * list, and a first page with fewer than 20 entries turns load-more off; for example, 12 fans
     * means no further request. Later pages are appended. An empty later page ends load-more, and
     * an empty first page clears the list so the empty view shows.
     */
    public void onFansLoaded(FansListInfo response, int pageType, int page) {
        this.page = page;
        refreshLayout.finishRefresh();
        if (pageType == this.pageType) {
            if (response == null || ListUtils.isEmpty(response.getFansList())) {
                if (this.page == 1) {
                    if (adapter != null) {
                        fans.clear();
                        adapter.setNewData(fans);
                    }
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (this.page == 1) {
                    fans.clear();
                    fans = response.getFansList();
                    adapter.setNewData(fans);
                    if (fans.size() < 20) {
                        adapter.setEnableLoadMore(false);
                    }
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(response.getFansList());
                }
            }
        }
    }

    /**
     * Rolls the counter back one page so the next load-more retries the same page. For example, a
     * failed page 3 leaves page at 2, and loadNextPage asks for 3 again. A failed first page only
     * stops the refresh animation and shows no toast.
     */
    public void onFansLoadFailed(String error, int pageType, int page) {
        refreshLayout.finishRefresh();
        this.page = page > 1 ? page - 1 : page;
        if (pageType == this.pageType && page != 1) {
            adapter.loadMoreFail();
            toast(error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Profile, remark and wear changes can alter what rows show, so each of these three events
        // reloads from page one.
        page = 1;
        loadFans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRemarkEvent(UpdateRemarkEvent event) {
        page = 1;
        loadFans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWearEvent(UpdateWearEvent event) {
        page = 1;
        loadFans();
    }
}
