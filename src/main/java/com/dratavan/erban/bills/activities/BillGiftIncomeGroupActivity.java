/*
 * Hosts a two-tab ViewPager of bill fragments, with the tab set and title chosen by a byte type
 * from the "type_bill" intent extra. onCreate builds the fragment list and a matching
 * BillTabAdapter. Tab clicks go through setCurrentPage to the ViewPager, and MagicIndicatorHelper
 * keeps the indicator in step with swipes. navigatorSelected refreshes the title-bar action and
 * logs a statistics event for the record types 3 and 4. The scroll-to-top button asks the current
 * page's fragment, as a BillsView, to scroll to its top.
 */
package com.dratavan.erban.bills.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.fragment.GiftIncomeFragment;
import com.dratavan.erban.bills.fragment.GiftOutputFragment;
import com.dratavan.erban.bills.fragment.RadishGiftFragment;
import com.dratavan.erban.bills.contract.BillsBaseView;
import com.dratavan.erban.bills.contract.BillsView;
import com.dratavan.erban.bills.presenter.BillGiftIncomeGroupPresenter;
import com.dratavan.erban.bills.widget.BillTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.radish.RadishRecordFragment;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;

@RequiresPresenter(BillGiftIncomeGroupPresenter.class)
public class BillGiftIncomeGroupActivity extends BaseMvpActivity<BillsBaseView, BillGiftIncomeGroupPresenter> implements BillsBaseView, CommonNavigator.NavigatorSelectedListener {

    /**
     * Values 1 and 2 select the income and sent-gift pairs. Any type outside 1 to 5 gets the
     * "赠送记录" title (it is not TYPE_BILL_INCOME) and the RadishRecordFragment pair from the final
     * else branch, the same as type 4.
     */
    public final static byte TYPE_BILL_INCOME = 1;
    public final static byte TYPE_BILL_OUTPUT = 2;
    // 金币收支记录
    public final static byte TYPE_GOLD_GIFT_ALL_RECORD = 3;
    // 获取米豆记录
    public final static byte TYPE_SLIVE_ALL_RECORD = 4;
    // 米豆收支记录
    public final static byte TYPE_SLIVE_GIFT_RECORD = 5;

    private ImageView gotoTopView;
    private TextView goldNumView;
    private ViewPager viewPager;
    /**
     * The initializer is overwritten in onCreate, whose missing-extra default is
     * TYPE_GOLD_GIFT_ALL_RECORD rather than this value.
     */
    private byte billType = TYPE_BILL_INCOME;

