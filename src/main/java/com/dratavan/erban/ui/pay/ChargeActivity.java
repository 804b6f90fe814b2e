/*
 * The account screen: a pager of five wallet pages (gold, diamond exchange, amethyst, black
 * diamond and rice) driven by a magic indicator tab strip. start opens it on a chosen page.
 * onCreate binds the layout, then sets up the title bar before init builds the fragments, tabs and
 * pager. Each page change swaps the title bar's record action, and each resume queues a delayed,
 * throttled wallet refresh. Activity results are forwarded to the gold page's fragment.
 */
package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.AmethystBillsActivity;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.bills.activities.BlackDiamondBillsActivity;
import com.dratavan.erban.bills.activities.ChargeBillsActivity;
import com.dratavan.erban.databinding.MagicIndicatorBaseBinding;
import com.dratavan.erban.ui.amethyst.AmethystFragment;
import com.dratavan.erban.ui.blackdiamond.BlackDiamondFragment;
import com.dratavan.erban.ui.rice.RadishWalletFragment;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.withdraw.fragment.ExchangeGoldWithDrawFragment;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity {

    /**
     * Page indexes for the pager. The tab list, getItem and updateTitleActions all rely on these
     * same values, so reordering one means changing all three.
     */
    public final static int GOLD_POS = 0;
    public final static int DIAMOND_POS = 1;
    public final static int AMETHYST_POS = 2;
    public final static int BLACK_DIAMOND_POS = 3;
    public final static int RICE_POS = 4;

    /**
     * The fragment behind the gold page. It also receives every onActivityResult of this activity.
     */
    private ChargeFragment payResultHandler;

    private ExchangeGoldWithDrawFragment exchangeFragment;

    private AmethystFragment amethystFragment;
    private BlackDiamondFragment blackDiamondFragment;
    private RadishWalletFragment riceFragment;

    private MagicIndicatorBaseBinding binding;
    private List<TabInfo> tabs;
    private TitleBar titleBar;
    /**
     * Set when a wallet load actually starts, not on resume, and used to throttle the refreshes
     * queued by onResume.
     */
    private long lastResumeTime = 0;

    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * Needs a cached login user. With no user, or a null context, nothing starts.
     */
    public static void start(Context context, int pos) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (context == null || userInfo == null) {
            return;
        }

        Intent i = new Intent(context, ChargeActivity.class);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Read back in init to choose the first page, which is GOLD_POS when the extra is absent.
        i.putExtra("pos", pos);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charge);
        // Must run before init: initTitleBar stores titleBar, and the updateTitleActions call at
        // the end of init returns early while titleBar is null.
        initTitleBar("我的账户");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binding != null) {
            // 1s 内不重复刷新钱包
            long timeStamp = System.currentTimeMillis();
            // Example: if a load began at 10000 ms and a resume comes at 10600 ms, the difference
            // is 600, under 1000, so no new refresh is queued.
            if ((timeStamp - this.lastResumeTime) < 1000L) {
                return;
            }

            ChargeActivity ctx = this;
            // The refresh runs 3 seconds later on the pager's handler. lastResumeTime is updated
            // only when that refresh runs, so several resumes inside the delay can each queue a
            // load.
            binding.viewPager.postDelayed(() -> {
                ctx.loadWalletInfo();
            }, 3000);
        }
    }

    private void loadWalletInfo() {
        this.lastResumeTime = System.currentTimeMillis();
        // Subscribed without an observer, so the result is not read here. bindToLifecycle ends the
        // subscription with the activity.
        PayModel.get()
                .getWalletInfo()
                .compose(this.bindToLifecycle()).subscribe();
    }

    /**
     * Fresh fragment instances are created on every call, except that the gold page reuses the
     * fragment the pager restored after recreation. The pager adapter hands out these fields
     * rather than building new ones.
     */
    public void init() {
        // FragmentPagerAdapter tags the fragments it adds with this name, and after recreation it
        // reattaches the restored fragment without calling getItem. Reusing that fragment keeps
        // payResultHandler pointing at the gold fragment actually on screen, so forwarded activity
        // results reach it.
        Fragment restoredGold = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + binding.viewPager.getId() + ":" + GOLD_POS);
        payResultHandler = restoredGold instanceof ChargeFragment
                ? (ChargeFragment) restoredGold : new ChargeFragment();
        exchangeFragment = ExchangeGoldWithDrawFragment.newInstance();
        amethystFragment = AmethystFragment.newInstance();
        blackDiamondFragment = BlackDiamondFragment.newInstance();
        riceFragment = RadishWalletFragment.newInstance();

        // The tabs are built once per activity instance. The order of the adds sets the indicator
        // order and must match the position constants.
        if (tabs == null) {
            tabs = new ArrayList<>(2);
            tabs.add(new TabInfo(GOLD_POS, "金币"));
            tabs.add(new TabInfo(DIAMOND_POS, "钻石"));
            tabs.add(new TabInfo(AMETHYST_POS, "紫水晶"));
            tabs.add(new TabInfo(BLACK_DIAMOND_POS, "黑钻"));
            tabs.add(new TabInfo(RICE_POS, "米豆"));
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);

        PayTabNavigatorAdapter adapter = new PayTabNavigatorAdapter(this, tabs);
        adapter.setTextSize(17);
        adapter.setMinScale(1f);
        // A tap on an indicator tab only moves the pager. The page listener then updates the
        // indicator and the title actions.
        adapter.setOnItemSelectListener(index -> {
            setCurrentTab(index);
        });
        commonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(commonNavigator);

        ViewPager vp = binding.viewPager;
        // Forwards every pager callback to the magic indicator, so the tab strip follows swipes as
        // well as taps.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateTitleActions(position);
                binding.magicIndicator.onPageSelected(position);
                // Position 1 is DIAMOND_POS, whose page is exchangeFragment.
                if (position == 1) {
                    hideIME();
                }

                // Only pages 0 and 1 send a statistics event. The other positions send none.
                switch (position) {
                    // 兑换tab
                    case 0:
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_EXCHANGE_TAB,
                                "我的_更多_提现/兑换_兑换Y币tab");
                        break;
                    // 提现tab
                    case 1:
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_CASH_TAB,
                                "我的_更多_提现/兑换_提现tab");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                binding.magicIndicator.onPageScrollStateChanged(state);
            }
        });

        // With five tabs, a limit of 5 keeps every page attached, so no fragment is rebuilt while
        // the user swipes between pages.
        vp.setOffscreenPageLimit(tabs.size());
        vp.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Any position not matched below, including GOLD_POS, falls through to
                // payResultHandler.
                if (position == RICE_POS) {
                    return riceFragment;
                }

                if (position == DIAMOND_POS) {
                    return exchangeFragment;
                }

                if (position == AMETHYST_POS) {
                    return amethystFragment;
                }

                if (position == BLACK_DIAMOND_POS) {
                    return blackDiamondFragment;
                }

                return payResultHandler;
            }
        });
        //设置默认值
        int pos = getIntent().getIntExtra("pos", GOLD_POS);
        vp.setCurrentItem(pos);
        // Title actions are set here for the starting page, as well as in onPageSelected for every
        // later page change.
        updateTitleActions(pos);
    }

    //设置选中Item
    private void setCurrentTab(int index) {
        binding.viewPager.setCurrentItem(index);
    }

    /**
     * Each record action is created once and reused. updateTitleActions removes all actions before
     * adding the one for the current page, so only one shows at a time.
     */
    private final TitleBar.Action goldRecordAction = new TitleBar.TextAction("金币记录") {

        @Override
        public void performAction(View view) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_RECORD,
                    "我的_更多_充值_金币记录");
            startActivity(new Intent(ChargeActivity.this, ChargeBillsActivity.class));
        }
    };

    private final TitleBar.Action amethystRecordAction = new TitleBar.TextAction("紫水晶记录") {

        @Override
        public void performAction(View view) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_RECORD,
               "我的_更多_充值_紫水晶记录");
            AmethystBillsActivity.start(ChargeActivity.this);
        }
    };

    private final TitleBar.Action blackDiamondRecordAction = new TitleBar.TextAction("黑钻记录") {

        @Override
        public void performAction(View view) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_RECORD,
                    "我的_更多_充值_黑钻记录");
            BlackDiamondBillsActivity.start(ChargeActivity.this);
        }
    };

    private final TitleBar.Action riceRecordAction = new TitleBar.TextAction("米豆记录") {

        @Override
        public void performAction(View view) {
            StatisticManager.Instance().onEvent(
                    StatisticsProtocol.Event.EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD,
                    "我的_更多_获取米豆_米豆记录");
            BillGiftIncomeGroupActivity.startActivity(ChargeActivity.this, (byte) 4);
        }
    };

    /**
     * DIAMOND_POS and any unknown position fall to default, which leaves the title bar with no
     * action.
     */
    private void updateTitleActions(int position) {
        if (titleBar == null) {
            return;
        }

        titleBar.removeAllActions();
        switch (position) {
            case GOLD_POS:
                titleBar.addAction(goldRecordAction);
                break;
            case AMETHYST_POS:
                titleBar.addAction(amethystRecordAction);
                break;
            case BLACK_DIAMOND_POS:
                titleBar.addAction(blackDiamondRecordAction);
                break;
            case RICE_POS:
                titleBar.addAction(riceRecordAction);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent and switches it to light mode over this screen's
        // white-on-transparent title bar.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void initTitleBar(String title) {
        // Overrides the base setup to keep the TitleBar reference. If the layout has no title_bar,
        // titleBar stays null and title actions are skipped.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            titleBar.setLeftImageResource(R.drawable.arrow_left_black);
            titleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            titleBar.setLeftClickListener(this::onBackClick);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gold fragment receives the result, and it gets it before the base handling
        // runs.
        if (payResultHandler != null) {
            payResultHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
