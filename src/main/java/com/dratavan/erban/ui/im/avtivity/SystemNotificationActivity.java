/*
 * Shows a single system-notification page: a ViewPager holding one SystemAccountFragment under a
 * titled bar, with the page indicator hidden because there is only one page. It reuses the
 * activity_family_select_friend layout for the pager and indicator views.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.ui.im.fragment.SystemAccountFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationActivity extends BaseActivity {

    /**
     * Page titles given to the pager adapter together with the fragment list; each holds one
     * entry.
     */
    private String[] titles = new String[]{
             "系统通知"
    };


    private ViewPager viewPager;

    private MagicIndicator indicator;
    /**
     * Entry point for callers; the intent carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,SystemNotificationActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_select_friend);
        initViews();
    }
    /**
     * Paints the title bar and its divider the same light color, so the divider does not show
     * against the bar.
     */
    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = findViewById(R.id.title_bar);
        int color = getResources().getColor(R.color.color_F8F8F8);
        titleBar.setCommonBackgroundColor(color);
        titleBar.setDividerColor(color);
    }

    private void initViews() {
        initTitleBar("系统通知");
        indicator = findViewById(R.id.view_indicator);
        viewPager = findViewById(R.id.viewpager);
        indicator.setVisibility(View.GONE);
        viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(), createFragments(), titles));

    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SystemAccountFragment());
        return fragments;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the status bar transparent and switches it to light mode, which uses dark status
     * icons, to suit the light title bar.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
