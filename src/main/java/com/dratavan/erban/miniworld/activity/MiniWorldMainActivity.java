/*
 * Shows the world plaza: a pull-to-refresh three-column grid of mixed items with an optional
 * auto-rotating banner header, loaded through the presenter's loadMainData. A first load starts
 * during onCreate, and the same request repeats on pull, on the reload action after a failure, and
 * whenever a world state change or opened-my-world event arrives on the EventBus. A success
 * callback swaps the banner header in or out, replaces the grid data, stops the spinner and may
 * show a one-time guide overlay, while failure shows the reload state. Taps on grid items open a
 * category list, a world's guest page or the recommendation list, depending on item type.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.home.adapter.BannerPagerAdapter;
import com.dratavan.erban.miniworld.adapter.MiniWorldMainAdapter;
import com.dratavan.erban.miniworld.click.ThrottledItemClickListener;
import com.dratavan.erban.miniworld.presenter.MiniWorldMainPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldMainView;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorDotHintView;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.miniworld.event.OpenedMyMiniWorldEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小世界广场页面
 *
 */
@RequiresPresenter(MiniWorldMainPresenter.class)
public class MiniWorldMainActivity extends BaseMvpActivity<MiniWorldMainView, MiniWorldMainPresenter> implements View.OnClickListener, MiniWorldMainView {

