/*
 * One world offered when posting, with id, name, text and icon; inWorld is carried as a plain
 * flag.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 发布动态时可选的小世界
 */
@Data
public class MiniWorldChooseInfo implements Serializable {

    private long worldId;
    private String worldName;
    private String description;
    private String icon;
    private boolean inWorld;
}
