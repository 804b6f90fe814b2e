/*
 * Serializable holder for one user's profile fields, with no logic of its own; Lombok's @Data
 * generates its getters, setters, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseDetailVo implements Serializable {
    private long uid;
    private long erbanNo;
    private String avatar;
    private String nick;
    private int gender;
    private int nobleId;
    private String nobleName;
    private boolean hasPrettyNo;
    private int experSeq;
    private String experUrl;
}
