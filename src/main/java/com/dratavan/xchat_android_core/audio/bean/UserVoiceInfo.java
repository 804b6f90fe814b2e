/*
 * Lombok data holder for one recorded voice. status holds the review state as a bare int.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 我录制的一条声音：地址、时长（秒）、播放和点赞数、审核状态
 */
@Data
public class UserVoiceInfo {
    private long id;
    private String voiceUrl;
    private int voiceLength;
    private int playCount;
    private int likeCount;
    private int status;
}
