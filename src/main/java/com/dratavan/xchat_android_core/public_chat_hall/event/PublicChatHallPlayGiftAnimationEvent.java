/*
 * Event carrying the gift receive info for a hall gift animation, built with chained setters that
 * return the event.
 */
package com.dratavan.xchat_android_core.public_chat_hall.event;

import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PublicChatHallPlayGiftAnimationEvent {
    private GiftReceiveInfo giftReceiveInfo;
}
