/*
 * Carries the Context and IMMessage for an avatar click. Lombok @Data generates the accessors, and
 * @Accessors(chain = true) makes each setter return this.
 */
package com.dratavan.erban.public_chat_hall.event;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PublicChatHallAvatarClickEvent {
    private Context context;
    private IMMessage message;

    public PublicChatHallAvatarClickEvent() {
    }

}
