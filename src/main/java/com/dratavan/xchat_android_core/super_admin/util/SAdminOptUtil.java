/*
 * Checks whether a kick-out came from a super admin and carries out super admin kicks. Targets are
 * split by AvRoomDataManager.isRoomAdmin(account). For a room admin, only a kick-out notice
 * message is sent. For other members, the operator is first made room manager if needed, then the
 * member is kicked through the IM SDK, and the notice follows. Both kick methods return right
 * after subscribing, not when the work finishes.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.bean.KickOutExtBean;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Map;

public class SAdminOptUtil {

    /**
     * 是超管在控制房间么
     */
    public static boolean isOptBySAdmin(ChatRoomKickOutEvent event) {
        // True only for a non-null event that has a reason and whose remote ext has a role parsing
        // to 1. For example, role "1" gives true and "0" gives false.
        boolean result = false;
        if (event != null) {
            if (event.getReason() != null) {
                Map<String, String> extra = event.getRemoteExt();
                if (extra.containsKey(KickOutExtBean.KEY_ROLE)) {
                    String role = extra.get(KickOutExtBean.KEY_ROLE);
                    int roleValue = Integer.valueOf(role);
                    result = 1 == roleValue;
                }
            }
        }
        return result;
    }


    /**
     * 踢超管房管
     */
    public static boolean kickOutRoomAdmin(String account, String nick) {
        // Both checks must pass: the operator is a super admin in this room and the target is a
        // room admin. Otherwise the method returns false and nothing is sent.
        if (!SuperAdminUtil.isSuperAdmin()) {
            return false;
        }
        if (!AvRoomDataManager.get().isRoomAdmin(account)) {
            return false;
        }
        // Type 3 maps to attachment sub type 508 in SaAttachmentFactory.
        ChatRoomMessage message = SaAttachmentFactory.createBlackOrKickOutChatRoomMsg(account, nick, 3);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).doOnSuccess(message1 -> {
            KickModel.get().onSendRoomMessageSuccess(message1);
        }).subscribe();
        return true;
    }

    /**
     * 踢普通用户
     */
    public static boolean kickOutNormalUser(String account, String targetNick, Map<String,String> extraNotify) {
        if (!SuperAdminUtil.isSuperAdmin()) {
            return false;
        }
        // Room admin targets belong to kickOutRoomAdmin, so this path refuses them.
        if (AvRoomDataManager.get().isRoomAdmin(account)) {
            return false;
        }
        Single single;
        if (!AvRoomDataManager.get().isRoomAdmin()) {
            // 不是房管的情况下先上房管
            single = AvRoomModel.get().markManager(AuthModel.get().getCurrentUid());
        } else {
            // The operator is already an admin, so the chain starts with a dummy value and the
            // kick runs at once.
            single = Single.just("");
        }
        // The room id is read now, when the chain is built, not when the kick runs.
        long roomId = AvRoomDataManager.get().getRoomId();
        single.flatMap((Function<String, SingleSource>) r -> IMNetEaseManager.get().kickMemberFromRoomBySdk(roomId, AccountUtils.toUid(account), extraNotify))
                .flatMap((Function<String, SingleSource>) r -> {
                    //踢成功 发公屏消息
                    ChatRoomMessage message = SaAttachmentFactory.createBlackOrKickOutChatRoomMsg(account, targetNick, 2);
                    // Type 2 maps to sub type 507, and the message is sent only after the kick
                    // succeeds.
                    return IMNetEaseManager.get().sendChatRoomMessage(message, false);
                })
                .subscribe(new DontWarnObserver<ChatRoomMessage>() {

                    @Override
                    public void accept(ChatRoomMessage message, String msg) {
                        super.accept(message, msg);
                        // With a message, KickModel records the sent notice; without one, the text
                        // in msg is shown as a toast.
                        if (message != null) {
                            KickModel.get().onSendRoomMessageSuccess(message);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
        return true;
    }
}
