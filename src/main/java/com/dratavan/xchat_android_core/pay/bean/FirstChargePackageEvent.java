/*
 * Immutable event telling the UI how to show the first-charge package entry. It pairs the package
 * data with one of three display actions from ShowType.
 */
package com.dratavan.xchat_android_core.pay.bean;

import lombok.Getter;

/**
 * 首充礼包入口的显示变化
 */
@Getter
public class FirstChargePackageEvent {
    private final FirstChargePackageBean firstChargePackageBean;
    private final ShowType showType;

    public FirstChargePackageEvent(FirstChargePackageBean firstChargePackageBean, ShowType showType) {
        this.firstChargePackageBean = firstChargePackageBean;
        this.showType = showType;
    }

    public enum ShowType {
        SHOW_BTN, SHOW_DIALOG, HIDE_BTN
    }
}
