/*
 * Friend picker for inviting friends to the current room. AitFriendEvent events from EventBus add
 * or remove friends in two parallel lists, capped at 20, and refresh the counter in the title. The
 * invite button sends a sharing message to each selected uid, then calls the invite API with the
 * uids joined by commas and chains a room-info update, and the result is shown as a toast. The
 * EventBus registration in init is matched by the unregistration in onDestroy.
 */
package com.dratavan.erban.avroom.activity;

import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.fragment.FriendInviteFragment;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.TitleFrameBinding;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.activity_cp_room_invite)
public class CpRoomInviteActivity extends BaseBindingActivity<TitleFrameBinding> {
    /**
     * Parallel lists: the same index in selectedUids and selectedNames refers to the same friend,
     * so they are always added to and removed from together.
     */
    private List<String> selectedUids = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        initTitleBar("选择好友（0/20）");

        // The fragment is added only when the container is empty, so a recreated activity whose
        // fragment was restored from saved state does not get a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content, new FriendInviteFragment(), null).commitAllowingStateLoss();

        mBinding.tvInvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }
                if (selectedUids.size() == 0) {
                    toast("要选择好友才可以邀请哦！");
                    return;
                }

                // Example: uids "11" and "22" produce "11,22," with a trailing comma.
                String uids = "";
                for (int i = 0; i < selectedUids.size(); i++) {
                    String uid = selectedUids.get(i);
                    String name = selectedNames.get(i);
                    uids += selectedUids.get(i) + ",";
                    // Each sharing message is sent before the invite request and does not depend
                    // on its outcome.
                    IMNetEaseManager.get().sendSharingRoomMessage(1, uid);
                }
                // The invite response string is discarded; the chained step updates the room with
                // an empty label and the type "isInvite".
                new RoomSettingModel().invite(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uids)
                        .flatMap((Function<String, SingleSource<RoomInfo>>) result -> inviteFriends(result))
                        .subscribe(new DontWarnObserver<RoomInfo>() {
                            @Override
                            public void accept(RoomInfo data, String msg) {
                                super.accept(data, msg);
                                // A non-null msg is shown as a toast and the screen stays open;
                                // otherwise the invite counts as done and the screen closes.
                                if (msg != null) {
                                    toast(msg);
                                } else {
                                    toast("邀请成功");
                                    finish();
                                }
                            }
                        });
            }

            private SingleSource<RoomInfo> inviteFriends(String uids) throws Exception {
                return updateRoomForInvite("", "isInvite");
            }

        });
    }


    /**
     * 更新房间信息
     */
    private Single<RoomInfo> updateRoomForInvite(String label, String type) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The error flows down the chain to the observer instead of being thrown here.
        if (currentRoomInfo == null) {
            return Single.error(new Throwable("房间信息空"));
        }

        RoomSettingModel model = new RoomSettingModel();
        // The owner path passes the type argument; the admin path takes the room uid instead and
        // has no type argument.
        if (AvRoomDataManager.get().isRoomOwner()) {
            return model.updateRoomInfo(
                    currentRoomInfo.title,
                    currentRoomInfo.getRoomDesc(),
                    currentRoomInfo.getIntroduction(),//introduction
                    label,
                    currentRoomInfo.getRoomTag(),
                    currentRoomInfo.tagId,
                    AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(),
                    currentRoomInfo.isHasAnimationEffect(), currentRoomInfo.getAudioQuality(), type, currentRoomInfo.isPureMode());
        } else {
            return model.updateByAdmin(
                    currentRoomInfo.getUid(),
                    currentRoomInfo.title,
                    currentRoomInfo.getRoomDesc(),
                    currentRoomInfo.getIntroduction(),//introduction
                    label,
                    currentRoomInfo.getRoomTag(),
                    currentRoomInfo.tagId,
                    AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), currentRoomInfo.isHasAnimationEffect(), currentRoomInfo.getAudioQuality(), currentRoomInfo.isPureMode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendEvent event) {
        // "0" selects and "1" deselects; any other type only refreshes the title.
        switch (event.getType()) {
            case "0"://选择数据
                // The cap is checked before the duplicate check, so at 20 even reselecting a
                // friend already chosen shows the limit toast.
                if (selectedUids.size() == 20) {
                    toast("最多只能选择20个好友哦");
                    return;
                }
                if (!selectedUids.contains(event.getUid())) {
                    selectedUids.add(event.getUid());
                    selectedNames.add(event.getNick());
                }
                break;
            case "1"://取消选择
                // Removing by index keeps the two lists aligned; an unknown uid gives -1 and
                // nothing is removed.
                int index = selectedUids.indexOf(event.getUid());
                if (index >= 0) {
                    selectedUids.remove(index);
                    selectedNames.remove(index);
                }
                break;
        }
        initTitleBar("选择好友（" + selectedUids.size() + "/20)");
    }
}
