/*
 * Screen for a super-admin acting on the room currently held by AvRoomDataManager: hiding or
 * unhiding it, opening its blacklist, lifting its lock and closing it. Clicks from the bound views
 * all arrive at onViewClicked, which dispatches by view id. Each action calls SuperAdminModel or
 * AvRoomModel, and three of them also send a roomOperate request with a fixed code whose result is
 * ignored. Hiding runs as one Single chain from a confirmation dialog to the hide request, and its
 * error or success lands in one observer that toasts or updates the switch. Rx requests are bound
 * to the DESTROY event, while the close-room request is disposed by hand in onDestroy.
 */
package com.pelridor.erban.sadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.RoomBlackListActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.base.CancelNoToastException;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.model.ISuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.util.SaAttachmentFactory;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class RoomSAdminManagerActivity extends BaseActivity {

    /**
     * Filled in by RoomSAdminManagerActivity_ViewBinding, which writes these package-visible
     * fields directly, so they cannot be made private without breaking it.
     */
    SuperTextView stvOpHideRoom;
    TutuSwitchView switchHideRoom;
    SuperTextView stvOpBlackList;
    SuperTextView stvOpRemoveRoomLimit;
    SuperTextView stvOpCloseRoom;
    View viewClickHideRoom;

    private ISuperAdminModel superAdminModel = new SuperAdminModel();
    /**
     * Set while a hide/unhide chain is running so a second click is ignored; the observer clears
     * it on both success and error.
     */
    private boolean hideRoomInProgress = false;
    // 关闭房间操作
    private Disposable disposable;

    /**
     * No extras are passed, so the screen reads all room state from AvRoomDataManager.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomSAdminManagerActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_s_admin_manager);
        ButterKnife.bind(this);
        initTitleBar(R.string.sa_label_room_super_a_manager);
        // The switch starts from the stored hide flag; after that it changes only when a hide
        // request succeeds.
        switchHideRoom.setOn(AvRoomDataManager.get().isHideRoom());
        // The remove-limit entry is shown when the room has either lock, e.g. isRoomLock true and
        // isCpRoomLock false gives VISIBLE; with neither lock it is GONE.
        stvOpRemoveRoomLimit.setVisibility(AvRoomDataManager.get().isCpRoomLock() || AvRoomDataManager.get().isRoomLock() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the close-room request captured in onSubscribe, since that callback-based call
        // is not tied to bindUntilEvent like the Rx chains.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * hide is the target state, not the current one.
     */
    private void toggleHideRoom(final boolean hide) {
        if (hideRoomInProgress) {
            return;
        }
        hideRoomInProgress = true;
        // confirmHideRoom must emit before flatMap subscribes to requestHideRoom, so the server is
        // asked only after the user confirms, or at once when unhiding.
        Single.create((SingleOnSubscribe<String>)
                emitter -> confirmHideRoom(hide, emitter))
                .flatMap((Function<String, SingleSource<String>>) next -> requestHideRoom(hide, next))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String s, Throwable e) {
                        super.acceptThrowable(s, e);
                        if (e != null) {
                            // CancelNoToastException comes from the dialog's cancel button and is
                            // filtered out so backing out shows no message.
                            if (!(e instanceof CancelNoToastException)) {
                                toast(e.getMessage());
                            }
                        } else {
                            // The switch follows the request result rather than the click, so a
                            // failed request leaves it unchanged.
                            switchHideRoom.setOn(hide);
                        }
                        hideRoomInProgress = false;
                    }
                });
    }

    /**
     * Unhiding skips the dialog and emits at once; hiding waits for the user's choice, and the
     * emitter is completed from onOk with success or from onCancel with an error.
     */
    private void confirmHideRoom(boolean hide, SingleEmitter<String> emitter) throws Exception {
        if (hide) {
            // 隐藏前需二次确认
            getDialogManager().showOkCancelDialog("隐藏房间，用户只能通过搜索或关注查找到该房间，请谨慎操作", new DialogManager.DialogCallback() {

                @Override
                public void onOk() {
                    // roomOperate(8) is subscribed on its own with its result ignored; the hide
                    // chain goes on without waiting for it.
                    superAdminModel.roomOperate(8).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
                    emitter.onSuccess("next");
                }

                @Override
                public void onCancel() {
                    emitter.onError(new CancelNoToastException());
                }
            });
        } else {
            emitter.onSuccess("next");
        }
    }

    /**
     * Maps the flag to the request value, true to 1 and false to 0; next only sequences the chain
     * and is not used.
     */
    private SingleSource<String> requestHideRoom(boolean hide, String next) throws Exception {
        return superAdminModel.hideRoom(hide ? 1 : 0);
    }

    /**
     * Receives clicks from every listener set in the binding class; the hide toggle reads the
     * stored flag, so a room stored as hidden leads to toggleHideRoom(false).
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_op_black_list:
                RoomBlackListActivity.start(context);
                break;
            case R.id.stv_op_remove_room_limit:
                removeRoomLimit();
                break;
            case R.id.stv_op_close_room:
                closeRoom();
                break;
            case R.id.view_click_hide_room:
                toggleHideRoom(!AvRoomDataManager.get().isHideRoom());
                break;
            default:
        }
    }

    private void removeRoomLimit() {
        // 上锁和CP房间上锁
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        // Runs only when a current room is set, because of the early return above; roomOperate(1)
        // is fired independently of removeLimit and its outcome ignored.
        superAdminModel.roomOperate(1).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
        superAdminModel.removeLimit()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        // A non-null error is shown as a toast and the screen stays open; on
                        // success the entry is hidden, a room notice is sent and the screen
                        // closes.
                        if (error != null) {
                            toast(error);
                        } else {
                            stvOpRemoveRoomLimit.setVisibility(View.GONE);
                            ChatRoomMessage message;
                            // CP rooms get the remove-limit notice, other rooms the
                            // remove-password notice.
                            if (AvRoomDataManager.get().isCpRoom()) {
                                message = SaAttachmentFactory.createRemoveLimitChatRoomMessage();
                            } else {
                                message = SaAttachmentFactory.createRemoveRoomPwdChatRoomMessage();
                            }
                            // This send is not bound to the DESTROY event and finish() below does
                            // not wait for it; once the message is sent, KickModel is told about
                            // it.
                            IMNetEaseManager.get().sendChatRoomMessage(message, false).doOnSuccess(chatRoomMessage -> notifyKick(chatRoomMessage))
                                    .subscribe();
                            finish();
                        }
                    }
                });
    }

    private static void notifyKick(ChatRoomMessage chatRoomMessage) throws Exception {
        KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
    }

    private void closeRoom() {
        // roomOperate(7) is sent before the dialog appears, so it goes out whether the user
        // confirms or cancels.
        superAdminModel.roomOperate(7).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
        getDialogManager().showOkCancelDialog("关闭房间，并将房间内所有用户踢出，请谨慎操作", new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // Leaves the room through the server call for the stored room uid; the screen
                // closes only on success, and a failure shows the error and keeps it open.
                AvRoomModel.get().quitRoomForOurService(AvRoomDataManager.get().getRoomUid(), new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        finish();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        toast(error);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so onDestroy can cancel the request if the screen closes first.
                        RoomSAdminManagerActivity.this.disposable = disposable;
                    }
                });
            }

            // Cancelling does nothing further.
            @Override
            public void onCancel() {

            }
        });
    }
}
