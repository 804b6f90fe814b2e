package com.dratavan.xchat_android_core.luckymoney;

import java.io.Serializable;

import lombok.Data;

/**
 * 红包领取记录（/family/red_packet/record 的数据）；调用方只转交整份数据
 */
@Data
public class LuckyMoneyRecordsInfo implements Serializable {
}
