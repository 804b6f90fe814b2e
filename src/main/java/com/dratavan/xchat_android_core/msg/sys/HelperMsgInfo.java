/*
 * Holds the fields of a helper message as a serializable bean whose accessors come from Lombok
 * @Data; prizeValue is typed Object, so its runtime type depends on what fills it.
 */
package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * 助手消息解析
 */
@Data
public class HelperMsgInfo implements Serializable {
    private long uid;//中奖用户id
    private String nick;//中奖用户昵称
    private long roomUid;//所在房间uid
    private int prizeId;
    private String prizeName;
    private int prizeNum;
    private String boxTypeStr;
    private Object prizeValue;
    private String content;//消息展示

    private long luckyBagId;
    private String luckyBagName;
    private String roomTitle;

    private String sendNick;
    private long sendUid;
}
