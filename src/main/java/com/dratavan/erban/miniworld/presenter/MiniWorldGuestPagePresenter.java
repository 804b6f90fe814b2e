/*
 * Drives a world's guest page. loadWorldDetail caches the world in detailInfo, and most other
 * methods read that cache: owner uid, name, group-chat id, editable fields and unread count.
 * Before the first load they return early or give defaults. Joining the world or its group chat
 * reloads the detail on success, so cached membership flags stay current. Dissolving posts
 * MiniWorldStateChangedEvent before telling the view. Every request is bound to the presenter's
 * destroy event, and a reply is dropped if the view is gone.
 */
package com.dratavan.erban.miniworld.presenter;

import android.text.TextUtils;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.WorldRoomView;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldDetailInfoVM;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldEditableInfoVM;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * @function: 小世界客态页：世界详情、语音派对、加入/退出/解散世界和进入群聊
 */
public class MiniWorldGuestPagePresenter extends BaseMvpPresenter<WorldRoomView> {

    /**
     * Null until the first successful load and replaced on each later success; a failed load keeps
     * the previous value.
     */
    private MiniWorldDetailInfo detailInfo;

    public MiniWorldDetailInfo getDetailInfo() {
        return detailInfo;
    }

    /**
     * Returns an empty string, not null, before the detail arrives.
     */
    public String getWorldName() {
        return detailInfo == null ? "" : detailInfo.getName();
    }

    /**
     * @return 创建者 uid，详情还没加载时为 -1
     */
    public long getOwnerUid() {
        return detailInfo == null ? -1 : detailInfo.getOwnerUid();
    }

    public void loadWorldDetail(String worldId) {
        // The request carries the viewer's own uid along with the world id.
        MiniWorldModel.getInstance().getWorldDetailInfo(worldId, String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<MiniWorldDetailInfo, Throwable>() {
                    @Override
                    public void accept(MiniWorldDetailInfo info, Throwable throwable) throws Exception {
                        if (getMvpView() == null) return;
                        if (throwable == null) {
                            // The cache is updated before the view is told, so view callbacks that
                            // call back into this presenter already see the new detail.
                            detailInfo = info;
                            getMvpView().showWorldInfo(new MiniWorldDetailInfoVM(info));
                        } else if (throwable instanceof FailReasonException
                                && ((FailReasonException) throwable).getCode() == MiniWorldModel.CODE_MINI_WORLD_NON_EXISTENT) {
                            // 世界已解散：提示后关闭页面
                            getMvpView().showCompleteOperationDialog(throwable.getMessage());
                        } else {
                            // Any other failure only dismisses the dialog; a previously cached
                            // detail stays.
                            getMvpView().dismissDialog();
                        }
                    }
                });
    }

    /**
     * Takes the world id as a long, whereas the other world methods here take it as a string.
     */
    public void loadWorldRooms(long worldId) {
        MiniWorldModel.getInstance().worldRoomQuery(worldId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<AudioPartyInfo>, Throwable>() {
                    @Override
                    public void accept(List<AudioPartyInfo> rooms, Throwable throwable) throws Exception {
                        if (getMvpView() == null) return;
                        // 失败按没有派对处理
                        getMvpView().worldRoomQuerySuccess(throwable == null ? rooms : null);
                    }
                });
    }

