/*
 * One styled text piece of a system message: its content, color, size, boldness, and the type and
 * value of where a click leads.
 */
package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * 系统消息布局里的一段文字：内容、字体、点击跳转
 */
@Data
public class ErbanSysMsgComponent implements Serializable {
    private String content;
    private String fontColor;
    private float fontSize;
    private boolean fontBold;
    private int routerType;
    private int routerValue;
}
