/*
 * Request body for a new post: who posts, into which world, its type, text and place, plus media
 * appended one item at a time.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 发布动态的请求体
 */
@Data
public class PublishBody {

    private long uid;
    private long worldId;
    private int type;
    private String content;
    private String area;
    private String city;
    /**
     * Starts as an empty list, so addDynamicMedia can append without a null check and a post with
     * no media keeps it empty.
     */
    private List<DynamicMedia> resList = new ArrayList<>();

    public void addDynamicMedia(DynamicMedia media) {
        resList.add(media);
    }
}
