/*
 * Carries two on/off switches and a float rate, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import lombok.Data;

@Data
public class RedpacketSwitchVo {

    private boolean redpacketRoomSwitch;
    private boolean redpacketFullSwitch;
    private float rate;
}
