/*
 * Holds constant field-name keys for a queue or seat entry's user data, plus codes and status
 * values for its light state. Callers use these names so that every place reading or writing such
 * an entry agrees on the keys.
 */
package com.dratavan.xchat_android_core.room.bean;

public class RoomQueueInfoField {
    public static final String UID = "uid"; // 用户id
    public static final String NICK = "nick"; // 用户昵称
    public static final String AVATAR = "avatar"; // 用户头像
    public static final String USER_INFO = "userInfo"; // 用户信息
    public static final String USER_LEVEL_VO = "userLevelVo"; // 用户等级实体类
    public static final String LIGHT_STATUS = "lightStatus"; // 灯状态
    public static final String GENDER = "gender"; // 用户性别
    public static final String GROUP_TYPE = "groupType"; // 分组类型
    public static final String DEF_USER = "defUser";

    /**
     * The two codes have the same size and opposite sign: 100 and -100.
     */
    public static final int LIGHT_CODE_HIDE_TO_ON = 100;
    public static final int LIGHT_CODE_OFF_TO_ON = -100;

    /**
     * Light statuses are the text values "0", "1" and "2", not numbers, so comparisons must be
     * made as strings.
     */
    public static final String LIGHT_STATUS_HIDE = "0"; // 隐藏
    public static final String LIGHT_STATUS_ON = "1"; // 亮灯
    public static final String LIGHT_STATUS_OFF = "2"; // 灭灯
}
