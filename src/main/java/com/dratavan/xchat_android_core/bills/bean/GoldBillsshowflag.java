/*
 * Holds two int display flags, read and written through plain accessors; nothing here fixes which
 * int values mean shown or hidden.
 */
package com.dratavan.xchat_android_core.bills.bean;

public class GoldBillsshowflag {
    int showButtonFlag;//是否展示立即购买按钮
    int billListShowRoomWaterFlag;//小额度云币流水是否展示房间内流水

    public int getShowButtonFlag() {
        return showButtonFlag;
    }

    public void setShowButtonFlag(int showButtonFlag) {
        this.showButtonFlag = showButtonFlag;
    }

    public int getBillListShowRoomWaterFlag() {
        return billListShowRoomWaterFlag;
    }

    public void setBillListShowRoomWaterFlag(int billListShowRoomWaterFlag) {
        this.billListShowRoomWaterFlag = billListShowRoomWaterFlag;
    }

}
