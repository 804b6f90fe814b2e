/*
 * Holds a tax rate and its explanatory text, nested in InitInfo as tax.
 */
package com.dratavan.xchat_android_core.initial.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaxInfo implements Serializable {
    /**
     * 税点
     */
    private double rate;

    /** 税点说明 */
    private String tips;
}
