/*
 * Reads the cached login user, and for an uncertified user the certification type from
 * CertificationModel. It then either calls the callback at once or asks through an OK/cancel
 * dialog. The callback is the only result: when it is not called, the caller's action does not go
 * on.
 */
package com.dratavan.erban.utils;

import android.content.Context;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * 实名认证检查：已认证的用户直接通过；未认证时按认证类型提示去认证（1 强制，取消不通过；2 主动，
 * 取消也通过；其余类型不要求）。force 为 true 时不看类型，未认证一律要先认证。
 */
public class CertificationChecker {

    private final Context context;
    private final CertificationCallback callback;

    public CertificationChecker(Context context, CertificationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void checkCertification(boolean force) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached login user nothing happens and the callback is not called.
        if (userInfo == null) {
            return;
        }
        if (userInfo.isCertified()) {
            callback.onPassed();
            return;
        }
        // force is handled as type 1, so cancelling the dialog never passes.
        int type = force ? 1 : CertificationModel.get().getCertificationType();
        if (type != 1 && type != 2) {
            callback.onPassed();
            return;
        }
        new DialogManager(context).showOkCancelDialog(context.getString(R.string.tips_need_to_certification),
                context.getString(R.string.go_to_certification), new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        // Going to certify opens the real-name page without calling back, so
                        // passing needs a later check.
                        CommonWebViewActivity.start(context, UriProvider.getTutuRealNamePage());
                    }

                    @Override
                    public void onCancel() {
                        if (type == 2) {
                            callback.onPassed();
                        }
                    }
                });
    }

    public interface CertificationCallback {
        void onPassed();
    }
}
