package com.dratavan.xchat_android_core.monsterhunting.bean;

/**
 * 房间里怪兽的当前信息（出现的房间、状态、血量、动画），字段与怪兽通知里的数据一致
 */
public class MonsterInfo extends MonsterProtocol.DataBean {
}
