/*
 * Lets the user choose friends to @-mention, from three pager tabs: friends, following and fans.
 * Each tab is a fragment. Selection changes arrive as AitFriendEvent on EventBus.
 * countingAitFriends keeps two matching lists, uids and nicknames, with no duplicate uids, and
 * shows the count in the title. The confirm button, or a SearchCompleteEvent from
 * AitFriendsSearchActivity, calls submitSelection. submitSelection posts both lists in a
 * PublicChatHallSelectFriendEvent and closes the screen. The search hint opens the search screen.
 */
package com.dratavan.erban.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.TabPageBinding;
import com.dratavan.erban.public_chat_hall.adapter.FragmentListPagerAdapter;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.erban.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.dratavan.erban.public_chat_hall.event.SearchCompleteEvent;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallAttentionFragment;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallFansFragment;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallFriendFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 选择要@的好友
 */
@ContentLayout(layoutId = R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<TabPageBinding> {
    /**
     * The order must match the order fragments are added in init.
     */
    private final String[] tabTitles = { "好友", "关注", "粉丝"};
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

    /**
     * uids and userNames run side by side: the same index holds the same user, and
     * countingAitFriends adds and removes in both together.
     */
    private List<String> uids = new ArrayList<>();
    private List<String> userNames = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallAitFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        fragments.add(PublicChatHallFriendFragment.newInstance());
        fragments.add(PublicChatHallAttentionFragment.newInstance());
        fragments.add(PublicChatHallFansFragment.newInstance());

        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles);
        // A limit of 2 keeps all three pages alive while switching tabs.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.setClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Sets the title as soon as the layout is in place; with no selection the plain title is
        // shown.
        updateTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void updateTitle() {
        // With no selection the plain title is used; with three selected uids the count string
        // gets "3".
        if (uids.size() == 0) {
            initTitleBar(getString(R.string.title_ait_friends));
        } else {
            initTitleBar(getString(R.string.title_ait_friends_number, String.valueOf(uids.size())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendEvent e) {
        // Type "0" adds the uid and nick only if the uid is not already there; "1" removes the
        // same index from both lists. Any other type changes nothing, but the title is still
        // refreshed.
        switch (e.getType()) {
            // 0 选择 1 未选择
            case "0":
                if (!uids.contains(e.getUid())) {
                    uids.add(e.getUid());
                    userNames.add(e.getNick());
                }
                break;
            case "1":
                int index = uids.indexOf(e.getUid());
                if (index >= 0) {
                    uids.remove(index);
                    userNames.remove(index);
                }
                break;
        }

        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchComplete(SearchCompleteEvent e) {
        // A pick on the search screen ends the whole flow with the current selection.
        submitSelection();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_confirm) {
            submitSelection();
        } else if (viewId == R.id.tv_search_hints) {
            // The search screen runs on top of this one; its pick comes back as
            // SearchCompleteEvent.
            AitFriendsSearchActivity.start(this);
        }
    }

    private void submitSelection() {
        PublicChatHallSelectFriendEvent event = new PublicChatHallSelectFriendEvent();
        // The event holds these same list objects, not copies, because the setters store the
        // references they are given.
        event.setUids(uids);
        event.setUserNames(userNames);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
