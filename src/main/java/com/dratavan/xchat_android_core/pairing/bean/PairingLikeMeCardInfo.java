/*
 * Data holder shaped like PairingCardInfo but with likeUid in place of uid, plus age and a
 * happenTimel string. Lombok @Data generates its accessors, equals, hashCode and toString, and its
 * marks reuse PairingCardMatchMark.
 */
package com.dratavan.xchat_android_core.pairing.bean;

import java.util.List;

import lombok.Data;

@Data
public class PairingLikeMeCardInfo {

    private long id;
    private long likeUid;
    private String name;
    private String avatar;
    private String content;
    private String voiceControl;
    private String constellation;
    private String happenTimel;

    private int matchDegree;                                  //匹配度
    private int heatValue; //热度
    private int voiceLength;
    private int gender  ;// 性别
    private int onlineStatus;//在线状态
    private int age  ;//年龄
    private List<PairingCardMatchMark> matchMarks;
    private int resourceId;
}
