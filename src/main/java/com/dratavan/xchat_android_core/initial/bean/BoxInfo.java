/*
 * Holds the coin box visibility switch and its level threshold, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.initial.bean;

import lombok.Data;

@Data
public class BoxInfo {
    /**
     * 云币宝箱开关(是否显示)
     */
    private boolean openBoxSwitch;
    /**
     * 云币宝箱等级开启门槛
     */
    private int openBoxSwitchLevelNo;
}
