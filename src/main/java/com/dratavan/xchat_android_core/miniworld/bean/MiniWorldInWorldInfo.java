/*
 * Pairs a mini world's id and name with whether the current user has joined it.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

@Data
public class MiniWorldInWorldInfo {

    /**
     * 迷你世界ID
     */
    private long worldId;

    /**
     * 迷你世界名称
     */
    private String worldName;

    /**
     * 是否已入住该迷你世界
     */
    private boolean inWorld;
}
