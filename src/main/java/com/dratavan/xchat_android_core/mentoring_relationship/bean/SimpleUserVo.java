/*
 * Serializable user summary with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SimpleUserVo implements Serializable {

    /**
     * Boxed types let absent values stay null.
     */
    private Long uid;
    private Long   erbanNo;
    private String avatar;
    private String nick;
    private Byte   gender;

}
