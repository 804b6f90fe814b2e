/*
 * Stops all three automatic box-opening services through the application context, so no activity
 * has to be alive; each stop call also clears that service's static isRunning flag.
 */
package com.dratavan.erban.treasure_box_new.helper;

import android.content.Context;

import com.dratavan.erban.treasure_box_new.service.OpenEgg1Service;
import com.dratavan.erban.treasure_box_new.service.OpenEgg2Service;
import com.dratavan.erban.treasure_box_new.service.OpenEgg3Service;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class EggServiceStarter {
    public static void startAllEggs() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        OpenEgg1Service.stop(context);
        OpenEgg2Service.stop(context);
        OpenEgg3Service.stop(context);
    }
}
