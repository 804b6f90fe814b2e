/*
 * Runs the home screen: three top rooms, a rotating strip of mic-chat entries and a paged
 * two-column list of match items. initiate sets up the adapters, the placeholder and the refresh
 * callbacks, then triggers a pull-to-refresh. That refresh runs loadHomeData, which merges four
 * requests and stops the refresh header when the merged stream ends. Load-more pages through
 * loadMatches using pageIndex, which the first-page response resets to 1. Login events and
 * becoming visible or reshown start a fresh refresh, while hiding or stopping releases the shared
 * AudioPlayer and clears the list's selected item.
 */
package com.dratavan.erban.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.RankBaseBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.home.activity.KoulieListActivity;
import com.dratavan.erban.home.activity.MakeFriendActivity;
import com.dratavan.erban.home.adapter.HomeKoulieListAdapter;
import com.dratavan.erban.home.adapter.MicChatAdapter;
import com.dratavan.erban.home.view.RefreshListener;
import com.dratavan.erban.ui.widget.PlaceholderView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_core.user.bean.WuJieUserOnline;
import com.dratavan.xchat_android_core.user.event.UpdateRecentEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.fragment_main_home)
public class HomeFragment extends BaseBindingFragment<RankBaseBinding> implements View.OnClickListener {

    public static final String TAG = "i";

    private PlaceholderView placeholderView;
    private HomeKoulieListAdapter koulieAdapter;
    /**
     * Page of the match list last requested: it starts at 1, is pre-incremented for each
     * load-more, is reset to 1 when the refresh's first page arrives and is rolled back (never
     * below 1) when a page fails.
     */
    private int pageIndex = 1;

