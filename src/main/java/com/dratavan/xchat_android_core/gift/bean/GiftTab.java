/*
 * Holds one gift tab's type code and the titles shown when selected and unselected.
 */
package com.dratavan.xchat_android_core.gift.bean;

import android.view.View;

import lombok.Data;

/**
 * 礼物类型
 */
@Data
public class GiftTab {
    private int type;
    private String selectedTitle;
    private String unSelectedTitle;
    private View itemView;

    /**
     * Arguments take the unselected title before the selected one. itemView is left null until it
     * is set.
     */
    public GiftTab(int type, String unSelectedTitle, String selectedTitle) {
        this.type = type;
        this.unSelectedTitle = unSelectedTitle;
        this.selectedTitle = selectedTitle;
    }
}
