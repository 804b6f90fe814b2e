/*
 * Declares the magic operations: looking up a magic in the loaded list, fetching that list,
 * sending magic to one or several users through the server, broadcasting a single-magic room
 * message, applying a magic attachment to mic charm, and reading a user's magic wall.
 */
package com.dratavan.xchat_android_core.magic;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;

import io.reactivex.Single;

import java.util.List;

public interface IMagicModel extends IModel {
    MagicInfo getMagicInfo(int magicId);
    void handleMagicGiftValue(CustomAttachment customAttachment);
    Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info);

    Single<List<MagicInfo>> getLocalMagicList();

    @Deprecated
    Single<List<MagicInfo>> getRemoteMagicList();

    Single<MagicReceivedInfo> sendMagic(int magicId, long uid);

    /**
     * isAllMic chooses which room message the implementation broadcasts after the server accepts
     * the batch send.
     */
    Single<MagicMultiReceiverInfo> sendBatchMagic(int magicId, int magicNumber, List<Long> targetUids, boolean isAllMic);

    Single<List<MagicInfo>> getTargetMagicWall(long uid);
}
