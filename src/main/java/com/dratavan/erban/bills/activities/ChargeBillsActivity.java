/*
 * Shows gold records as two swipeable pages, a charge list and a pay list, behind a tab strip
 * labelled income and expense. onCreate sets the layout and title, then initViews builds the
 * fragments, pager, navigator and tab adapter. Tab taps reach the pager through selectPage.
 * navigatorSelected re-installs the help action and logs a statistics event for the chosen tab.
 * The help icon opens an OK dialog, and the go-to-top icon asks the visible fragment to scroll to
 * its start.
 */
package com.dratavan.erban.bills.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.contract.BillsView;
import com.dratavan.erban.bills.fragment.GoldChargeFragment;
import com.dratavan.erban.bills.fragment.GoldPayFragment;
import com.dratavan.erban.bills.widget.BillTabAdapter;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.MagicTabPagerBinding;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;

@ContentLayout(layoutId = R.layout.activity_bills)
public class ChargeBillsActivity extends BaseBindingActivity<MagicTabPagerBinding> implements CommonNavigator.NavigatorSelectedListener {

    public static final byte TYPE_BILL_INCOME = 1;
    public static final byte TYPE_BILL_OUTPUT = 2;

    private ImageView goToTopView;
    private ViewPager viewPager;
    private TextView goldNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarLightModes(true);

        setContentView(R.layout.activity_bill_gift_income_group);

        initTitleBar("金币记录");
        // Both view lookups depend on the layout set just above, because findViewById returns null
        // before setContentView has run.
        bindViews();
        initViews();
    }

    private void bindViews() {
        goldNumView = (TextView) findViewById(R.id.tv_gold_num);
    }

    private void initViews() {
        goToTopView = (ImageView) findViewById(R.id.iv_goto_top);
        goToTopView.setOnClickListener(view -> this.onGotoTopClick(view));
        viewPager = (ViewPager) findViewById(R.id.vp_bill_gift_income_group);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.mi_bill);

        // Fragment order fixes tab order: index 0 is the charge list under the income label and
        // index 1 the pay list under the expense label, which the index check in navigatorSelected
        // relies on.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(GoldChargeFragment.newInstance());
        fragments.add(GoldPayFragment.newInstance());

        viewPager.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), fragments));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setmNavigatorSelectedListener(this);
        BillTabAdapter adapter = new BillTabAdapter("收入", "支出");
        adapter.setOnItemSelectListener(this::selectPage);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // Page 0, the income side, is shown first, so the income-tab event is logged on open to
        // match it.
        viewPager.setCurrentItem(0);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_YUEDOU_RECORD_INCOME_TAB, "我的_更多_金币记录_收入tab");
    }

    private void onGotoTopClick(View v) {
        refreshCurrentFragment();
    }

    private void selectPage(int index)  {
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void init() {
        updateHelpAction(true);
    }

    /**
     * Despite its name it reloads nothing: it takes the fragment at the pager's current index and
     * calls scrollToTop on it through the BillsView interface. Any exception, including a cast
     * failure if that fragment is not a BillsView, is printed and ignored.
     */
    private void refreshCurrentFragment() {
        try {
            if (viewPager != null) {
                final int currentItem = viewPager.getCurrentItem();
                RoomPagerAdapter pagerAdapter = (RoomPagerAdapter) viewPager.getAdapter();
                if (pagerAdapter != null) {
                    BillsView viewPagerFragment = (BillsView) pagerAdapter.getItem(currentItem);
                    if (viewPagerFragment != null) {
                        viewPagerFragment.scrollToTop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeated calls with true replace the action at index 0 with a fresh help icon instead of
     * stacking another one, and false only removes it; init and every navigatorSelected call pass
     * true.
     */
    private void updateHelpAction(boolean setVisible) {
        if (mTitleBar.getActionCount() > 0) {
            mTitleBar.removeActionAt(0);
        }

        if (!setVisible) {
            return;
        }

        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_help_gold_question) {
            @Override
            public void performAction(View view) {
                getDialogManager().showOkDialog("仅支持查询本年度金币记录，如有疑问，请联系客服", new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        // The OK button only closes the dialog.
                        getDialogManager().dismissDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void navigatorSelected(int index) {
        updateHelpAction(true);
        // Index 1 is the pay list; any other index, including 0, logs the income-tab event.
        if (index == 1) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_YUEDOU_RECORD_PAY_TAB, "我的_更多_金币记录_支出tab");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_YUEDOU_RECORD_INCOME_TAB, "我的_更多_金币记录_收入tab");
        }
    }
}
