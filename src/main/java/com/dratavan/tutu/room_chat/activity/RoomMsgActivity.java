/*
 * Hosts the in-room message panel: a three-tab pager for news, fans and following, where each tab
 * change logs a statistics event. It closes when a room event with code 2 arrives, when the root
 * view is tapped, or when RoomExitEvent is posted. FlagEvent fades the message container out or
 * back in, and onResume fades it in if it is hidden. When started with a private-chat account, it
 * also opens that private chat on top straight away.
 */
package com.dratavan.tutu.room_chat.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.AnimationEndListener;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.decoration.view.widgets.CarTabAdapter;
import com.dratavan.tutu.room_chat.event.FlagEvent;
import com.dratavan.tutu.room_chat.event.RoomExitEvent;
import com.dratavan.tutu.room_chat.fragment.AttentionListFragment;
import com.dratavan.tutu.room_chat.fragment.FansListFragment;
import com.dratavan.tutu.room_chat.fragment.NewsMessageFragment;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMsgActivity extends BaseActivity implements CarTabAdapter.OnItemSelectListener {

    /**
     * These package-visible fields are filled by RoomMsgActivity_ViewBinding during
     * ButterKnife.bind, so init must run after that call.
     */
    SlidingTabLayout viewIndicator;
    FixedTouchViewPager viewpager;
    LinearLayout messageContainer;

    /**
     * Order fixes the tab positions: createFragments and onPageSelected use the same 0, 1, 2
     * order.
     */
    private String[] tabTitles = {"消息", "粉丝", "关注"};
    private int fragmentType = 5;
    public static final String KEY_PRIVATE_CHAT_ACCOUNT = "key_private_chat_account";

    private String privateChatAccount;

    /**
     * Holds the running fade-out so that a later show request can cancel it before its end
     * listener hides the container.
     */
    private ObjectAnimator fadeOutAnimator;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        context.startActivity(intent);
    }

    public static void startForPrivateChat(Context context, String account) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        intent.putExtra(KEY_PRIVATE_CHAT_ACCOUNT, account);
        context.startActivity(intent);
    }

    public void init() {
        List<TabInfo> tabStringList = new ArrayList<>(3);
        for (int i = 0; i < tabTitles.length; i++) {
            tabStringList.add(new TabInfo(i, tabTitles[i]));
        }
        viewpager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 match the news, fans and following tabs; other positions
                // log nothing.
                switch (position) {
                    case 0:
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MESSAGE_NEWS, "房间_消息_消息tab");
                        break;
                    case 1:
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MESSAGE_FANS, "房间_消息_粉丝");
                        break;
                    case 2:
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MESSAGE_FOLLOW, "房间_消息_关注");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewIndicator.setViewPager(viewpager, tabTitles, this, createFragments());
        // Room event code 2 closes this panel, and the subscription is disposed with the activity.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(this.bindToLifecycle())
                .filter(RoomMsgActivity::isTargetRoomEvent)
                .subscribe(this::onRoomEvent);
    }

    private static boolean isTargetRoomEvent(RoomEvent roomEvent) throws Exception {
        return roomEvent.getEvent() == 2;
    }

    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        ButterKnife.bind(this);
        init();
        privateChatAccount = getIntent().getStringExtra(KEY_PRIVATE_CHAT_ACCOUNT);
        // Only set by startForPrivateChat; the chat opens with the suffix "mark" appended to the
        // account.
        if (!TextUtils.isEmpty(privateChatAccount)) {
            NimRoomP2PMessageActivity.start(this, privateChatAccount + "mark");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fades in only when the container is hidden; it becomes VISIBLE only after the 500 ms
        // fade ends.
        if (messageContainer.getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(messageContainer, "alpha", 0, 1).setDuration(500);
            animator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    messageContainer.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(NewsMessageFragment.newInstance());
        mFragments.add(FansListFragment.newInstance(fragmentType));
        mFragments.add(AttentionListFragment.newInstance());
        return mFragments;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    public void onItemSelect(int position) {
        viewpager.setCurrentItem(position);
    }

    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRootViewClicked(RoomExitEvent roomExitEvent) {
        onViewClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftKeyBoardChange(FlagEvent flagEvent) {
        if (flagEvent.getFlag()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(messageContainer, "alpha", 1, 0).setDuration(1000);
            animator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    messageContainer.setVisibility(View.GONE);
                }
            });
            animator.start();
            fadeOutAnimator = animator;
        } else {
            if (fadeOutAnimator != null) {
                // Listeners are removed before cancel because cancel also fires onAnimationEnd,
                // which would otherwise hide the container just as it is being shown again.
                fadeOutAnimator.removeAllListeners();
                fadeOutAnimator.cancel();
                fadeOutAnimator = null;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(messageContainer, "alpha", 0, 1).setDuration(500);
            animator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    messageContainer.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }
}
