/*
 * Holds a master nick, an apprentice nick and notice text; Lombok adds accessors.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import lombok.Data;

@Data
public class MentoringResultMarqueeInfo {
    private String masterNick;
    private String apprenticeNick;
    private String notice;
}
