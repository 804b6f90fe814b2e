/*
 * Serializable bean holding a title's id, name and seqNo, with accessors from @Data.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TagListInfo implements Serializable {
    private long titleId;
    private String titleName;
    private long seqNo;
}
