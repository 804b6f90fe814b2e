/*
 * Holds one chat room's data as Lombok-generated accessors over these fields, and can travel
 * between Android components as a Parcelable or be serialized. CREATOR hands a Parcel to the
 * protected constructor, which reads values in exactly the order writeToParcel wrote them. Only
 * part of the fields take this route. The rest, such as roomGame, worldId, roomHelper and unionVo,
 * come back from a parcel round trip at their Java defaults. getRoomTypeLable turns the numeric
 * isPermitRoom into a display label.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.union.UnionMemberVo;

import java.io.Serializable;

import lombok.Data;

/**
 * 房间信息
 */
@Data
public class RoomInfo implements Parcelable, Serializable {
    /**
     * Values for cproomType; the comment on that field gives their meanings (1 and 2).
     */
    public static final int CPROOMTYPE_MAN = 1;
    public static final int CPROOMTYPE_WOMAN = 2;

    /**
     * The numbering of these room types skips 4.
     */
    public static final int ROOMTYPE_AUCTION = 1;//拍卖模式
    public static final int ROOMTYPE_LIGHT_CHAT = 2;
    public static final int ROOMTYPE_HOME_PARTY = 3;
    public static final int ROOMTYPE_CP = 5;
    public static final int ROOMTYPE_BIND_DATE = 6;
    public static final String LOCK = "lock";
    public static final String IS_FRIEND = "isFriend";
    public static final String IS_INVITE = "isInvite";

    //房间类型
    private int type;
    //用户ID
    private long uid;
    //房间ID
    private long roomId;
    //标题
    public String title;
    //用户头像
    private String avatar;
    //1 男神房, 2 女神房
    private int cproomType;
    private int cproomSuccessInhandNum;
    //房间描述
    private String roomDesc;
    //房间背景
    private String backPic;
    //房间激活标识
    private boolean valid;
    private byte userSite;
    //是否有动画效果
    private boolean hasAnimationEffect;
    //房间码率
    private int audioQuality;
    private boolean isCloseScreen;
    public boolean hasDragonGame;
    //房间密码
    public String roomPwd;
    //房间标记
    private String roomTag;
    //房间标签Id
    public int tagId;
    //房间标签图片
    public String tagPict;
    //在线人数
    public long onlineNum;
    //热度
    public long popularValue;
    private byte isRecom; //是否推荐
    public boolean isOpenGame;//是否开启游戏
    public GameInfo roomGame;//游戏
    private String singingMusicName;
    private String limitType;
    //房间简介
    private String introduction;
    //房间模式
    private int roomModeType;
    //1-牌照房 3-新秀房
    private int isPermitRoom;

    /**
     * 是否纯净模式
     */
    private boolean isPureMode;
    private boolean closeBox;
    /**
     * 是否离开模式
     */
    private boolean leaveMode;

    private String roomerName;

    public String nick;//房主的昵称
    public int gender;//房主的性别
    //所属世界
    private long worldId;
    //是否显示礼物值
    private boolean showGiftValue;

    private int hideFlag;
    private int closeScreenFlag;
    private RoomHelper roomHelper;
    private UnionMemberVo unionVo;

    /**
     * Android calls this to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray returns an array whose elements are all null.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public RoomInfo() {
    }

    /**
     * Maps isPermitRoom to a Chinese label through fixed checks. For example, 1 gives 牌照房 and 3
     * gives 新秀房. Every other value, including the default 0 and the value 2, falls through to 普通房.
     */
    public String getRoomTypeLable() {
        if (isPermitRoom == 1) {
            return "牌照房";
        } else if (isPermitRoom == 3) {
            return "新秀房";
        } else {
            return "普通房";
        }
    }

