/*
 * A nick plus an invitation-code flag; Lombok @Data generates accessors such as
 * isInvitationCodeOpen.
 */
package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

@Data
public class RandomNickInfo {

    private String nick;
    private boolean invitationCodeOpen;
}
