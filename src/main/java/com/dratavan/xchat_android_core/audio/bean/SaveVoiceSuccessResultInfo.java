/*
 * Lombok data holder with one field: the id of the saved voice.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 保存声音后服务端返回的声音ID
 */
@Data
public class SaveVoiceSuccessResultInfo {
    private long voiceId;
}
