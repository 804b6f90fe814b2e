/*
 * Serializable data holder for one room type that can be opened: its id and name.
 */
package com.dratavan.xchat_android_core.room.binddate.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 可开的房间类型（3 派对房，6 CP 相亲房）
 */
@Data
public class BindDateCreateBean implements Serializable {
    private int id;
    private String name;
}
