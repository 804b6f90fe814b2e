/*
 * Carries one room's helper settings, keyed by roomUid; Lombok @Data generates accessors, equals,
 * hashCode and toString, and each Boolean switch may be null.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class RoomHelper implements Serializable {
    private Long roomUid;
    private String helperNick;
    private String welcomingSpeech;
    private String micWelcomingSpeech;
    private Boolean micSpeechSwitch;
    private Boolean countdownSwitch;
    private Boolean luckMicSwitch;
    private Boolean helperSwitch;
    private String countdownList;
}