    /**
     * Callers pick the screen by type; the value is read back in onCreate under the same
     * "type_bill" key.
     */
    public static void startActivity(Context context, byte type) {
        Intent intent = new Intent(context, BillGiftIncomeGroupActivity.class);
        intent.putExtra("type_bill", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(true);
        setContentView(R.layout.activity_bill_gift_income_group);
        // Without the extra, the screen opens as the gold gift income/expense record.
        billType = getIntent().getByteExtra("type_bill", TYPE_GOLD_GIFT_ALL_RECORD);
        if (billType == TYPE_GOLD_GIFT_ALL_RECORD) {
            initTitleBar("金币礼物收支");
        } else if (billType == TYPE_SLIVE_ALL_RECORD) {
            initTitleBar("米豆记录");
        } else if (billType == TYPE_SLIVE_GIFT_RECORD) {
            initTitleBar("米豆礼物收支");
        } else {
            initTitleBar(billType == TYPE_BILL_INCOME ? "礼物收入" : "赠送记录");
        }

        goldNumView = findViewById(R.id.tv_gold_num);
        gotoTopView = findViewById(R.id.iv_goto_top);
        gotoTopView.setOnClickListener(this::onGotoTopClick);
        viewPager = findViewById(R.id.vp_bill_gift_income_group);
        MagicIndicator magicIndicator = findViewById(R.id.mi_bill);

        ArrayList<Fragment> fragments = new ArrayList<>(2);

        BillTabAdapter commonNavigatorAdapter;
        if (billType == TYPE_BILL_INCOME) {
            fragments.add(GiftIncomeFragment.newInstance());
            // The byte argument follows the TYPE_SLIVE_GIFT_RECORD branch, where 2 sits under the
            // first ("收入") tab and 1 under the second ("支出").
            fragments.add(RadishGiftFragment.newInstance((byte) 2));

            commonNavigatorAdapter = new BillTabAdapter();
        } else if (billType == TYPE_BILL_OUTPUT) {
            fragments.add(GiftOutputFragment.newInstance());
            fragments.add(RadishGiftFragment.newInstance((byte) 1));

            commonNavigatorAdapter = new BillTabAdapter();
        } else if (billType == TYPE_GOLD_GIFT_ALL_RECORD) {
            fragments.add(GiftIncomeFragment.newInstance());
            fragments.add(GiftOutputFragment.newInstance());
            commonNavigatorAdapter = new BillTabAdapter("收入", "支出");
        } else if (billType == TYPE_SLIVE_GIFT_RECORD) {
            fragments.add(RadishGiftFragment.newInstance((byte) 2));
            fragments.add(RadishGiftFragment.newInstance((byte) 1));
            commonNavigatorAdapter = new BillTabAdapter("收入", "支出");
        } else {
            fragments.add(RadishRecordFragment.newInstance(2));
            fragments.add(RadishRecordFragment.newInstance(1));
            commonNavigatorAdapter = new BillTabAdapter("收入", "支出");
        }
        // List order is tab order: setCurrentPage and scrollToCurrentPageTop both index this list
        // by tab position.
        RoomPagerAdapter adapter = new RoomPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setmNavigatorSelectedListener(BillGiftIncomeGroupActivity.this);
        // A tab tap only moves the ViewPager. The indicator then follows through the binding set
        // up below.
        commonNavigatorAdapter.setOnItemSelectListener(this::setCurrentPage);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links ViewPager scrolling to the indicator so swipes move the tab highlight.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    private void onGotoTopClick(View view) {
        scrollToCurrentPageTop();
    }

    private void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 滚动到零
     */
    private void scrollToCurrentPageTop() {
        try {
            if (viewPager != null) {
                int currentPage = viewPager.getCurrentItem();
                RoomPagerAdapter adapter = (RoomPagerAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    // Every fragment placed in the pager is cast to BillsView, and a failed cast
                    // or any other exception is caught and printed below.
                    BillsView fragment = (BillsView) adapter.getItem(currentPage);
                    if (fragment != null)
                        fragment.scrollToTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新TitleBar Action
     */
    private void updateTitleBarAction(boolean on) {
        // The first action is removed before any is added, so repeated tab selections don't stack
        // duplicate actions. For types other than TYPE_GOLD_GIFT_ALL_RECORD, this leaves no action
        // in slot 0.
        if (mTitleBar.getActionCount() > 0) {
            mTitleBar.removeActionAt(0);
        }
        // Only the gold gift record screen shows the action that opens SliveGiftRecordActivity.
        if (billType == TYPE_GOLD_GIFT_ALL_RECORD && on) {
            mTitleBar.addAction(new TitleBar.TextAction("米豆礼物") {
                @Override
                public void performAction(View view) {
                    SliveGiftRecordActivity.startActivity(BillGiftIncomeGroupActivity.this);
                }
            });
        }
    }

    @Override
    public void navigatorSelected(int idx) {
        //米豆记录收入支出不显示米豆记录
        updateTitleBarAction(true);

        // Only types 3 and 4 log events: index 0 logs the income-tab event and any other index
        // logs the expense-tab event.
        if (billType == TYPE_SLIVE_ALL_RECORD) {
            if (idx == 0) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD_INCOME_TAB, "我的_更多_获取米豆_米豆记录_收入tab");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD_PAY_TAB, "我的_更多_获取米豆_米豆记录_支出tab");
            }
        } else if (billType == TYPE_GOLD_GIFT_ALL_RECORD) {
            if (idx == 0) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_BUDGET_INCOME, "我的_更多_礼物收支_收入");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_BUDGET_PAY, "我的_更多_礼物收支_支出");
            }
        }
    }
}
