/*
 * Lombok holder. count is a nested object, so reading total needs a non-null count first.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * 关注动态的未读数与头像
 */
@Data
public class CountDataInfo {

    private Count count;
    private List<String> avatarList;

    /** 未读数：total 为各类未读的合计 */
    @Data
    public static class Count {
        private int total;
    }
}
