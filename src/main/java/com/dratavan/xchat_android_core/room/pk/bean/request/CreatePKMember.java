/*
 * Request bean pairing a user's uid, held as a String, with an integer type.
 */
package com.dratavan.xchat_android_core.room.pk.bean.request;

import lombok.Data;

@Data
public class CreatePKMember {

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 类型
     */
    private int type;
}
