/*
 * Lombok data holder for a prompt's title, content, tips and flag.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import lombok.Data;

@Data
public class PickUpApprenticeInfo {

    private String  title;
    private String  content;
    private String  tips;
    private boolean can;

}
