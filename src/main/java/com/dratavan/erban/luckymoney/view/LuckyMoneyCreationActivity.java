/*
 * Activity that checks the form, asks TeamViewModel to create the packet and, on success, posts
 * the packet message to the team as the current user and finishes. The team id is copied from the
 * opening chat's intent into this one under EXTRA_TEAM_ID and read back in init.
 */
package com.dratavan.erban.luckymoney.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.LuckyMoneySendBinding;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 群聊里发红包：填总金额、个数和祝福语，发出后把红包消息发到群里。群 id 取自发起的聊天页的 "account"。
 */
@ContentLayout(layoutId = R.layout.activity_lucky_money_creation)
public class LuckyMoneyCreationActivity extends BaseBindingActivity<LuckyMoneySendBinding> {

    private static final String EXTRA_TEAM_ID = "team_id";

    private String teamId;

    /**
     * The calling activity's intent must carry "account". If it does not, a null team id is passed
     * on.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LuckyMoneyCreationActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, activity.getIntent().getStringExtra("account"));
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.action_red_packet));
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        // Layout clicks reach onClick, which handles only the send button.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.btnSend) {
            send();
        }
    }

    private void send() {
        String amountText = mBinding.etLuckyMoneyAmount.getText().toString().trim();
        String countText = mBinding.etLuckyMoneyCount.getText().toString().trim();
        // Empty, unparsable, zero and negative values all give the same toast. For example, an
        // amount of "0" is refused, and so is a count of "2.5" because the count must parse as an
        // int.
        try {
            if (TextUtils.isEmpty(amountText) || TextUtils.isEmpty(countText)
                    || Double.parseDouble(amountText) <= 0 || Integer.parseInt(countText) <= 0) {
                toast("请填写金额和个数");
                return;
            }
        } catch (NumberFormatException e) {
            toast("请填写金额和个数");
            return;
        }
        String message = mBinding.etLuckyMoneyGreetings.getText().toString().trim();
        // Both values are parsed again here, and they have already passed the checks above.
        new TeamViewModel().sendLuckyMoney(teamId, Double.parseDouble(amountText), Integer.parseInt(countText), message)
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> {
                    // On failure the error text is shown and the screen stays open for another
                    // try.
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    IMNetEaseManager.get().sendLuckyMoneyMessage(SessionType.TEAM, teamId,
                            String.valueOf(AuthModel.get().getCurrentUid()), info);
                    finish();
                });
    }
}
