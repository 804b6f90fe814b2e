/*
 * Builds a party home screen that, once initiated, requests ranking data and a banner-plus-tabs
 * payload side by side and fills the screen from whichever arrives. Ranking data fills two strips
 * of three avatars, each opening a user profile on tap. The banner payload builds a tab strip
 * bound to a ViewPager of child fragments, plus an auto-playing top banner. Tab titles and child
 * fragments are kept in matching order, so one index picks both a title and a page. Each time the
 * fragment comes to the foreground, the ranking data is fetched again, with at most one such
 * refresh pending; every request ends when the fragment is destroyed.
 */
package com.dratavan.erban.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.RichesBaseBinding;
import com.dratavan.erban.home.adapter.BannerPagerAdapter;
import com.dratavan.erban.home.view.DotHintView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.family.bean.HomeTitleInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.PartyWinData;
import com.dratavan.xchat_android_core.home.bean.RankWinData;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 派对菜单
 */
@ContentLayout(layoutId = R.layout.fragment_main_party)
public class PartyFragment extends BaseBindingFragment<RichesBaseBinding> implements View.OnClickListener {
    public static final String TAG = "j";

    /**
     * Position in fragments of the tab whose id reads 99, shown first; if no such tab exists it
     * keeps its earlier value, 0 at first.
     */
    private int selectedTabIndex;
    /**
     * Child pages in the same order as the tab titles passed to setupNavigator; tab clicks and the
     * pager adapter both index into it.
     */
    private List<Fragment> fragments;
    /**
     * Subscription of the latest foreground refresh, kept so a new refresh can cancel one still
     * pending.
     */
    private Disposable partyWinDisposable;

