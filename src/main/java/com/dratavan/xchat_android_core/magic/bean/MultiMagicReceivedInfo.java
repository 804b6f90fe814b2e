/*
 * A serializable record of a magic aimed at several receivers, extending RoomGiftValue, with
 * Lombok getters and setters. Unlike MagicMultiReceiverInfo, it identifies receivers only by id.
 * Renamed fields carry the same key for both fastjson and Gson.
 */
package com.dratavan.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MultiMagicReceivedInfo extends RoomGiftValue implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    @JSONField(name = "effectSvgUrl")
    @SerializedName("effectSvgUrl")
    private String explodeAnim;
    @JSONField(name = "magicSvgUrl")
    @SerializedName("magicSvgUrl")
    private String pathAnim;
    @JSONField(name = "playEffect")
    @SerializedName("playEffect")
    private boolean needShowExplode;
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
     * Holds bare uids with no nick or avatar per receiver, and is null when the JSON omits the
     * key.
     */
    private List<Long> targetUids;
}
