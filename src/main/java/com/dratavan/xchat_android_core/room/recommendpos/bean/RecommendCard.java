package com.dratavan.xchat_android_core.room.recommendpos.bean;

import lombok.Data;

@Data
public class RecommendCard {

    /**
     * cardName : 道具卡名称
     * count : 数量
     * validStartTime : 生效起始时间
     * validEndTime : 生效结束时间
     * useStartTime : 可使用起始时间
     * useEndTime : 可使用结束时间
     * status : 状态
     * days : 可使用天数
     */
    private String cardName;
    /**
     * The primitive fields can't hold null, so an unset value reads as 0.
     */
    private int count;
    private long validStartTime;
    private long validEndTime;
    private long useStartTime;
    private long useEndTime;
    private int status;
    private int days;

}
