/*
 * One reward entry: number, day counts, reward amount and an int receive flag; Serializable.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignSevenRewardList implements Serializable{

    private int signRewardNo;
    private int signDays;
    private int rewardNum;
    private int isReceive;
    private int rewardDays;
}
