/*
 * Contract that loads one page of a room's chat room members, given the page number and room id.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.List;

public interface IRoomInviteModel extends IModel {
    Single<List<ChatRoomMember>> getPageMembers(int page, long roomId);
}
