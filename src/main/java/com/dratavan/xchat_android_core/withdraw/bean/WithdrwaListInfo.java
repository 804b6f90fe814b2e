/*
 * Fields are public, so @Data's accessors sit beside direct access. For isSelected, Lombok
 * generates isSelected and setSelected.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * 钻石提现的一档：消耗钻石、到账金额、手续费
 */
@Data
public class WithdrwaListInfo {
    public int cashProdId;
    public String cashProdName;
    public double diamondNum;
    public double cashNum;
    public double withdrawalFee;
    public double actualArrival;
    public boolean isSelected;
}
