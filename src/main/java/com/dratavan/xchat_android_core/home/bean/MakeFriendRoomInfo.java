/*
 * Holds the data for one room entry in a make-friends listing. Lombok @Data generates its
 * accessors, equals, hashCode and toString, and the class is Serializable so it can be stored or
 * passed whole.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MakeFriendRoomInfo implements Serializable {
    private int id;
    private int uid;
    private int roomId;
    private int tagId;
    private int onlineNum;
    private int tabId;//标签名的id
    private String title;
    private String avatar;
    private  String tagPict;//标签的头像
    private String badge;//房间标签
    private String tabName;//房间标签名称
    private int unionType;// 房间的功能类型
    private String thumbnailUrl;

}
