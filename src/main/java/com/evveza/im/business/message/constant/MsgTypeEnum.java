package com.evveza.im.business.message.constant;

/**
 * 消息类型，数值与协议 MessageType 一致
 */
public enum MsgTypeEnum {
    undef(0),// 未定义
    text(1),// 文本
    image(2),// 图片
    tip(3),// 提示
    notification(4),// 通知，只由服务器下发
    custom(5);// 自定义

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    /**
     * An unknown number returns undef, never null.
     */
    public static MsgTypeEnum forNumber(int value) {
        for (MsgTypeEnum type : MsgTypeEnum.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return undef;
    }

    public int getValue() {
        return value;
    }
}
