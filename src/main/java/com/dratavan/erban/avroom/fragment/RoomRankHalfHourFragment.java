/*
 * Shows the half-hour room ranking as three parts: the viewer's own room card, a three-slot podium
 * and a list of the remaining entries. A pull-to-refresh, started once automatically in initiate,
 * runs loadRankData, which asks the presenter for data unless the device is offline. The results
 * are drawn by showMineInfo, showTopRanks and showRankList, or showEmpty clears all three parts.
 * Taps on the podium, list rows or own card go through openProfile to the user profile screen, and
 * taps on the two tabs are passed to the parent fragment. onSetListener and initiate use the bound
 * views, so they rely on onFindViews having run first.
 */
package com.dratavan.erban.avroom.fragment;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomRankHalfHourListAdapter;
import com.dratavan.erban.avroom.presenter.RoomRankHalfHourPresenter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 排行榜
 */

@RequiresPresenter(RoomRankHalfHourPresenter.class)
public class RoomRankHalfHourFragment extends BaseMvpFragment<RoomRankHalfHourView, RoomRankHalfHourPresenter>
        implements View.OnClickListener, RoomRankHalfHourView {
    /**
     * Row holding the gap label and value for the own room; hidden when the room is first or when
     * there is no own-room data.
     */
    LinearLayout llToLast;
    /**
     * Its spinner is stopped through finishRefresh, which loadRankData (offline case),
     * showMineInfo and showEmpty call.
     */
    SmartRefreshLayout mRefreshLayout;

    /**
     * Shown only while the first podium slot holds an entry.
     */
    TextView tvRankHalfOne;
    TextView mHalfHourTab;
    TextView mInsideRoomTab;

    /**
     * Own-room card; each non-null showMineInfo sets its click listener, which opens the profile
     * of roomOwnerUid.
     */
    LinearLayout mMineInfoLayout;
    TextView mMineRanking;
    ImageView ivNumber;
    CircleImageView mMineAvatar;
    TextView mMineTitle;
    LinearLayout llNumberOne;
    TextView tvToLast;
    TextView tvLabelTo;
    /**
     * The podium slots: each has a frame layout, an AvatarDF image whose drawable switches between
     * a filled and an empty version, an avatar, an ID text and a name; slots 2 and 3 also show a
     * gap value.
     */
    RelativeLayout mTop2Layout;
    ImageView mTop2AvatarDF;
    CircleImageView mTop2Avatar;
    TextView mTop2Id;
    TextView mTop2Value;
    TextView mTop2Name;
    RelativeLayout mTop1Layout;
    ImageView mTop1AvatarDF;
    CircleImageView mTop1Avatar;
    TextView mTop1Name;
    TextView mTop1Id;
    RelativeLayout mTop3Layout;
    ImageView mTop3AvatarDF;
    CircleImageView mTop3Avatar;
    TextView mTop3Id;
    TextView mTop3Value;
    TextView mTop3Name;
    RecyclerView mRoomRankRecycler;

    TextView tvRoomId;
    /**
     * Outer scroll container that holds the podium and the list; scrolled back to the top whenever
     * a non-empty list arrives.
     */
    NestedScrollView nestedScrollView;

    /**
     * Read from the "room_owner_uid" argument; stays 0 when there are no arguments or the key is
     * missing, since Bundle.getLong returns 0 for a missing key.
     */
    private long roomOwnerUid;
    private RoomRankHalfHourListAdapter adapter;
    /**
     * When non-null, told before any profile screen opens.
     */
    private ProfileOpenListener profileListener;
    /**
     * The parent fragment, if it implements ProfileOpenListener; receives tab switches.
     */
    private ProfileOpenListener tabListener;

    /**
     * Reading the argument here means roomOwnerUid is ready before any view can be tapped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

    @Override
    public void onFindViews() {
        // ButterKnife looks up RoomRankHalfHourFragment_ViewBinding by class name and fills every
        // view field from the root view.
        ButterKnife.bind(this, mView);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_half_hour;
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
        // The rank dialog holding this page switches its pages when a tab is tapped.
        if (getParentFragment() instanceof ProfileOpenListener) {
            tabListener = (ProfileOpenListener) getParentFragment();
        }
    }

    @Override
    public void initiate() {
        adapter = new RoomRankHalfHourListAdapter(mContext);
        mRoomRankRecycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRoomRankRecycler.setLayoutManager(linearLayoutManager);
        mRoomRankRecycler.setHasFixedSize(true);
        // The list sits inside nestedScrollView, so it hands scrolling to that container instead
        // of scrolling by itself.
        mRoomRankRecycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter, view, position));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Starts a refresh after 100 ms, which fires the listener set just above and loads the
        // first data without a user pull; the listener has to be in place before this call.
        mRefreshLayout.autoRefresh(100);
        // The ranking comes as one page, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadmore(false);
    }

    /**
     * Only rank rows (item type 2) with a non-zero uid open a profile; other row types, a missing
     * item or uid 0 do nothing. Example: a type-2 row with uid 5001 leads to openProfile(5001).
     */
    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        RoomRankMultiItem item = (RoomRankMultiItem) adapter.getItem(position);
        if (item == null) return;
        if (item.getItemType() == 2) {
            RoomRankHalfHourRankInfo rankInfo = (RoomRankHalfHourRankInfo) item.getData();
            if (rankInfo != null && rankInfo.getUid() != 0) {
                openProfile(rankInfo.getUid());
            }
        }
    }

    /**
     * The refresh layout argument is not used; every pull reloads all three parts.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadRankData();
    }

    private void loadRankData() {
        // When offline, no request is sent. The error is shown and mRefreshLayout.finishRefresh() is called,
        // as every load-ending path here does.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            mRefreshLayout.finishRefresh();
            return;
        }
        // The loading state is shown before the request; the show methods below draw what comes
        // back.
        showLoading();
        getMvpPresenter().requestRankHalfHour();
    }

    /**
     * The listener is told first, then the user profile screen for uid is opened.
     */
    private void openProfile(long uid) {
        if (profileListener != null) {
            profileListener.onProfileOpen();
        }
        ActivityNavigator.openUserInfo(mContext, uid);
    }

    @Override
    public void showMineInfo(RoomRankHalfHourMeInfo meInfo) {
        // Called before the null check, so the spinner stops even when there is no own-room data.
        mRefreshLayout.finishRefresh();
        // With no data, the rank text, icon, first-place row and gap row are hidden and the title
        // and ID are emptied; the avatar and the card's click listener keep what an earlier call
        // set.
        if (meInfo == null) {
            mMineRanking.setVisibility(View.GONE);
            ivNumber.setVisibility(View.GONE);
            llNumberOne.setVisibility(View.GONE);
            llToLast.setVisibility(View.GONE);
            mMineTitle.setText("");
            tvRoomId.setText("");
            return;
        }
        mMineInfoLayout.setOnClickListener(view -> onMineInfoClick(view));
        ImageLoader.loadAvatarThumb(mContext, meInfo.getAvatar(), mMineAvatar, true);
        mMineTitle.setText(meInfo.getRoomTitle());
        tvRoomId.setText("ID:" + meInfo.getErbanNo());
        // The gap value is the formatted totalNum; its label below depends on the rank.
        tvToLast.setText(RankUtils.formatCount(meInfo.getTotalNum()));
        // seqNo 0 means the room is not on the list.
        mMineRanking.setText(meInfo.getSeqNo() == 0 ? "未上榜" : String.valueOf(meInfo.getSeqNo()));

        // Off the list: the "未上榜" text is shown next to the gap row with an empty label and no
        // icon.
        if (meInfo.getSeqNo() == 0) {
            llNumberOne.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.VISIBLE);
            llToLast.setVisibility(View.VISIBLE);
            tvLabelTo.setText("");
            ivNumber.setVisibility(View.GONE);
        } else {
            boolean numberOne = meInfo.getSeqNo() == 1;
            llNumberOne.setVisibility(numberOne ? View.VISIBLE : View.GONE);
            // Label by rank, e.g. seqNo 5 gets "距离上一名", 15 gets "距离上榜", 25 gets an empty label;
            // seqNo 1 keeps whatever label was there, but its gap row is hidden.
            if (meInfo.getSeqNo() >= 2 && meInfo.getSeqNo() <= 10) {
                tvLabelTo.setText("距离上一名");
            } else if (meInfo.getSeqNo() > 10 && meInfo.getSeqNo() <= 20) {
                tvLabelTo.setText("距离上榜");
            } else if (meInfo.getSeqNo() > 20) {
                tvLabelTo.setText("");
            }

            llToLast.setVisibility(numberOne ? View.GONE : View.VISIBLE);
            // A non-zero icon from RankUtils.getRankIcon replaces the rank number; 0 means no
            // icon, so the number text is shown instead.
            int rankIcon = RankUtils.getRankIcon(meInfo.getSeqNo());
            if (rankIcon != 0) {
                ivNumber.setVisibility(View.VISIBLE);
                mMineRanking.setVisibility(View.GONE);
                ivNumber.setImageResource(rankIcon);
            } else {
                ivNumber.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onMineInfoClick(View view) {
        openProfile(roomOwnerUid);
    }

    @Override
    public void showTopRanks(List<RoomRankHalfHourRankInfo> rankInfos) {
        // A null list is handled as empty, so the switch below clears all three slots.
        if (rankInfos == null) rankInfos = new ArrayList<>();
        // Only indices 0 to 2 are drawn; entries past the third match none of the index checks.
        for (int i = 0; i < rankInfos.size(); i++) {
            RoomRankHalfHourRankInfo roomRankInfo = rankInfos.get(i);
            if (roomRankInfo == null) return;
            if (i == 0) {
                mTop1Avatar.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatarThumb(mContext, roomRankInfo.getAvatar(), mTop1Avatar, true);
                mTop1Id.setText("ID:" + roomRankInfo.getErbanNo());
                mTop1Name.setText(roomRankInfo.getRoomTitle());
                mTop1AvatarDF.setImageResource(R.drawable.icon_consume_first);
                tvRankHalfOne.setVisibility(View.VISIBLE);
                // The click listener keeps this entry, so a tap opens the profile of the room
                // drawn in this slot.
                mTop1Layout.setOnClickListener(view -> onTop1Click(roomRankInfo, view));
            }
            if (i == 1) {
                mTop2Avatar.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatarThumb(mContext, roomRankInfo.getAvatar(), mTop2Avatar, true);
                mTop2Id.setText("ID:" + roomRankInfo.getErbanNo());
                // Slots 2 and 3 show the formatted totalNum after the "距前一名 " prefix; slot 1 shows
                // no value.
                mTop2Value.setText("距前一名 " + RankUtils.formatCount(roomRankInfo.getTotalNum()));
                mTop2Name.setText(roomRankInfo.getRoomTitle());
                mTop2AvatarDF.setImageResource(R.drawable.icon_consume_second);
                mTop2Layout.setOnClickListener(view -> onTop2Click(roomRankInfo, view));
            }
            if (i == 2) {
                mTop3Avatar.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatarThumb(mContext, roomRankInfo.getAvatar(), mTop3Avatar, true);
                mTop3Id.setText("ID:" + roomRankInfo.getErbanNo());
                mTop3Value.setText("距前一名 " + RankUtils.formatCount(roomRankInfo.getTotalNum()));
                mTop3Name.setText(roomRankInfo.getRoomTitle());
                mTop3AvatarDF.setImageResource(R.drawable.icon_consume_third);
                mTop3Layout.setOnClickListener(view -> onTop3Click(roomRankInfo, view));
            }
        }
        // Falls through on purpose: every podium slot without an entry is cleared.
        switch (rankInfos.size()) {
            // Entry point by list size: 0 clears slots 1 to 3, 1 clears slots 2 and 3, 2 clears
            // slot 3 only, and 3 or more lands on default and clears nothing.
            case 0:
                mTop1AvatarDF.setImageResource(R.drawable.icon_consume_first_empty);
                mTop1Avatar.setVisibility(View.GONE);
                tvRankHalfOne.setVisibility(View.GONE);
                mTop1Id.setText("");
                mTop1Name.setText("");
                mTop1Layout.setOnClickListener(null);
            case 1:
                mTop2AvatarDF.setImageResource(R.drawable.icon_consume_second_empty);
                mTop2Avatar.setVisibility(View.GONE);
                mTop2Id.setText("");
                mTop2Value.setText("");
                mTop2Name.setText("");
                mTop2Layout.setOnClickListener(null);
            case 2:
                mTop3AvatarDF.setImageResource(R.drawable.icon_consume_third_empty);
                mTop3Avatar.setVisibility(View.GONE);
                mTop3Id.setText("");
                mTop3Value.setText("");
                mTop3Name.setText("");
                mTop3Layout.setOnClickListener(null);
            default:
                break;
        }
    }

    private void onTop1Click(RoomRankHalfHourRankInfo roomRankInfo, View view) {
        openProfile(roomRankInfo.getUid());
    }

    private void onTop2Click(RoomRankHalfHourRankInfo roomRankInfo, View view) {
        openProfile(roomRankInfo.getUid());
    }

    private void onTop3Click(RoomRankHalfHourRankInfo roomRankInfo, View view) {
        openProfile(roomRankInfo.getUid());
    }

    /**
     * The adapter's data is replaced as a whole; a null list becomes empty, which hides the
     * recycler.
     */
    @Override
    public void showRankList(List<RoomRankMultiItem> multiItems) {
        if (multiItems == null) multiItems = new ArrayList<>();
        adapter.replaceData(multiItems);
        if (multiItems.size() > 0) {
            mRoomRankRecycler.setVisibility(View.VISIBLE);
            // Moves the outer container back to the top so the new list is seen from its start.
            nestedScrollView.scrollTo(0, 0);
        } else {
            mRoomRankRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the null handling of all three show methods to reset the page.
     */
    @Override
    public void showEmpty() {
        mRefreshLayout.finishRefresh();
        showMineInfo((RoomRankHalfHourMeInfo) null);
        showTopRanks(null);
        showRankList(null);
    }

    /**
     * The half-hour tab asks for page 0 and the in-room tab for page 1.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_room_rank_half_hour_tab) {
            switchTab(0);
        } else if (i == R.id.tv_room_rank_in_room_tab) {
            switchTab(1);
        }
    }

    /**
     * Does nothing when the parent fragment is not a ProfileOpenListener.
     */
    private void switchTab(final int type) {
        if (tabListener != null) {
            tabListener.switchPage(type);
        }
    }
}
