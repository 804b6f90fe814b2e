/*
 * Shows one user's contribution ranking in the current room. The uid and nick arrive as arguments
 * from newInstance, and initiate builds the list and starts loadContributions. buildRankItems
 * shapes the reply into one top-three header entry followed by one entry per remaining user. The
 * loading flag keeps at most one request in flight and is cleared on every completion path and in
 * onDestroyView. setTopInfo fills the bound header with the user's total, first as 0 and then with
 * the loaded value. Opening a user card notifies the RankDismissListener so the host can close
 * itself.
 */
package com.dratavan.erban.avroom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.adapter.RoomCtListAdapter;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.ContributeRankBaseBinding;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.bean.MicContributeTopInfo;
import com.dratavan.xchat_android_core.bean.RoomCtRankInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人贡献榜
 */
@ContentLayout(layoutId = R.layout.mic_person_sub_contribute_fragment)
public class PersonContributeFragment extends BaseBindingFragment<ContributeRankBaseBinding> {

    /**
     * Set by the host dialog, and set back to null when that dialog releases its resources.
     */
    private RankDismissListener listener;
    RoomCtListAdapter adapter;
    io.reactivex.disposables.Disposable requestDisposable;
    Activity activity;
    long uid;
    String nick;
    /**
     * Guards loadContributions against overlapping requests, for example a pull-to-refresh while
     * the first load is still running.
     */
    boolean loading = false;

