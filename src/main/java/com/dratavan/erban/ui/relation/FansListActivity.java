/*
 * Hosts one list fragment chosen by the IS_ATTENT extra: true shows AttentionFragment under the
 * "my attention" title, anything else shows FansListFragment with page type 100 under the "my fan"
 * title. The fragment is added only on first creation. While the activity is alive it is
 * registered on EventBus, and any successful PraiseEvent sets the result to RESULT_OK.
 */
package com.dratavan.erban.ui.relation;

import android.os.Bundle;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.home.fragment.AttentionFragment;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝列表 / 关注列表
 */

public class FansListActivity extends BaseActivity {
    /**
     * Intent extra key; when it is absent getBooleanExtra returns false, so the fans list is
     * shown.
     */
    public final static String IS_ATTENT = "is_attent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true, R.color.color_FAF7FA);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        EventBus.getDefault().register(this);
        if (getIntent().getBooleanExtra(IS_ATTENT, false)) {
            initTitleBar(getString(R.string.my_attention));
            // When savedInstanceState is present, the fragment manager restores the earlier
            // fragment, so adding again would stack a second copy in fragment_container.
            if (savedInstanceState == null) getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, AttentionFragment.newInstance(0), AttentionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            initTitleBar(getString(R.string.my_fan));
            if (savedInstanceState == null) getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, FansListFragment.createWithPageType(100), FansListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCommonBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
        titleBar.setDividerColor(getResources().getColor(R.color.color_F8F8F8));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to and holding a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events arrive on the main thread. One successful event is enough to leave RESULT_OK for the
     * caller, and later failed events are ignored and do not undo it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (event.isFailed()) return;//点赞失败，不回调
        setResult(RESULT_OK);
    }
}
