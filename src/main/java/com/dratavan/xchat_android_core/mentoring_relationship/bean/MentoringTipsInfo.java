/*
 * Serializable pair of tips text and a session id, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MentoringTipsInfo implements Serializable {
    private String tips;
    private String sessionId;
}
