/*
 * Shows the user's recommend cards as four tabs in a ViewPager, one RecommendCardFragment per card
 * type 1 to 4. onCreate binds the views, sets up the title bar with a help action, wires the tab
 * indicator to the pager, and only then fills the shared fragments list that CardPagerAdapter
 * reads. Tab position i always pairs with the fragment of type i + 1, so the tab labels and the
 * fragment order must stay in the same order.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.module_hall.hall.indicator.TabTitleAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 我的推荐卡 </p>
 *
 */
public class MyRecommendCardActivity extends BaseActivity {

    /**
     * Assigned by MyRecommendCardActivity_ViewBinding during ButterKnife.bind, so it is null until
     * onCreate has bound the views.
     */
    ViewPager viewPager;
    MagicIndicator indicator;
    /**
     * Read by CardPagerAdapter, where the list index is the page and tab position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, MyRecommendCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend_card);
        // Must run before setupIndicator, which uses viewPager and indicator.
        ButterKnife.bind(this);
        initTitleBar(R.string.my_recommend_position_text);
        setupIndicator();
        // Tab 0 ("未使用") shows type 1, tab 1 type 2, tab 2 type 3, and tab 3 type 4.
        fragments.add(RecommendCardFragment.newInstance(1));
        fragments.add(RecommendCardFragment.newInstance(2));
        fragments.add(RecommendCardFragment.newInstance(3));
        fragments.add(RecommendCardFragment.newInstance(4));

        // The adapter is set after all four fragments are added, because getCount returns the list
        // size.
        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void initTitleBar(int resourceId) {
        super.initTitleBar(resourceId);
        // The help action is added only if the base class created a title bar.
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_rcmd_help) {
                @Override
                public void performAction(View view) {
                    // Opens the recommend-card help page under the server web root in a web view.
                    CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/modules/recommend-card/help.html");
                }
            });
        }
    }

    private void setupIndicator() {
        List<String> tabList = new ArrayList<>();
        tabList.add("未使用");
        tabList.add("使用中");
        tabList.add("已使用");
        tabList.add("已失效");
        TabTitleAdapter adapter = new TabTitleAdapter(tabList, 0);
        // Tapping a tab only moves the pager; selectPage forwards the tab position unchanged.
        adapter.setItemSelectListener(position -> selectPage(position));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * A non-static inner class, so it can read the activity's fragments list directly.
     */
    class CardPagerAdapter extends FragmentStatePagerAdapter {

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in onCreate rather than building a new fragment, so
            // each page keeps the type it was created with.
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
