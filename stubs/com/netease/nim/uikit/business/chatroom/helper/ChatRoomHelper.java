// Stand-in for the NetEase IM UI kit's ChatRoomHelper: puts the sender's role in a chat room message.
package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomHelper {

    /** The own member's type goes into the remote extension under "type", when the account is in the room. */
    public static void buildMemberTypeInRemoteExt(final ChatRoomMessage message, String roomId) {
        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembersByIds(roomId, Collections.singletonList(NimUIKitImpl.getAccount()))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        Map<String, Object> ext = message.getRemoteExtension() == null
                                ? new HashMap<String, Object>() : message.getRemoteExtension();
                        ext.put("type", result.get(0).getMemberType().name());
                        message.setRemoteExtension(ext);
                    }
                });
    }
}
