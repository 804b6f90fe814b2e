/*
 * Data record for one voice entry and its owner's profile details; Lombok @Data generates
 * accessors, equals, hashCode and toString, and it does not implement Serializable.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

@Data
public class VoiceMatchInfo {

    private int id;
    private int uid;
    private boolean defFlag;
    private int status;
    private int likeCount;
    private int gender;
    private String voiceUrl;
    private int voiceLength;
    private int piaId;
    //昵称
    private String nick;
    //生日
    private long birth;
    //头像url
    private String avatar;
    //地址
    private String location;
}
