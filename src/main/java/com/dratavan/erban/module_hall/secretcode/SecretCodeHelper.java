package com.dratavan.erban.module_hall.secretcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.event.HallInfoChangeEvent;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.CheckCodeResult;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry to the secret-code flow for adding hall members: opens the share dialog, from which the
 * code is fetched and shown for WeChat or QQ, or members are searched by id. On the other side,
 * a code someone copied from such a share is checked when the app comes to the front, and the
 * user is asked whether to join that hall.
 */
public class SecretCodeHelper {

    public static void open(Context context) {
        SecretCodeManager.showShareDialog(context);
    }

    /**
     * Sends the copied text to the server; when it holds a hall's code the server says whose it
     * is, and a dialog offers to join. The text is read once: the clipboard is cleared after a
     * hall's code was found in it.
     */
    public static void checkClipboard(BaseMvpActivity activity) {
        if (AuthModel.get().getCurrentUid() <= 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || TextUtils.isEmpty(clip.getItemAt(0).getText())) {
            return;
        }
        SecretCodeModel.get().checkCode(clip.getItemAt(0).getText().toString())
                .compose(RxHelper.bindContext(activity))
                .subscribe(new BeanObserver<CheckCodeResult>() {
                    @Override
                    public void onSuccess(CheckCodeResult result) {
                        if (result.getType() != CheckCodeResult.TYPE_PWD_CODE_HALL || !result.isShowDialog()) {
                            return;
                        }
                        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                        activity.getDialogManager().showOkCancelDialog(result.getMsg(), () -> join(activity, result.getEmojiCode()));
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        // not a code: nothing to offer
                    }
                });
    }

    private static void join(BaseMvpActivity activity, String code) {
        SecretCodeModel.get().joinByCode(code)
                .compose(RxHelper.bindContext(activity))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.show(msg);
                        EventBus.getDefault().post(new HallInfoChangeEvent());
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        ToastUtils.show(error);
                    }
                });
    }
}
