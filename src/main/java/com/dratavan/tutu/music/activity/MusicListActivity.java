/*
 * Hosts a two-tab screen that pages between a local music list fragment and a shared music list
 * fragment. The tab index constants also serve as pager positions and fragment list indices.
 * Callers pick the opening tab through an intent extra. onCreate builds the fragments and wires
 * the tab and pager listeners so the selected title is drawn at size 20 and the other at 16; it
 * also registers with EventBus until onDestroy. The add and delete methods pass changes in the
 * local library to the matching fragment so both tabs stay in step, and a kick-out event closes
 * the screen.
 */
package com.dratavan.tutu.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.public_chat_hall.adapter.FragmentListPagerAdapter;
import com.dratavan.tutu.music.fragment.LocalMusicListFragment;
import com.dratavan.tutu.music.fragment.ShareMusicListFragment;
import com.dratavan.tutu.music.presenter.MusicListPresenter;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.event.JumpToShareMusicListFragmentEvent;
import com.dratavan.xchat_android_core.music.view.IMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(MusicListPresenter.class)
public class MusicListActivity extends BaseMvpActivity<IMusicListView, MusicListPresenter> implements View.OnClickListener, IMusicListView {
    /**
     * Intent extra holding the tab position to open; onCreate reads it and defaults to the local
     * tab.
     */
    public static final String KEY_PAGE = "key_page";
    public static final int POS_LOCAL_MUSIC_LIST = 0;
    public static final int POS_SHARE_MUSIC_LIST = 1;
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    ImageView addMusicIcon;
    ImageView backIcon;
    /**
     * Titles are indexed by the POS constants, so their order must match the order in which
     * onCreate adds the fragments.
     */
    private final String[] tabTitles = new String[]{"我的曲库", "共享音乐"};
    /**
     * Starts at the local tab and is overwritten from the intent extra in onCreate.
     */
    private int currentPage = POS_LOCAL_MUSIC_LIST;

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

    public static void openLocalMusicList(Context context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtra(KEY_PAGE, POS_LOCAL_MUSIC_LIST);
        context.startActivity(intent);
    }

    public static void openShareMusicList(Context context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtra(KEY_PAGE, POS_SHARE_MUSIC_LIST);
        context.startActivity(intent);
    }

    /**
     * The position is passed through as given; onCreate only handles 0 and 1, because it finds the
     * other tab by toggling.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtra(KEY_PAGE, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);
        // The order of adding fixes the pager positions: local at index 0 and shared at 1,
        // matching the POS constants and tabTitles.
        fragments.add(LocalMusicListFragment.newInstance());
        fragments.add(ShareMusicListFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, tabTitles);
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // With exactly two tabs, the other index is the toggle of the selected one. For
                // example, selecting 1 gives firstPos 0, so tab 1 is enlarged to 20 and tab 0
                // shrunk to 16.
                int firstPos = position == POS_LOCAL_MUSIC_LIST ? POS_SHARE_MUSIC_LIST : POS_LOCAL_MUSIC_LIST;
                slidingTabLayout.getTitleView(position).setTextSize(20f);
                slidingTabLayout.getTitleView(firstPos).setTextSize(16f);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the tab listener's sizing so that swiping between pages also restyles
                // the titles.
                int firstPos = position == POS_LOCAL_MUSIC_LIST ? POS_SHARE_MUSIC_LIST : POS_LOCAL_MUSIC_LIST;
                slidingTabLayout.getTitleView(position).setTextSize(20f);
                slidingTabLayout.getTitleView(firstPos).setTextSize(16f);
                // The soft keyboard is hidden whenever the local tab becomes the current page.
                if (position == POS_LOCAL_MUSIC_LIST) {
                    hideIME();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        backIcon.setOnClickListener(this);
        addMusicIcon.setOnClickListener(this);
        // Balanced by unregister in onDestroy; without this call the subscriber methods would
        // receive no events.
        EventBus.getDefault().register(this);
        // Falls back to the local tab when the extra is absent.
        currentPage = getIntent().getIntExtra(KEY_PAGE, currentPage);
        int pos = currentPage == POS_LOCAL_MUSIC_LIST ? POS_SHARE_MUSIC_LIST : POS_LOCAL_MUSIC_LIST;
        // Titles are sized directly because the page listeners are not guaranteed to fire for the
        // starting page, for example when it is already 0.
        slidingTabLayout.getTitleView(currentPage).setTextSize(20f);
        slidingTabLayout.getTitleView(pos).setTextSize(16f);
        viewPager.setCurrentItem(currentPage);
        // Logs a statistics event each time this screen is created, whichever tab it opens on.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_SHARING_MUSIC, "共享音乐");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity and delivering events
        // to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Nothing happens until the fragments exist. The local list fragment is passed as the
            // host of the launch, with request code 0x100.
            case R.id.iv_more:
                if (fragments == null || fragments.isEmpty()) {
                    break;
                }

                AddLocalMusicListActivity.startForResult(fragments.get(POS_LOCAL_MUSIC_LIST), 0x100);
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onJumpToShareListFragment(JumpToShareMusicListFragmentEvent event) {
        viewPager.setCurrentItem(POS_SHARE_MUSIC_LIST);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }

    /**
     * Tells the shared tab that a local song was removed so it can reset that song's state; does
     * nothing until both fragments have been added.
     */
    public void delete(LocalMusicBean localMusicBean) {
        if (fragments == null) {
            return;
        }

        if (fragments.size() < 2) {
            return;
        }

        Fragment fragment = fragments.get(POS_SHARE_MUSIC_LIST);
        if (fragment instanceof ShareMusicListFragment) {
            ((ShareMusicListFragment) fragment).resetLocalState(localMusicBean);
        }
    }

    /**
     * Hands a newly added local song to the local tab, then switches to that tab; skipped unless
     * both fragments exist.
     */
    public void add(LocalMusicBean localMusic) {
        if (fragments == null) {
            return;
        }

        if (fragments.size() < 2) {
            return;
        }

        Fragment fragment = fragments.get(POS_LOCAL_MUSIC_LIST);
        if (fragment instanceof LocalMusicListFragment) {
            ((LocalMusicListFragment) fragment).onMusicAdded(localMusic);
            viewPager.setCurrentItem(POS_LOCAL_MUSIC_LIST);
        }
    }

    /**
     * Returns early when the pager already shows that position, so no page change is triggered.
     */
    public void changePage(int position) {
        if (viewPager.getCurrentItem() == position) {
            return;
        }

        viewPager.setCurrentItem(position);
    }
}
