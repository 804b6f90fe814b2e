/*
 * Shows the current room's managers and lets the user remove one. onCreate binds the
 * list-with-count layout, shows the loading state and calls the presenter's queryManagerList(500);
 * the presenter answers through queryManagerListSuccess or queryManagerListFail. A remove tap asks
 * for confirmation and then calls markManager with the member's id and false. On success that
 * member is dropped from the adapter's list in place and the count is redrawn, with no reload.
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
import com.dratavan.erban.avroom.presenter.RoomManagerPresenter;
import com.dratavan.erban.avroom.view.ManagerListView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RecyclerTitleBinding;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 *  <p> 房间管理员 </p>
 */
@RequiresPresenter(RoomManagerPresenter.class)
public class RoomManagerListActivity extends BaseMvpActivity<ManagerListView, RoomManagerPresenter>
        implements RoomMemberAdapter.OnRemoveClickListener, ManagerListView {
    RecyclerTitleBinding managerBinding;
    RoomMemberAdapter managerListAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomManagerListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        managerBinding = DataBindingUtil.setContentView(this, R.layout.activity_room_screen_ban);
        initTitleBar("管理员");
        // Built with true and with this activity as its remove listener, so its remove taps arrive
        // at onRemoveOperationClick.
        managerListAdapter = new RoomMemberAdapter(this, true);
        managerListAdapter.setRemoveListener(this);
        managerBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        managerBinding.recyclerView.setAdapter(managerListAdapter);
        showLoading();
        getMvpPresenter().queryManagerList(500);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The retry action behind the network-error state repeats the first load, with the same
        // 500, after showing loading again.
        return view -> {
            showLoading();
            getMvpPresenter().queryManagerList(500);
        };
    }

    @Override
    public void onRemoveOperationClick(ChatRoomMember member) {
        getDialogManager().showOkCancelWithFlag("是否将" + member.getNick() + "移出管理员列表？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // Only the member's id and false are passed; the call needs no room id and no room
                // check here.
                getMvpPresenter().markManager(member.getUserId(), false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void queryManagerListSuccess(List<ChatRoomMember> data) {
        hideStatus();
        // A null or empty result shows the no-data state and a count of 0.
        if (data != null && data.size() > 0) {
            managerListAdapter.setMembers(data);
            managerListAdapter.notifyDataSetChanged();
            managerBinding.countText.setText("管理员" + data.size() + "人");
        } else {
            showNoData("暂没有设置管理员");
            managerBinding.countText.setText("管理员0人");
        }
    }

    @Override
    public void queryManagerListFail(int code) {
        showNetworkErr();
    }

    @Override
    public void markManagerListSuccess(long uid) {
        // Removal edits the list that getMembers returns and then counts that same list, so the
        // count matches what is removed.
        List<ChatRoomMember> members = managerListAdapter.getMembers();
        if (!ListUtils.isEmpty(members)) {
            ListIterator<ChatRoomMember> iterator = members.listIterator();
            while (iterator.hasNext()) {
                // Every entry whose user id equals uid is removed, duplicates included; the
                // iterator's own remove avoids a ConcurrentModificationException.
                if (Objects.equals(iterator.next().getUserId(), uid)) {
                    iterator.remove();
                }
            }
            managerListAdapter.notifyDataSetChanged();
        }
        // Example: with 2 managers, removing one shows "管理员1人"; removing the last shows "管理员0人"
        // and the no-data state.
        int count = members == null ? 0 : members.size();
        managerBinding.countText.setText("管理员" + count + "人");
        if (count == 0) {
            showNoData("暂没有设置管理员");
        }
        toast("操作成功");
    }

    @Override
    public void markManagerListFail(int code, String message) {
        // On failure only the server's message is shown; the list stays unchanged.
        ToastUtils.showToast(message);
    }
}
