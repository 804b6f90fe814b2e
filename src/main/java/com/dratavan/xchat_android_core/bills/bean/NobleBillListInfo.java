/*
 * Noble card bill page. Unlike the sibling page classes, billList is public as well as reachable
 * through Lombok. Each entry holds an operation text, a payment text and a time.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * <p> 贵族卡账单：每项以日期为键，值为当天的记录
 * <p>
 */
@Data
public class NobleBillListInfo {

    public List<Map<String, List<NobleBillInfo>>> billList = new ArrayList<>();

    @Data
    public static class NobleBillInfo {
        private String optStr;
        private String payStr;
        private long recordTime;
    }
}