    /**
     * Builds titles and fragments together, skipping null entries and entries with empty names, so
     * both lists stay the same length and indices match. For example [A(id 1), null, B(id 99)]
     * gives fragments [A, B] and selectedTabIndex 1.
     */
    private void initTabs(List<HomeTitleInfo> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Both lists are built from scratch on each call, so tabs from an earlier payload are
        // dropped.
        List<String> titles = new ArrayList<>();
        if (!ListUtils.isEmpty(fragments)) {
            fragments.clear();
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }

            if (TextUtils.isEmpty(list.get(i).getName())){
                continue;
            }

            // The id goes through String.valueOf before the compare. fragments.size() is read
            // before the add, so it equals the index this tab is about to get.
            if ("99".equalsIgnoreCase(String.valueOf(list.get(i).getTabId()))) {
                selectedTabIndex = fragments.size();
            }
            fragments.add(HomeOtherTabFragment.newInstance(list.get(i).getTabId()));
            titles.add(list.get(i).getName().trim());
        }
        // With no usable tab, the navigator and pager are left as they were.
        if (titles.size() > 0 && fragments.size() > 0) {
            setupNavigator(titles);
        }
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
        mBinding.setClickListener(this);
    }

    /**
     * Wires the title strip and the ViewPager to the same titles and fragments lists, then selects
     * selectedTabIndex. It must run after initTabs has filled fragments.
     */
    private void setupNavigator(List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setLeftPadding((int) getResources().getDimension(R.dimen.dp_16));
        commonNavigator.setRightPadding((int) getResources().getDimension(R.dimen.dp_16));
        // Adjust mode is off, so titles keep their own width and the strip can scroll.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setTitleDivider(ContextCompat.getDrawable(mContext, R.drawable.h_space_10_divider));
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_15));
                titleView.setMinHeight((int) context.getResources().getDimension(R.dimen.dp_28));
                titleView.setNormalColor(Color.parseColor("#B2B1B5"));
                titleView.setSelectedColor(Color.parseColor("#23262F"));
                // Each title view holds its own index, so a tap maps to the matching fragment and
                // pager page.
                titleView.setOnClickListener(view -> onTabClick(index, view));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied; the selected tab is shown only by the title
                // colour change.
                return null;
            }

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            private void onTabClick(int index, View v) {
                if (fragments == null || fragments.isEmpty()) {
                    return;
                }
                Fragment fragment = fragments.get(index);
                if (fragment == null) {
                    return;
                }
                // Read before setCurrentItem, because after that call the current item always
                // equals index.
                boolean samePage = index == mBinding.viewPager.getCurrentItem();
                mBinding.viewPager.setCurrentItem(index);
                // Tapping a different tab fires onPageSelected below, which logs the event, so only
                // a tap on the current tab logs here.
                if (samePage) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_TAB
                            , "房间列表_tab_" + index);
                }
            }
        });
        mBinding.magicIndicator.setNavigator(commonNavigator);
        // A limit equal to the tab count keeps every tab page alive on both sides of the current
        // one, so switching tabs does not rebuild pages.
        mBinding.viewPager.setOffscreenPageLimit(titles.size());
        mBinding.viewPager.setAdapter(new RoomPagerAdapter(getChildFragmentManager(), fragments));

        // Logs the tab event for every page change, whether it comes from a swipe or from a tap on
        // another tab.
        mBinding.viewPager.addOnPageChangeListener(new SimplePageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_TAB
                        , "房间列表_tab_" + position);
            }
        });
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
        // Runs after the listener is added, so moving to a nonzero selectedTabIndex also logs that
        // tab once.
        mBinding.viewPager.setCurrentItem(selectedTabIndex);
    }

    /**
     * Handles the banner payload: tabs come from getAllVo and the rotating banner from
     * getTopBanners.
     */
    public void onBannerInfo(HomeBannerInfo homeData) {
        initTabs(homeData.getAllVo());
        setupTopBanner(homeData.getTopBanners());
    }

    /**
     * 配置顶部banner信息
     */
    private void setupTopBanner(List<BannerInfo> topBanners) {
        // An empty list hides the banner, but the adapter is still set below.
        if (topBanners.size() == 0) {
            mBinding.rollPager.setVisibility(View.GONE);
        } else {
            mBinding.rollPager.setVisibility(View.VISIBLE);
        }
        mBinding.rollPager.setHintView(new DotHintView(mContext));
        BannerPagerAdapter adapter = new BannerPagerAdapter(topBanners, getActivity());
        adapter.setCornerRadius(ScreenUtil.dip2px(16));
        mBinding.rollPager.setAdapter(adapter);
        // Auto-advances every 3000 ms, each page change animating for 500 ms.
        mBinding.rollPager.setPlayDelay(3000);
        mBinding.rollPager.setAnimationDurtion(500);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initiate() {
        loadData();
    }

    private void loadData() {
        // Runs both requests at once. Each is mapped to a Boolean so the two Singles share one
        // type and can be merged. onErrorReturnItem(false) turns a failure into a value, so one
        // failed request does not cut off the other. The UI work happens in doOnSuccess, so
        // subscribe() needs no consumer. bindUntilEvent ends each request when the fragment is
        // destroyed.
        Single.merge(HomeModel.get().getPartyWin()
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .doOnSuccess(this::showPartyWin)
                        .map(PartyFragment::alwaysTrue)
                        .onErrorReturnItem(false),
                HomeModel.get().getMakeFriendPageBanner()
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .doOnSuccess(this::onBannerInfo)
                        .map(PartyFragment::alwaysTrue)
                        .onErrorReturnItem(false))
                .subscribe();
    }

    /**
     * Left list goes to avatars 4 to 6, right list to avatars 1 to 3.
     */
    private void showPartyWin(PartyWinData winData) throws Exception {
        bindLeftRank(winData.getRankWin().getLeft());
        bindRightRank(winData.getRankWin().getRight());
    }

    /**
     * Two overloads exist because each method reference in loadData must accept the element type
     * of its own Single.
     */
    private static Boolean alwaysTrue(PartyWinData winData) throws Exception {
        return true;
    }

    private static Boolean alwaysTrue(HomeBannerInfo homeBannerInfo) throws Exception {
        return true;
    }

    /**
     * Takes up to the first three entries. A missing or null entry stays null, which loads a null
     * avatar URL and makes that avatar's tap do nothing. An empty or null list returns early,
     * leaving the previous avatars and listeners in place.
     */
    private void bindLeftRank(List<RankWinData.UserData> rankWin) {
        if (ListUtils.isEmpty(rankWin)) {
            return;
        }

        RankWinData.UserData first = null;
        RankWinData.UserData second = null;
        RankWinData.UserData third = null;

        if (rankWin.size() >= 1 && rankWin.get(0) != null) {
            first = rankWin.get(0);
        }
        if (rankWin.size() >= 2 && rankWin.get(1) != null) {
            second = rankWin.get(1);
        }
        if (rankWin.size() >= 3 && rankWin.get(2) != null) {
            third = rankWin.get(2);
        }

        ImageLoader.loadUserHeadUrl(first != null ? first.getAvatar() : null, mBinding.avatar4);
        // The lambdas need effectively final copies, because first, second and third are
        // reassigned above.
        RankWinData.UserData finalFirst = first;
        mBinding.avatar4.setOnClickListener(v -> openLeftFirstUser(finalFirst, v));

        ImageLoader.loadUserHeadUrl(second != null ? second.getAvatar() : null, mBinding.avatar5);
        RankWinData.UserData finalSecond = second;
        mBinding.avatar5.setOnClickListener(v -> openLeftSecondUser(finalFirst, finalSecond, v));

        ImageLoader.loadUserHeadUrl(third != null ? third.getAvatar() : null, mBinding.avatar6);
        RankWinData.UserData finalThird = third;
        mBinding.avatar6.setOnClickListener(v -> openLeftThirdUser(finalFirst, finalThird, v));
    }

    /**
     * Opens the profile for the uid of the first entry; a null entry means the tap is ignored.
     */
    private void openLeftFirstUser(RankWinData.UserData first, View v) {
        if (first != null) {
            ActivityNavigator.openUserInfo(mContext, first.getUid());
        }
    }

    /**
     * Only the second entry is used; a null entry means the tap is ignored.
     */
    private void openLeftSecondUser(RankWinData.UserData first, RankWinData.UserData second, View v) {
        if (second != null) {
            ActivityNavigator.openUserInfo(mContext, second.getUid());
        }
    }

    /**
     * Only the third entry is used; a null entry means the tap is ignored.
     */
    private void openLeftThirdUser(RankWinData.UserData first, RankWinData.UserData third, View v) {
        if (third != null) {
            ActivityNavigator.openUserInfo(mContext, third.getUid());
        }
    }

    /**
     * Same rules as bindLeftRank, but fills avatar1 to avatar3 from the right ranking list.
     */
    private void bindRightRank(List<RankWinData.UserData> rankWin) {
        if (ListUtils.isEmpty(rankWin)) {
            return;
        }

        RankWinData.UserData first = null;
        RankWinData.UserData second = null;
        RankWinData.UserData third = null;

        if (rankWin.size() >= 1 && rankWin.get(0) != null) {
            first = rankWin.get(0);
        }
        if (rankWin.size() >= 2 && rankWin.get(1) != null) {
            second = rankWin.get(1);
        }
        if (rankWin.size() >= 3 && rankWin.get(2) != null) {
            third = rankWin.get(2);
        }

        ImageLoader.loadUserHeadUrl(first != null ? first.getAvatar() : null, mBinding.avatar1);
        RankWinData.UserData finalFirst = first;
        mBinding.avatar1.setOnClickListener(v -> openRightFirstUser(finalFirst, v));

        ImageLoader.loadUserHeadUrl(second != null ? second.getAvatar() : null, mBinding.avatar2);
        RankWinData.UserData finalSecond = second;
        mBinding.avatar2.setOnClickListener(v -> openRightSecondUser(finalFirst, finalSecond, v));

        ImageLoader.loadUserHeadUrl(third != null ? third.getAvatar() : null, mBinding.avatar3);
        RankWinData.UserData finalThird = third;
        mBinding.avatar3.setOnClickListener(v -> openRightThirdUser(finalFirst, finalThird, v));
    }

    /**
     * Opens the profile for the uid of the first right-side entry, or does nothing if it is null.
     */
    private void openRightFirstUser(RankWinData.UserData first, View v) {
        if (first != null) {
            ActivityNavigator.openUserInfo(mContext, first.getUid());
        }
    }

    /**
     * Only the second entry is used; a null entry means the tap is ignored.
     */
    private void openRightSecondUser(RankWinData.UserData first, RankWinData.UserData second, View v) {
        if (second != null) {
            ActivityNavigator.openUserInfo(mContext, second.getUid());
        }
    }

    /**
     * Only the third entry is used; a null entry means the tap is ignored.
     */
    private void openRightThirdUser(RankWinData.UserData first, RankWinData.UserData third, View v) {
        if (third != null) {
            ActivityNavigator.openUserInfo(mContext, third.getUid());
        }
    }

    /**
     * Receives clicks from the binding's listener set in onSetListener; only the v_rank and
     * v_week_star views open a web page, each with its own URL.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_rank) {
            CommonWebViewActivity.start(mContext, UriProvider.getRankUrl());
        } else if (v.getId() == R.id.v_week_star) {
            CommonWebViewActivity.start(mContext, UriProvider.getWeekStarUrl());
        }
    }

    /**
     * Together with setUserVisibleHint, covers both show/hide transactions and pager visibility
     * changes, refreshing only when isForeground reports true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isForeground()) {
            refreshPartyWin();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isForeground()) {
            refreshPartyWin();
        }
    }

    /**
     * Disposes a pending request before starting a new one, so an older, slower response cannot
     * overwrite a newer one.
     */
    private void refreshPartyWin() {
        if (partyWinDisposable != null && !partyWinDisposable.isDisposed()) {
            partyWinDisposable.dispose();
        }
        partyWinDisposable = HomeModel.get().getPartyWin()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::onPartyWinUpdate);
    }

    /**
     * Applies a refreshed ranking exactly as showPartyWin does for the first load.
     */
    private void onPartyWinUpdate(PartyWinData data) throws Exception {
        bindLeftRank(data.getRankWin().getLeft());
        bindRightRank(data.getRankWin().getRight());
    }
}
