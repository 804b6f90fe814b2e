/*
 * Lombok data holder with the card's id, its title and the text to read.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 录音时照着读的台词卡
 */
@Data
public class VoiceCardInfo {
    private long id;
    private String title;
    private String playBook;
}
