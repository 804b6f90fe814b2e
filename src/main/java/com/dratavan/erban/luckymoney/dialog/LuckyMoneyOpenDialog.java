/*
 * Dialog built in onCreate from the packet info and message id given to its constructor. Pressing
 * open asks TeamViewModel to claim the packet and handles the outcome on the main thread. On
 * failure it shows a toast and stays open. On success it rewrites the stored message, posts a
 * claim notice to the team, closes, and opens the details screen.
 */
package com.dratavan.erban.luckymoney.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A team red packet not yet opened by this user: the sender and greeting, and a button that
 * claims it. A claim marks the message claimed (status 2), tells the group who took it (the
 * tips message) and opens the packet's details.
 */
public class LuckyMoneyOpenDialog extends AppCompatDialog {

    private final LuckyMoneyInfo luckyMoneyInfo;
    private final String messageUuid;

    public LuckyMoneyOpenDialog(Context context, LuckyMoneyInfo luckyMoneyInfo, String messageUuid) {
        // The packet info is only read later, in onCreate, but it must not be null by then.
        super(context, R.style.dialog);
        this.luckyMoneyInfo = luckyMoneyInfo;
        this.messageUuid = messageUuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_money_open);
        ((TextView) findViewById(R.id.tv_lucky_money_sender)).setText(luckyMoneyInfo.getNick());
        ((TextView) findViewById(R.id.tv_lucky_money_greeting)).setText(luckyMoneyInfo.getMessage());
        findViewById(R.id.tv_lucky_money_open).setOnClickListener(v -> open());
    }

    private void open() {
        new TeamViewModel().receiveLuckyMoney(luckyMoneyInfo.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, throwable) -> {
                    // throwable is checked first because result is null when the call fails. The
                    // toast text comes from whichever side reported the problem.
                    if (throwable != null || !result.isSuccess()) {
                        ToastUtils.show(throwable != null ? throwable.getMessage() : result.getMessage());
                        return;
                    }
                    // The info object is changed in place and then written back to the message
                    // identified by messageUuid.
                    luckyMoneyInfo.setClaimStatus(2);
                    IMNetEaseManager.get().updateLuckyMoneyMessage(messageUuid, luckyMoneyInfo);
                    // The current uid goes out as a string, together with the claim data returned
                    // by the server.
                    IMNetEaseManager.get().receiveLuckyMoneyMessage(SessionType.TEAM, luckyMoneyInfo.getTId(),
                            String.valueOf(AuthModel.get().getCurrentUid()), result.getData());
                    // The dialog is dismissed first, and then the details for the same packet id
                    // are opened.
                    dismiss();
                    LuckyMoneyDetailActivity.start(getContext(), luckyMoneyInfo.getId());
                });
    }
}
