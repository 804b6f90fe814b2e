/*
 * Stand-in for Tencent Mars (com.tencent.mars.Mars), which no registry serves: the long link's
 * life cycle. onDestroy drops the link that StnLogic holds to the in-process chat-room stand-in.
 */
package com.tencent.mars;

import com.tencent.mars.stn.StnLogic;

public class Mars {

    public static void onCreate() {
    }

    public static void onDestroy() {
        StnLogic.disconnect();
    }
}
