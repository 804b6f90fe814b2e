/*
 * Constants that name each bindable property of this module's layouts by an int, numbered from 1
 * in the order of the property names' characters; adding or renaming a property renumbers those
 * after it, so code should always use the constant, never the literal number.
 */
package com.dratavan.erban;

/**
 * The ids of the bindable properties of this module's layouts, as the data binding compiler numbers
 * them (0 is every property); the binding classes use the same numbers.
 */
public class BR {
    public static final int _all = 0;
    public static final int attentionInfo = 1;
    public static final int bannerInfo = 2;
    public static final int carInfo = 3;
    public static final int click = 4;
    public static final int gameInfo = 5;
    public static final int giftBean = 6;
    public static final int hasAnimationEffect = 7;
    public static final int hasLockRoom = 8;
    public static final int headWearInfo = 9;
    public static final int homeInfo = 10;
    public static final int isExper = 11;
    public static final int isMedalSequenceChange = 12;
    public static final int isMyself = 13;
    public static final int isSelf = 14;
    public static final int item = 15;
    public static final int memberInfo = 16;
    public static final int monsterInfo = 17;
    public static final int position = 18;
    public static final int prizeRecord = 19;
    public static final int roomInfo = 20;
    public static final int select_position = 21;
    public static final int silverInfo = 22;
    public static final int tagInfo = 23;
    public static final int teamInfo = 24;
    public static final int topinfo = 25;
    public static final int transactionRecordInfo = 26;
    public static final int userAvatar = 27;
    /**
     * viewModel and viewmodel differ only in case and are two separate properties with their own
     * ids; a layout's variable is matched by exact name, so using the wrong one binds nothing.
     */
    public static final int viewModel = 28;
    public static final int viewmodel = 29;
    public static final int walletInfo = 30;
}
