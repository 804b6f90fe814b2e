/*
 * A serializable record of one magic sent to several receivers, extending RoomGiftValue. Lombok
 * generates a getter and setter for each field. Every renamed field carries both a fastjson
 * @JSONField and a Gson @SerializedName with the same key, so either library maps the same JSON
 * onto it. uid, nick, avatar and targetUsers use their own names as keys.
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
public class MagicMultiReceiverInfo extends RoomGiftValue implements Serializable {

    private long uid;
    private String nick;
    private String avatar;
    @JSONField(name = "giftMagicId")
    @SerializedName("giftMagicId")
    private int magicId;
    @JSONField(name = "giftMagicNum")
    @SerializedName("giftMagicNum")
    private int number;
    @JSONField(name = "playEffect")
    @SerializedName("playEffect")
    private boolean needShowExplode;
    /**
     * 特效的位置，居中 POS_CENTER
     * @see MagicInfo#POS_CENTER
     */
    @JSONField(name = "playPosition")
    @SerializedName("playPosition")
    private int position;
    /**
     * Annotation order has no effect: magicSvgUrl and effectSvgUrl map to pathAnim and
     * explodeAnim, the same keys MagicInfo uses.
     */
    @SerializedName("magicSvgUrl")
    @JSONField(name = "magicSvgUrl")
    private String pathAnim;
    @SerializedName("effectSvgUrl")
    @JSONField(name = "effectSvgUrl")
    private String explodeAnim;
    /**
     * Each receiver carries its own uid, nick and avatar. The list is null when the key is absent
     * from the JSON.
     */
    private List<MagicReceiver> targetUsers;

}
