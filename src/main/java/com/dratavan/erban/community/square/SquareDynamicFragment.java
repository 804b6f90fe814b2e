/*
 * Shows a paged feed of posts in a pull-to-refresh list, in one of two modes set by the
 * "square_type" argument. Type 0 loads recommended posts by page number and adds two banner
 * headers; type 1 loads followed users' posts by a last-id cursor and loads when the tab becomes
 * visible. initiate wires the adapter, footer, loading placeholder and listeners. Every reload and
 * load-more goes through loadDynamics, which shares the loading flag and the page and
 * lastDynamicId cursors. EventBus events reload the list or update it in place, with registration
 * in onCreateView and removal in onDestroyView.
 */
package com.dratavan.erban.community.square;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.OnItemClickListener;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.share.DynamicSharePresenter;
import com.dratavan.erban.community.square.adapter.SquareDynamicAdapter;
import com.dratavan.erban.community.widget.CustomLayoutManager;
import com.dratavan.erban.community.widget.LoadMoreFooterView;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.erban.utils.BannerClickHandler;
import com.dratavan.erban.utils.LoadingViewHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginSuccessEvent;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.event.AttentionUnReadCountEvent;
import com.dratavan.xchat_android_core.community.event.DynamicPublishEvent;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.WuJieUserOnline;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.UpdateRecentEvent;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态广场
 */

public class SquareDynamicFragment extends BaseFragment {

    RecyclerView recyclerView;
    /**
     * Set by the view binding and then set again in initiate from mView, using the same id.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent for the recommended feed (type 0). It is reset to 1 on refresh and
     * incremented after each successful response.
     */
    private int page = 1;
    /**
     * Stops loadDynamics and refresh from starting a second request while one is in flight. It is
     * set before subscribing and cleared in the result callback, on both success and failure.
     */
    private boolean loading = false; //是否正在加载数据
    /**
     * Set when a response holds no items, and cleared on each refresh.
     */
    private boolean noMoreData = false; //是否没有更多数据
    private SquareDynamicAdapter adapter;
    /**
     * Cursor for the followed feed (type 1). It is null on refresh so the first page is asked for,
     * and afterwards holds the next id from the last response.
     */
    private String lastDynamicId;
    /**
     * Host activity captured in onAttach, and used for colours, ad image loading and banner
     * routing.
     */
    Activity activity ;
    Unbinder unbinder;
    /**
     * Header holding both banners, inflated once in initiate. Whichever banner arrives first adds
     * it to the adapter; the getHeaderLayoutCount check keeps it from being added twice.
     */
    private View headView;
    private RoundedImageView adsImageView;
    private RoundedImageView headAdsImageView;
    private RecyclerView secondBannerView;
    private View loadingView;
    /**
     * 0 is the recommended square with banners and 1 is the followed feed. It is read from the
     * arguments in initiate and defaults to 0.
     */
    private int squareType = 0;


