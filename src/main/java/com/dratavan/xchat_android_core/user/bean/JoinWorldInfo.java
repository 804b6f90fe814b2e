/*
 * Serializable Lombok bean naming a world by its id, icon and name.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class JoinWorldInfo implements Serializable {
    private int worldId;
    private String icon;
    private String name;
}
