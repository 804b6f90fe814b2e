package com.dratavan.erban.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.team.viewmodel.TeamViewModel;

/**
 * A team red packet's details: the claims made on it, loaded by the packet's id.
 */
public class LuckyMoneyDetailActivity extends BaseActivity {

    private static final String EXTRA_RED_PACKET_ID = "red_packet_id";

    public static void start(Context context, String redPacketId) {
        Intent intent = new Intent(context, LuckyMoneyDetailActivity.class);
        intent.putExtra(EXTRA_RED_PACKET_ID, redPacketId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_money_detail);
        initTitleBar(getString(R.string.action_red_packet));
        new TeamViewModel().receiveLuckyMoneyRecords2(getIntent().getStringExtra(EXTRA_RED_PACKET_ID))
                .compose(bindToLifecycle())
                .subscribe((records, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    }
                });
    }
}
