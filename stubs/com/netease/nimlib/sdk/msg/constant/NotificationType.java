// Stand-in for the NetEase IM SDK's NotificationType: kinds of notification messages.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined, ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberBlackAdd, ChatRoomMemberBlackRemove,
    ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove, ChatRoomManagerAdd, ChatRoomManagerRemove,
    ChatRoomMemberKicked, ChatRoomMemberTempMuteAdd, ChatRoomMemberTempMuteRemove, ChatRoomInfoUpdated,
    ChatRoomMyRoomRoleUpdated, ChatRoomQueueChange, ChatRoomQueueBatchChange, ChatRoomClose, ChatRoomRoomMuted,
    ChatRoomRoomDeMuted
}
