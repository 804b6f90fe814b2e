/*
 * Serializable record of a prize won from a room box: the winner, the room, the prize details,
 * lucky bag fields and the sender.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class RoomBoxPrize implements Serializable {
    private long uid;
    private String nick;
    private long roomUid;
    private String roomTitle;
    private String prizeName;
    private int prizeId;
    private int prizeValue;
    private int prizeNum;
    private String boxTypeStr;
    private int activityType = 0;
    private long luckyBagId;//福袋id
    private String luckyBagName;//福袋名称
    /**
     * This field is static, so all instances share it. It is left out of Java serialization and
     * gets no Lombok accessors.
     */
    public static int JiaoHuaType = 2;
    private String sendNick;
    private long sendUid;
    private String content;

}