    /**
     * Stores the mode in the fragment arguments, so it is still there when the system recreates
     * the fragment.
     */
    public static SquareDynamicFragment newInstance(int type) {
        SquareDynamicFragment fragment = new SquareDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("square_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Builds the list once the view exists. Type 0 starts its first load and both banner requests
     * here, while type 1 waits for setUserVisibleHint.
     */
    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            squareType = bundle.getInt("square_type", 0);
        }
        recyclerView.setLayoutManager(new CustomLayoutManager(mContext));
        adapter = new SquareDynamicAdapter(getActivity(),squareType);
        // Spacing of 15dp between items, with the divider inset by 45dp.
        SpaceItemDecoration2 decoration = new SpaceItemDecoration2(DensityUtil.dip2px(mContext, 15.0), true, true);
        decoration.setDividerMargin(DensityUtil.dip2px(mContext, 45.0));
        recyclerView.addItemDecoration(decoration);
        // 添加广告栏
        headView = LayoutInflater.from(mContext).inflate(R.layout.list_head_dynamic_ads, null);
        headAdsImageView = headView.findViewById(R.id.riv_ads);
        // 第二个轮播图
        secondBannerView = (RecyclerView) headView.findViewById(R.id.recycler_view_second_banner);
        // Must run after headView is inflated, or adsImageView stays unbound.
        bindAdsView();
        LoadMoreFooterView footerView = new LoadMoreFooterView();
        footerView.setNoMoreText("没有更多动态了");
        adapter.setLoadMoreView(footerView);
        // A loading placeholder is used as the adapter's empty view, so the spinner fills the list
        // until the first data arrives. Its children are removed later when an error or no-data
        // state is shown instead.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.user_detail_fragment_loading_view, null);
        LoadingViewHelper.showLoading(mContext,loadingView);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(Color.parseColor("#F8F8F8"));
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
        // Scrolling to the footer continues from the current cursor without resetting it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDynamics(false);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            handleItemChildClick(adapter,view,position);
        });
        // Rebinding by id is needed because the refresh listener is attached right after.
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> reload());
        if(squareType == 0){
            loadDynamics(true);
        }
        if(squareType == 0){
            loadBanner();
            loadSecondBanner();
        }
    }

    /**
     * Reads the post from the fragment's feed adapter by position. The "more" menu gets "report"
     * for other users' posts and "delete" when the poster is the current user or when the post's
     * world uid matches the current uid; both can show together. One of the two isMyseft checks
     * always holds, so the popup has at least one button.
     */
    private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorldDynamicBean dynamic = this.adapter.getItem(position);
        if (dynamic == null) {
            return;
        }
        if (view.getId() == R.id.iv_more) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_MORE,
                    "动态页面_更多");
            List<DialogButton> dialogButtons = new ArrayList<>();
            // 举报
            if (!UserModel.get().isMyseft(dynamic.getUid())) {
                DialogButton report = new DialogButton("举报", () -> reportDynamic(dynamic));
                report.setTextColor(activity.getResources().getColor(R.color.red));
                dialogButtons.add(report);
            }
            // 删除
            if (UserModel.get().isMyseft(dynamic.getUid()) || isSelfDynamic(dynamic)) {
                DialogButton delete = new DialogButton("删除", () -> deleteDynamic(dynamic, position));
                delete.setTextColor(activity.getResources().getColor(R.color.red));
                dialogButtons.add(delete);
            }
            getDialogManager().showPopupDialog(dialogButtons, "取消");
        } else if (view.getId() == R.id.ll_share) {// 分享
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_SHARE_MOMENTS, "分享动态-区分-动态广场");
            new DynamicSharePresenter(getActivity()).share(dynamic);
        }
    }

    /**
     * Opens the report screen for the poster's uid, tagged with the source "DYNAMIC_SQUARE".
     */
    private void reportDynamic(WorldDynamicBean dynamic) {
        // 举报
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_MORE_REPORT,
                "动态页面_更多_举报");
        ActivityNavigator.openUserReport(getActivity(), dynamic.getUid(), "DYNAMIC_SQUARE");
    }

    /**
     * Nothing is removed here; removal waits for the confirm dialog and a successful server reply.
     */
    private void deleteDynamic(WorldDynamicBean dynamic, int position) {
        showDeleteConfirm(dynamic, position);
    }

    private void reload() {
        loadDynamics(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        loadDynamics(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The followed feed loads when it is shown and the adapter is not yet created or holds no
        // items, so a filled list is not refetched on every tab switch.
        if (isVisibleToUser && squareType == 1) {
            if (adapter == null || (adapter != null && adapter.getData().size() <= 0)) {
                loadDynamics(true);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity ;
    }

    /**
     * 广告显示
     */
    public void showBanner(BannerInfo banner) {
        if (adapter.getHeaderLayoutCount() <= 0) {
            adapter.addHeaderView(headView);
        }
        adsImageView.setVisibility(View.VISIBLE);
        if (activity != null) {
            ImageLoader.loadAdsImage(activity, banner.getBannerPic(), adsImageView);
            adsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatRouter.route(activity, banner.getSkipType(), banner.getSkipUri());
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_BANNER,"动态页面_banner");
                }
            });
        }
    }


    /**
     * 绑定广告控件
     */
    public void bindAdsView() {
        if (headView == null) {
            return;
        }
        adsImageView = headView.findViewById(R.id.riv_ads);
    }


    /**
     * Only the first banner of the response is shown; an empty list or an error is just logged.
     * The request is dropped when the fragment is destroyed.
     */
    private void loadBanner() {
        SquareModel.get().getBanner()
                .compose(this.<List<BannerInfo>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<List<BannerInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BannerInfo> infos) {
                        if (infos != null && infos.size() > 0) {
                            Logger.info("getBanner", "infos=" + infos.size());
                            showBanner(infos.get(0));
                        } else {
                            Logger.info("getBanner", "infos=" + 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info("getBanner", "error" + e.getMessage());
                    }
                });
    }

    /**
     * 加载第二个轮播图
     */
    public void loadSecondBanner() {
        HomeModel.get().getHomeBannerInfo()
                .compose(this.<HomeBannerInfo>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<HomeBannerInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HomeBannerInfo homeBannerInfo) {
                        if (homeBannerInfo.getFirstPageBannerVos()!= null && homeBannerInfo.getFirstPageBannerVos().size() >0){
                            showSecondBanner(homeBannerInfo.getFirstPageBannerVos());
                        } else {
                            if (secondBannerView != null) {
                                secondBannerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (secondBannerView != null) {
                            secondBannerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Does nothing before refreshLayout is bound or while a load is running; otherwise it shows
     * the spinner and reloads from the first page.
     */
    public void refresh() {
        if (refreshLayout != null) {
            if (loading) {
                return;
            }
            refreshLayout.setRefreshing(true);
            loadDynamics(true);
        }
    }

    /**
     * Single path for refresh (true) and load-more (false), 10 items per request. For example, a
     * type 0 refresh asks for page 1 and leaves page at 2, so the next load-more asks for page 2.
     * Type 1 sends lastDynamicId instead, null on refresh.
     */
    private void loadDynamics(final boolean isRefresh) {
        // Posted before the loading guard, so the unread count is cleared even when the call
        // returns early.
        if (squareType == 1){
            EventBus.getDefault().post(new AttentionUnReadCountEvent(0));
        }
        if (loading) {
            return;
        }
        if (isRefresh) {
            lastDynamicId = null;
            noMoreData = false;
            page = 1;
        }
        loading = true;
        Single<WorldDynamicListResult> result = null ;
        if(squareType == 0){
            result = SquareModel.get().getRecommendDynamics(page, 10).map(list -> toDynamicListResult(list));
        }else{
            result = SquareModel.get().getFollowerDynamics(lastDynamicId, 10);
        }
        // Bound to DESTROY_VIEW, so a reply that arrives after the view is gone is dropped and
        // does not touch the released views.
        result.compose(SquareDynamicFragment.this.<WorldDynamicListResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<WorldDynamicListResult>() {
                    @Override
                    public void accept(WorldDynamicListResult result, String message) {
                        super.accept(result, message);
                        refreshLayout.setRefreshing(false);
                        hideStatus();
                        loading = false;
                        // A non-null message means the request failed. Load-more marks the footer
                        // as failed so it can retry; refresh shows the network error page and
                        // clears the loading placeholder.
                        if (message != null) {
                            toast(message);
                            if (!isRefresh) {
                                adapter.loadMoreFail();
                            } else {
                                showNetworkErr();
                                if (adapter.getEmptyView() != null)
                                    ((ViewGroup) adapter.getEmptyView()).removeAllViews();
                            }
                            return;
                        }
                        page++;
                        lastDynamicId = String.valueOf(result.getNextDynamicId());
                        List<WorldDynamicBean> data = result.getDynamicList();
                        if (data == null) data = new ArrayList<>();

                        // A refresh replaces the list, while load-more appends to it.
                        if (isRefresh) {
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }
                        if (data.size() > 0) {
                            if (!isRefresh) {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // An empty refresh shows the no-data page, with different text for the
                            // followed feed; an empty load-more ends the footer with its "no more"
                            // text.
                            noMoreData = true;
                            if (isRefresh) {
                                String message2 = "暂无动态~";
                                if(squareType == 1){
                                    message2 = "暂无动态，去推荐看看吧~";
                                }
                                showNoData(R.drawable.icon_common_failure, message2);
                                if (adapter.getEmptyView() != null)
                                    ((ViewGroup) adapter.getEmptyView()).removeAllViews();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * 推荐
     */
    private static WorldDynamicListResult toDynamicListResult(List<WorldDynamicBean> list) throws Exception {
        WorldDynamicListResult result = new WorldDynamicListResult();
        result.setDynamicList(list);
        return result;
    }

    private boolean isSelfDynamic(WorldDynamicBean dynamic) {
        // Returns false for null. Otherwise it compares the post's world uid with the logged-in
        // uid.
        return dynamic != null && dynamic.getWorldUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * Logs the delete statistic, asks for confirmation, then deletes by world id and dynamic id.
     */
    private void showDeleteConfirm(WorldDynamicBean dynamic, int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS, "删除动态-区分-动态广场");
        getDialogManager().showOkDialog("删除后不可恢复，确定删除该动态吗?", new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // The item is the one the user tapped, so a refresh while the menus are shown
                // cannot swap in a different post.
                if (dynamic == null) {
                    return;
                }
                DynamicModel.get().delete(dynamic.getWorldId(), dynamic.getDynamicId())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new DontWarnObserver<String>() {

                            @Override
                            public void accept(String data, String message) {
                                super.accept(data, message);
                                if (message != null) {
                                    toast(message);
                                } else {
                                    toast("删除成功");
                                    // The list may have changed before the server replied. The row
                                    // is removed only if the index is still in range and still
                                    // holds this same post; otherwise it is left as it is.
                                    if (position < adapter.getData().size() && Objects.equals(dynamic, adapter.getItem(position))) {
                                        adapter.remove(position);
                                    }
                                }
                            }
                        });
            }
        });
    }


    /**
     * Posted to the view queue so the scroll runs after any pending layout.
     */
    public void scrollToTop(){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onReloadData() {
        loadDynamics(true);
    }

    /**
     * A newly published post only affects the followed feed, so type 0 ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPublishEvent(DynamicPublishEvent event) {
        if (squareType == 1){
            loadDynamics(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        loadDynamics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View binding and EventBus registration happen here, and both are undone in
        // onDestroyView.
        mView = inflater.inflate(R.layout.fragment_square_dynamic, container, false);
        unbinder = ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are unbound, so no event handler runs against null views.
        // The adapter's own EventBus registration is released too.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        if(adapter!=null){
            adapter.unregisterEventBus();
        }
    }

    /**
     * Updates online status in place: each post whose uid matches an entry gets 1 if that user is
     * online and 2 if not. For example, two posts by uid 7 and one entry for uid 7 marked online
     * both become 1. The list redraws once, and only if something matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecentEvent(UpdateRecentEvent event){
        boolean isChanged = false ;
        List<WorldDynamicBean> data = adapter.getData();
        List<WuJieUserOnline> onlineUserList = event.getWuJieUserOnlineList();
        for (WorldDynamicBean onlineBean : data) {
            for(WuJieUserOnline userOnline:onlineUserList){
                if(onlineBean.getUid() == userOnline.getUid()){
                    if(userOnline.isOnline()){
                        onlineBean.setOnlineStatus(1);
                    }else{
                        onlineBean.setOnlineStatus(2);
                    }
                    isChanged = true ;
                }
            }
        }
        if(isChanged){
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 展示第二个banner
    private void showSecondBanner(List<BannerInfo> firstPageBannerVos) {
        if (firstPageBannerVos == null || firstPageBannerVos.size() == 0) {
            secondBannerView.setVisibility(View.GONE);
            return;
        }
        if (adapter.getHeaderLayoutCount() <= 0) {
            adapter.addHeaderView(headView);
        }
        secondBannerView.setVisibility(View.VISIBLE);
        secondBannerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        secondBannerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtil.dip2px(mContext, 5.0);
                }
                if (parent.getChildAdapterPosition(view) == secondBannerView.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtil.dip2px(mContext, 5.0);
                }
            }
        });

        // This local adapter shadows the feed adapter field within this method.
        CommonAdapter adapter = new CommonAdapter<BannerInfo, BaseViewHolder>(R.layout.item_image_banner, firstPageBannerVos) {
            @Override
            protected void convert(BaseViewHolder helper, BannerInfo item, int position) {
                super.convert(helper, item, position);
                if (item == null) {
                    return;
                }
                ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
                ImageLoader.loadBannerIcon(imageView.getContext(), item.getBannerPic(), imageView);
                int position1 = helper.getAdapterPosition();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                // The left margin is reset to 0 for other positions because recycled holders keep
                // the 10dp margin set for the first item.
                if (position == 0) {
                    layoutParams.leftMargin = DensityUtil.dip2px(SquareDynamicFragment.this.mContext, 10.0);
                } else {
                    layoutParams.leftMargin = 0;
                }
                helper.itemView.setLayoutParams(layoutParams);
            }

            // Left empty because the three-argument overload above does the binding.
            @Override
            protected void convert(BaseViewHolder helper, BannerInfo item) {

            }
        };
        adapter.setOnItemClickListener((OnItemClickListener<BannerInfo, BaseViewHolder>) (holder, data, position) -> handleSecondBannerClick(adapter, holder, data, position));
        secondBannerView.setAdapter(adapter);
    }

    /**
     * Reads the banner again from the strip adapter by position and returns if it is null.
     * Otherwise it hands the banner to BannerClickHandler and logs the navigation statistic.
     */
    private void handleSecondBannerClick(CommonAdapter adapter, BaseViewHolder holder, BannerInfo data, int position) {
        BannerInfo bannerInfo = (BannerInfo) adapter.getItem(position);
        if (bannerInfo == null) {
            return;
        }
        BannerClickHandler.handleBannerClick(mContext, bannerInfo);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_NAVIGATION_BANNER, "首页导航栏banner");
    }


}
