/*
 * Extends the base profile with three claim fields; its equals and hashCode also compare the
 * inherited fields.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ClaimRedpacketUserVo extends BaseDetailVo {

    private long claimTime;
    private int claimedAmount;
    private boolean luckiest;
}