    @Override
    public void initiate() {
        if (mBinding == null) {
            Logger.t("MicPersonContributeFragment").e("mBinding in null");
            return;
        }

        // Missing arguments fall back to uid 0 and the nick "用户".
        uid = getArguments().getLong("uid", 0);
        nick = getArguments().getString("nick", "用户");

        mBinding.contributeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with buildRankItems(null), which yields a single header of three empty
        // placeholders until data arrives.
        adapter = new RoomCtListAdapter(getContext(),this, buildRankItems(null));
        mBinding.contributeList.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContributions();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //隐身权限不能点
                if (((RoomCtRankInfo) PersonContributeFragment.this.adapter.getData().get(position)).getItemType() == 0 &&
                        ((RoomContributeUserInfo) (((RoomCtRankInfo) PersonContributeFragment.this.adapter.getData().get(position)).getData())).isHide()) {

                } else {
                    // Only type 0 rows (fourth place onward) open a user card on a row click. The
                    // type 1 header row does nothing here, and hidden users are filtered out by
                    // the branch above.
                    if ( ((RoomCtRankInfo) PersonContributeFragment.this.adapter.getData().get(position)).getItemType() == 0)
                        showRankMenu(((RoomContributeUserInfo) (((RoomCtRankInfo) PersonContributeFragment.this.adapter.getData().get(position)).getData())).getUid());
                }
            }
        });
        // Avatar taps open the card by uid directly, without the hidden-user check that row clicks
        // apply.
        adapter.setAvatarClickListener(new RoomCtListAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(long uid) {
                showRankMenu(uid);
            }
        });

        setTopInfo(nick, 0);   // 头部贡献值先置0
        // The spinner is shown here because loadContributions does not show it; showRankings turns
        // it off.
        mBinding.refreshLayout.setRefreshing(true);
        loadContributions();   //加载榜单数据
    }

    private void showRankMenu(long nickUid) {
        // Builds the member menu for the tapped uid, then shows the user info dialog in this
        // fragment's context.
        List<RoomMenuItem> menuItems = UserCardMenus.getRoomMemberMenus(mContext, nickUid, true, true, true);
        // This is a static field, so the source label stays set for later gift dialogs until
        // something else changes it.
        GiftDialog.statisticSource = "房间";
        UserInfoDialog dialog = new UserInfoDialog(mContext, nickUid, menuItems, true);
        dialog.show();

        // Fires right after the card is shown; RoomRankDialog responds by dismissing itself.
        if (listener != null) listener.onRankDismissed();
    }

    /**
     * 加载榜单数据
     */
    public void loadContributions() {
        // A call made while a request is running is dropped, not queued.
        if (loading) return;
        loading = true;
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is nothing to query. loading is cleared first so a later
        // refresh can retry.
        if (currentRoom == null) {
            loading = false;
            showRankings(false, null);
            return;
        }

        // Bound to the fragment lifecycle and observed on the main thread, because both callbacks
        // touch views and the adapter.
        requestDisposable = RoomContributeListModel.get().getPerSonRoomContributeRanking(currentRoom.getRoomId(),uid)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(roomContributeDataInfo -> onContributionLoaded(roomContributeDataInfo)
                                , throwable -> onLoadError(throwable));

    }

    private void onContributionLoaded(RoomContributeDataInfo roomContributeData) throws Exception {

        // Only a non-empty day ranking counts as data. getTotal is shown only in that case, so an
        // empty reply keeps the header's previous total.
        if (roomContributeData != null && roomContributeData.getDayRankings() != null && roomContributeData.getDayRankings().size() > 0) {

            showRankings(true, roomContributeData.getDayRankings());

            // 设置头部贡献值
            setTopInfo(nick, roomContributeData.getTotal());
        } else {
            //无数据
            showRankings(false, null);
        }
        loading = false;
    }

    /**
     * Errors are handled like an empty reply: the spinner stops and the old rows stay.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        //无数据
        showRankings(false, null);
        loading = false;
    }

    public List<RoomCtRankInfo<RoomContributeUserInfo>> buildRankItems(List<RoomContributeUserInfo> items) {

        List<RoomCtRankInfo<RoomContributeUserInfo>> rankInfos = new ArrayList<>();
        // A null input is treated as an empty list.
        List<RoomContributeUserInfo> itemsList = items == null ? new ArrayList<>() : items;

        //不能修改原数据
        List<RoomContributeUserInfo> copyList = new ArrayList<>();
        // Copied so the subList calls below work on a private list rather than the caller's.
        copyList.addAll(itemsList);

        // Example: five users a to e give three entries, a type 1 header holding a, b and c, then
        // d and e as type 0. Exactly three users give only the header.
        if (copyList.size() >= 3) {
            List<RoomContributeUserInfo> oneList = new ArrayList<>();
            oneList.addAll(copyList.subList(0, 3));

            List<RoomContributeUserInfo> twoList = new ArrayList<>();
            twoList.addAll(copyList.subList(3, copyList.size())); //第四条到最后

            rankInfos.add(new RoomCtRankInfo<RoomContributeUserInfo>(oneList, 1));
            for (int i = 0; i < twoList.size(); i++) {
                RoomCtRankInfo<RoomContributeUserInfo> info = new RoomCtRankInfo<RoomContributeUserInfo>(twoList.get(i), 0);
                rankInfos.add(info);
            }
        } else {
            //少于3人时，只显示前三名，不够时用默认RoomContributeUserInfo补齐
            int addCount = 3 - copyList.size();
            // Example: one user gives 3 - 1 = 2 blank RoomContributeUserInfo entries, so the
            // header always holds three slots.
            List<RoomContributeUserInfo> longList = new ArrayList<>();
            longList.addAll(copyList);
            for (int i = 0; i < addCount; i++) {
                longList.add(new RoomContributeUserInfo());
            }
            rankInfos.add(new RoomCtRankInfo<RoomContributeUserInfo>(longList, 1));
        }
        return rankInfos;
    }

    public void showRankings(boolean hasData, List<RoomContributeUserInfo> items) {

        if (mBinding == null) {
            Logger.t("MicPersonContributeFragment").e("mBinding in null");
            return;
        }

        // The spinner stops in every case; with no data the current rows are left as they are.
        mBinding.refreshLayout.setRefreshing(false);

        if (hasData) {//有数据

            if (adapter != null) {
                // Replaces the adapter's rows with the rebuilt header-plus-rows list.
                adapter.setNewData(buildRankItems(items));

            } else {
                adapter = new RoomCtListAdapter(getContext(),buildRankItems(items));
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the pending request and clears loading so a recreated view can load again.
        if (requestDisposable != null)
            requestDisposable.dispose();
        loading = false;
    }

    public void setTopInfo(String mic_nick, double total) {

        if (mBinding == null) {
            Logger.t("MicPersonContributeFragment").e("setValueTopInfo_mBinding in null");
            return;
        }

        //超过99999时不展示具体数额，而是以万为单位
        String value;
        // Above 99999 the total is shown in units of ten thousand with a "w" suffix; for example,
        // 150000 becomes 15 before formatting.
        if (total > 99999){
            total = total / 10000;//转换成万
            String temp = MoneyUtils.formatAmountPlain(total);
            value = temp + "w";
        } else{
            // Whole totals print without a decimal part, so 500.0 becomes "500"; fractional totals
            // go through MoneyUtils.formatAmountPlain.
            value = total % 1 == 0 ? String.valueOf((long) total) : MoneyUtils.formatAmountPlain(total);
        }
        // The title appends "的贡献榜单" to the passed nick.
        MicContributeTopInfo info = new MicContributeTopInfo(value, mic_nick + "的贡献榜单");
        mBinding.setContributeTopInfo(info);
    }

    /**
     * initiate reads these arguments back under the keys "uid" and "nick".
     */
    public static PersonContributeFragment newInstance(String nick, long uid) {
        Bundle args = new Bundle();
        PersonContributeFragment fragment = new PersonContributeFragment();
        args.putLong("uid",uid);
        args.putString("nick",nick);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(RankDismissListener listenser) {
        this.listener = listenser;
    }
}
