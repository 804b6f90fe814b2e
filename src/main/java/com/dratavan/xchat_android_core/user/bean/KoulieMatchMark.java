/*
 * One tag held in the matchMarks list of KoulieItemInfo; Lombok @Data supplies its accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

@Data
public class KoulieMatchMark {

    /**
     * 口令标签ID
     */
    private long id;

    /**
     * 口令标签性别
     */
    private int gender;

    /**
     * 口令标签名称
     */
    private String markName;

    /**
     * 口令标签状态
     */
    private int status;

}
