/*
 * Serializable data holder for a room activity entry: its picture and picture type, its position
 * and show type, where it leads, and how its web page is shown.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 房间活动入口：图片（png 或 svga）、跳转方式与地址；entrancePosition 2 的放在房间右下
 */
@Data
public class ActionDialogInfo implements Serializable {
    private String actId;
    private String actName;
    private String alertWinPic;
    private String imageType;
    private int entrancePosition;
    private int showType;
    private String skipType;
    private String skipUrl;
    private boolean dialogWeb;
    private boolean fullScreenTransparentWebView;
}