    /**
     * 从房间里进来时带上所在房间，加入后房间进入该世界
     */
    public void joinWorld(final String worldId, boolean isFromRoom) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // roomUid is null unless the caller came from a room and a current room exists; e.g.
        // isFromRoom true with no current room sends null.
        String roomUid = isFromRoom && roomInfo != null ? String.valueOf(roomInfo.getUid()) : null;
        // Long.parseLong throws NumberFormatException for a non-numeric id before any request is
        // made.
        MiniWorldModel.getInstance().worldJoin(Long.parseLong(worldId), roomUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (getMvpView() == null) return;
                        if (error == null) {
                            getMvpView().worldJoinSuccess(worldId);
                            // Reloaded so detailInfo reflects the new membership.
                            loadWorldDetail(worldId);
                        } else {
                            getMvpView().worldJoinFail(error);
                        }
                    }
                });
    }

    public void exitWorld(String worldId) {
        MiniWorldModel.getInstance().worldExit(Long.parseLong(worldId))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (getMvpView() == null) return;
                        // Exiting does not reload the detail, so the cached membership stays as it
                        // was until the next load.
                        if (error == null) {
                            getMvpView().worldExitSuccess();
                        } else {
                            getMvpView().worldExitFail(error);
                        }
                    }
                });
    }

    public void dissolveWorld(final String worldId) {
        MiniWorldModel.getInstance().dissolveWorld(worldId, String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (getMvpView() == null) return;
                        if (error == null) {
                            // The event carries the id as an Integer, so worldId must parse as an
                            // int.
                            EventBus.getDefault().post(MiniWorldStateChangedEvent.newInstance(false, Integer.valueOf(worldId)));
                            // Failure is reported through the exit-failure callback.
                            getMvpView().showCompleteOperationDialog("已解散小世界");
                        } else {
                            getMvpView().worldExitFail(error);
                        }
                    }
                });
    }

    /**
     * 群聊入口：已在群聊里直接进入；世界还没有群聊时邀请好友；否则先确认（从加入成功弹窗来的直接加入）。
     */
    public void handleJoinClick(boolean needConfirm) {
        if (detailInfo == null || getMvpView() == null) {
            return;
        }
        // The tid check runs first, so a world without a group chat always shows the invite
        // dialog, whatever isInGroupChat says.
        if (TextUtils.isEmpty(detailInfo.getTid())) {
            getMvpView().showInviteDialog();
        } else if (detailInfo.isInGroupChat()) {
            getMvpView().toTeam(detailInfo.getTid());
        } else if (needConfirm) {
            // An empty group-chat name falls back to the world name.
            getMvpView().showJoinTeamDialog(TextUtils.isEmpty(detailInfo.getGroupChatName())
                    ? detailInfo.getName() : detailInfo.getGroupChatName());
        } else {
            joinGroupChat();
        }
    }

    public void joinGroupChat() {
        if (detailInfo == null) {
            return;
        }
        // Captured before the request, so the callback uses the values from the time of the tap
        // even if detailInfo is replaced meanwhile.
        final String tid = detailInfo.getTid();
        final String worldId = String.valueOf(detailInfo.getId());
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(detailInfo.getId(), AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<ServiceResult, Throwable>() {
                    @Override
                    public void accept(ServiceResult result, Throwable throwable) throws Exception {
                        if (getMvpView() == null) return;
                        // Success needs no error, a non-null result and isSuccess() all at once.
                        if (throwable == null && result != null && result.isSuccess()) {
                            getMvpView().toTeam(tid);
                            // Reloaded so the next tap sees isInGroupChat and goes straight into
                            // the chat.
                            loadWorldDetail(worldId);
                        } else {
                            // 加入失败（如群聊已满）：提示原因
                            String message = throwable != null ? throwable.getMessage()
                                    : result == null ? null : result.getMessage();
                            // The message comes from the exception if there is one, otherwise from
                            // the result; it may be null.
                            getMvpView().showTeamMemberFullDialog("加入群聊失败", message);
                        }
                    }
                });
    }

    /**
     * Returns null before the detail loads; the ids and the type id are turned into strings.
     */
    public MiniWorldEditableInfoVM createEditableInfoVM() {
        if (detailInfo == null) {
            return null;
        }
        return new MiniWorldEditableInfoVM(String.valueOf(detailInfo.getId()), String.valueOf(detailInfo.getOwnerUid()),
                detailInfo.getTypeName(), String.valueOf(detailInfo.getTypeId()), detailInfo.getName(),
                detailInfo.getDescription(), detailInfo.getNotice(), detailInfo.getIcon(), detailInfo.isAgreeFlag());
    }

    /**
     * @return 本世界群聊的未读数
     */
    public int getUnreadCount(List<RecentContact> contacts) {
        // Returns 0 with no detail, no tid, or a null contact list.
        if (detailInfo == null || TextUtils.isEmpty(detailInfo.getTid()) || contacts == null) {
            return 0;
        }
        int unread = 0;
        // Adds up the unread counts of every team session whose contact id equals the tid; e.g.
        // one match with 5 unread gives 5.
        for (RecentContact contact : contacts) {
            if (contact != null && contact.getSessionType() == SessionTypeEnum.Team
                    && detailInfo.getTid().equals(contact.getContactId())) {
                unread += contact.getUnreadCount();
            }
        }
        return unread;
    }
}
