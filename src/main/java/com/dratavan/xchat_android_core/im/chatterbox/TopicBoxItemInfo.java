/*
 * One topic-box entry with an id and its text content.
 */
package com.dratavan.xchat_android_core.im.chatterbox;

import lombok.Data;

/**
 * <p> 话题盒子的数据 </p>
 *
 */
@Data
public class TopicBoxItemInfo {

    private int id;
    private String content;

}
