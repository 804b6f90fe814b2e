/*
 * Shows the current room's blacklist and lets the user take members off it. onCreate binds the
 * list-with-count layout, shows the loading state and calls the presenter's loadBlackList(500);
 * the presenter answers through queryBlackListSuccess or queryBlackListFail. A remove tap asks for
 * confirmation and then calls markBlackList with false. On success the member is dropped from the
 * adapter's list in place and the count is redrawn, with no reload from the server.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomMemberAdapter;
import com.dratavan.erban.avroom.presenter.RoomBlackPresenter;
import com.dratavan.erban.avroom.view.BlackListView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RecyclerTitleBinding;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 *  <p> 房间黑名单 </p>
 */
@RequiresPresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<BlackListView, RoomBlackPresenter>
        implements RoomMemberAdapter.OnRemoveClickListener, BlackListView {
    RecyclerTitleBinding blackBinding;
    /**
     * Built with true and with this activity as its remove listener, so its remove taps arrive at
     * onRemoveOperationClick.
     */
    RoomMemberAdapter blackListAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomBlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blackBinding = DataBindingUtil.setContentView(this, R.layout.activity_room_screen_ban);
        initTitleBar("黑名单");
        blackListAdapter = new RoomMemberAdapter(this, true);
        blackListAdapter.setRemoveListener(this);
        blackBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        blackBinding.recyclerView.setAdapter(blackListAdapter);
        showLoading();
        loadBlackList();
    }

    private void loadBlackList() {
        getMvpPresenter().loadBlackList(500);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The retry action behind the network-error state shows loading again and reloads the
        // whole list.
        return view -> {
            showLoading();
            loadBlackList();
        };
    }

    @Override
    public void onRemoveOperationClick(ChatRoomMember member) {
        getDialogManager().showOkCancelWithFlag("是否将" + member.getNick() + "移出黑名单？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // The room is read when the user confirms, not when the dialog opens; if it is
                // null by then, the tap does nothing and shows no message.
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    getMvpPresenter().markBlackList(currentRoomInfo.getRoomId(), member.getUserId(), false);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void queryBlackListSuccess(List<ChatRoomMember> data) {
        hideStatus();
        // A null or empty result shows the no-data state and a count of 0 instead of an empty
        // list.
        if (data != null && data.size() > 0) {
            blackListAdapter.setMembers(data);
            blackListAdapter.notifyDataSetChanged();
            blackBinding.countText.setText("黑名单" + data.size() + "人");
        } else {
            showNoData("暂没有设置黑名单");
            blackBinding.countText.setText("黑名单0人");
        }
    }

    @Override
    public void queryBlackListFail(int code) {
        showNetworkErr();
    }

    @Override
    public void makeBlackListSuccess(long uid, boolean makeBlack) {
        // Removal edits the list that getMembers returns and then counts that same list, so the
        // count matches what is removed.
        List<ChatRoomMember> members = blackListAdapter.getMembers();
        if (!ListUtils.isEmpty(members)) {
            ListIterator<ChatRoomMember> iterator = members.listIterator();
            while (iterator.hasNext()) {
                // Every entry whose user id equals uid is removed, duplicates included; the
                // iterator's own remove avoids a ConcurrentModificationException while looping.
                if (Objects.equals(iterator.next().getUserId(), uid)) {
                    iterator.remove();
                }
            }
            blackListAdapter.notifyDataSetChanged();
        }
        // Example: with 3 members, removing one shows "黑名单2人"; removing the last shows "黑名单0人" and
        // the no-data state.
        int count = members == null ? 0 : members.size();
        blackBinding.countText.setText("黑名单" + count + "人");
        if (count == 0) {
            showNoData("暂没有设置黑名单");
        }
        toast("操作成功");
    }

    @Override
    public void makeBlackListFail(int code, String message, boolean makeBlack) {
        // On failure only the server's message is shown; the list and count stay as they were.
        ToastUtils.showToast(message);
    }
}