    private MicChatAdapter micChatAdapter;
    /**
     * Index in the full carousel list of the entry shown at the top of the mic-chat strip; it
     * counts down on each tick and wraps to the last index.
     */
    private int carouselIndex;
    /**
     * Filled by the fourth refresh request and read by the CP entry click; it stays null until
     * that request succeeds.
     */
    private HomeBannerInfo bannerInfo;
    private Disposable carouselDisposable;
    /**
     * Held so a new refresh can dispose the previous one before starting, which keeps overlapping
     * pulls from both writing to the views.
     */
    private Disposable refreshDisposable;
    /**
     * Set through setRoomListener and called by the room-more click; while it is null that click
     * does nothing.
     */
    private RefreshListener roomListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initiate, so the event handlers stop firing once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initiate() {

        EventBus.getDefault().register(this);

        //有缘上路数据
        koulieAdapter = new HomeKoulieListAdapter(mContext, null);
        mBinding.rvRoom.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mBinding.rvRoom.setAdapter(koulieAdapter);

        placeholderView = new PlaceholderView(mContext);
        placeholderView.setEmptyHint("暂无数据~");
        // Retry from the placeholder goes through autoRefresh, so the refresh header shows and
        // onRefresh runs, instead of calling loadHomeData directly.
        placeholderView.setRefreshListener(this::autoRefresh);

        koulieAdapter.setEmptyView(placeholderView);

        //创建滚动的小麦信息
        micChatAdapter = new MicChatAdapter();
        mBinding.rvMicChat.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvMicChat.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dip2px(mContext, 10.0), true, true));
        mBinding.rvMicChat.setAdapter(micChatAdapter);

        //注册刷新和加载更多回调
        mBinding.refreshLayout.setEnableLoadmore(false);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);

        koulieAdapter.setOnLoadMoreListener(this::loadMoreMatches, mBinding.rvRoom);

        // The first data load is started by this auto refresh, which reaches loadHomeData through
        // onRefresh.
        autoRefresh();
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadHomeData();
    }

    private void loadMoreMatches() {
        // Pre-increment so the request asks for the next page; onMatchesError undoes it if the
        // page fails.
        loadMatches(++pageIndex);
    }

    // 触发下拉刷新
    private void autoRefresh() {
        // Guarded because login events and visibility callbacks can call this before the binding
        // or its refresh layout exists.
        if (mBinding != null && mBinding.refreshLayout != null) {
            mBinding.refreshLayout.autoRefresh(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        autoRefresh();
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_room_more:
                if (roomListener != null) {
                    roomListener.onRefresh();
                }
                break;
            case R.id.v_friend:
                // 进入有缘上路活动
                KoulieListActivity.start(mContext);
                break;
            case R.id.v_mic_chat_more:
                // 进入交友
                MakeFriendActivity.start(mContext);
                break;
            case R.id.v_cp:
                // A dating room uid above 0 marks an open room; a null bannerInfo or a uid of 0 or
                // less shows the toast instead.
                if (bannerInfo != null && bannerInfo.getHomeDatingRoomUid() > 0) {
                    AVRoomActivity.start(mContext, bannerInfo.getHomeDatingRoomUid());
                } else {
                    toast("房间还未开启哦，稍后再来吧~");
                }
                // 进入CP推荐房间
                break;
        }
    }

    // 刷新首页缘份房间、轮播和有缘上路数据
    private synchronized void loadHomeData() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        // 没有登陆用户，不请求
        Flowable<Object> source;
        // A current uid of 0 means no user is logged in; the error goes straight to doFinally, so
        // the refresh header still stops.
        if (AuthModel.get().getCurrentUid() == 0) {
            source = Flowable.error(new Exception("未登录"));
        } else {
            Single<Boolean> first = HomeModel.get().getRecommendRoomAndMatch().compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnSuccess(this::bindTopRooms).doOnError(this::onHomeDataError)
                    .map(HomeFragment::alwaysTrue)
                    .onErrorReturnItem(false);
            //轮播数据
            Single<Boolean> second = HomeModel.get().pushRoomToIndexList().compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnSuccess(this::showCarousel)
                    .map(HomeFragment::alwaysTrueAfterPush)
                    .onErrorReturnItem(false);
            //有缘上路数据
            Single<List<KoulieItemInfo>> third =
                    HomeModel.get().getHomeMatchs(1, 20, 0)
                            .doOnSuccess(this::onHomeDataLoaded)
                            .doOnError(this::onRefreshError)
                            .onErrorReturnItem(new ArrayList<>());
            // 约会房: the CP entry opens it
            Single<Boolean> fourth = HomeModel.get().getMakeFriendPageBanner().compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnSuccess(info -> bannerInfo = info)
                    .map(info -> true)
                    .onErrorReturnItem(false);
            // Each source turns its own errors into a value (false or an empty list), so one
            // failing request does not cancel the others, and the merged stream completes only
            // after all four have emitted.
            source = Single.merge(first, second, third, fourth);
        }

        // doFinally runs on completion, on error or on disposal, so the header is finished on
        // every path.
        refreshDisposable = source.doFinally(this::stopRefreshing)
                .subscribe();
    }

    // 获取缘份房间数据失败
    private void onHomeDataError(Throwable throwable) throws Exception {
        showErrorPlaceholder();
    }

    /**
     * Maps the room list to true so the top-room request can be merged with the other Boolean
     * sources.
     */
    private static Boolean alwaysTrue(List<HomeRoom> homeRooms) throws Exception {
        return true;
    }

    private static Boolean alwaysTrueAfterPush(List<HomeRoomListInfo> homeRooms) throws Exception {
        return true;
    }

    // 获取有缘上路数据成功
    private void onHomeDataLoaded(List<KoulieItemInfo> koulieItemInfos) throws Exception {
        // The refresh always fetches page 1, so paging restarts here and the next load-more asks
        // for page 2.
        pageIndex = 1;
        if (!ListUtils.isEmpty(koulieItemInfos)) {
            koulieAdapter.setNewData(koulieItemInfos);
            koulieAdapter.loadMoreComplete();
        } else {
            // An empty or null first page marks the list as fully loaded.
            koulieAdapter.loadMoreEnd();
        }
    }

    // 刷新失败
    private void onRefreshError(Throwable e) throws Exception {
        mBinding.refreshLayout.finishLoadmore();
    }

    // 停止刷新
    private void stopRefreshing() throws Exception {
        // Guarded because doFinally can run after the binding has gone.
        if (mBinding != null && mBinding.refreshLayout != null) {
            mBinding.refreshLayout.finishRefresh();
        }
    }

    // 分页获取有缘上路数据
    private void loadMatches(int pageIndex) {
        // The lambda captures the pageIndex parameter, not the field, so each response is handled
        // with the page it asked for.
        HomeModel.get().getHomeMatchs(pageIndex, 20, 3)
                .doOnSuccess(homeRooms -> onMatchesLoaded(pageIndex, homeRooms))
                .doOnError(this::onMatchesError)
                .subscribe();
    }

    // 有缘上路数据请求成功
    private void onMatchesLoaded(int pageIndex, List<KoulieItemInfo> koulieItemInfos) throws Exception {
        if (!ListUtils.isEmpty(koulieItemInfos)) {
            // Page 1 replaces the list and later pages append to it; an empty page ends load-more.
            if (pageIndex == 1) {
                koulieAdapter.setNewData(koulieItemInfos);
            } else {
                koulieAdapter.addData(koulieItemInfos);
            }
            koulieAdapter.loadMoreComplete();
        } else {
            koulieAdapter.loadMoreEnd();
        }
    }

    // 有缘上路数据请求失败
    private void onMatchesError(Throwable throwable) throws Exception {
        // Rolls back the pre-increment from loadMoreMatches so a retry asks for the same page; for
        // example, a failed page 3 sets the field back to 2, and it is clamped at 1.
        pageIndex = Math.max(1, pageIndex - 1);
        koulieAdapter.loadMoreFail();
        mBinding.refreshLayout.finishLoadmore();
    }

    // 绑定缘份房间数据
    private void bindTopRooms(List<HomeRoom> topRooms) {
        // All three slots are cleared first so rooms from an earlier refresh do not stay when
        // fewer rooms arrive.
        mBinding.vTop1.setupView(null);
        mBinding.vTop2.setupView(null);
        mBinding.vTop3.setupView(null);
        if (!ListUtils.isEmpty(topRooms)) {
            // Each slot takes its room only if the list is long enough and that entry is non-null;
            // for example, two rooms leave topRoom3 null and the third slot empty.
            HomeRoom topRoom1 = topRooms.size() >= 1 && topRooms.get(0) != null ? topRooms.get(0) : null;
            HomeRoom topRoom2 = topRooms.size() >= 2 && topRooms.get(1) != null ? topRooms.get(1) : null;
            HomeRoom topRoom3 = topRooms.size() >= 3 && topRooms.get(2) != null ? topRooms.get(2) : null;
            mBinding.vTop1.setupView(topRoom1);
            mBinding.vTop2.setupView(topRoom2);
            mBinding.vTop3.setupView(topRoom3);
        }
        // Sets the placeholder to the status used after a successful load; showErrorPlaceholder
        // uses 2 on failure.
        placeholderView.setStatus(1);
    }

    // 请求缘份房间数据失败
    private void showErrorPlaceholder() {
        placeholderView.setStatus(2);
    }

    // 显示并设置轮播图滚动任务
    private void showCarousel(List<HomeRoomListInfo> homeBannerInfoList) {
        // Cancels the previous timer so two timers never rotate the same adapter.
        if (carouselDisposable != null && !carouselDisposable.isDisposed()) {
            carouselDisposable.dispose();
            carouselDisposable = null;
        }
        //判空
        if (homeBannerInfoList == null || homeBannerInfoList.size() == 0) {
            mBinding.rvMicChat.setVisibility(View.GONE);
            return;
        } else {
            mBinding.rvMicChat.setVisibility(View.VISIBLE);
        }
        //这里只显示后三条数据
        carouselIndex = Math.max(0, homeBannerInfoList.size() - 3);
        // The sublist is copied, so removals from the adapter do not change the full list that the
        // timer reads.
        List<HomeRoomListInfo> init = new ArrayList<>(homeBannerInfoList.subList(carouselIndex, homeBannerInfoList.size()));
        micChatAdapter.setNewData(init);
        // Ticks every 3 seconds, starting after the first 3, until the fragment is destroyed, and
        // delivers them on the main thread because they change the adapter.
        carouselDisposable = Observable.interval(3L, 3L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> rotateCarouselItem(homeBannerInfoList, l));
    }

    private void rotateCarouselItem(List<HomeRoomListInfo> homeBannerInfoList, Long number) throws Exception {
        // 如果不是前台，就不轮播了
        if (!isForeground()) {
            return;
        }

        // 移动到下一个
        micChatAdapter.remove(micChatAdapter.getData().size() - 1);
        carouselIndex--;
        if (carouselIndex < 0) {
            carouselIndex = homeBannerInfoList.size() - 1;
        }
        micChatAdapter.addData(0, homeBannerInfoList.get(carouselIndex));
    }

    //==================================================对外方法=========================================================

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 后台切换前台，刷新房间数据
        if (isForeground()) {
            autoRefresh();
        }

        if (hidden) {
            stopAudioAndReset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 后台切换前台，刷新房间数据
        if (isForeground()) {
            autoRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops audio and clears the selection whenever the fragment stops.
        stopAudioAndReset();
    }

    public void setRoomListener(RefreshListener roomListener) {
        this.roomListener = roomListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecentEvent(UpdateRecentEvent updateRecentEvent) {
        // Sets onlineStatus to 1 for online and 2 for offline on each list item whose uid matches
        // an entry in the event, and redraws the list once, only if something matched.
        List<KoulieItemInfo> kouList = koulieAdapter.getData();
        List<WuJieUserOnline> items = updateRecentEvent.getWuJieUserOnlineList();

        boolean isUpdate = false;

        for (KoulieItemInfo kouLie : kouList) {
            // Every item is compared with every event entry, so if one uid appears twice in the
            // event, the later entry decides the status.
            for (WuJieUserOnline item : items) {
                if (kouLie.getUid() == item.getUid()) {
                    if (item.isOnline()) {
                        kouLie.setOnlineStatus(1);
                    } else {
                        kouLie.setOnlineStatus(2);
                    }
                    isUpdate = true;
                }
            }
        }

        if (isUpdate) {
            if (koulieAdapter != null) {
                koulieAdapter.notifyDataSetChanged();
            }
        }
    }

    public void stopAudioAndReset() {
        //正在语音的也要停止了
        AudioPlayer.getInstance().release();
        // -1 clears the selected item, and the full redraw drops any playing state shown in the
        // rows.
        koulieAdapter.setSelectedPosition(-1);
        koulieAdapter.notifyDataSetChanged();
    }

}
