/*
 * Builds a user's gift page as a single four-column grid fed by one mutable list of rows. Seven
 * placeholder rows are created up front and reserved by index: 0 to 2 for the magic wall, 3 to 5
 * for the radish wall and 6 for the gift title, with single gift rows appended after index 6. Each
 * load fires three independent requests bound to the view's lifetime, and each success handler
 * rewrites only its own slots and refreshes the whole adapter, so responses may arrive in any
 * order. Loads start when the fragment becomes visible or a login-user update event arrives, at
 * most once every two seconds.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.SimpleRecyclerBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.ui.user.adapter.UserGiftAdapter;
import com.dratavan.xchat_android_core.bean.GiftTitleInfo;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.bills.RadishGiftModel;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ContentLayout(layoutId = R.layout.fragment_user_info_gift)
public class UserGiftFragment extends BaseBindingFragment<SimpleRecyclerBinding> {

    private UserGiftAdapter adapter;
    /**
     * Time in milliseconds of the last load that passed the two-second throttle; the initial zero
     * lets the first call through.
     */
    private long lastRequestTime;
    /**
     * Whose walls are shown; read from the "userid" argument with a default of 0, and replaced by
     * the logged-in uid on a login update event.
     */
    private long userId = 0;
    /**
     * Backing list shared with the adapter; the show methods write into it by fixed index, so it
     * must keep at least seven rows.
     */
    private List<UserInfoItem> items = new ArrayList<>();


    @Override
    public void initiate() {
        userId = getArguments().getLong("userid", 0);
        // Placeholders must exist before the adapter is built because the show methods overwrite
        // rows by index instead of appending them.
        initPlaceholders();
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new UserGiftAdapter(mContext, items);
        adapter.bindToRecyclerView(mBinding.recyclerView);

        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                List<UserInfoItem> data = adapter.getData();
                // With no data every position takes all four columns.
                if(ListUtils.isEmpty(data)){
                    return 4;
                }
                UserInfoItem item = data.get(position);
                int type = item.getItemType();
                // every row type except single gift items spans the full width
                if(type == 2 || type == 3 || type == 4 || type == 1 || type == 6){
                    return 4;
                }else{
                    // Type 0 placeholders and type 5 gift rows take one column each, so four gift
                    // rows share one grid line.
                    return 1;
                }
            }
        });
        // Loads here only if already visible; otherwise the first load comes from
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            loadGiftWalls(userId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check skips hints that arrive before initiate has run and the list is not
        // yet bound.
        if (isVisibleToUser && adapter != null) {
            loadGiftWalls(userId);
        }
    }

    /**
     * 初始化UserItem数据
     */
    private void initPlaceholders() {
        // Seven slots match the fixed indices 0 to 6 used by the three show methods.
        for (int i = 0; i < 7; i++) {
            UserInfoItem data = new UserInfoItem<>(0);
            items.add(data);
        }
    }


    private void loadGiftWalls(long userId) {
        Log.i("UserInfoGiftFragment", "not null");
        // A call within 2000 ms of the last accepted one is dropped and not retried, e.g. a
        // visibility hint at t=5000 and a login event at t=6500 produce only one load.
        if (System.currentTimeMillis() - lastRequestTime < 2000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // Each of the three requests is bound to DESTROY_VIEW, so its result is not delivered once
        // the view is destroyed.
        MagicModel.get().getTargetMagicWall(userId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BeanObserver<List<MagicInfo>>() {
                    @Override
                    public void onSuccess(List<MagicInfo> magicInfos) {
                        handleMagicWall(magicInfos);

                    }

                    // A failed magic request leaves slots 0 to 2 as they were.
                    @Override
                    public void onErrorMsg(String msg) {


                    }

                    private void handleMagicWall(List<MagicInfo> magicInfos) {
                        showMagicWall(magicInfos);
                    }

                });
        RadishGiftModel.get().getRadishWall(userId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SingleObserver<List<RadishWallInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<RadishWallInfo> radishWallInfos) {
                handleRadishWall(radishWallInfos);
            }

            private void handleRadishWall(List<RadishWallInfo> radishWallInfos) {
                showRadishWall(radishWallInfos);
            }

            @Override
            public void onError(Throwable e) {
                // Passing null hits the empty check in showRadishWall, so an error leaves slots 3
                // to 5 as they were.
                showRadishWall(null);
            }
        });
        UserModel.get().requestUserGiftWall(userId, 2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BeanObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSuccess(List<GiftWallInfo> giftWallInfos) {
                        handleGiftWall(giftWallInfos);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        showToast(msg);

                    }

                    private void handleGiftWall(List<GiftWallInfo> giftWallInfos) {
                        showGiftWall(giftWallInfos);
                    }

                });
    }

    private void showRadishWall(List<RadishWallInfo> radishWallInfos) {
        // An empty or null list keeps the placeholders, so no radish title appears.
        if (ListUtils.isEmpty(radishWallInfos)) return;
        int count = 0;
        for (RadishWallInfo info : radishWallInfos) {
            // The title number is the sum of receive counts, e.g. entries with 3 and 4 give "7".
            count += info.getReceiveCount();
        }
        GiftTitleInfo info = new GiftTitleInfo();
        info.setTitle("收到的米豆礼物");
        info.setNum(String.valueOf(count));
        UserInfoItem titleItem = items.get(3);
        titleItem.setItemType(2);
        titleItem.setData(info);
        UserInfoItem wallItem = items.get(4);
        wallItem.setItemType(4);
        wallItem.setData((ArrayList<RadishWallInfo>) radishWallInfos);
        // Slot 5 is turned into a full-width type 1 row following the wall.
        items.get(5).setItemType(1);
        adapter.notifyDataSetChanged();
    }

    private void showMagicWall(List<MagicInfo> magicInfos) {
        // An empty or null list keeps slots 0 to 2 as placeholders.
        if (ListUtils.isEmpty(magicInfos)) return;
        int count = 0;
        for (MagicInfo info : magicInfos) {
            // Amounts are summed for the title, e.g. 2, 2 and 5 give "9".
            count += info.getAmount();
        }
        GiftTitleInfo info = new GiftTitleInfo();
        info.setTitle("被施展的魔法");
        info.setNum(String.valueOf(count));
        UserInfoItem titleItem = items.get(0);
        titleItem.setItemType(2);
        titleItem.setData(info);
        UserInfoItem wallItem = items.get(1);
        wallItem.setItemType(3);
        wallItem.setData((ArrayList<MagicInfo>) magicInfos);
        items.get(2).setItemType(1);
        adapter.notifyDataSetChanged();
    }

    private void showGiftWall(List<GiftWallInfo> giftWallInfos) {
        // Drops gift rows from an earlier load so a reload replaces them instead of duplicating
        // them; indices 0 to 6 are kept.
        while (items.size() > 7) {
            items.remove(7);
        }
        if (ListUtils.isEmpty(giftWallInfos)) {
            GiftTitleInfo info = new GiftTitleInfo();
            info.setTitle("收到的礼物");
            info.setNum(String.valueOf(0));
            UserInfoItem titleItem = items.get(6);
            titleItem.setItemType(2);
            titleItem.setData(info);
            // One full-width type 6 row stands in for the gift rows, under a title showing "0".
            UserInfoItem<Serializable> empty = new UserInfoItem<>(6);
            items.add(empty);
        } else {
            int count = 0;
            for (GiftWallInfo info : giftWallInfos) {
                count += info.getReciveCount();
            }
            GiftTitleInfo info = new GiftTitleInfo();
            info.setTitle("收到的礼物");
            info.setNum(String.valueOf(count));
            UserInfoItem titleItem = items.get(6);
            titleItem.setItemType(2);
            titleItem.setData(info);
            for (GiftWallInfo wallInfo : giftWallInfos) {
                // Each gift gets its own one-column type 5 row after index 6; three gifts grow the
                // list to ten rows.
                UserInfoItem<GiftWallInfo> item = new UserInfoItem<>(5, wallInfo);
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showToast(String msg) {
        toast(msg);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Switches the page to the logged-in user's uid before reloading; the reload still passes
        // through the two-second throttle.
        userId = UserModel.get().getCacheLoginUserInfo().getUid();
        loadGiftWalls(userId);
    }

}
