/*
 * Data holder for one menu entry: a label, an integer value, display flags and a click action run
 * by whoever shows the list. The constructor picks the row layout from the style: style 2 uses the
 * second item layout and any other style the first. The three-argument constructor passes style 0.
 */
package com.dratavan.erban.avroom.widget;

import com.dratavan.erban.R;

/**
 * <p>  用于描述房间的增加菜单的数据Bean </p>
 *
 */
public class RoomMenuItem {

    /**
     * 菜单标签
     */
    public String title;

    public int value;

    /**
     * 菜单选中状态
     */
    public boolean isSelected;
    /**
     * 是否禁用
     */
    public boolean isDisabled = false;
    //是不是vip
    public boolean isVip = false;
    //是否显示红点
    public boolean isRedDot = false;
    //position
    public int position = -1;

    /**
     * 菜单点击事件
     */
    public RoomMenuItem.ItemClickListener clickListener;

    public int style;

    public int layoutRes;

    /** 资料卡：进房菜单（查到对方所在房间后才显示）、关注按钮、点击后不关闭资料卡 */
    public boolean isEnterRoom;
    public boolean isAttention;
    public boolean keepOpen;

    public RoomMenuItem(String title, int aValue, int style, ItemClickListener clickListener) {
        this.title = title;
        this.clickListener = clickListener;
        this.style = style;
        this.value = aValue;
        // layoutRes is fixed here; changing style later does not change the layout.
        if(style == 2) {
            this.layoutRes = R.layout.dialog_user_card_item2;
        } else {
            this.layoutRes = R.layout.dialog_user_card_item;
        }
    }

    public RoomMenuItem(String title, int aValue, ItemClickListener clickListener) {
        this(title, aValue, 0, clickListener);
    }

    public interface ItemClickListener {
        void onClick();
    }
}
