/*
 * Shows two fragment pages in a ViewPager under a tab strip, with one screen-wide title.
 * setupViews builds the pager adapter from createFragments and tabTitles. It then gives a
 * CommonNavigator its own two-entry TabInfo list for the tab labels, styles the titles and a
 * rounded line indicator, and binds the strip to the pager so that swipes and taps stay in step.
 * The status bar is made transparent and set to light mode.
 */
package com.dratavan.erban.ui.relation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.decoration.view.widgets.CarTabAdapter.OnItemSelectListener;
import com.dratavan.erban.home.fragment.AttentionFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注与粉丝列表界面
 */
public class AttentionAndFansListActivity extends BaseActivity implements OnItemSelectListener {

    /**
     * Page titles handed to the pager adapter; index 0 and 1 must match the order of the list
     * built by createFragments.
     */
    private String[] tabTitles = new String[]{"关注", "粉丝"};
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionAndFansListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_family_select_friend layout, which has to provide the title_bar,
        // view_indicator and viewpager ids looked up later.
        setContentView(R.layout.activity_family_select_friend);
        setupViews();
    }

    /**
     * Gives both the title bar background and its divider color_F8F8F8, so the divider does not
     * stand out from the bar.
     */
    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCommonBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
        titleBar.setDividerColor(getResources().getColor(R.color.color_F8F8F8));
    }

    private void setupViews() {
        initTitleBar("联系人");
        magicIndicator = findViewById(R.id.view_indicator);

        viewPager = findViewById(R.id.viewpager);
        FragmentTitlePagerAdapter pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles);
        viewPager.setAdapter(pagerAdapter);

        // The strip labels come from string resources here, not from tabTitles. This list,
        // tabTitles and createFragments must all keep two entries in the same order, or tabs and
        // pages fall out of step.
        final List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(1, getString(R.string.tab_title_attentions)));
        tabInfos.add(new TabInfo(2, getString(R.string.tab_title_fans)));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabInfos.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // position is final, so each title's click listener keeps its own index: tapping
                // the second title calls setCurrentItem(1).
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabInfos.get(position).getName());
                simplePagerTitleView.setTextSize(16);
                // The minimum height comes from the dp_32 dimension resource, which is already
                // converted to pixels.
                simplePagerTitleView.setMinHeight((int) context.getResources().getDimension(R.dimen.dp_32));
                // Unselected titles use #999999 and the selected one #333333; the title view
                // blends between them as the pager scrolls.
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The corner radius is 10 dp, converted to pixels for the current screen density.
                indicator.setRoundRadius(DensityUtil.dip2px(context, 10.0F));
                indicator.setLineHeight((int) context.getResources().getDimension(R.dimen.dp_2));//高度
                indicator.setColors(Color.parseColor("#25D3D1"));
                // The indicator fills its container, so the line is placed by the indicator itself
                // and not by the layout.
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                indicator.setLayoutParams(layoutParams);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // After binding, page changes move the indicator and tab taps (through setCurrentItem)
        // move the pager.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Index 0 holds AttentionFragment.newInstance(0) and index 1 holds FansListFragment with page
     * type 100, matching the tab order.
     */
    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(AttentionFragment.newInstance(0));
        list.add(FansListFragment.createWithPageType(100));
        return list;
    }

    @Override
    public void onItemSelect(int position) {
        // Moves the pager to the chosen page; ViewPager clamps a position outside 0..1 to the
        // nearest valid page.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        // The base setup runs first, and the two StatusBarUtil calls then override it with a
        // transparent bar in light mode.
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        // Answers true unconditionally to the base class's needSteepStateBar check.
        return true;
    }

}
