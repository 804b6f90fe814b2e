/*
 * Stops all three auto-open services in one call; a failure in any service's loop uses this to
 * halt all of them.
 */
package com.dratavan.erban.treasure_box_hua.launcher;

import android.content.Context;

import com.dratavan.erban.treasure_box_hua.service.OpenJiaoHua1Service;
import com.dratavan.erban.treasure_box_hua.service.OpenJiaoHua2Service;
import com.dratavan.erban.treasure_box_hua.service.OpenJiaoHua3Service;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class ServiceLauncher {

    /**
     * 停止所有自动开盒子服务
     */
    public static void startAll() {
        // The application context lets this run from a service without an Activity; each stop also
        // clears that service's running flag.
        Context ctx = BasicConfig.INSTANCE.getAppContext();
        OpenJiaoHua1Service.stop(ctx);
        OpenJiaoHua2Service.stop(ctx);
        OpenJiaoHua3Service.stop(ctx);
    }
}
