/*
 * Serializable pair of a reporting uid and a greeting message, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.audio.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class VoiceBottleSayHiInfo implements Serializable {

    ///上报uid
    private String voiceUid;

    ///打招呼消息
    private String message;
}
