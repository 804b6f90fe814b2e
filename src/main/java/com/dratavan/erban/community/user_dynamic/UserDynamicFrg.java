/*
 * Shows a paged, pull-to-refresh list of one user's posts, driven by UserDynamicPresenter through
 * the UserDynamicView callbacks. The target user id comes from the "userId" argument or from
 * setUserId. The empty-state view depends on whether that id equals the logged-in uid: for the
 * owner it offers a publish button gated by certification status. initiate wires the refresh,
 * load-more and item-click listeners and asks for the first page; the presenter then answers with
 * showDynamics or showError for page one, and with appendDynamics or showLoadMoreEnd for later
 * pages. dynamicItems is the list the adapter renders.
 */
package com.dratavan.erban.community.user_dynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.community.widget.LoadMoreFooterView;
import com.dratavan.erban.home.adapter.UserDetailDynamicAdapter;
import com.dratavan.erban.ui.user.listener.UserSelectionListener;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.LoadingViewHelper;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class creates a UserDynamicPresenter from this annotation, so getMvpPresenter() is
 * usable from onInitArguments onward.
 */
@RequiresPresenter(UserDynamicPresenter.class)
public class UserDynamicFrg extends BaseMvpFragment<UserDynamicView, UserDynamicPresenter> implements UserDynamicView {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    View loadingView;

    View emptyView;
    private TextView noDataText;
    private Unbinder unbinder;

    private UserDetailDynamicAdapter adapter;
    /**
     * The adapter is built over this same list object, so first-page results clear and refill it
     * in place rather than replacing it.
     */
    List<UserDynamicItem> dynamicItems = new ArrayList<>();
    private UserSelectionListener dynamicListener;

    public void setDynamicListener(UserSelectionListener dynamicListener) {
        this.dynamicListener = dynamicListener;
    }

