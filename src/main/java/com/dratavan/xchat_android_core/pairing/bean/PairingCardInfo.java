/*
 * Data holder for one card in the match list; Lombok @Data generates its accessors, equals,
 * hashCode and toString, and its marks reuse PairingCardMatchMark.
 */
package com.dratavan.xchat_android_core.pairing.bean;

import java.util.List;

import lombok.Data;

@Data
public class PairingCardInfo {

    private long id;
    private long uid;
    private String name;
    private String avatar;
    private String content;
    private String voiceControl;
    private String constellation;
    private int matchDegree;                                  //匹配度
    private int heatValue; //热度
    private int voiceLength;
    private int gender;// 性别
    private int onlineStatus;//在线状态
    private List<PairingCardMatchMark> matchMarks;
    private int resourceId;
}
