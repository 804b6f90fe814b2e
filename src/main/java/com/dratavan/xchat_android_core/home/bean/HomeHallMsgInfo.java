/*
 * Holds one hall chat message for a multi-type list adapter. messageType says whether the message
 * is text, a gift or a time stamp. itemType, returned by getItemType, picks the left, right or tip
 * row layout. Lombok generates the accessors, and the constants are static, so they are not part
 * of the serialized state.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

/**
 * 描述：底层的大厅消息类
 *
 *
 */
@Data
public class HomeHallMsgInfo implements MultiItemEntity, Serializable {

    public static final transient int MESSAGE_TYPE_TEXT = 1;
    public static final transient int MESSAGE_TYPE_GIFT = 2;
    public static final transient int MESSAGE_TYPE_TIME = 3;

    public static final transient int ITEM_TYPE_LEFT = 1;
    public static final transient int ITEM_TYPE_RIGHT = 2;
    public static final transient int ITEM_TYPE_TIP = 3;

    private String fromAccount;//消息发送人账号

    private String senderAvatar;
    private String nick;
    private CharSequence content;

    private String userLevelUrl;
    private String userCharmLevelUrl;
    private String nobleLevel;
    private boolean isOfficial;
    private boolean isNewUser;
    private boolean isPrettyErbanNo;

    private String targetNick;
    private String giftImage;
    private int giftCount;
    private String giftName;

    private String formatTime;

    /**
     * A new message counts as text until messageType is set to gift or time.
     */
    private int messageType = MESSAGE_TYPE_TEXT;

    private int itemType;//这个字段是显示在列表上的 具体显示哪个item走哪个显示

    @Override
    public int getItemType() {
        return itemType;
    }
}
