/*
 * Shows the user's radish wallet total above two paged record lists. onCreate binds the views,
 * sets up the title bar, shows a total of 0, and links a tab strip and a ViewPager in both
 * directions. It then observes the shared wallet LiveData and asks the presenter to refresh the
 * wallet. The total text and page changes both go through the view fields bound by ButterKnife,
 * and onDestroy clears those fields.
 */
package com.dratavan.erban.radish.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.radish.contract.RadishRecordView;
import com.dratavan.erban.radish.manager.RadishWalletManager;
import com.dratavan.erban.radish.navigator.IncomeExpenseTabAdapter;
import com.dratavan.erban.radish.presenter.RadishRecordPresenter;
import com.dratavan.erban.ui.radish.RadishRecordFragment;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;

@CreatePresenter(RadishRecordPresenter.class)
public class RadishRecordActivity extends BaseMvpActivity<RadishRecordView, RadishRecordPresenter> implements RadishRecordView {

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null on unbind, which is why they are
     * null-checked before use.
     */
    MagicIndicator mMagicIndicator;
    ViewPager mVpRadishRecord;
    TextView tvTotalRadish;

    /**
     * Kept so onDestroy can release the view bindings.
     */
    private Unbinder unbinder;



    /**
     * Records the click statistic before launching, so every entry through this helper is counted;
     * starting the activity any other way skips the event.
     */
    public static void startActivity(Context context) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_RADISH_CLICK, "我的米豆");
        context.startActivity(new Intent(context, RadishRecordActivity.class));
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // After the base setup, the status bar is made transparent and switched to light mode to
        // suit the immersive title bar set in initTitleBar.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radish_record);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; all later code relies on these fields.
        unbinder = ButterKnife.bind(this);

        initTitleBar("米豆记录");
        // Shows 0 until the wallet observer delivers a value.
        setTotalRadish(0);

        // pages follow the tab order: income, expense
        ArrayList<Fragment> list = new ArrayList<>(2);
        // The number passed to newInstance chooses each page's record kind: position 0 gets 2 and
        // position 1 gets 1, so this order must match the titles in IncomeExpenseTabAdapter.
        list.add(RadishRecordFragment.newInstance(2));
        list.add(RadishRecordFragment.newInstance(1));
        mVpRadishRecord.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), list));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        IncomeExpenseTabAdapter adapter = new IncomeExpenseTabAdapter();
        // A tab tap only reports its index; selectTab turns that index into a page change.
        adapter.setOnItemSelectListener(this::selectTab);
        commonNavigator.setAdapter(adapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step when the user swipes the pager.
        ViewPagerHelper.bind(mMagicIndicator, mVpRadishRecord);

        // The observer is tied to this activity's lifecycle, so it gets values only while the
        // activity is started and is removed on destroy. On becoming active it receives the
        // current value. The raw Observer type is why the value arrives as Object and is cast.
        RadishWalletManager.getInstance().observeWallet(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                updateTotal(((RadishWalletInfo) o));
            }

            public void updateTotal(RadishWalletInfo info) {
                // A null value is skipped, so the last shown total stays.
                if (info != null) {
                    setTotalRadish(info.getAmount());
                }
            }
        });

        // Requested only after the observer is registered.
        getMvpPresenter().refreshWallet();

    }

    private void selectTab(int position) {
        mVpRadishRecord.setCurrentItem(position);
    }

    /**
     * The presenter decides the text format; nothing happens once the views have been unbound.
     */
    private void setTotalRadish(long total) {
        if (tvTotalRadish != null) {
            tvTotalRadish.setText(getMvpPresenter().formatCount(total));
        }
    }

    @Override
    public void initTitleBar(String title) {
        // mTitleBar comes from the base class and may be null. The help action is still attempted
        // because addHelpAction does its own check.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(this::onBackClicked);
        }
        addHelpAction();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void addHelpAction() {
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.mipmap.common_ic_help_white) {
                @Override
                public void performAction(View view) {
                    // Opens the radish rule page under the app's web base URL.
                    CommonWebViewActivity.start(RadishRecordActivity.this, UriProvider.JAVA_WEB_URL+"/modules/rule/radish.html");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The bindings are released after the base teardown; unbinder is still null if onCreate
        // never reached the bind call.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
