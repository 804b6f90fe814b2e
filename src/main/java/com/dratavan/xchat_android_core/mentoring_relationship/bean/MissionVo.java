/*
 * Mission step model whose Lombok-generated accessors expose texts and mentor and apprentice ids
 * alongside a generic payload.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MissionVo<T> implements Serializable {

    private int      step;
    private String   title;
    private String   tips;
    private List<String> content;
    private String   message;
    private long     masterUid;
    private long apprenticeUid;

    /**
     * Each use site picks the payload's type.
     */
    private T        data;

}
