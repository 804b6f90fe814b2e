/*
 * A serializable record of a magic aimed at one receiver, extending RoomGiftValue, with
 * Lombok-generated getters and setters. Renamed fields carry matching fastjson and Gson keys, so
 * both parsers fill the same fields. The receiver is held in the flat fields targetUid, targetNick
 * and targetAvatar rather than in a list.
 */
package com.dratavan.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MagicReceivedInfo extends RoomGiftValue implements Serializable{

    private long uid;
    private String nick;
    private String avatar;
    private String targetAvatar;
    private String targetNick;
    @JSONField(name = "effectSvgUrl")
    @SerializedName("effectSvgUrl")
    private String explodeAnim;
    @JSONField(name = "magicSvgUrl")
    @SerializedName("magicSvgUrl")
    private String pathAnim;
    /**
     * A boolean here, while MagicInfo keeps its explode flag as a byte.
     */
    @JSONField(name = "playEffect")
    @SerializedName("playEffect")
    private boolean needShowExplodeEffect;
    /**
     * Defaults to 0, equal to MagicInfo.POS_NONE, when playPosition is missing.
     */
    @JSONField(name = "playPosition")
    @SerializedName("playPosition")
    private int position;
    @JSONField(name = "giftMagicId")
    @SerializedName("giftMagicId")
    private int magicId;
    @JSONField(name = "giftMagicNum")
    @SerializedName("giftMagicNum")
    private int number;
    /**
     * Together with targetNick and targetAvatar, this is kept separate from the unprefixed uid,
     * nick and avatar.
     */
    private long targetUid;

}
