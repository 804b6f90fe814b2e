/*
 * Lombok @Data generates accessors, equals, hashCode and toString over uid, nick and avatar.
 */
package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MagicReceiver implements Serializable{
    private long uid;
    private String nick;
    private String avatar;
}