    /**
     * The id travels in the arguments Bundle under "userId" and is read back in onInitArguments,
     * so it survives fragment re-creation.
     */
    public static UserDynamicFrg newInstance(long userId) {
        UserDynamicFrg frg = new UserDynamicFrg();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            // A missing key yields 0, which is then sent as the target id.
            long userId = arguments.getLong("userId", 0);
            getMvpPresenter().setTargetUserId(userId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is what initiate and showDynamics use to build the adapter and inflate the
        // loading and empty views.
        this.mContext = context;
    }

    /**
     * Re-reads the current uid as well as setting the target, so a reload after a login change
     * queries with the new viewer id.
     */
    public void setUserId(long userId) {
        getMvpPresenter().setTargetUserId(userId);
        getMvpPresenter().setCurrentUserId(AuthModel.get().getCurrentUid());
        Logger.info("setuserid", userId + ";" + AuthModel.get().getCurrentUid());
        reloadDynamics();
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.frg_user_dynamic;
    }

    @Override
    public void onFindViews() {
        // The generated UserDynamicFrg_ViewBinding fills recyclerView and swipeRefreshLayout here,
        // so initiate must run after this.
        unbinder = ButterKnife.bind(this, mView);

    }

    @Override
    public void onSetListener() {

    }


    @Override
    public void initiate() {
        // Both ids are sent with every request, so the viewer id is set before the first
        // loadFirstPage at the end of this method.
        getMvpPresenter().setCurrentUserId(AuthModel.get().getCurrentUid());
        //添加滑动监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1; the spinner is stopped in showDynamics or
                // showError.
                getMvpPresenter().loadFirstPage();
            }
        });
        adapter = new UserDetailDynamicAdapter(mContext, dynamicItems);
        LoadMoreFooterView loadMoreFooter = new LoadMoreFooterView();
        // Shown in the footer once showLoadMoreEnd calls loadMoreEnd.
        loadMoreFooter.setEndText("没有更多动态了");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //无数据时的view
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.userinfo_dy_empty_me, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Visiting another user's page hides the publish button and shows a "no posts yet"
        // message; only the owner sees the publish entry.
        if (getMvpPresenter().getTargetUserId() != AuthModel.get().getCurrentUid()) {
            emptyView.findViewById(R.id.to_publish).setVisibility(View.GONE);
            noDataText = emptyView.findViewById(R.id.no_data_text);
            noDataText.setText("Ta还没有发过动态");

        } else {
            emptyView.findViewById(R.id.to_publish).setVisibility(View.VISIBLE);
            //发布动态
            emptyView.findViewById(R.id.to_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                    // A certified user publishes directly, after two statistics events are
                    // recorded.
                    if (null != userInfo && userInfo.isCertified()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B, "发布动态-广场");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS, "发布动态-区分小世界-无小世界");
                        PublishActivity.start(getDialogManager());
                    } else {
                        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                        // If no cached user info exists at all, the click does nothing.
                        if (cacheLoginUserInfo != null && !cacheLoginUserInfo.isCertified()) {
                            // Type 1 shows a dialog whose OK opens the real-name page; type 2
                            // shows the same dialog, but Cancel still opens publishing; any other
                            // type publishes directly.
                            switch (CertificationModel.get().getCertificationType()) {
                                default:
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B, "发布动态-广场");
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS, "发布动态-区分小世界-无小世界");
                                    PublishActivity.start(getDialogManager());
                                    break;
                                case 1:
                                    getDialogManager().showCustomOkCancel(buildCertificationTips(), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage());
                                        }
                                    });
                                    break;
                                case 2:
                                    getDialogManager().showCustomOkCancel(buildCertificationTips(), getString(R.string.go_to_certification), new DialogManager.DialogCallback() {
                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage());
                                        }

                                        @Override
                                        public void onCancel() {
                                            PublishActivity.start(getDialogManager());
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                }
            });
        }
        //加载时的view
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.user_detail_fragment_loading_view, null);
        // The loading layout serves as the adapter's empty view until the first result swaps in
        // emptyView or real data.
        LoadingViewHelper.showLoading(mContext, loadingView);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(loadMoreFooter);
        adapter.setEmptyView(loadingView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadNextPage();
            }
        }, recyclerView);
        // position is used as an index into dynamicItems, the list the adapter renders; the size
        // check ignores clicks while the list is empty.
        adapter.setOnItemClickListener((adapter, view, position) ->
        {
            if (dynamicItems.size() > 0) {
                WorldDynamicBean bean = dynamicItems.get(position).getData();
                DynamicDetailActivity.start(mContext, bean.getDynamicId(), bean.getWorldId(), position, false, 6);
            }
        });
        // Runs last so the adapter, footer and empty view all exist before the presenter can call
        // back.
        getMvpPresenter().loadFirstPage();
    }


    /**
     * Colors the last four characters of the tip with the app color; for a 10-character tip the
     * span covers indices 6 to 10, end exclusive.
     */
    private SpannableStringBuilder buildCertificationTips() {
        String text = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int length = text.length();
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.appColor)),
                length - 4, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    //页面重新获取需要刷新时获取数据
    public void reloadDynamics() {
        Logger.info("onLoadLoginUserInfoEvent", "uid=" + AuthModel.get().getCurrentUid());
        getMvpPresenter().loadFirstPage();
    }

    public void refreshDynamics() {
        getMvpPresenter().loadFirstPage();
    }


    /**
     * Handles a non-empty first page: the listener gets the presenter's total, the spinner stops,
     * the list is replaced, and the view scrolls to the top.
     */
    @Override
    public void showDynamics(List<WorldDynamicBean> beans) {
        if (null != dynamicListener) {
            dynamicListener.onTabSelected(getMvpPresenter().getTotal());
        }
        swipeRefreshLayout.setRefreshing(false);

        if (adapter != null) {
            // The local name shadows the field, so every write to the rendered list goes through
            // this.dynamicItems.
            List<UserDynamicItem> dynamicItems = getMvpPresenter().toItems(beans, true);
            if (dynamicItems.size() > 0) {
                this.dynamicItems.clear();
                this.dynamicItems.addAll(dynamicItems);
                // Clears any pending load-more state left from before the refresh, so the footer
                // can request page 2 again.
                adapter.loadMoreComplete();
                adapter.setNewData(this.dynamicItems);
            } else {
                this.dynamicItems.clear();

                adapter.setNewData(this.dynamicItems);
                // Swaps the loading view for the no-posts view set up in initiate.
                adapter.setEmptyView(emptyView);
            }
        } else {

            // Without an adapter, a new one is built over the refilled list and attached; no
            // load-more footer or listener is set on it.
            List<UserDynamicItem> dynamicItems = getMvpPresenter().toItems(beans, true);
            if (dynamicItems.size() > 0) {
                this.dynamicItems.clear();
                this.dynamicItems.addAll(dynamicItems);
                adapter = new UserDetailDynamicAdapter(mContext, this.dynamicItems);
                adapter.loadMoreComplete();

                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                this.dynamicItems.clear();
                adapter = new UserDetailDynamicAdapter(mContext, this.dynamicItems);
                recyclerView.setAdapter(adapter);
                adapter.setEmptyView(emptyView);
            }
        }
        // Each first-page result scrolls back to the top.
        if (null != recyclerView) recyclerView.smoothScrollToPosition(0);

    }

    /**
     * Called both on a failed first page and on an empty one, so either case ends load-more and
     * shows the no-posts view.
     */
    @Override
    public void showError(String message) {
        if (null != dynamicListener) {
            dynamicListener.onTabSelected(getMvpPresenter().getTotal());
        }
        swipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
            dynamicItems.clear();
            adapter.setNewData(dynamicItems);
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Converts the next page and appends it after the current items.
     */
    @Override
    public void appendDynamics(List<WorldDynamicBean> beans) {
        adapter.loadMoreComplete();
        if (adapter != null) {
            List<UserDynamicItem> dynamics = getMvpPresenter().toItems(beans, false);
            adapter.addData(dynamics);
        }
    }

    /**
     * Used both for an empty next page and for a failed one; either way the footer switches to its
     * end text.
     */
    @Override
    public void showLoadMoreEnd(String message) {
        adapter.loadMoreComplete();
        adapter.loadMoreEnd();
    }


}
