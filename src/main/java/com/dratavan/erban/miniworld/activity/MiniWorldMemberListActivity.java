/*
 * Shows the paged member list of one mini world, or of its group chat depending on the type, and
 * lets the viewer search it, open a member's voice room or profile, and remove members as owner.
 * start packs the id, owner flag and list type into the Intent. onCreate validates them,
 * configures the presenter, adapter and listeners, then asks for the first page. The presenter
 * answers through the MemberListView callbacks below, which drive the swipe spinner, status views
 * and adapter rows. Every refresh, search tap, reload or successful removal goes back through
 * refreshList with the same miniWorldId.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.miniworld.adapter.MiniWorldMemberListAdapter;
import com.dratavan.erban.miniworld.presenter.MiniWorldMemberListPresenter;
import com.dratavan.erban.miniworld.view.MemberListView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

@RequiresPresenter(MiniWorldMemberListPresenter.class)
public class MiniWorldMemberListActivity extends BaseMvpActivity<MemberListView, MiniWorldMemberListPresenter> implements MemberListView {

    /**
     * List-type codes passed through start to the presenter's setListType; they also choose which
     * removal confirmation text is shown.
     */
    public static final byte TYPE_WORLD_MEMBER = 0;
    public static final byte TYPE_CHAT_MEMBER = 1;

    /**
     * The id travels as a String under "option_id" and is parsed to a long in onCreate; a missing
     * or empty id makes the screen finish right away.
     */
    public static void start(Context context, String id, boolean isOwner, byte type) {
        Intent intent = new Intent(context, MiniWorldMemberListActivity.class);
        intent.putExtra("option_id", id);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Package-private rather than private so the view binding class can assign these four views
     * during ButterKnife.bind.
     */
    EditText etvMemberSearch;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    TextView tvMemberSearch;

    private MiniWorldMemberListAdapter adapter;
    /**
     * Set to -1 in onCreate when no id was passed, which is the signal to close the screen.
     */
    private long miniWorldId;
    private boolean owner = false;
    /**
     * Zero equals TYPE_WORLD_MEMBER, so an absent "type" extra means a world member list.
     */
    private byte memberType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_member_list);
        ButterKnife.bind(this);
        // The view is attached before the id check, so even a screen that finishes at once has
        // been handed to the presenter.
        getMvpPresenter().attachMvpView(this);

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("option_id"))) {
            miniWorldId = Long.valueOf(getIntent().getStringExtra("option_id"));
            owner = getIntent().getBooleanExtra("isOwner", false);
            memberType = getIntent().getByteExtra("type", TYPE_WORLD_MEMBER);
        } else {
            miniWorldId = -1;
        }

        // Returning here skips the adapter and listener setup, so nothing later in onCreate runs
        // without a valid id.
        if (miniWorldId == -1) {
            toast("小世界ID不能为空");
            finish();
            return;
        }

        // Set before the first refreshList call below, so the type is already in place for the
        // initial request.
        getMvpPresenter().setListType(memberType);

        initTitleBar("成员列表");

        initAdapter();

        initListeners();

        getMvpPresenter().refreshList(miniWorldId);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no rows and receives the owner flag read from the Intent; rows
        // arrive later through replaceData and addData in the callbacks.
        adapter = new MiniWorldMemberListAdapter(context, null, owner);
        // Reaching the end of the list triggers loadMore; onLoadDataSuccess and onLoadDataFail
        // below then close that load-more round on the adapter.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setOnMemberClickListener(new MiniWorldMemberListAdapter.OnMemberClickListener() {
            @Override
            public void onContentClick(long uid, Long channelId, boolean isInVoiceChannel) {
                // A member in a voice channel with a positive channel id opens that room;
                // otherwise, including a null or zero id, the tap opens the member's profile.
                // Avatar taps follow the same rule.
                if (isInVoiceChannel && channelId != null && channelId > 0) {
                    enterRoom(channelId);
                } else {
                    // 点击进入用户主页
                    ActivityNavigator.openUserInfo(context, uid);
                }
            }

            @Override
            public void onAvatarClick(long uid, Long channelId, boolean isInVoiceChannel) {
                if (isInVoiceChannel && channelId != null && channelId > 0) {
                    enterRoom(channelId);
                } else {
                    // 点击进入用户主页
                    ActivityNavigator.openUserInfo(context, uid);
                }
            }

            @Override
            public void onRemoveClick(long uid) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_REMOVE_MEMBERS,
                        "世界客态页-查看成员列表--移除");

                // Chat-member and world-member lists get different confirmation texts; removal
                // runs only if the dialog is confirmed.
                String content = memberType == TYPE_CHAT_MEMBER ? "移除后该成员将退出群聊\n确认移除吗?" : "移除后该成员将退出小世界和群聊\n确认移除吗?";
                getDialogManager().showOkCancelDialog(content, () -> removeMember(uid));
            }

            // The progress dialog shown here stays up until onRemoveMemberSuccess or
            // onRemoveMemberFail dismisses it.
            private void removeMember(long uid) {
                getDialogManager().showProgressDialog(context);
                getMvpPresenter().removeMember(miniWorldId, uid);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadMore() {
        Log.i("OKHttp", "onLoadMoreListener");
        getMvpPresenter().loadMembers(miniWorldId, false);
    }

    /**
     * The row's channel id is compared with the uid of the room the user is already in; on a match
     * only a toast is shown instead of re-entering the same room.
     */
    private void enterRoom(long roomUid) {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom != null && currentRoom.getUid() == roomUid) {
            toast("已经和对方在同一个房间");
            return;
        }
        AVRoomActivity.start(this, roomUid);
    }

    private void initListeners() {
        swipeRefresh.setOnRefreshListener(this::refreshData);
        tvMemberSearch.setOnClickListener(this::onSearchClick);
        // Each edit, including clearing the box, passes the whole current text to the presenter;
        // nothing is fetched until a swipe, search tap or reload calls refreshList.
        etvMemberSearch.addTextChangedListener(new TextWatcher() {

            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards a null Editable so the presenter always receives a non-null keyword,
                // empty when the box is empty.
                if (s == null) {
                    text = "";
                } else {
                    text = s.toString();
                }
                getMvpPresenter().setSearchKeyword(text);
            }
        });
    }

    private void refreshData() {
        getMvpPresenter().refreshList(miniWorldId);
    }

    private void onSearchClick(View view) {
        getMvpPresenter().refreshList(miniWorldId);
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        getMvpPresenter().refreshList(miniWorldId);
    }

    @Override
    public void showMemberTotal(int total) {
        // The count is placed inside the brackets after the title, e.g. a total of 12 puts 12
        // there.
        initTitleBar("成员列表(" + total + "人)");
    }

    @Override
    public void onRefreshSuccess(List<MiniWorldMemberListMemberInfo> result) {
        // The spinner is stopped on every outcome so a swipe never leaves it running.
        swipeRefresh.setRefreshing(false);
        // An empty first page shows the no-data state without touching the adapter; a non-empty
        // one replaces all rows, dropping any pages loaded before.
        if (ListUtils.isEmpty(result)) {
            showNoData();
        } else {
            hideStatus();
            adapter.replaceData(result);
        }
    }

    @Override
    public void onRefreshFail(String errorMsg) {
        swipeRefresh.setRefreshing(false);
        showNetworkErr();
        toast(errorMsg);
    }

    @Override
    public void onLoadDataSuccess(List<MiniWorldMemberListMemberInfo> result) {
        if (ListUtils.isEmpty(result)) {
            // An empty page ends paging; passing true hides the load-more footer instead of
            // showing an end message.
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(result);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadDataFail(String errorMsg) {
        adapter.loadMoreFail();
        toast(errorMsg);
    }

    @Override
    public void onSearchSuccess(List<MiniWorldMemberListMemberInfo> result) {
        swipeRefresh.setRefreshing(false);
        // Search results replace the rows and paging ends at once, so a result list never grows by
        // scrolling.
        adapter.replaceData(result);
        adapter.loadMoreEnd(true);

        if (ListUtils.isEmpty(result)) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    @Override
    public void onSearchFail(String errorMsg) {
        swipeRefresh.setRefreshing(false);
        showNetworkErr();
        toast(errorMsg);
    }

    @Override
    public void onRemoveMemberSuccess() {
        toast("已移除");
        getDialogManager().dismissDialog();
        // Reloads from the first page so the removed member no longer appears.
        getMvpPresenter().refreshList(miniWorldId);
    }

    @Override
    public void onRemoveMemberFail(String errorMsg) {
        getDialogManager().dismissDialog();
        toast(errorMsg);
    }

}
