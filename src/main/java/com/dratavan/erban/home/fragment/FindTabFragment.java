/*
 * Builds the discovery tab: a title strip above a ViewPager that holds a square page, a find page
 * and, unless a market check is in progress, a family page. initiate assembles the titles and
 * pages in matching order and binds the indicator to the pager. Title clicks and page changes both
 * go back through the pager. Page selection drives updateTabVisibility, which shows the publish
 * button and notice entry on the first page only and lets the top group scroll away only there. An
 * EventBus subscription, held between initiate and onDestroyView, keeps the unread badge current.
 */
package com.dratavan.erban.home.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.community.square.SquareFragment;
import com.dratavan.erban.home.adapter.FragmentAdapter;
import com.dratavan.erban.home.adapter.TitleAdapter;
import com.dratavan.erban.home.presenter.FindTabFragmentPresenter;
import com.dratavan.erban.home.view.HomeBaseView;
import com.dratavan.erban.ui.behavior.FixAppBarBehavior;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.community.event.UnReadCountEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
@RequiresPresenter(FindTabFragmentPresenter.class)
public class FindTabFragment extends BaseMvpFragment<HomeBaseView, FindTabFragmentPresenter>
        implements View.OnClickListener, TitleAdapter.OnTitleClickListener, HomeBaseView {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private FrameLayout contactListLayout;  // 列表
    private TextView msgNumberView;
    private AppBarLayout appBarLayout;
    private RelativeLayout topGroupLayout;
    private DragLayout publishLayout;   // 动态发布

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_find_tab;
    }

    @Override
    public void onFindViews() {
        magicIndicator = (MagicIndicator) mView.findViewById(R.id.mi_home_indicator);
        viewPager = (ViewPager) mView.findViewById(R.id.main_viewpager);
        contactListLayout = (FrameLayout) mView.findViewById(R.id.fl_contact_list);
        msgNumberView = (TextView) mView.findViewById(R.id.msg_number);
        appBarLayout = mView.findViewById(R.id.app_bar_layout);
        topGroupLayout = mView.findViewById(R.id.rl_top_group);
        publishLayout = mView.findViewById(R.id.iv_square_publish);
    }

    @Override
    public void onSetListener() {
        // The null checks let listener setup skip any view the layout does not provide.
        if (contactListLayout != null) {
            contactListLayout.setOnClickListener(this);
        }
        if (publishLayout != null) {
            publishLayout.setOnClickListener(this);
        }
    }

    @Override
    public void initiate() {
        // Registered here and unregistered in onDestroyView, so onUnReadCount receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        // titles and fragments are filled in lockstep, so index i in one matches index i in the
        // other; the title adapter and the pager adapter rely on that pairing.
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // 广场
        titles.add(getResources().getString(R.string.dys_find_tab_square));
        fragments.add(SquareFragment.newInstance());

        // 发现
        titles.add(getResources().getString(R.string.main_find));
        fragments.add(FindFragment.newInstance());


        // 家族
        if (!MarketVerifyModel.get().isMarketChecking()) {
            titles.add(getResources().getString(R.string.main_tab_family));
            fragments.add(FamilyFragment.newInstance());
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        TitleAdapter titleAdapter = new TitleAdapter(getContext(), titles);
        // Title clicks come back to onTitleClick, which moves the pager; MagicIndicatorHelper.bind
        // keeps the strip in step with swipes.
        titleAdapter.setOnTitleClickListener(this);
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // viewPager 配置
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
        // A limit of 3 pages on each side keeps every page of this at most three-tab pager alive
        // when switching.
        viewPager.setOffscreenPageLimit(3);

        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabVisibility(position);
            }
        });

        // Adding a page-change listener does not report the page already shown, so the first
        // page's state is applied by hand.
        updateTabVisibility(0);

    }

    /**
     * Position 0 is the square page, where the publish button and notice entry show and
     * SCROLL_FLAG_SCROLL lets the top group collapse with the content. On any other page the
     * publish button leaves the layout, the notice entry is hidden but keeps its space, and a flag
     * of 0 pins the top group.
     */
    private void updateTabVisibility(int position) {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) topGroupLayout.getLayoutParams();
        if (position == 0) {
            publishLayout.setVisibility(View.VISIBLE);
            contactListLayout.setVisibility(View.VISIBLE);
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            publishLayout.setVisibility(View.GONE);
            contactListLayout.setVisibility(View.INVISIBLE);
            lp.setScrollFlags(0);
        }
        // Changing flags on the existing params object takes effect only once the params are set
        // again, which requests a new layout.
        topGroupLayout.setLayoutParams(lp);
    }

    //revert app bar to its idle state
    public void resetAppBarOffset() {
        try {
            CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            @SuppressWarnings("rawtypes")
            final FixAppBarBehavior appBarBehavior = (FixAppBarBehavior) clp.getBehavior();

            if (appBarBehavior != null) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleClick(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 动态互动的未读数（MainActivity 拉取后发出）显示在通知入口上，没有未读时隐藏。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadCount(UnReadCountEvent event) {
        // Guards against an event arriving before onFindViews has assigned the badge.
        if (msgNumberView == null) {
            return;
        }
        // A total of 0 or below hides the badge. The text is set in every case, so it is already
        // current when the badge reappears.
        msgNumberView.setVisibility(event.getTotal() > 0 ? View.VISIBLE : View.GONE);
        msgNumberView.setText(String.valueOf(event.getTotal()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_square_publish:
                // Publishing records two statistics events before opening the publish screen.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B,
                        "发布动态-广场");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS,
                        "发布动态-区分小世界-无小世界");
                PublishActivity.start(getDialogManager());
                break;

            // The notice entry opens the community notice list.
            case R.id.fl_contact_list:  // 动态的列表
                CommunityNoticeAct.start(mContext);
                break;
        }
    }

}
