/*
 * Hosts the user's own decorations behind a one-page pager with a MagicIndicator tab bar; that
 * page is a MyHeadWearFragment. init reads the start page from the "position" extra, then builds
 * the tabs, the pager and the back button. It also keeps a garage-update flag. Setting the flag to
 * true shows a badge in the indicator, and reading the flag clears it. When an SVGA overlay
 * exists, back handling stops its animation and hides it.
 */
package com.dratavan.erban.decoration.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.CarDetailBaseBinding;
import com.dratavan.erban.decoration.view.widgets.CarTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(layoutId = R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<CarDetailBaseBinding> implements View.OnClickListener, DecorationView, CarTabAdapter.OnItemSelectListener {
    private int initialPosition;

    /**
     * 座驾界面
     */
    private ViewStub viewStub;
    private RelativeLayout garageOverlay;
    private SVGAParser svgaParser;
    private SVGAImageView svgaImage;
    /**
     * 主导航viewpager
     */
    private ViewPager viewPager;
    /**
     * 主导航指示器
     */
    private MagicIndicator indicator;

    private MyHeadWearFragment garageFragment;

    /**
     * Callers pass the page index to open; init reads it back.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyDecorationActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected void init() {
        svgaParser = new SVGAParser(this);
        // Defaults to page 0 when the extra is absent.
        initialPosition = getIntent().getIntExtra("position", 0);
        initViews();
    }

    private void initViews() {
        viewPager = mBinding.viewPager;
        viewStub = mBinding.carDetailStub.getViewStub();
        indicator = mBinding.viewIndicator;

        // Tab list for the indicator; it holds one entry, matching the pager's count of 1.
        List<TabInfo> tabInfoList = new ArrayList<>(2);
        tabInfoList.add(new TabInfo(1, "头饰"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter carTabAdapter = new CarTabAdapter(this, tabInfoList, 0);
        carTabAdapter.setOnItemSelectListener(this);
        commonNavigator.setAdapter(carTabAdapter);
        indicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so swipes move the tab highlight; tab taps come back
        // through onItemSelect.
        MagicIndicatorHelper.bind(indicator, viewPager);
        mBinding.backButton.setOnClickListener(this);

        // One fragment instance is created up front, and getItem returns it for every position.
        garageFragment = new MyHeadWearFragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return garageFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Hides the garage badge in the indicator when page 1 is selected.
                if (position == 1) {
                    View view = indicator.findViewById(R.id.car_badge_garage);
                    view.setVisibility(View.GONE);
                }
            }
        });
        // With one page, ViewPager clamps any larger initialPosition to page 0.
        viewPager.setCurrentItem(initialPosition);
    }


    @Override
    public void onBackPressed() {
        // While the overlay is showing, back only stops and clears the animation and hides the
        // overlay; the activity stays open.
        if (garageOverlay != null && garageOverlay.getVisibility() == View.VISIBLE) {
            svgaImage.clearAnimation();
            svgaImage.setImageDrawable(null);
            garageOverlay.setVisibility(View.GONE);
        } else {
            // Otherwise any existing overlay is reset before the normal back behaviour runs.
            if (garageOverlay != null && svgaImage != null) {
                svgaImage.clearAnimation();
                svgaImage.setImageDrawable(null);
                garageOverlay.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Finishes only when the clicked view's id is iv_back; other clicks are ignored.
        if (i == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 记录是否需要更新座驾
     */
    private boolean garageNeedUpdate = true;

    /**
     * 设置是否需要刷新一下座驾
     *
     * @param needUpdate true要刷新
     */
    public void setCarGarageNeedUpdate(boolean needUpdate) {
        garageNeedUpdate = needUpdate;
        // Setting true also shows the garage badge in the indicator; setting false leaves the
        // badge as it is.
        if (needUpdate) {
            View view = indicator.findViewById(R.id.car_badge_garage);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 需要刷新座驾
     *
     * @return true需要刷新；false不需要
     */
    public boolean getCarGarageNeedUpdate() {
        // Read-and-clear: the first call after a set returns true, and later calls return false
        // until the flag is set again. The flag starts true, so the very first call also returns
        // true.
        boolean b = garageNeedUpdate;
        garageNeedUpdate = false;
        return b;
    }

    public void showDetail(CarInfo carInfo) {
    }

    @Override
    public void onItemSelect(int position) {
        // A tab tap moves the pager to the same index.
        viewPager.setCurrentItem(position);
    }
}