    /**
     * Builds a debug string from a chosen subset of fields. roomGame is rendered by its own
     * toString. Fields such as nick, gender, introduction, worldId and roomHelper do not appear.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RoomInfo{");
        sb.append("uid=").append(uid);
        sb.append("limitType=").append(limitType);
        sb.append("isOpengame=").append(isOpenGame);
        sb.append("roomGame=").append(roomGame);
        sb.append(", roomId=").append(roomId);
        sb.append(", title='").append(title).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", type=").append(type);
        sb.append(", roomDesc='").append(roomDesc).append('\'');
        sb.append(", backPic='").append(backPic).append('\'');
        sb.append(", valid=").append(valid);
        sb.append(", hasAnimationEffect=").append(hasAnimationEffect);
        sb.append(", audioQuality=").append(audioQuality);
        sb.append(", isCloseScreen=").append(isCloseScreen);
        sb.append(", hasDragonGame=").append(hasDragonGame);
        sb.append(", roomPwd='").append(roomPwd).append('\'');
        sb.append(", roomTag='").append(roomTag).append('\'');
        sb.append(", tagId=").append(tagId);
        sb.append(", tagPict='").append(tagPict).append('\'');
        sb.append(", onlineNum=").append(onlineNum);
        sb.append(", popularValue=").append(popularValue);
        sb.append(", isRecom=").append(isRecom);
        sb.append(", singingMusicName='").append(singingMusicName).append('\'');
        sb.append(", roomModeType=").append(roomModeType);
        sb.append(", isPermitRoom=").append(isPermitRoom);
        sb.append(", showGiftValue=").append(showGiftValue);
        sb.append(", cproomSuccessInhandNum=").append(cproomSuccessInhandNum);
        sb.append(", cproomType=").append(cproomType);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reads fields strictly in the sequence writeToParcel writes them. A read out of step would
     * shift every later value into the wrong field or type. Fields not read here keep their
     * defaults: 0, false or null.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        cproomSuccessInhandNum = in.readInt();
        cproomType = in.readInt();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        roomDesc = in.readString();
        backPic = in.readString();
        // Booleans are stored as single bytes, and any nonzero byte reads back as true.
        valid = (in.readByte() != 0);
        hasAnimationEffect = (in.readByte() != 0);
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        audioQuality = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readLong();
        popularValue = in.readLong();
        // isRecom is already a byte, so it is read raw without conversion.
        isRecom = in.readByte();
        limitType = in.readString();
        avatar = in.readString();
        isOpenGame = in.readByte() != 0;
        introduction = in.readString();
        isPermitRoom = in.readInt();
        showGiftValue = in.readByte()!=0;
        gender = in.readInt();
        nick = in.readString();
        hideFlag = in.readInt();
        closeScreenFlag = in.readInt();
    }

    /**
     * Writes the parcel layout. Any field added, removed or reordered here needs the same change
     * in the Parcel constructor. Fields such as roomModeType, worldId, isPureMode, leaveMode,
     * closeBox, isCloseScreen, hasDragonGame, userSite, singingMusicName, roomerName, roomGame,
     * roomHelper and unionVo are not written. They are therefore lost when a RoomInfo crosses a
     * parcel, even though Serializable keeps them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(cproomSuccessInhandNum);
        dest.writeInt(cproomType);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(roomDesc);
        dest.writeString(backPic);
        // true is encoded as 1 and false as 0, which matches the nonzero check used when reading
        // back.
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeInt(audioQuality);
        dest.writeString(tagPict);
        dest.writeLong(onlineNum);
        dest.writeLong(popularValue);
        dest.writeByte(isRecom);
        dest.writeString(limitType);
        dest.writeString(avatar);
        dest.writeByte((byte) (isOpenGame ? 1 : 0));
        dest.writeString(introduction);
        dest.writeInt(isPermitRoom);
        dest.writeByte((byte) (showGiftValue ? 1 : 0));
        dest.writeInt(gender);
        dest.writeString(nick);
        dest.writeInt(hideFlag);
        dest.writeInt(closeScreenFlag);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
