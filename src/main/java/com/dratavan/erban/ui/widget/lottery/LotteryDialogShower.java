package com.dratavan.erban.ui.widget.lottery;

import android.app.Activity;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;

/**
 * 中奖提醒：tells the user on the current screen that a prize was won; the prize itself arrives
 * as a message.
 */
public final class LotteryDialogShower {

    private LotteryDialogShower() {
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new DialogManager(activity).showTip(activity.getString(R.string.lottery_won_tips));
    }
}
