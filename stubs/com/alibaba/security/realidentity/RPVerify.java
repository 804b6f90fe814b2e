// Stand-in for the Alibaba real-person check: the check's service is not there, so every check is refused at once
// (AUDIT_NOT: not checked), on the main thread.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void startByNative(Context context, String verifyToken, final RPEventListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "real-person check not available");
            }
        });
    }
}
