/*
 * One styled text piece of a hall message: its text, font size, colour and boldness, plus an
 * integer route type and route value.
 */
package com.dratavan.xchat_android_core.module_hall.im.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HallMsgComponent implements Serializable {

    private String content;
    private float fontSize;
    private String fontColor;
    private boolean fontBold;

    private int routerType;
    private int routerValue;

}
