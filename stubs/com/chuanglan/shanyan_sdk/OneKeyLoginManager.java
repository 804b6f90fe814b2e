// Stand-in for Shanyan one-key login: the carrier's one-key login is not available here, so every request is
// refused (code 1023, no mobile data), on the main thread, and no login page opens.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** the answer to every request: one-key login is not available */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "{\"innerCode\":1023,\"innerDesc\":\"one-key login not available\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ShanYanUIConfig uiConfig;
    private GetPhoneInfoListener phoneInfoListener;
    private OpenLoginAuthListener openLoginAuthListener;
    private OneKeyLoginListener oneKeyLoginListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.uiConfig = config;
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        this.phoneInfoListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        });
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openLoginAuthListener = openListener;
        this.oneKeyLoginListener = loginListener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        });
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it closes the one-key login page; no page
     * is ever opened here.
     */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        phoneInfoListener = null;
        openLoginAuthListener = null;
        oneKeyLoginListener = null;
    }
}
