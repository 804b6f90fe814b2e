/*
 * billList starts empty rather than null, so code reading a freshly built page can iterate it
 * without a null check.
 */
package com.dratavan.xchat_android_core.bills.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * <p> 账单分页：每项以日期为键，值为当天的记录
 * <p>
 */
@Data
public class ExpendListInfo {

    private List<Map<String, List<ExpendInfo>>> billList = new ArrayList<>();
}
