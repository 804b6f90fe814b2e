/*
 * Renders the third master-mission card in a chat list and runs its invite-into-room button. A tap
 * first looks up the current user's own room. With no valid room, the flow runs an optional
 * certification prompt and a room-type dialog, then opens a room, replacing an existing one if
 * needed. With a valid room, it closes that room's world mode if one is set. Paths that don't stop
 * at a cancel, an error or the certification page end in shareRoom. shareRoom marks the message as
 * invited in its local extension, sends a sharing-room custom message to the apprentice and opens
 * the master's room. The inherited isHandling flag blocks repeat taps and is cleared when the flow
 * finishes, fails or is cancelled.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.home.dialog.CreateRoomDialog;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringSharingRoomInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public class MasterMissionThreeViewHolder extends MissionViewHolderBase {

    /**
     * Local extension of the stored copy of the message. bindContentView reads its KEY_HAS_INVITED
     * flag, and shareRoom replaces it after a successful invite.
     */
    private Map<String, Object> localExtension;
    /**
     * Mission data from the attachment. It is not reset during inflate, so it keeps any earlier
     * value when the attachment is missing or of another type. bindContentView draws nothing while
     * it is null.
     */
    private MissionVo missionVo;
    private DialogManager dialogManager;
    /**
     * Kept so openCreateRoomDialog can skip opening a second dialog while one is still showing.
     */
    private CreateRoomDialog createRoomDialog;
    //房间类型
    private int roomType;

    MasterMissionThreeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        // Looked up in the local store by uuid so flags saved earlier through updateMessageToLocal
        // are read back. If the lookup finds nothing, localExtension stays null and the card shows
        // the not-yet-invited state.
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = null;
        if (imMessage != null) {
            localExtension = imMessage.getLocalExtension();
        }
        if (message != null && message.getAttachment() != null && message.getAttachment() instanceof MentoringMasterMissionThreeAttachment) {
            MentoringMasterMissionThreeAttachment mentoringMasterMissionTwoAttachment = (MentoringMasterMissionThreeAttachment) message.getAttachment();
            missionVo = mentoringMasterMissionTwoAttachment.getMissionVo();
        }

        // A new DialogManager is made on each inflate, bound to the current context. The
        // certification prompt and the room-replacement prompt use it.
        dialogManager = new DialogManager(context);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // With no mission data, the card keeps only what the base bind set, and the title, tips,
        // list and button are left untouched.
        if (missionVo == null) return;
        title.setText(missionVo.getTitle());
        tips.setText(missionVo.getTips());

        // Views from an earlier bind are cleared first, because this holder may be rebound and
        // would otherwise stack guidance lines. Each string then becomes a dotted 14sp TextView.
        content.removeAllViews();
        List<String> list = missionVo.getContent();
        for (Object guidance : list) {
            TextView textView = new TextView(context);
            textView.setText(guidance.toString());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_app_color, 0, 0, 0);
            textView.setCompoundDrawablePadding(5);
            textView.setTextSize(14);
            content.addView(textView);
        }

        // Without a local extension, no invite has been sent yet.
        if (localExtension != null) {
            // An invited message gets a disabled button with the invited label, and a false flag
            // re-enables the invite button.
            boolean hasInvited = (boolean) localExtension.get(MentoringRelationshipModel.KEY_HAS_INVITED);
            if (hasInvited) {
                button.setEnabled(false);
                button.setText(R.string.btn_has_invite_entering_room);
            } else {
                button.setEnabled(true);
                button.setText(R.string.btn_invite_entering_room);
            }
        } else {
            button.setEnabled(true);
            button.setText(R.string.btn_invite_entering_room);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_master_mission_three;
    }

    @Override
    protected void onButtonClick() {
        // Entry point of the invite flow. The flag stays set until a callback further down clears
        // it, so taps during the network calls and dialogs are ignored.
        if (isHandling) return;
        isHandling = true;
        handleInviteRoomEvent();
    }

    /**
     * Only a cached, uncertified user sees the certification prompt. Missing user info or a
     * certified user goes straight to the room-type dialog.
     */
    private void handleCertification() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isCertified()) {
            // With type 1, cancelling ends the flow. With type 2, cancelling continues to the
            // room-type dialog. Any other type skips the prompt. In both prompts, OK opens the
            // real-name web page and ends the flow.
            int type = CertificationModel.get().getCertificationType();
            switch (type) {
                case 1:
                    dialogManager.showOkCancelDialog(
                            getCertificationTips(),
                            context.getString(R.string.go_to_certification),
                            new DialogManager.DialogCallback() {
                                @Override
                                public void onCancel() {
                                    isHandling = false;
                                }

                                @Override
                                public void onOk() {
                                    CommonWebViewActivity.start(context, UriProvider.getTutuRealNamePage());
                                    isHandling = false;
                                }
                            }
                    );
                    break;
                case 2:
                    dialogManager.showOkCancelDialog(
                            getCertificationTips(),
                            context.getString(R.string.go_to_certification),
                            new DialogManager.DialogCallback() {
                                @Override
                                public void onCancel() {
                                    openCreateRoomDialog();
                                }

                                @Override
                                public void onOk() {
                                    CommonWebViewActivity.start(context, UriProvider.getTutuRealNamePage());
                                    isHandling = false;
                                }
                            }
                    );
                    break;
                default:
                    openCreateRoomDialog();
                    break;
            }
        } else {
            openCreateRoomDialog();
        }
    }

    /**
     * Fetches the current user's own room. No room or an invalid one leads to the certification
     * and room-type steps. A valid room stores its type for the statistics in shareRoom and goes
     * on to changeRoomState. A failure clears the busy flag and shows a generic error toast.
     */
    private void handleInviteRoomEvent() {
        AvRoomModel.get()
                .requestRoomInfo(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .subscribe((roomInfo, throwable) -> {
                    if (throwable == null) {
                        if (roomInfo == null || !roomInfo.isValid()) {
                            this.handleCertification();
                        } else {
                            this.roomType = roomInfo.getType();
                            this.changeRoomState(roomInfo.getWorldId(), roomInfo.getUid());
                        }
                    } else {
                        this.isHandling = false;
                        ToastUtils.showToast("发生异常");
                    }
                });
    }

    /**
     * A worldId of 0 goes straight to shareRoom. Otherwise roomWorldModeClose runs on the room uid
     * passed as rrom, and sharing follows only its success; an error clears the busy flag and
     * toasts.
     */
    private void changeRoomState(long worldId, long rrom) {
        if (worldId == 0) {
            this.shareRoom();
        } else {
            MiniWorldModel.getInstance()
                    .roomWorldModeClose(rrom)
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onErrorMsg(String message) {
                            isHandling = false;
                            ToastUtils.showToast("发生异常");
                        }

                        @Override
                        public void onSuccess(String msg) {
                            shareRoom();
                        }
                    });
        }
    }

    /**
     * Colours the last four characters of the certification tip with the app colour; for a
     * 20-character string the span covers indices 16 to 20. The string resource needs at least
     * four characters, or the start index becomes negative.
     */
    private SpannableStringBuilder getCertificationTips() {
        String content = context.getString(R.string.tips_need_to_certification);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)), content.length() - 4, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Returns early while a dialog is still showing, so repeat calls don't stack dialogs. The
     * normal-room choice sets roomType to 3 and the CP-room choice sets it to 5, and shareRoom
     * later uses that value to pick the statistics event. Cancelling the dialog clears the busy
     * flag.
     */
    private void openCreateRoomDialog() {
        if (createRoomDialog != null && createRoomDialog.isShowing()) return;
        createRoomDialog = new CreateRoomDialog(context, new CreateRoomDialog.CreateRoomListener() {
            @Override
            public void onNormalRoom() {
                roomType = 3;
                getRoomInfo(roomType);
            }

            @Override
            public void onCpRoom() {
                roomType = 5;
                getRoomInfo(roomType);
            }
        });
        createRoomDialog.setOnCancelListener(dialog -> isHandling = false);
        createRoomDialog.showDialog();
    }

    /**
     * Steps run in order: the inviteEnable server call, then writing and storing the invited state
     * in the local extension, then sending the sharing-room message to the apprentice. The local
     * state is written before the send, so it is saved even if that message later fails.
     */
    private void shareRoom() {
        MentoringRelationshipModel.get()
                .inviteEnable(missionVo.getMasterUid(), missionVo.getApprenticeUid())
                .flatMap(s -> {
                    // The button switches to its invited label as soon as inviteEnable succeeds,
                    // before the message send finishes.
                    button.setEnabled(false);
                    button.setText(R.string.btn_has_invite_entering_room);
                    localExtension = MentoringRelationshipModel.get().updateInviteState(message);
                    message.setLocalExtension(localExtension);

                    IMNetEaseManager.get().updateMessageToLocal(message);

                    return Single.just(s);
                })
                .flatMap(s -> {
                    // The apprentice uid serves as the P2P session id.
                    return sendSharingRoomMessage(String.valueOf(missionVo.getApprenticeUid()));
                })
                .subscribe((message, throwable) -> {
                    if (throwable == null) {
                        // roomType holds whatever the last path set: the existing room's type from
                        // handleInviteRoomEvent, or 3 or 5 from the dialog. Any other value logs
                        // no event.
                        switch (roomType) {
                            case 3:
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_THREE_ORDINARY_ROOM, "任务三邀请进房-普通房");
                                break;
                            case 5:
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_THREE_ACCOMPANYING_ROOM,"任务三邀请进房-陪伴房");
                                break;
                            default:
                                break;
                        }
                    }
                    // Cleared on both outcomes. On success the new message is added to the open
                    // list and the master's room screen opens. On failure the error's own message
                    // is toasted.
                    isHandling = false;
                    if (throwable == null) {
                        MessageListPanelHelper.getInstance().notifyAddMessage(message);
                        AVRoomActivity.start(context, missionVo.getMasterUid());
                    } else {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                });

    }


    /**
     * 获取房间信息
     */
    private void getRoomInfo(int roomType) {
        // Decides whether the chosen type can be opened directly. For example, an existing valid
        // room of type 3 with type 5 requested shows a confirm prompt, since opening closes the
        // current room. Type 0, the same type, an invalid room or no room opens at once.
        AvRoomModel.get().requestRoomInfo(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .subscribe((roomInfo, throwable) -> {
                    if (throwable == null) {
                        if (roomInfo != null) {
                            if (roomInfo.getType() == 0 || roomInfo.getType() == roomType || !roomInfo.isValid()) {
                                this.openRoom(roomType);
                            } else {
                                String content = roomType == 5
                                        ? "创建陪伴房，将关闭当前房间并解散房间内的用户"
                                        : "创建普通房，将关闭当前房间并解散房间内的用户";
                                dialogManager.showOkCancelTexts(
                                        content,
                                        "确认",
                                        "取消",
                                        new DialogManager.DialogCallback() {
                                            @Override
                                            public void onCancel() {
                                                isHandling = false;
                                            }

                                            @Override
                                            public void onOk() {
                                                openRoom(roomType);
                                            }
                                        }
                                );
                            }
                        } else {
                            this.openRoom(roomType);
                        }
                    } else {
                        isHandling = false;
                        ToastUtils.showToast("发生异常");
                    }
                });
    }


    /**
     * The room type is passed with the other openRoom arguments set to null. A success result, or
     * a failure with code 1500, continues to shareRoom. Any other failure toasts the server error,
     * and a null result toasts a generic message; each of these clears the busy flag.
     */
    final void openRoom(int type) {
        AvRoomModel.get()
                .openRoom(type, null, null, null, null)
                .compose(RxHelper.handleSchedulers())
                .subscribe((openRoomResult, throwable) -> {
                    if (throwable != null) {
                        isHandling = false;
                        ToastUtils.showToast("发生异常");
                    } else {
                        if (openRoomResult != null && openRoomResult.isSuccess()) {
                            this.shareRoom();
                        } else if (openRoomResult != null && !openRoomResult.isSuccess()) {
                            if (openRoomResult.getCode() == 1500) {
                                this.shareRoom();
                            } else {
                                isHandling = false;
                                ToastUtils.showToast(openRoomResult.getError());
                            }
                        } else {
                            isHandling = false;
                            ToastUtils.showToast("未知错误");
                        }
                    }
                });
    }

    /**
     * Builds the card payload from the cached login user: their avatar and nick, their own uid as
     * the room uid, the mission's master and apprentice uids, and expired set to false. It then
     * sends the payload as a custom P2P message, so the cached user info must be present.
     */
    private Single<IMMessage> sendSharingRoomMessage(String sessionId) {
        MentoringSharingRoomInfo mentoringSharingRoomInfo = new MentoringSharingRoomInfo();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        mentoringSharingRoomInfo.setAvatar(userInfo.getAvatar());
        mentoringSharingRoomInfo.setNick(userInfo.getNick());
        mentoringSharingRoomInfo.setExpired(false);
        mentoringSharingRoomInfo.setRoomUid(Long.toString(userInfo.getUid()));
        mentoringSharingRoomInfo.setMasterUid(Long.toString(missionVo.getMasterUid()));
        mentoringSharingRoomInfo.setApprenticeUid(Long.toString(missionVo.getApprenticeUid()));

        MentoringSharingRoomAttachment mentoringSharingRoomAttachment = new MentoringSharingRoomAttachment();
        mentoringSharingRoomAttachment.setMentoringSharingRoomInfo(mentoringSharingRoomInfo);

        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, mentoringSharingRoomAttachment);
        return IMNetEaseManager.get().sendMessageSingle(imMessage);
    }
}
