/*
 * Result of an open request, holding only a warning message string.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

@Data
public class OpenSuccessInfo {

    /**
     * 警告提示
     */
    private String warn;

}
