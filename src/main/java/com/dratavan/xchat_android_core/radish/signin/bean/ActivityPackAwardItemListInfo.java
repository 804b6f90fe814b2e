package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 大礼包奖励子项
 */
@Data
public class ActivityPackAwardItemListInfo implements Serializable{

    /**
     * id
     */
    private int id;
    /**
     * 大礼包ID
     */
    private int packId;
    /**
     * 礼包奖励ID
     */
    private int awardId;
    /**
     * 奖励类型
     */
    private int type;
    /**
     * 奖励关联ID
     */
    private int referenceId;
    /**
     * 数量
     */
    private int num;
    /**
     * 物品价格
     */
    private long price;
    /**
     * 道具, 勋章, 礼物名称
     */
    private String name;
    /**
     * 道具, 勋章, 礼物图片
     */
    private String imgUrl;
    /**
     * 奖励数字关联
     */
    private int referenceValue;

    /**
     * No serialVersionUID is declared, so changing any field's name or type breaks reading
     * previously serialized copies.
     */
    private long createTime;
}
