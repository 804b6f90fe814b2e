// Part of the stand-in for the NetEase IM UI kit: the kit's switches.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** @-mentions in the input panel. */
    public boolean aitEnable = true;

    /** @-mentions in chat rooms: on, since the public chat hall makes its AitManager only then (PublicChatHallFragment). */
    public boolean aitChatRoomRobot = true;
}
