/*
 * Data holder for one withdrawal broadcast line: a nick and the amount withdrawn.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * 红包提现播报：谁提现了多少
 */
@Data
public class RedDrawListInfo {
    private String nick;
    private double packetNum;
}
