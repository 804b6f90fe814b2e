/*
 * Pairs a countdown with a list of apprentice users; Lombok generates accessors.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.util.List;

import lombok.Data;

@Data
public class GrabApprenticesMissionInfo {
    private int countDown;
    private List<SimpleUserVo> apprentices;
}
