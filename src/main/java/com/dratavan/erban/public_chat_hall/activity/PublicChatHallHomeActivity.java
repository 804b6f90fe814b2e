/*
 * Hosts two pager tabs: the public chat hall and the headlines. A popup menu offers related-to-me,
 * a wall web page and a help web page. start writes the tab index into KEY_PAGE and sets
 * FLAG_ACTIVITY_SINGLE_TOP, so when this activity is already on top onNewIntent switches tabs
 * instead of opening another copy. init builds the tabs and the menu, then selects the requested
 * page. The back key goes first to the chat hall fragment, and the activity closes only if the
 * fragment does not handle it.
 */
package com.dratavan.erban.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.GiftServiceBaseBinding;
import com.dratavan.erban.headline.TopMessageFragment;
import com.dratavan.erban.public_chat_hall.adapter.FragmentListPagerAdapter;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallFragment;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 公聊大厅、头条
 */
@ContentLayout(layoutId = R.layout.activity_public_chat_hall)
public class PublicChatHallHomeActivity extends BaseBindingActivity<GiftServiceBaseBinding> {
    /**
     * Page index extra: openPublicChatHallPage passes 0 and openHeadlinePage passes 1, matching
     * the tab order.
     */
    public static final String KEY_PAGE = "key_page";
    private final String[] tabTitles = {"公聊大厅", "头条"};
    /**
     * Also used as the fallback when an intent has no KEY_PAGE extra.
     */
    private int currentPage = 0;
    /**
     * Kept so onBackPressed can ask the chat hall fragment first; init sets it before any back
     * press can arrive.
     */
    private PublicChatHallFragment fragment;

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
    private EasyPopup popupMenu;

    public static void openPublicChatHallPage(Context context) {
        start(context, 0);
    }

    public static void openHeadlinePage(Context context) {
        start(context, 1);
    }

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        intent.putExtra(KEY_PAGE, page);
        // Makes a repeat start reach onNewIntent when this activity is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
        fragment = PublicChatHallFragment.newInstance();
        fragments.add(fragment);
        fragments.add(TopMessageFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles);
        mBinding.backImage.setOnClickListener(this);
        mBinding.moreImage.setOnClickListener(this);
        // The popup is built once here, so its item listeners exist before the more button can
        // open it.
        showMoreMenu();
        if (getIntent() != null) {
            currentPage = getIntent().getIntExtra(KEY_PAGE, currentPage);
        }
        mBinding.viewPager.setCurrentItem(currentPage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An intent without the extra keeps the page shown before.
            currentPage = intent.getIntExtra(KEY_PAGE, currentPage);
        }
        mBinding.viewPager.setCurrentItem(currentPage);
    }

    private void showMoreMenu() {
        // Sized 130 × 148 dp converted to pixels, with mBinding.messageLayout used as the dimmed
        // view.
        popupMenu = new EasyPopup(this)
                .setContentView(R.layout.menu_public_chat_hall_home)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView(mBinding.messageLayout)
                .setWidth(UIUtil.dip2px(this, 130.0))
                .setHeight(UIUtil.dip2px(this, 148.0))
                .createPopup();
        popupMenu.getView(R.id.tv_related_to_me).setOnClickListener(this);
        popupMenu.getView(R.id.tv_face_wall).setOnClickListener(this);
        popupMenu.getView(R.id.tv_help).setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // fragment.onBackPressed returning true means the fragment dealt with the key, so the
        // activity stays open.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // Opens the menu beside moreImage, moved by -15 dp and 15 dp converted to pixels.
                popupMenu.showAtAnchorView(mBinding.moreImage, 2,
                        4,
                        UIUtil.dip2px(this, -15.0),
                        UIUtil.dip2px(this, 15.0)
                );
                break;
            case R.id.tv_related_to_me:
                PublicChatHallRelatedToMeActivity.openPublicChatHallMyMessagePage(this);
                // The popup is dismissed after each menu action so it is gone when the user comes
                // back.
                popupMenu.dismiss();
                break;
            case R.id.tv_face_wall:
                CommonWebViewActivity.start(this, UriProvider.getReportWallUrl());
                popupMenu.dismiss();
                break;
            case R.id.tv_help:
                CommonWebViewActivity.start(this, UriProvider.getPublicChatHallHelpUrl());
                popupMenu.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
