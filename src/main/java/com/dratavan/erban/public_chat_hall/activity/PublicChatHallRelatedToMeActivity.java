/*
 * Shows the user's own content in two pager tabs: "my messages" and "my headlines". start writes
 * the tab index into KEY_PAGE, and init reads it once to choose the first page. The only click
 * handled here is back, which closes the screen.
 */
package com.dratavan.erban.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PublicChatHallBaseBinding;
import com.dratavan.erban.headline.RelatedToMeHeadlineFragment;
import com.dratavan.erban.public_chat_hall.adapter.FragmentListPagerAdapter;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallMyMessageFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 与我相关
 */
@ContentLayout(layoutId = R.layout.activity_public_chat_hall_related_to_me)
public class PublicChatHallRelatedToMeActivity extends BaseBindingActivity<PublicChatHallBaseBinding> {

    /**
     * Page index extra: openPublicChatHallMyMessagePage passes 0 and openMyHeadlinePage passes 1.
     */
    public static final String KEY_PAGE = "key_page";

    private final String[] tabTitles = {"我的消息", "我的头条"};
    private int currentPage = 0;


    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

    public static void openPublicChatHallMyMessagePage(Context context) {
        start(context, 0);
    }

    public static void openMyHeadlinePage(Context context) {
        start(context, 1);
    }

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, PublicChatHallRelatedToMeActivity.class);
        intent.putExtra(KEY_PAGE, page);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void init() {
        // Fragments are added in the same order as tabTitles.
        fragments.add(PublicChatHallMyMessageFragment.newInstance());
        fragments.add(RelatedToMeHeadlineFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles);
        mBinding.backImage.setOnClickListener(this);
        if (getIntent() != null) {
            // Uses page 0 when the extra is missing.
            currentPage = getIntent().getIntExtra(KEY_PAGE, currentPage);
        }
        mBinding.viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other clicks only go to the base class handler.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