    private RecyclerView recyclerView;
    private MiniWorldMainAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean refreshing;
    /**
     * Inflated once in initBanner and attached to or detached from the adapter as banner data
     * comes and goes.
     */
    private View bannerHeaderView;
    private BannerPagerAdapter bannerAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MiniWorldMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy, so the event handlers
        // below run only while the activity is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mini_world_main);
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        // Order matters: initSwipeRefresh already issues the first request, and initBanner
        // inflates its header against recyclerView, so initRecyclerView must run before
        // initBanner. The success callback reads adapter, bannerAdapter and bannerHeaderView, so
        // it relies on the response arriving after initViews returns.
        initSwipeRefresh();
        initRecyclerView();
        initBanner();
    }

    private void initBanner() {
        Context context = this.context;
        // Passing recyclerView as the parent with attach set to false gives the header layout
        // params suited to the list without adding it yet.
        bannerHeaderView = getLayoutInflater().inflate(R.layout.layout_mini_world_main_banner_header, recyclerView, false);
        RollPagerView rollPagerView = bannerHeaderView.findViewById(R.id.roll_view);
        ViewGroup.LayoutParams params = rollPagerView.getLayoutParams();
        // The banner spans the screen minus 30 dp and keeps an 80:345 ratio, rounded to the
        // nearest pixel. For example, a 1080 px screen at density 3 gives 1080 - 90 = 990 px wide,
        // and 990 * 80 / 345 = 229.57, plus 0.5, truncates to 230 px high.
        int width = UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 30.0);
        params.width = width;
        params.height = (int) (width * 80f / 345f + 0.5f);
        rollPagerView.setLayoutParams(params);
        // The selected dot is white and 9 by 4 dp; the other dots use color_66FFFFFF at 4 by 4 dp,
        // both with 2 dp corners.
        rollPagerView.setHintView(new ColorDotHintView(context, 0xFFFFFFFF, context.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable createSelectedDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0xFFFFFFFF);
                drawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 2.0F));
                drawable.setSize(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 9.0F),com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4.0F));
                return drawable;
            }

            @Override
            public Drawable createNormalDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                drawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 2.0F));
                drawable.setSize(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4.0F),com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4.0F));
                return drawable;
            }
        });
        // Starts empty; getMainDataSuccess fills it through setBanners.
        bannerAdapter = new BannerPagerAdapter(new ArrayList<>(), context);
        bannerAdapter.setCornerRadius(ScreenUtil.dip2px(12));
        rollPagerView.setAdapter(bannerAdapter);
        // Advances every 3000 ms with a 500 ms page animation.
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAnimationDurtion(500);
        rollPagerView.setVisibility(View.VISIBLE);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();

            }
        });

        startLoading();
    }

    private void startLoading() {
        // Shows the full-page loading state only for this first load; pull-to-refresh calls
        // loadData directly and relies on the swipe spinner instead.
        showLoading();
        loadData();
        refreshing = true;
    }

    private void initRecyclerView() {
        List<MiniWorldMainItemInfo> loadingData = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Subtract the header count because the banner header, when present, takes layout
                // position 0; with one header, layout position 1 is data index 0. The range check
                // skips the header itself and anything outside the data.
                int position = parent.getChildLayoutPosition(view) - adapter.getHeaderLayoutCount();
                if(position >= 0 && position < adapter.getData().size()) {
                    MiniWorldMainItemInfo itemData = adapter.getItem(position);
                    if (itemData == null) {
                        return;
                    }
                    int type = itemData.getType();
                    // Types 3 and 4 get only a 10 dp top gap; every other type takes its four
                    // offsets from the item's own divider values.
                    switch (type) {
                        case 3:
                            outRect.set(0, DensityUtils.dip2px(context, 10.0F), 0, 0);
                            break;
                        case 4:
                            outRect.set(0, DensityUtils.dip2px(context, 10.0F), 0, 0);
                            break;
                        default:
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.set(itemData.getLeftDivider(), itemData.getTopDivider(), itemData.getRightDivider(), itemData.getBottomDivider());
                            break;
                    }
                }
            }
        });
        adapter = new MiniWorldMainAdapter(loadingData);
        adapter.setOnItemClickListener(new ThrottledItemClickListener() {
            @Override
            protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MiniWorldMainItemInfo itemData = MiniWorldMainActivity.this.adapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                Object data = itemData.getData();
                // Switches on getItemType, and each branch that reads the payload checks its type
                // before casting, so an item whose data does not match is ignored.
                switch (itemData.getItemType()) {
                    case 2:
                        if (!(data instanceof MiniWorldCategoryInfo)) {
                            return;
                        }
                        MiniWorldCategoryInfo categoryInfo = (MiniWorldCategoryInfo) data;
                        // Navigation happens for every category; ids -1 and -2 also log their own
                        // statistics event.
                        MiniWorldActivity.start(context, categoryInfo.getId());
                        if (categoryInfo.getId() == -1) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PLAZA_JOINED_MORE, "世界广场-我加入的-更多");
                        } else if (categoryInfo.getId() == -2) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_SQUARE_FIND_WORLD_MORE, "世界广场-发现世界-更多");
                        }
                        break;
                    case 3:
                        if (!(data instanceof MiniWorldInfo)) {
                            return;
                        }

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:小世界广场");
                        MiniWorldInfo info = (MiniWorldInfo) data;
                        // The guest page takes the world id as a string.
                        MiniWorldGuestPageActivity.start(context, String.valueOf(info.getId()));
                        break;
                    case 4:
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PLAZA_JOINED_FIND_WORLD, "世界广场-我加入的-发现新世界");
                        // Type 4 needs no payload and opens the recommendation list directly.
                        MiniWorldActivity.startRecommend(context);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    @Override
    public void onClick(View v) {
        // Handles the back and search views; taps from any other view do nothing here.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_search:
                MiniWorldSearchActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        getMvpPresenter().loadMainData();
    }

    @Override
    public void getMainDataSuccess(List<BannerInfo> bannerInfo, List<MiniWorldMainItemInfo> itemInfoList) {
        // With banners, the header is added only when none is attached yet, so repeated refreshes
        // don't stack duplicate headers; without banners, any header is removed.
        if (!ListUtils.isEmpty(bannerInfo)) {
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(bannerHeaderView);
            }
            bannerAdapter.setBanners(bannerInfo);
            bannerAdapter.notifyDataSetChanged();
        } else {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
        }


        // Replaces the whole list rather than appending, so each load shows only the latest items.
        adapter.replaceData(itemInfoList);
        // Stops the pull spinner and clears the loading or reload state, however the load was
        // started.
        swipeRefreshLayout.setRefreshing(false);
        if (refreshing) {
            refreshing = false;
        }
        hideStatus();
        showGuide();
    }

    private void showGuide() {
        // When the legacy check returns true, the overlay is scheduled 500 ms later and the key is
        // disabled at once, so a second successful load within that delay does not schedule
        // another overlay.
        if (GuideManager.isGuideShownLegacy("key_guide_mini_world_main")) {
            // guide
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View decorView = getWindow().getDecorView();
                    View contentView = decorView.findViewById(android.R.id.content);
                    // The overlay is added on top of the window's content frame; if that root is
                    // not a FrameLayout, nothing is shown.
                    if (!(contentView instanceof FrameLayout)) {
                        return;
                    }
                    View guideLayout = getLayoutInflater().inflate(R.layout.layout_mini_world_main_guide, null);
                    ((FrameLayout)contentView).addView(guideLayout);
                    // Tapping anywhere on the overlay removes it.
                    guideLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((FrameLayout)contentView).removeView(view);
                        }
                    });
                }
            }, 500);
            GuideManager.disableGuide("key_guide_mini_world_main");
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void getMainDataFail(Throwable e) {
        // The spinner must stop here too, or a failed pull would leave it spinning.
        swipeRefreshLayout.setRefreshing(false);
        showReload();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // Sends the same request as the initial load; the success or fail callback updates the
        // screen again.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniWorldStateChangedEvent(MiniWorldStateChangedEvent event) {
        // Both events trigger a full reload so the grid reflects the change.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenedMyMiniWorldEvent(OpenedMyMiniWorldEvent event) {
        loadData();
    }
}
