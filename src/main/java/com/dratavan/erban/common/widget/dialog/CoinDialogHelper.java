/*
 * Shows the two "not enough currency" prompts with a confirm and a cancel button. Confirming the
 * beans prompt opens the task web page. Confirming the balance prompt records a statistics event
 * tagged with the shared extraInfo text, then opens the charge screen. Both reuse the caller's
 * DialogManager when one is given and otherwise build a new one for the context.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;

import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

public class CoinDialogHelper {
    /**
     * Process-wide mutable label that goRecharge appends to the event text. Callers set it before
     * showing the balance dialog. With the default "" the label ends right after the colon; with
     * "gift" it ends in ":gift".
     */
    public static String extraInfo = "";

    public static void showBeanNotEnoughDialog(Context context, DialogManager dialog) {
        // Nothing is shown for a context that ActivityUtil rejects. When dialog is null, a
        // throwaway DialogManager is created for this one prompt, so the caller cannot dismiss it
        // later.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        (dialog == null ? new DialogManager(context) : dialog).showOkCancelWithFlag("米豆不足，去完成每日任务获取更多米豆吧", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                CommonWebViewActivity.start(context, UriProvider.getTaskPage());
            }
        });
    }

    public static void showBalanceNotEnoughDialog(Context context, DialogManager dialog) {
        // Same guard and same fallback DialogManager as the beans dialog. Only the confirm button
        // runs goToRecharge; cancel just closes the dialog.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        (dialog == null ? new DialogManager(context) : dialog).showOkCancelWithFlag("余额不足，请充值", true, () -> goToRecharge(context));
    }

    private static void goToRecharge(Context context) {
        // The event is logged before the activity starts, so it is recorded even if the charge
        // screen fails to open.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NOT_ENOUGH_TO_RECHARGE, "余额不足_去充值:" + extraInfo);
        ChargeActivity.start(context);
    }
}
