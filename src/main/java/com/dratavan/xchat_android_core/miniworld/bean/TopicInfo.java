/*
 * Bean holding a single topic string, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

@Data
public class TopicInfo {

    /**
     * topic
     */
    private String topic;

}
