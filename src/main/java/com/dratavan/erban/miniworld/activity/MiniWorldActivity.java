/*
 * Shows mini-world categories as swipeable tabs, one fragment per category, and can preselect a
 * category passed in the launching intent. onCreate reads the requested id and asks the presenter
 * for categories. The presenter answers through getMiniWorldCategoryTabSuccess, showEmpty or
 * showError. On success the categories are kept in categoryInfos, which both the tab title adapter
 * and jumpRecommend read, so list indexes, tab positions and fragment positions line up. A failed
 * load offers a reload that repeats the category request.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.miniworld.fragment.MiniWorldCategoryFrg;
import com.dratavan.erban.miniworld.presenter.MiniWorldPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldCategoryTabView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.BoldColorTransitionPagerTitleView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(value = MiniWorldPresenter.class)
public class MiniWorldActivity extends BaseMvpActivity<MiniWorldCategoryTabView, MiniWorldPresenter> implements MiniWorldCategoryTabView {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Set when the first request is made and cleared by the first successful result, so the
     * loading state is hidden only once.
     */
    private boolean firstLoad;
    /**
     * Category id to preselect; -1 when the intent carried none, and -1 leaves the first tab
     * selected.
     */
    private int categoryId;

    /**
     * Non-null categories from the last successful load, in tab order; null until a load succeeds.
     */
    private List<MiniWorldCategoryInfo> categoryInfos;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * A null or zero id is left out of the intent, so onCreate falls back to -1 and the first tab
     * opens.
     */
    public static void start(Context context, Integer miniWorldCategoryId) {
        Intent intent = new Intent(context, MiniWorldActivity.class);
        if (null != miniWorldCategoryId && 0 != miniWorldCategoryId) {
            intent.putExtra("miniWorldCategoryId", miniWorldCategoryId);
        }
        context.startActivity(intent);
    }

    public static void startRecommend(Context context) {
        start(context, -2);
    }

    public static void startMy(Context context) {
        // -1 is written into the intent, but onCreate treats -1 as no preselection, so the first
        // tab is shown.
        start(context, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world);
        initTitleBar("全部小世界");
        initViews();
        // Read before loadData because the result callback uses it to choose the starting tab.
        categoryId = getIntent().getIntExtra("miniWorldCategoryId", -1);
        loadData();
    }

    private void loadData() {
        requestCategoryTabs();
        showLoading();
        firstLoad = true;
    }

    private void requestCategoryTabs() {
        getMvpPresenter().loadCategories();
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    @Override
    public void getMiniWorldCategoryTabSuccess(List<MiniWorldCategoryInfo> infos) {
        // A null or empty list shows the no-data state and leaves any earlier tabs and
        // categoryInfos untouched.
        if (ListUtils.isEmpty(infos)) {
            showEmpty();
            return;
        }

        // A fresh list replaces any earlier one; titleInfos below is this same list, so filling it
        // also fills categoryInfos.
        this.categoryInfos = new ArrayList<>();

        int index = 0;
        List<String> titles = new ArrayList<>();
        final List<MiniWorldCategoryInfo> titleInfos = categoryInfos;
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            MiniWorldCategoryInfo info = infos.get(i);
            if (null != info) {
                if (-1 != categoryId) {
                    if (info.getId() == categoryId) {
                        // fragments.size() before the add is the position this category will take,
                        // because null entries are skipped. For ids [3, null, 5] and categoryId 5,
                        // index becomes 1.
                        index = fragments.size();
                    }
                }
                titles.add(info.getTypeName());
                titleInfos.add(info);
                fragments.add(MiniWorldCategoryFrg.newInstance(String.valueOf(info.getId())));
            }
        }

        CommonNavigator commonNavigator = new CommonNavigator(MiniWorldActivity.this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleInfos == null ? 0 : titleInfos.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BoldColorTransitionPagerTitleView simplePagerTitleView = new BoldColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleInfos.get(position).getTypeName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setBackgroundColor(Color.TRANSPARENT);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click moves the pager; the bind below keeps the indicator in
                        // step when the user swipes.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtil.dp2px(context, 4.0));
                indicator.setLineWidth(DensityUtil.dp2px(context, 18.0));
                indicator.setRoundRadius(DensityUtil.dp2px(context, 2.0));
                indicator.setColors(ContextCompat.getColor(context, R.color.appColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        RoomPagerAdapter adapter = new RoomPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // Keeps up to five pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when switching.
        viewPager.setOffscreenPageLimit(5);
        // Set after the adapter so the preselected position exists; it stays 0 when no id matched.
        viewPager.setCurrentItem(index);

        // firstLoad stays true through failed attempts, so the first success, even one after a
        // reload, still hides the loading state.
        if (firstLoad) {
            firstLoad = false;
            hideStatus();
        }
    }

    @Override
    public void showError(Throwable ex) {
        showReload(-1);
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // Only the category request is repeated; the tabs and pager are rebuilt when the result
        // arrives.
        requestCategoryTabs();
    }

    @Override
    public void showEmpty() {
        showNoData("暂无数据");
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Returns false while categories are not loaded or when none has the recommend id; otherwise
     * it selects that tab. The list index equals the pager position because both lists skipped the
     * same null entries.
     */
    public boolean jumpRecommend() {
        if (null == categoryInfos) {
            return false;
        }
        // -2 is the id of the recommend category
        int index = -1;
        for (int i = 0; i < categoryInfos.size(); i++) {
            MiniWorldCategoryInfo info = categoryInfos.get(i);
            if (null != info && info.getId() == -2) {
                index = i;
                break;
            }
        }
        if (-1 == index) {
            return false;
        }
        viewPager.setCurrentItem(index);
        return true;
    }
}
