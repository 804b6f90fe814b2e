/*
 * Shows a paged, refreshable list of posts for one world, whose id comes from the fragment
 * arguments set by newInstance. initiate builds the list, its load-more footer and the listeners,
 * starts the first load and registers for EventBus events, which onDestroyView undoes. Every load
 * goes through loadDynamics: first page, pull-to-refresh, reload, publish events and scroll
 * paging. Those calls share the loading, noMoreData and nextDynamicId state. Row clicks open a
 * report/delete menu or a share dialog, and events from the detail screen patch or remove the
 * matching row in place.
 */
package com.dratavan.erban.community.dynamic.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.dynamic.adapter.WorldDynamicAdapter;
import com.dratavan.erban.community.dynamic.presenter.WorldDynamicPresenter;
import com.dratavan.erban.community.share.DynamicSharePresenter;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.event.DynamicDetailFinishEvent;
import com.dratavan.xchat_android_core.community.event.DynamicPublishEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小世界动态列表
 */

@RequiresPresenter(WorldDynamicPresenter.class)
public class WorldDynamicFragment extends BaseMvpFragment<DynamicDetailView, WorldDynamicPresenter>
        implements DynamicDetailView {
    /**
     * Stays 0 unless initiate finds arguments; the same id goes to the adapter, the list and
     * delete requests, and the share dialog.
     */
    private long worldId = 0;
    private RecyclerView recyclerView;
    private WorldDynamicAdapter adapter;
    private View footerView;
    /**
     * True while a list request is pending; loadDynamics ignores any call made meanwhile, whether
     * from scrolling, refresh or events.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty, which stops scroll paging until a refresh clears it.
     */
    private boolean noMoreData;
    /**
     * Paging cursor taken from the last response; null asks the server for the first page.
     */
    private String nextDynamicId;

    private SwipeRefreshLayout refreshLayout;


    /**
     * The id is stored under the "worldId" key that initiate reads back.
     */
    public static WorldDynamicFragment newInstance(long worldId) {
        WorldDynamicFragment fragment = new WorldDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("worldId", worldId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_world_dynamic;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    /**
     * Unregistering here pairs with the register call at the end of initiate, so events stop once
     * the list views are gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initiate() {
        if (getArguments() != null) {
            worldId = getArguments().getLong("worldId");
        }
        recyclerView = mView.findViewById(R.id.rv_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WorldDynamicAdapter(getActivity(), worldId);
        // The footer stays in the adapter for good; showFooter and hideFooter only change its
        // height.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.dy_footer_loadmore, null);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling comes to rest, and only if no request is
                // pending and the end has not been reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        !loading && !noMoreData) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) WorldDynamicFragment.this.recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads the next page when the last visible row is within two of the end, e.g.
                    // with 20 adapter items, a last visible position of 18 or 19 triggers it.
                    if (lastVisibleItem >= adapter.getItemCount() - 2) {
                        loadDynamics(false);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));

        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> refreshDynamics());
        loadDynamics(true);
        // Registered after the adapter exists, since the event handlers read and change its data.
        EventBus.getDefault().register(this);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorldDynamicBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.iv_more) {
            List<DialogButton> buttons = new ArrayList<>();
            // Others' posts offer report, and own posts or a guest-page owner offer delete, so the
            // menu always holds at least one action.
            if (!UserModel.get().isMyseft(item.getUid())) {
                buttons.add(new DialogButton("举报", () -> reportDynamic(item)));
            }
            if (UserModel.get().isMyseft(item.getUid()) || isGuestPageOwner()) {
                buttons.add(new DialogButton("删除", () -> showDeleteDialog(item, position)));
            }
            getDialogManager().showPopupDialog(buttons, "取消");
        } else if (view.getId() == R.id.ll_share) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_SHARE_MOMENTS,
                    "分享动态-区分-小世界客态页");
            new DynamicSharePresenter(getActivity()).showShareDialog(item, worldId);
        }
    }

    private void reportDynamic(WorldDynamicBean bean) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPORT_MOMENTS,
                "举报动态-区分-小世界客态页");
        ActivityNavigator.openUserReport(getActivity(), bean.getUid(), "WORLDDYNAMIC");
    }

    /**
     * Passes straight on; the confirmation dialog itself is shown by deleteDynamic.
     */
    private void showDeleteDialog(WorldDynamicBean bean, int position) {
        deleteDynamic(bean, position);
    }

    private void refreshDynamics() {
        loadDynamics(true);
    }

    /**
     * Gives the footer a fixed 60dp height, converted to pixels for the current screen.
     */
    private void showFooter() {
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(mContext, 60.0);
        footerView.setLayoutParams(layoutParams);
    }

    private void hideFooter() {
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = 0;
        footerView.setLayoutParams(layoutParams);
    }

    /**
     * A refresh clears the cursor and the end flag so the request fetches the first page, and a
     * call during a pending request is dropped, not queued.
     */
    private void loadDynamics(boolean isRefresh) {
        if (loading) {
            return;
        }
        if (isRefresh) {
            nextDynamicId = null;
            noMoreData = false;
        }
        loading = true;
        // Binding to DESTROY_VIEW drops the callback once the view is destroyed, so it never
        // touches released views.
        DynamicModel.get().getDynamicList(worldId, nextDynamicId)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<WorldDynamicListResult>() {

                    @Override
                    public void accept(WorldDynamicListResult result, String error) {
                        super.accept(result, error);
                        handleDynamicList(result, error);
                    }

                    public void handleDynamicList(WorldDynamicListResult result, String error) {
                        // The loading flag is cleared before the data is handled, so the follow-up
                        // loadDynamics(false) further down is not blocked by its own guard.
                        refreshLayout.setRefreshing(false);
                        hideStatus();
                        loading = false;
                        if (error != null) {
                            hideFooter();
                            toast(error);
                        } else {
                            List<WorldDynamicBean> dynamicList = result.getDynamicList();
                            nextDynamicId = String.valueOf(result.getNextDynamicId());
                            if (dynamicList == null) {
                                dynamicList = new ArrayList<>();
                            }
                            if (isRefresh) {
                                adapter.setNewData(dynamicList);
                            } else {
                                adapter.addData(dynamicList);
                            }
                            // A non-empty page shows the footer, while an empty page marks the end
                            // and, on a refresh, also shows the empty-list state.
                            if (dynamicList.size() > 0) {
                                showFooter();
                            } else {
                                noMoreData = true;
                                hideFooter();
                                if (isRefresh) {
                                    showNoData(R.drawable.icon_dy_dynamic_empty,
                                            getString(R.string.dy_world_dynamic_list_empty_tips));
                                }
                            }
                            // Fills a short list at once, e.g. a first page of 3 posts leaves the
                            // adapter count at or under 6, so the next page is requested without
                            // scrolling; this repeats until a page is empty or the count exceeds
                            // 6.
                            if (dynamicList.size() > 0 && adapter.getItemCount() <= 6) {
                                loadDynamics(false);
                            }
                        }
                    }
                });
    }


    /**
     * The statistics event is logged when the confirmation dialog opens, before the user confirms.
     */
    private void deleteDynamic(WorldDynamicBean bean, int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS,
                "删除动态-区分-小世界客态页");
        getDialogManager().showOkDialog((CharSequence) "删除后不可恢复，确定删除该动态吗?", new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // The item is the one the user tapped, so a changed list does not change which
                // item is deleted.
                if (bean == null) {
                    return;
                }
                DynamicModel.get().delete(worldId, bean.getDynamicId())
                        .compose(WorldDynamicFragment.this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new DontWarnObserver<String>() {

                            @Override
                            public void accept(String result, String error) {
                                super.accept(result, error);
                                handleDeleteResult(result, error);
                            }

                            public void handleDeleteResult(String result, String error) {
                                if (error != null) {
                                    toast(error);
                                } else {
                                    toast("删除成功");
                                    // After a successful delete, the row is removed only if that
                                    // position still holds an equal bean, so a list refreshed
                                    // meanwhile loses no other row.
                                    if (position < adapter.getData().size()
                                            && Objects.equals(bean, adapter.getItem(position))) {
                                        adapter.remove(position);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * 是否是小世界客态页的管理员
     */
    private boolean isGuestPageOwner() {
        // Ownership can only be read from a MiniWorldGuestPageActivity host; in any other
        // activity, and without its presenter, the answer is false.
        if (getActivity() instanceof MiniWorldGuestPageActivity) {
            MiniWorldGuestPageActivity activity =
                    (MiniWorldGuestPageActivity) getActivity();
            return activity.getMvpPresenter() != null
                    && activity.getMvpPresenter().getOwnerUid() ==
                    AuthModel.get().getCurrentUid();
        }
        return false;
    }

    /**
     * Shows the loading state, then reloads from the first page.
     */
    @Override
    public void onReloadData() {
        showLoading();
        loadDynamics(true);
    }

    /**
     * The detail screen reports the list position it was opened from; the event is ignored if that
     * position is out of range or now holds a post not equal to the event's bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDetailFinishEvent(DynamicDetailFinishEvent event) {
        int listPos = event.getListPosition();
        List<WorldDynamicBean> data = adapter.getData();
        if (listPos < 0 || listPos >= data.size()) {
            return;
        }
        WorldDynamicBean oldBean = data.get(listPos);
        WorldDynamicBean newBean = event.getBean();
        if (!Objects.equals(oldBean, newBean)) {
            return;
        }

        if (event.isDelete()) {
            adapter.remove(listPos);
            return;
        }
        // Copies the like state and both counts onto the bean already in the list, and rebinds the
        // row only if at least one of them changed.
        boolean updated = false;
        if (oldBean.isLike() != newBean.isLike()) {
            oldBean.setLike(newBean.isLike());
            updated = true;
        }
        if (oldBean.getLikeCount() != newBean.getLikeCount()) {
            oldBean.setLikeCount(newBean.getLikeCount());
            updated = true;
        }
        if (oldBean.getCommentCount() != newBean.getCommentCount()) {
            oldBean.setCommentCount(newBean.getCommentCount());
            updated = true;
        }
        if (updated) {
            adapter.notifyItemChanged(listPos);
        }
    }

    /**
     * A new post triggers a refresh, but it is dropped if a list request is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPublishEvent(DynamicPublishEvent event) {
        loadDynamics(true);
    }
}
