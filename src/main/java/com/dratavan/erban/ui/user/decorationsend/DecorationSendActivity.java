/*
 * Lets the user pick a followed account or a fan as the recipient of a car or headwear decoration.
 * Each start overload puts the decoration and its type in the intent, and init reads them back.
 * init then builds a two-page pager, attention list first and fans list second, with a tab
 * indicator kept in step with it. Both list fragments call showSureDialog with the tapped user,
 * which opens a DecorationDialogHelper dialog for the stored decoration. A result with request
 * code 200 and RESULT_OK is passed on to the caller and closes this screen.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.databinding.IndicatorPagerBinding;
import com.dratavan.erban.decoration.purchase.DecorationDialogHelper;
import com.dratavan.erban.decoration.view.widgets.ClipTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 装饰赠送Activity</p>
 */
@ContentLayout(layoutId = R.layout.activity_decoration_send)
public class DecorationSendActivity extends
        BaseBindingActivity<IndicatorPagerBinding>
        implements ClipTabAdapter.OnItemSelectListener {
    /**
     * The values stored under the key_type extra; init accepts only these two.
     */
    private static final int TYPE_CAR = 1;
    private static final int TYPE_HEAD_WEAR = 2;
    /**
     * Titles handed to the pager adapter. Their order must match createFragments and the tab list
     * built in init.
     */
    private String[] tabTitles = {"关注", "粉丝"};

    private int keyType;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;

    public static void start(Context context, CarInfo carInfo) {
        Intent intent = new Intent(context, DecorationSendActivity.class);
        // key_type, carInfo and wearInfo are the keys that init reads back, so renaming one side
        // breaks the other.
        intent.putExtra("key_type", TYPE_CAR);
        intent.putExtra("carInfo", carInfo);
        context.startActivity(intent);
    }

    public static void start(Context context, HeadWearInfo wearInfo) {
        Intent intent = new Intent(context, DecorationSendActivity.class);
        intent.putExtra("key_type", TYPE_HEAD_WEAR);
        intent.putExtra("wearInfo", wearInfo);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        StatusBarLightModes(true);
        // A missing type falls back to TYPE_CAR. For any other unknown value, finish() only asks
        // the activity to close, and the rest of init still runs.
        keyType = getIntent().getIntExtra("key_type", TYPE_CAR);
        if (keyType != TYPE_CAR && keyType != TYPE_HEAD_WEAR) {
            finish();
        }
        // Both extras are read whatever the type, but each start overload puts just one of them,
        // and only the one matching keyType is used.
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        initTitleBar(getString(R.string.title_select_friend));
        // With two pages, a limit of 2 keeps both list fragments alive when the user switches
        // tabs.
        mBinding.viewPager.setOffscreenPageLimit(tabTitles.length);
        mBinding.viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(),
                createFragments(), tabTitles));
        List<TabInfo> tabInfos = new ArrayList<>(tabTitles.length);
        // The indicator tabs follow the same order as the fragments: index 0 is attentions and
        // index 1 is fans. The tab adapter starts with index 0 selected.
        tabInfos.add(new TabInfo(1, getString(R.string.tab_title_attentions)));
        tabInfos.add(new TabInfo(2, getString(R.string.tab_title_fans)));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        ClipTabAdapter tabAdapter = new ClipTabAdapter(this, tabInfos, 0);
        tabAdapter.setOnItemSelectListener(this);
        commonNavigator.setAdapter(tabAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        // The binding lets swipes move the indicator, while onItemSelect lets taps on the
        // indicator move the pager.
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
    }

    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        // 关注
        list.add(AttentionFragment.newInstance());
        // 粉丝
        list.add(FansFragment.newInstance());
        return list;
    }

    @Override
    public void onItemSelect(int index) {
        mBinding.viewPager.setCurrentItem(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned data on as this activity's own result and closes it, so the caller
        // sees the outcome of the screen opened with request code 200.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Opens the decoration dialog for the user chosen in a list tab. The decoration matching
     * keyType is required: if it is null, the call returns without a dialog. A keyType outside the
     * two cases also shows nothing.
     */
    public void showSureDialog(long uid, String nick) {
        switch (keyType) {
            case TYPE_CAR:
                if (carInfo == null) return;
                final DecorationDialogHelper.Options carOption = new DecorationDialogHelper.OptionsBuilder()
                        .setType(4)
                        .setNick(nick)
                        .setDecoration(carInfo)
                        .setTargetUid(uid)
                        .getOptions();
                new DecorationDialogHelper(context, getDialogManager(), carOption).show();
                break;
            case TYPE_HEAD_WEAR:
                if (headWearInfo == null) return;
                final DecorationDialogHelper.Options headWearOption = new DecorationDialogHelper.OptionsBuilder()
                        .setType(3)
                        .setNick(nick)
                        .setDecoration(headWearInfo)
                        .setTargetUid(uid)
                        .getOptions();
                new DecorationDialogHelper(context, getDialogManager(), headWearOption).show();
                break;
        }

    }
}
