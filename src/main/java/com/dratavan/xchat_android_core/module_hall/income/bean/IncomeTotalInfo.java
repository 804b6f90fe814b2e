/*
 * Holds a total and its IncomeInfo rows; unlike those rows, it is not Serializable.
 */
package com.dratavan.xchat_android_core.module_hall.income.bean;

import java.util.List;

import lombok.Data;

@Data
public class IncomeTotalInfo {

    private long total;
    private List<IncomeInfo> vos;

}
