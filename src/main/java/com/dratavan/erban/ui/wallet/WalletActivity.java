/*
 * Hosts the wallet as three swipeable fragment pages (gold, jewel and red packet) under a tab
 * indicator, with a title bar whose text action opens the bills screen. init builds the fragment
 * list first, because the pager adapter needs it, then the adapter and indicator, and finally
 * jumps to the page index passed to start. Tab taps call back into onItemSelect to move the pager,
 * and MagicIndicatorHelper keeps the indicator in step with swipes.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.TotalBillsActivity;
import com.dratavan.erban.databinding.TabPagerBaseBinding;
import com.dratavan.erban.home.adapter.TabNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(layoutId = R.layout.activity_wallet)
public class WalletActivity extends BaseBindingActivity<TabPagerBaseBinding> implements TabNavigatorAdapter.OnItemSelectListener {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    private int currentPosition;
    public Context context;

    /**
     * Launches the screen with the starting page index; initViewPager reads it and uses 0 when the
     * extra is absent.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        initTitleBar(getString(R.string.menu_my_wallet));
        initFragments();
        initViewPager();
    }

    @Override
    public void initTitleBar(String title) {
        // The back arrow finishes the activity, and the text action added below opens
        // TotalBillsActivity.
        mTitleBar = mBinding.titleBar;
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        mTitleBar.addAction(new TitleBar.TextAction("账单") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(WalletActivity.this, TotalBillsActivity.class));
            }
        });

    }

    private void onBackClick(View v) {
        finish();
    }

    private void initViewPager() {
        mBinding.viewPager.setAdapter(new WalletPagerAdapter(fragmentManager, fragments));
        initIndicator();
        // A limit of 3 with only three pages keeps every fragment alive while switching tabs.
        mBinding.viewPager.setOffscreenPageLimit(3);
        currentPosition = getIntent().getIntExtra("position", 0);
        mBinding.viewPager.setCurrentItem(currentPosition);
    }

    private void initIndicator() {
        // Tab order must match the fragment order in initFragments, because the indicator and the
        // pager are matched by index: 0 gold, 1 jewel, 2 red packet.
        List<TabInfo> tabInfoList = new ArrayList<>(3);
        TabInfo task = new TabInfo(1, getString(R.string.gift_expend_gold));
        tabInfoList.add(task);
        TabInfo task2 = new TabInfo(2, getString(R.string.gift_income_gold));
        tabInfoList.add(task2);
        TabInfo inviteBoard = new TabInfo(3, getString(R.string.red_package));
        tabInfoList.add(inviteBoard);
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        TabNavigatorAdapter tabNavigatorAdapter = new TabNavigatorAdapter(this, tabInfoList, 0);
        tabNavigatorAdapter.setOnItemSelectListener(this);
        commonNavigator.setAdapter(tabNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(indicator, mBinding.viewPager);

    }

    @Override
    public void onItemSelect(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }

    /**
     * The order of these additions defines page indices 0, 1 and 2, which start and the tabs rely
     * on.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new WalletGoldFragment());
        fragments.add(new WalletJewelFragment());
        fragments.add(new WalletRedBagFragment());
        fragmentManager = getSupportFragmentManager();

    }
}
