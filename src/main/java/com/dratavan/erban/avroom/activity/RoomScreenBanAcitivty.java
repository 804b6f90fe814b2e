/*
 * Lists the members muted on the room's public chat screen and lets the user lift a mute. On
 * create it shows a loading state and calls the presenter's query with 1000. The presenter answers
 * through the query callbacks, which fill the adapter and the member count text, or show an empty
 * or network-error state. Tapping remove on a row asks for confirmation, then asks the presenter
 * to unmute that user in the current room; on success the user is taken out of the adapter's list.
 * A chat-room event with code 64 also removes a matching user, so the list and count follow
 * changes made elsewhere.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomMemberAdapter;
import com.dratavan.erban.avroom.presenter.RoomScreenBanPresenter;
import com.dratavan.erban.avroom.view.ScreenBanListView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RecyclerTitleBinding;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 *  <p> 公屏禁言名单 </p>
 */
@RequiresPresenter(RoomScreenBanPresenter.class)
public class RoomScreenBanAcitivty extends BaseMvpActivity<ScreenBanListView, RoomScreenBanPresenter>
        implements RoomMemberAdapter.OnRemoveClickListener, ScreenBanListView {
    /**
     * Both are set in onCreate before the list is loaded, and every callback below reads them.
     */
    RecyclerTitleBinding banBinding;
    RoomMemberAdapter banListAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomScreenBanAcitivty.class);
        context.startActivity(intent);
    }

    @Override
    public void onRemoveOperationClick(ChatRoomMember member) {
        // The dialog names the member. The unmute, with false as the ban flag, is sent only on OK
        // and only when a current room exists; otherwise the tap does nothing.
        getDialogManager().showOkCancelWithFlag("是否将" + member.getNick() + "移出公屏禁言列表？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    getMvpPresenter().markScreenBan(currentRoomInfo.getRoomId(), member.getUserId(), false);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banBinding = DataBindingUtil.setContentView(this, R.layout.activity_room_screen_ban);
        initTitleBar("公屏禁言名单");
        initRecyclerView();
        // The loading state goes up before the request and covers the empty list until a query
        // callback replaces it.
        showLoading();
        loadBanList();

        // Events are bound to the activity lifecycle so the subscription ends with it, and are
        // observed on the main thread because the handler changes the adapter and views.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRoomEvent);

    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent.getEvent() == 64) {
            // With no adapter or an empty list there is nothing to remove.
            if (banListAdapter == null || banListAdapter.getMembers() == null || banListAdapter.getMembers().size() <= 0) {
                return;
            }
            Iterator<ChatRoomMember> iterator = banListAdapter.getMembers().iterator();
            while (iterator.hasNext()) {
                ChatRoomMember next = iterator.next();
                // The member's numeric id is turned into a string to compare with the event's
                // account, and only the first match is removed.
                if (TextUtils.equals(String.valueOf(next.getUserId()), roomEvent.getAccount())) {
                    iterator.remove();
                    break;
                }
            }
            banListAdapter.notifyDataSetChanged();
            // For example, a list of 3 with one match leaves 2 and the count shows 2; if the list
            // drops to 0, the empty state is shown as well.
            banBinding.countText.setText("公屏禁言名单" + banListAdapter.getMembers().size() + "人");
            if (banListAdapter.getMembers().size() <= 0)
                showNoData("暂没有设置公屏禁言名单");
        }
    }

    private void loadBanList() {
        getMvpPresenter().queryScreenBanList(1000);
    }

    private void initRecyclerView() {
        this.banListAdapter = new RoomMemberAdapter(RoomScreenBanAcitivty.this, true);
        this.banListAdapter.setRemoveListener(this);
        banBinding.recyclerView.setLayoutManager(new LinearLayoutManager(RoomScreenBanAcitivty.this));
        banBinding.recyclerView.setAdapter(banListAdapter);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retrying from the status view shows loading again and repeats the same query.
        return this::onLoadRetry;
    }

    private void onLoadRetry(View view) {
        showLoading();
        loadBanList();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void queryScreenBanListSuccess(List<ChatRoomMember> members) {
        hideStatus();
        // A null or empty result is treated as no mutes: empty state and a count of 0.
        if (members != null && members.size() > 0) {
            banListAdapter.setMembers(members);
            banListAdapter.notifyDataSetChanged();
            banBinding.countText.setText("公屏禁言名单" + members.size() + "人");
        } else {
            showNoData("暂没有设置公屏禁言名单");
            banBinding.countText.setText("公屏禁言名单0人");
        }
    }

    @Override
    public void queryScreenBanListFail(int error) {
        // Error -999 is shown as an empty list rather than a failure; any other code shows the
        // network error view.
        if (error == -999) {
            showNoData("暂没有设置公屏禁言名单");
            banBinding.countText.setText("公屏禁言名单0人");
        } else {
            showNetworkErr();
        }
    }

    @Override
    public void makeScreenBanListSuccess(long uid, boolean ban) {
        // A non-positive uid is ignored, and no success toast is shown.
        if (uid <= 0) return;
        List<ChatRoomMember> members = banListAdapter.getMembers();
        if (!ListUtils.isEmpty(members)) {
            hideStatus();
            ListIterator<ChatRoomMember> iterator = members.listIterator();
            while (iterator.hasNext()) {
                ChatRoomMember next = iterator.next();
                // Unlike the event handler, this removes every entry with a matching id, not just
                // the first.
                if (Objects.equals(next.getUserId(), uid)) {
                    iterator.remove();
                }
            }
            banListAdapter.notifyDataSetChanged();
            banBinding.countText.setText("公屏禁言名单" + members.size() + "人");
            if (members.size() == 0) {
                showNoData("暂没有设置公屏禁言名单");
            }
        } else {
            // If the adapter held nothing, the screen goes straight to the empty state with a
            // count of 0.
            showNoData("暂没有设置公屏禁言名单");
            banBinding.countText.setText("公屏禁言名单0人");
        }
        toast("操作成功");
    }

    @Override
    public void makeScreenBanListFail(int code, String error, boolean ban) {
        // Code 200100013 gets its own message; any other failure shows the server message followed
        // by the code.
        if (code == 200100013) {
            ToastUtils.showToast("该用户已离开房间");
        } else {
            ToastUtils.showToast(error + "," + code);
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // After the base setup, the status bar is made transparent and switched to light mode.
        StatusBarUtil.transparencyBar(this);

        StatusBarUtil.StatusBarLightMode(this);
    }
}
