/*
 * Sign-in reward summary holding a day count, a sign flag and lists of SignSevenRewardList and
 * SignBagRewardList entries.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SignAllRewardVoInfo implements Serializable{

    private int totalDay;
    private int isSign;
    private List<SignSevenRewardList> signSevenRewardList;
    private List<SignBagRewardList> signBagRewardList;
}
