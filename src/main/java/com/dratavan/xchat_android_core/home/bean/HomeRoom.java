/*
 * Describes a room on the home list: it adds display fields to the inherited room data and gives a
 * multi-type adapter a list item type. It can be passed as a Parcelable, where the parent's fields
 * come first and then this class's own fields. Lombok supplies the accessors, toString, and an
 * equals/hashCode that include the parent's fields.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.bean.MicMemberInfos;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = true)
public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity, Serializable {
    /**
     * These are the item type values that itemStarType may hold; TYPE_LINEAR equals its default of
     * 3.
     */
    public static final int TYPE_GIRD = 1;
    public static final int TYPE_GIRD_EMPTY = 2;
    public static final int TYPE_LINEAR = 3;

    /**
     * Rebuilds instances through the parcel constructor, so the parent's fields are read before
     * this class's own.
     */
    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };
    @Setter
    @Getter
    private long erbanNo;// 直播间号
    @Setter
    @Getter
    public String badge;
    @Setter
    @Getter
    public boolean hasPrettyErbanNo;
    @Setter
    @Getter
    public NobleInfo nobleUsers;
    @Setter
    @Getter
    public UserLevelVo userLevelVo;
    @Setter
    @Getter
    public boolean newUser;

    // 同时作为列表项类型返回
    @Setter
    @Getter
    private int itemStarType = 3;
    @Setter
    @Getter
    private String description;
    @Setter
    @Getter
    private String skillTag;

    // 房间背景图片
    @Setter
    @Getter
    private String icon;
    // 将房间背景小图片，取代 icon
    @Setter
    @Getter
    private String thumbnailUrl;
    /**
     * 房间的类型
     */
    @Setter
    @Getter
    private int unionType;
    /**
     * 是否领取过红包
     */
    @Setter
    @Getter
    private boolean hasRedPacketFlag;
    /**
     * 麦位列表信息
     */
    @Setter
    @Getter
    private List<MicMemberInfos> micMemberInfos;

    public HomeRoom() {

    }

    /**
     * Must read in the same order writeToParcel writes: the parent's fields, then erbanNo, badge
     * and the two flags. Fields not read here keep their defaults after unparceling.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        erbanNo = in.readLong();
        badge = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        hasPrettyErbanNo = in.readByte() != 0;
        newUser = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(erbanNo);
        dest.writeString(badge);
        // Written as 1 or 0 to match the byte reads in the parcel constructor.
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeByte((byte) (newUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // When nothing has been set this returns 3 (TYPE_LINEAR); setting itemStarType to 1 makes
        // the adapter use TYPE_GIRD.
        return itemStarType;
    }

}
