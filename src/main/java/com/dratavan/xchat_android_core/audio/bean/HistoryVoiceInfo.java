/*
 * Plain Lombok data holder. historyVoice nests the earlier voice's id, address and length, and it
 * stays null until it is set.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 用户以前录过的声音：hasVoice 表示是否已有声音，historyVoice 为可同步的旧声音
 */
@Data
public class HistoryVoiceInfo {
    private boolean hasVoice;
    private HistoryVoiceBean historyVoice;

    @Data
    public static class HistoryVoiceBean {
        private long id;
        private String voiceUrl;
        private int voiceLength;
    }
}
