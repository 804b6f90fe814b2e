package com.dratavan.xchat_android_core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * 关注动态的未读数与头像
 */
@Data
public class CountDataInfo {

    private int count;
    private List<String> avatarList;
}
