/*
 * Routes a chat-message tap to the matching screen or to a toast, using a numeric type code and a
 * string target. A single static timestamp throttles every call, so a second route within 600 ms
 * is dropped. The boolean result tells the caller whether the tap was consumed.
 */
package com.dratavan.erban.ui.im;

import android.content.Context;

import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class ChatRouter {
    /**
     * This value is static, so all callers share it. It is updated before the switch, so even an
     * unknown type restarts the 600 ms window.
     */
    private static long lastRouteTime;

    /**
     * Returns false when throttled or when the type code is unknown, and true for every listed
     * code, including 45. Example: for two calls 400 ms apart, the second returns false and opens
     * nothing.
     */
    public static boolean route(Context context, int type, String target) {
        if (System.currentTimeMillis() - lastRouteTime < 600) return false;
        lastRouteTime = System.currentTimeMillis();
        switch (type) {
            case 1:
                //语音房间
                AVRoomActivity.start(context, AccountUtils.stringToLong(target));
                return true;
            case 2: //WebView
            case 3:
                CommonWebViewActivity.start(context, target);
                return true;
            case 5:
                //充值
                ChargeActivity.start(context);
                return true;
            case 6:
                //个人信息页
                UserInfoActivity.Navigator.start(context, AccountUtils.stringToLong(target));
                return true;
            case 7:
                //装扮
                if (AccountUtils.stringToInteger(target).intValue() == 1)
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), 1);
                else
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                return true;
            case 8:
                //个性装扮
                DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                return true;
            case 26:
                //任务页
                CommonWebViewActivity.start(context, UriProvider.getTaskPage());
                return true;
            case 45:
                //未支持
                ToastUtils.show("暂不支持哟！");
                return true;
            case 100:
                //贴子页面
                DynamicDetailActivity.start(context, AccountUtils.stringToLong(target), -1L, 6);
                return true;
            default:
                ToastUtils.show("暂不支持哟！");
                return false;
        }
    }
}
