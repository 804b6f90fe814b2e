/*
 * Shows the current room's online members in a four-column grid with pull-to-refresh and
 * load-more, with HomePartyUserListPresenter doing the loading. Refresh and load-more both end in
 * requestMembers, which hands the presenter the current page and the adapter's own list. The
 * presenter answers through the OnlineMemberView callbacks, which merge results into the adapter,
 * close the matching indicator and move page forward. Noble-member results arrive separately and
 * are put at the head of the list in place of the leading type-1 items. Adapter events about
 * roles, mic and list refresh act only while the fragment is resumed, and a tap opens either the
 * noble-open dialog or a user card.
 */
package com.dratavan.erban.avroom.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.adapter.OnlineUserAdapter;
import com.dratavan.erban.avroom.presenter.HomePartyUserListPresenter;
import com.dratavan.erban.avroom.view.OnlineMemberView;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.Iterator;
import java.util.List;

@RequiresPresenter(HomePartyUserListPresenter.class)
public class OnlineUserListFragment extends BaseMvpFragment<OnlineMemberView, HomePartyUserListPresenter>
        implements BaseQuickAdapter.OnItemClickListener, OnlineUserAdapter.OnlineUserListener, OnlineMemberView {
    /**
     * Next page to request: reset to 1 by reload, overwritten with the page each presenter
     * callback reports, and incremented only after a non-empty result.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OnlineUserAdapter adapter;

    /**
     * Gates onListRefresh; the private field below starts true and this class never assigns it
     * again, so this check passes whenever it is reached.
     */
    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    private boolean pendingRefresh = true;

    @Override
    public int getRootLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    public void onDestroy() {
        // The adapter is null if initiate never ran; otherwise its room-event subscription is
        // released before the fragment goes away.
        if (adapter != null)
            adapter.unsubscribeRoomEvents();
        super.onDestroy();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Without a network the load-more indicator is closed at once, no request is sent
                // and page is left as it was.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    OnlineUserListFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                requestMembers();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same network guard for pull-to-refresh, so the spinner doesn't hang waiting for
                // a request that was never sent.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    OnlineUserListFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                reload();
            }
        });
    }

    @Override
    public void initiate() {
        // Four spans per row; the span size lookup lets one item fill several columns, e.g.
        // spanSize 4 takes a whole row and 1 takes a quarter.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new OnlineUserAdapter(mContext, true);
        adapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            final List<OnlineChatMember> data = adapter.getData();
            // An empty list still needs a span value, so the full row width of 4 is returned.
            if(ListUtils.isEmpty(data)) return 4;
            return data.get(i).getSpanSize();
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);
        // The first page is loaded as soon as the views are set up.
        reload();
    }

    public void reload() {
        page = 1;
        // The list is cleared in place before the request, so the presenter sees an empty list for
        // page 1.
        adapter.getData().clear();
        requestMembers();
    }

    private void requestMembers() {
        // The presenter gets the adapter's live list, or null if the adapter was not created yet,
        // so it can take into account what is already shown.
        getMvpPresenter().loadChatMembers(page, adapter == null ? null : adapter.getData());
    }


    @Override
    public void onRequestChatMemberByPageSuccess(List<OnlineChatMember> members, int page) {
        // The page comes from the presenter so local state follows the request that was actually
        // answered.
        this.page = page;
        // An empty result only closes the indicator; the list stays and page is not incremented,
        // so the next load-more asks for the same page again.
        if (ListUtils.isEmpty(members)) {
            if (this.page == 1)
                refreshLayout.finishRefresh();
            else
                refreshLayout.finishLoadmore(0);
            return;
        }

        // On page 1, if the current list ends with a type-1 item (as put there by
        // onRequestNobleMemberSuccess), the members are appended after the kept items; otherwise
        // the list is replaced.
        if (this.page == 1) {
            final List<OnlineChatMember> oldList = adapter.getData();
            if (!ListUtils.isEmpty(oldList)) {
                OnlineChatMember lastMember = oldList.get(oldList.size() - 1);
                if (lastMember != null && lastMember.getItemType() == 1) {
                    oldList.addAll(members);
                    adapter.setNewData(oldList);
                } else {
                    adapter.setNewData(members);
                }
            } else {
                adapter.setNewData(members);
            }
            refreshLayout.finishRefresh();
        } else {
            // Later pages pass the returned list to the adapter as it comes, and finishLoadmore(0)
            // closes the footer with no delay.
            adapter.setNewData(members);
            refreshLayout.finishLoadmore(0);
        }
        // E.g. page 1 answered with members makes page 2, the page the next load-more asks for.
        this.page++;
    }

    @Override
    public void onRequestNobleMemberSuccess(List<OnlineChatMember> members) {
        // An empty noble list leaves the current rows untouched.
        if (ListUtils.isEmpty(members)) return;
        if (adapter != null) {
            final List<OnlineChatMember> data = adapter.getData();
            // With fewer than four rows the noble members simply replace everything.
            if (ListUtils.isEmpty(data) || data.size() < 4) {
                adapter.setNewData(members);
                return;
            }
            // Drops the leading run of type-1 items and stops at the first other or null item,
            // then puts the new ones at index 0: [N, N, U, U] plus [N1, N2, N3] gives [N1, N2, N3,
            // U, U].
            final Iterator<OnlineChatMember> iterator = data.iterator();
            while (iterator.hasNext()) {
                OnlineChatMember item = iterator.next();
                if (item != null && item.getItemType() == 1) {
                    iterator.remove();
                } else
                    break;
            }
            data.addAll(0, members);
            adapter.setNewData(data);
        }
    }

    @Override
    public void onRequestChatMemberByPageFail(String error, int page) {
        Logger.i("获取到数据失败,page=" + page);
        // On failure page is set to the failed page so a retry asks for it again; the list is not
        // changed.
        this.page = page;
        if (page == 1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadmore(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {

            final List<OnlineChatMember> data = this.adapter.getData();
            if (ListUtils.isEmpty(data)) return;
            // The position indexes the adapter's data directly, so the index matches the list the
            // grid is showing.
            OnlineChatMember item = data.get(position);
            final ChatRoomMember chatRoomMember = item.chatRoomMember;
            // An entry with neither a chat room member nor a uid is not a user: tapping it offers
            // opening noble status, unless the logged-in user already has noble info or the item
            // is of type 5.
            if (chatRoomMember == null && item.uid == 0) {
                // 已是贵族
                if ((UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().getNobleInfo() != null)) {
                    toast(R.string.already_noble);
                    return;
                }
                if (item.getItemType() == 5) return;

                // 开通贵族
                new NobleOpenDialog(mContext, 0, 0, null).show();
            } else {
                // 判断有没有隐身
                if (item.nobleUsers != null && item.nobleUsers.isNobleEnterHide()) {
                    return;
                }

                // The enter-hide resource can be a Boolean or the string "1"; either counts as
                // hidden, and no card opens.
                Object v = NobleUtil.getResource("enterHide", item.chatRoomMember);
                if (v instanceof Boolean && (boolean) v || v instanceof String && ((String) v).equals("1")) return;

                // The uid comes from the member's resolved user info when both exist, otherwise
                // from item.uid.
                final UserInfo userInfo = NobleUtil.getUserInfo("userInfo", item.chatRoomMember);
                long uid;
                if (chatRoomMember != null && userInfo != null) {
                    uid = userInfo.getUid();
                } else {
                    uid = item.uid;
                }
                List<RoomMenuItem> menus = UserCardMenus.getRoomMemberMenus(getActivity(), uid, true, true, true);
                // statisticSource is static, so this value stays for every later GiftDialog as
                // well.
                GiftDialog.statisticSource = "房间";
                new UserInfoDialog(mContext, uid, menus, true).show();
            }
        }
        // Reached when none of the returns above fired, which includes the case of no current
        // room.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ONLINE_VIP, "房间_在线列表_贵族专属位置");
    }

    // 角色变化
    @Override
    public void onRoleChanged(String account, boolean isLeave, List<OnlineChatMember> list) {
        // Membership changes are passed to the presenter with the current page, and only while
        // resumed.
        if (!isResumed()) return;
        getMvpPresenter().updateMemberMic(account, isLeave, list, page);
    }

    @Override
    public void onMicChanged(String account, boolean remove, List<OnlineChatMember> list) {
        if (!isResumed()) return;
        getMvpPresenter().updateMemberManager(account, list, remove, page);
    }

    /**
     * Entries and departures get no handling in this fragment.
     */
    @Override
    public void onUserEnter(String account, List<OnlineChatMember> list) {

    }

    @Override
    public void onUserLeave(String account, List<OnlineChatMember> list) {

    }

    @Override
    public void onListRefresh() {
        // A list refresh from the adapter triggers a full reload from page 1, but only while
        // resumed and pending.
        if (!isResumed()) {
            return;
        }
        if (!isPendingRefresh()) {
            return;
        }
        reload();
    }
}
