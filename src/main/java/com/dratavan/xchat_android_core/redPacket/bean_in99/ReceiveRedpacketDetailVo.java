/*
 * Adds the same three claim fields as ClaimRedpacketUserVo to the base profile; its equals and
 * hashCode include the inherited fields.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReceiveRedpacketDetailVo extends BaseDetailVo {

    private long claimTime;
    private int claimedAmount;
    private boolean luckiest;
}
