/*
 * Row model for a multi-type list adapter. getItemType returns the type passed to the constructor.
 * Only the record field for that row's bill kind is filled, and the other record fields stay null.
 */
package com.dratavan.xchat_android_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <p> 账单列表的一行：1 为日期标题，2 为一条记录（记录放在与账单种类对应的字段里）
 * <p>
 */
public class BillItemEntity implements MultiItemEntity {
    /**
     * Set only by a constructor; there is no setter, so a row keeps its type for life.
     */
    private int itemType;
    public String time;

    public IncomeInfo mGiftInComeInfo;
    public IncomeInfo mChatInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public IncomeInfo mAmethystInfo;
    public ExpendInfo mGiftExpendInfo;
    public ExpendInfo mChargeExpendInfo;
    public RedBagInfo mRedBagInfo;
    public RadishGiftInfo mRadishGiftInfo;
    public RadishRecordInfo mRadishRecordInfo;
    public NobleBillListInfo.NobleBillInfo nobleBillInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * This constructor also stores the time text; the one-argument form leaves time null.
     */
    public BillItemEntity(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
