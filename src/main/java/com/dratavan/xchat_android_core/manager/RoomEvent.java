/*
 * Describes one room event. The event code says which of the many payload fields are filled; the
 * rest keep Java defaults (null, 0 or false). Lombok makes the getters and chained setters, so
 * each setter returns the event and a sender can build one in a single expression. The two
 * attachment fields that start with m also get hand-written setters under names without that
 * prefix.
 */
package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomPopularValueAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateHandInResult;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 房间内的事件，event 为事件编号（进房 1、被踢 2、收到消息 3、上下麦 4-9、房间信息更新 10……），
 * 其余字段按事件携带数据
 */
@Data
@Accessors(chain = true)
public class RoomEvent {
    /**
     * Code of the event; a reader must check it before trusting any of the other fields.
     */
    private int event;
    private String account;
    private int micPosition;
    /**
     * Set when an event covers several mic positions instead of the single micPosition.
     */
    private List<Integer> micPositionList;
    /**
     * Together with success and message, this reports the outcome of a request; they are
     * meaningful only for events that set them.
     */
    private int code;
    private boolean success;
    private String message;
    private ChatRoomKickOutEvent reason;
    private ChatRoomMessage chatRoomMessage;
    private CustomAttachment customAttachment;
    /**
     * This field is public, so it can also be changed directly, without the chained setter.
     */
    public RoomQueueInfo roomQueueInfo;
    private RoomInfo roomInfo;
    private WalletInfo walletInfo;
    private GiftReceiveInfo giftReceiveInfo;
    private MultiGiftReceiveInfo multiGiftReceiveInfo;
    private GiftMultiReceiverInfo giftMultiReceiverInfo;
    private MagicReceivedInfo magicReceivedInfo;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;
    private MonsterStatusAttachment monsterStatusAttachment;
    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;
    private MonsterAttackInfo monsterAttackReceiveInfo;
    private AssistantAttachment monsterAwardAttachment;
    private NewRedPacketAttachment newRedPacketAttachment;
    private RoomPopularValueAttachment roomPopularValueAttachment;
    private LuckMicInfo luckMicInfo;
    private BindDateHandInResult bindDateHandInResult;
    public NobleAttachment mRoomNobleMsgAttachment;
    public CarAttachment mRoomCarMsgAttachment;

    /**
     * This name has no m prefix, unlike the setter Lombok would make for the field, and it still
     * returns the event for chaining.
     */
    public RoomEvent setRoomNobleMsgAttachment(NobleAttachment attachment) {
        this.mRoomNobleMsgAttachment = attachment;
        return this;
    }

    public RoomEvent setRoomCarMsgAttachment(CarAttachment attachment) {
        this.mRoomCarMsgAttachment = attachment;
        return this;
    }
}
