/*
 * Renders a chat message that shares a room: the sharer's avatar, nick and an enter-room button.
 * inflateContentView caches the message's local extension and the attachment's room info, and
 * bindContentView uses them to set the button's text and enabled state. A button click asks
 * MentoringRelationshipModel whether the invite is still usable, then opens the room. For the two
 * handled failure codes it instead disables the button and saves an updated extension on the
 * message. The cached extension is shared between binds and the async click callback, so the
 * callback checks that the holder still shows the clicked message before touching it.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringSharingRoomInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Map;
import java.util.Objects;

public class MentoringSharingRoomViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private ImageView avatar;
    private TextView nick;
    private TextView button;
    /**
     * Local extension of the bound message, where the room invitation expired flag is read under
     * key_room_invitation_expired; onClick replaces it after a handled failure so the button state
     * follows without reloading.
     */
    private Map<String, Object> localExtension;
    /**
     * 在线聊天分享专属房间信息
     */
    private MentoringSharingRoomInfo mentoringSharingRoomInfo;

    public MentoringSharingRoomViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_mentoring_sharing_room;
    }

    @Override
    protected void inflateContentView() {
        // The local extension is read from the stored copy of the message, found by uuid, so the
        // expired flag that onClick persists with updateMessageToLocal is seen on later binds. If
        // no stored copy is found, the bound message's own local extension is used.
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        if (imMessage != null) {
            localExtension = imMessage.getLocalExtension();
        } else {
            localExtension = message.getLocalExtension();
        }
        // The cast requires every message bound to this holder to carry a
        // MentoringSharingRoomAttachment; any other attachment type throws ClassCastException
        // here.
        mentoringSharingRoomInfo =
            ((MentoringSharingRoomAttachment) message.getAttachment()).getMentoringSharingRoomInfo();
        avatar = findViewById(R.id.iv_avatar);
        nick = findViewById(R.id.tv_name);
        button = findViewById(R.id.btn_action);
        // Both views share this holder as listener, and onClick tells them apart by view id.
        button.setOnClickListener(this);
        avatar.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        ImageLoader.loadAvatarThumb(context, mentoringSharingRoomInfo.getAvatar(), avatar, true);
        nick.setText(mentoringSharingRoomInfo.getNick());
        // The master uid is stored as a String, so the current uid is converted before comparing;
        // when the viewer is the master, the button is disabled and shows the invited text.
        if (Objects.equals(mentoringSharingRoomInfo.getMasterUid(),
            String.valueOf(AuthModel.get().getCurrentUid()))) {
            button.setEnabled(false);
            button.setText(R.string.btn_has_invite_entering_room);
        } else {
            // With no expiry flag in the extension, the button is enabled with its default text.
            button.setText(R.string.btn_enter_room);
            button.setEnabled(true);
            // The flag only overrides the enabled state set just above: a stored true disables the
            // button, a stored false keeps it enabled, and the text stays the enter-room text
            // either way.
            if (localExtension != null && localExtension.get("key_room_invitation_expired") != null) {
                Boolean hasExpired = (Boolean) this.localExtension.get("key_room_invitation_expired");
                if (hasExpired) {
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                // The holder can be rebound to another message while the request runs, so the
                // clicked message is kept here and the callback compares it with the current
                // message before touching views or the cached extension.
                final IMMessage clickedMessage = message;
                // Both uids are parsed from their string form and sent to the model, which decides
                // whether this master and apprentice pair may still use the invite.
                MentoringRelationshipModel.get().inviteEnable(AccountUtils.parseLong(mentoringSharingRoomInfo.getMasterUid()),
                    AccountUtils.parseLong(mentoringSharingRoomInfo.getApprenticeUid()))
                    .subscribe((s, t) -> {
                        if (t == null) {
                            // On success the apprentice enters through startForMentoring; any
                            // other viewer opens the master's room with the plain start.
                            if (Objects.equals(mentoringSharingRoomInfo.getApprenticeUid(),
                                String.valueOf(AuthModel.get().getCurrentUid()))) {
                                AVRoomActivity.startForMentoring(context,
                                    AccountUtils.parseLong(mentoringSharingRoomInfo.getMasterUid()));
                            } else {
                                AVRoomActivity.start(context,
                                    AccountUtils.parseLong(mentoringSharingRoomInfo.getMasterUid()));
                            }

                        } else {
                            if (t instanceof FailReasonException) {
                                FailReasonException fre = (FailReasonException) t;
                                switch (fre.getCode()) {
                                    // Both handled codes take the same path. The button is
                                    // disabled, the model builds an updated extension, and the
                                    // extension is set on the message and written to local storage
                                    // so inflateContentView reads it on later binds. The
                                    // exception's message is then shown, and any other code is
                                    // ignored without a toast.
                                    case 90019:
                                        if (message == clickedMessage) {
                                            button.setEnabled(false);
                                        }
                                        Map<String, Object> ext19 = MentoringRelationshipModel.get().updateRoomInvitationState(clickedMessage);
                                        clickedMessage.setLocalExtension(ext19);
                                        IMNetEaseManager.get().updateMessageToLocal(clickedMessage);
                                        if (message == clickedMessage) {
                                            localExtension = ext19;
                                        }
                                        ToastUtils.show(t.getMessage());
                                        break;
                                    case 90020:
                                        if (message == clickedMessage) {
                                            button.setEnabled(false);
                                        }
                                        Map<String, Object> ext20 = MentoringRelationshipModel.get().updateRoomInvitationState(clickedMessage);
                                        clickedMessage.setLocalExtension(ext20);
                                        IMNetEaseManager.get().updateMessageToLocal(clickedMessage);
                                        if (message == clickedMessage) {
                                            localExtension = ext20;
                                        }
                                        ToastUtils.show(t.getMessage());
                                        break;
                                    default:
                                }
                            } else {
                                // Errors that are not a FailReasonException get a generic toast
                                // instead of the server message.
                                ToastUtils.show("发送异常");
                            }
                        }
                    });

                break;
            case R.id.iv_avatar:
                // The avatar opens the profile of the room uid, not of the master uid used for the
                // button.
                UserInfoActivity.Navigator.start(context, AccountUtils.parseLong(mentoringSharingRoomInfo.getRoomUid()));
            default:

        }

    }

    /**
     * Receipts, nick and head image are all hidden for this card, and it is laid out as a middle
     * item.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean shouldDisplayNick() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

}
