/*
 * Defines the monster-hunting operations: server calls that return RxJava Singles for attacking a
 * monster, reading the current room's monster and fetching a hunt's draw result, plus sending an
 * attack as a chat-room message. It also takes a sent message back for local dispatch and starts a
 * load of the room's monster list.
 */
package com.dratavan.xchat_android_core.monsterhunting.model;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;

import io.reactivex.Single;

public interface IMonsterHuntingModel extends IModel {
    /**
     * All three ids travel as strings and are sent unchanged as request fields.
     */
    Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String magicId);

    Single<ServiceResult<MonsterInfo>> getRoomMonsterList();

    /**
     * 获取猎魔结果
     *
     * @param monsterId
     * @return
     */
    Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId);

    /**
     * 发送猎魔消息
     *
     * @param info 魔法消息
     * @return
     */
    Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo info);

    /**
     * Called with a message that has already been sent, so its attack can be handed to local
     * listeners.
     */
    void onSendMonsterAttackMessageSuccess(ChatRoomMessage attachment);

    /**
     * Returns nothing; results reach listeners through posted update events instead of a return
     * value.
     */
    void getMonsterList(String roomId, String accid);
}
