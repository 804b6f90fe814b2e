/*
 * Contract for the public chat hall: entering the chat room as an Observable, two paged history
 * queries for messages that mention the current user or that they sent, and muting a user in a
 * room. Each call returns an RxJava stream.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IPublicChatHallModel extends IModel {

    Observable<EnterChatRoomResultData> enterRoom(long roomId, int times);

    /**
     * 获取跟我相关的@聊天历史记录
     */
    Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page);

    /**
     * 获取我发送公屏聊天的聊天记录
     */
    Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page);

    Single<String> userMute(long roomId, long targetUid, long muteTime, String reason);
}
