/*
 * Generic share card data whose payload type is fixed by each subclass.
 */
package com.dratavan.xchat_android_core.share.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 站内分享卡片：标题、头像、按钮文字、点击跳转，info 为被分享的对象（房间、家族、群、世界）
 */
@Getter
@Setter
public class InAppSharingInfo<T> implements Serializable {
    private String title;
    private String avatar;
    private String actionName;
    private int routerType;
    private String routerValue;
    @Getter(lombok.AccessLevel.NONE)
    private T info;

    /**
     * Unchecked cast to whatever the caller expects; a wrong type throws ClassCastException only
     * where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <R> R getInfo() {
        return (R) info;
    }
}
