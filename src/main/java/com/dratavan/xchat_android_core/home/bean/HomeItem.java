/*
 * Wraps one row of the home page RecyclerView: itemType, returned by getItemType, picks the row
 * layout, and data carries that row's Serializable payload. Dividers get their own type values, so
 * a separator is shown as a row of its own. The item can travel as Serializable or as a
 * Parcelable. The Parcel path writes and reads itemType, data, dividerDesc, isHotItem and
 * isShowRankHalfIcon in one fixed order.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

/**
 * 首页单个item item类型播放 由于是RecyclerView 所以需要添加分隔线类型 避免进入添加分隔线的 需要替换成线的类型单独显示
 */
@Data
public class HomeItem<T extends Serializable> implements Parcelable, MultiItemEntity,Serializable {
    public static final transient int TYPE_KTV = 9;
    /**
     * Hall, monster ranking and the two divider types use negative values, so they never collide
     * with the positive section codes beside them.
     */
    public static final transient int TYPE_HALL = -20;//大厅
    public static final transient int TYPE_MONSTER = -10;//怪兽排行
    public static final transient int TYPE_DIV_1 = -100;//第一种样式的分隔线
    public static final transient int TYPE_DIV_2 = -102;//第二种样式的分隔线
    public static final transient int TYPE_BANNER = 4;//轮播类型
    public static final transient int TYPE_TWO_LINES = 5;//双条直播间
    public static final transient int TYPE_RECOMMEND = 1;//今日推荐
    public static final transient int TYPE_MAKE_FRIENDS = 7;

    public static final transient int TYPE_HOME_TAB_NOVELTY = 1001;//交友内的趣玩
    public static final transient int TYPE_HOME_TAB_MAKE_FRIENDS = 1002;//交友 等有按钮的muitl
    public static final transient int TYPE_HOME_TAB_MAKE_FRIENDS_ITEM_6 = 1012;//交友 等有按钮的muitl 的item
    public static final transient int TYPE_HOME_TAB_NEW__FRIEND = 1003;//交友 标签
    public static final transient int TYPE_HOME_TAB_NEW__FRIEND_ITEM_4 = 10013;// 新朋友的类型

    public static final transient int TYPE_TOP_MESSAGE = 8;//首页头部 两种排行榜
    public static final transient int TYPE_SQUARE_PIC = 21;//方形图片
    public static final transient int TYPE_LINEAR_LITTLE_PIC = 22;//线性排布小图
    public static final transient int TYPE_SQUARE_EMPTY = 23;//内容为空的方形
    public static final transient int TYPE_DOUBLE_SQUARE_EMPTY = 28;//内容为空的两个正方形
    public static final transient int TYPE_BLOCK_TITLE = 24;//单独色块上显示文字
    public static final transient int TYPE_BLOCK_SINGLE = 25;//单独色块
    public static final transient int TYPE_BANNER_NO_TOP_BG = 26;
    public static final transient int TYPE_USER_LINEAR = 27;//线性排布用户



    private int itemType;//item类型
    private T data;//item数据传递
    private int dividerDesc;//分隔线描述
    private boolean isShowRankHalfIcon;//是否是半榜单入口
    private boolean isHotItem;//是否是热门位置

    public HomeItem(int itemType) {
        this(itemType,null);
    }

    public HomeItem( int itemType, T data) {
        this(itemType, data, false);
    }

    /**
     * Both shorter constructors end here with isHotItem false, so every item built in code starts
     * with dividerDesc -3 and isShowRankHalfIcon false.
     */
    public HomeItem(int itemType, T data, boolean isHotItem) {
        this.itemType = itemType;
        this.data = data;
        this.dividerDesc = -3;
        this.isHotItem = isHotItem;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }


    // ---------------------------- Parcelable ----------------------------------------

    protected HomeItem(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, and changing one side alone
        // would shift every later value.
        itemType = in.readInt();
        data = (T) in.readSerializable();
        dividerDesc = in.readInt();
        // Each boolean crosses the Parcel as one byte, and any nonzero byte reads back as true.
        isHotItem = in.readByte() != 0;
        isShowRankHalfIcon = in.readByte() != 0;
    }

    /**
     * CREATOR builds raw HomeItem instances through the Parcel constructor, so the type argument
     * is not carried across.
     */
    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel in) {
            return new HomeItem(in);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeSerializable(data);
        dest.writeInt(dividerDesc);
        dest.writeByte((byte) (isHotItem ? 1 : 0));
        dest.writeByte((byte) (isShowRankHalfIcon ? 1 : 0));
    }
}
