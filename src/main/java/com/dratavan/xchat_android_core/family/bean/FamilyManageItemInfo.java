/*
 * A menu entry: an id to tell entries apart, a picture and a label.
 */
package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族管理页的一项：img 为图片资源 id
 */
@Data
public class FamilyManageItemInfo {
    private int id;
    private int img;
    private String name;
}
