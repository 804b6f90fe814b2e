/*
 * Pairs a user id with a remark name, using Lombok accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

@Data
public class RemarkInfo {

    private String remarkName;
    private long uid;

}
