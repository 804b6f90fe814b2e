/*
 * One bag reward entry: number, day count, silver and gold amounts, and an int receive flag.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignBagRewardList implements Serializable{

    private int signRewardNo;
    private int signDays;
    private int silverNum;
    private int goldNum;
    private int isReceive;
}
