/*
 * Shows the current user's followed accounts in a pull-to-refresh list that pages 20 at a time.
 * Each refresh resets to page 1, and each load-more raises the page counter before calling
 * loadAttentions. The reply goes through showAttentions, which replaces or extends the adapter
 * data depending on the page. The type argument picks the adapter mode and what a row tap opens.
 * The list also reloads whenever the page becomes visible, after a successful praise event and
 * after a login user info update.
 */
package com.dratavan.erban.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.relation.adapter.AttentionListAdapter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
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
 * 关注列表页
 *
 */
public class AttentionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter in onSetListener; showAttentions clears it before each
     * page-1 replacement.
     */
    private List<AttentionInfo> attentions = new ArrayList<>();
    private AttentionListAdapter adapter;
    private int type;
    /**
     * Set only when the host activity is a SelectFriendActivity, so the send action does nothing
     * in any other host.
     */
    private SelectFriendActivity selectFriendActivity;
    /**
     * One-based page counter shared by refresh, load-more and the request callbacks, which compare
     * against it to drop stale replies.
     */
    private int page = 1;

    /**
     * The type is stored under "key_type" and read back in onFindViews; with no arguments it stays
     * 0.
     */
    public static AttentionFragment newInstance(int type) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDestroy, so the EventBus subscribers
        // live for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the user swipes to this page the list reloads from page 1, not only on first
        // show.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            type = getArguments().getInt("key_type");
        }
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    public void onSetListener() {
        // Relies on recyclerView already being found in onFindViews, because the load-more
        // listener below is attached to it.
        adapter = new AttentionListAdapter(attentions);

        View empty = getLayoutInflater().inflate(R.layout.layout_attention_empty_view, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(empty);

        adapter.setMode(type);
        adapter.setOnItemClickListener(new AttentionListAdapter.AttentionItemClickListener() {
            @Override
            public void onDefaultClick(AttentionInfo attentionInfo) {
                // Type 5 opens a private chat with the followed user and logs a statistics event;
                // every other type opens the user's profile.
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(attentionInfo.getUid()));
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_FOLLOW_FIND, "消息_关注tab_找到TA");
                } else {
                    UserInfoActivity.Navigator.start(getContext(), attentionInfo.getUid());
                }
            }

            @Override
            public void onFindHimClick(AttentionInfo attentionInfo) {
                // Only users who are currently in a room get a target here; otherwise the tap does
                // nothing.
                if (attentionInfo.getUserInRoom() != null) {
                    AVRoomActivity.start(getContext(), attentionInfo.getUserInRoom().getUid());
                }
            }

            @Override
            public void onSendClick(AttentionInfo attentionInfo) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.showSureDialog(String.valueOf(attentionInfo.getUid()), attentionInfo.avatar, attentionInfo.getNick());
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; onError lowers it again if the load
                // fails.
                page++;
                loadAttentions();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

    }

    @Override
    public void initiate() {
        // Paging is handled by the adapter's own load-more, so the refresh layout only does
        // pull-to-refresh.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.setAdapter(adapter);
        // Triggers the refresh listener above, which performs the first page-1 load.
        refreshLayout.autoRefresh();
    }

    public void refresh() {
        page = 1;
        loadAttentions();
    }

    /*
    * 请求关注列表
    * */
    private void loadAttentions() {
        // Requests 20 items for the page number held at call time. A reply for a page that a
        // refresh has since replaced is dropped.
        final int reqPage = page;
        AttentionModel.get().getAttentionList(reqPage, 20)
                .compose(this.bindToLifecycle())
                .subscribe(new SingleObserver<List<AttentionInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> attentions) {
                        if (reqPage != page) return;
                        handleAttentions(attentions);
                    }

                    public void handleAttentions(List<AttentionInfo> attentions) {
                        refreshLayout.finishRefresh();
                        showAttentions(attentions, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When a later page fails the counter steps back. For example, a failed
                        // page 3 returns page to 2, so the next load-more asks for page 3 again.
                        if (reqPage != page) return;
                        refreshLayout.finishRefresh();
                        if (page != 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Writes the page back into the field, then chooses a path. Page 1 with 15 items replaces the
     * data and turns load-more off because 15 is under 20. A later page with items is appended. A
     * later page with no items ends load-more. Page 1 with no items leaves the adapter empty, so
     * its empty view shows.
     */
    public void showAttentions(List<AttentionInfo> attentions, int page) {
        this.page = page;
        refreshLayout.finishRefresh();
        if (!ListUtils.isEmpty(attentions)) {
            if (this.page == 1) {
                // The field is cleared but the adapter is given the received list, so after this
                // the adapter no longer holds the field's list.
                this.attentions.clear();
                adapter.setNewData(attentions);
                if (attentions.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentions);
            }
        } else {
            if (this.page == 1) {
                if (adapter != null) {
                    this.attentions.clear();
                    adapter.setNewData(attentions);
                }
            } else {
                // Passing true to loadMoreEnd tells the adapter to hide its end-of-list footer.
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * Failed praise events are ignored. Both handlers reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (event.isFailed()) {
            return;
        }
        refresh();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        refresh();
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

}
