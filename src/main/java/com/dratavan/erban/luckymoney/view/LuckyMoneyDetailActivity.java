/*
 * Shows the details of one red packet. start() puts the packet id into the intent, and onCreate
 * sets up the layout and the claim list, then asks TeamViewModel for the claim records under that
 * id. On success, showRecords fills the header with sender, greeting, amount, coin name and a
 * claimed-of-total count, then hands the record list to the adapter. On failure, only a toast with
 * the error message appears. coinName is state shared with the adapter: showRecords sets it before
 * setNewData, so every row binds with the coin name already known.
 */
package com.dratavan.erban.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.databinding.LuckyMoneyDetailBinding;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

/**
 * A team red packet's details: the sender, greeting and amount, and the claims made on it, loaded
 * by the packet's id.
 */
public class LuckyMoneyDetailActivity extends BaseActivity {

    /**
     * Key under which start() stores the packet id and onCreate reads it back.
     */
    private static final String EXTRA_RED_PACKET_ID = "red_packet_id";

    private LuckyMoneyDetailBinding binding;
    /**
     * Binds one claim row. It reads coinName from the activity, so rows must be bound after
     * showRecords has set it. The amount is cast to long, which drops any fraction, e.g. 12.9
     * shows as "12". The tv_luckiest view is hidden on every row.
     */
    private final BaseQuickAdapter<LuckyMoneyRecordsInfo.Record, BaseViewHolder> adapter =
            new BaseQuickAdapter<LuckyMoneyRecordsInfo.Record, BaseViewHolder>(R.layout.item_lucky_money_member_list) {
                @Override
                protected void convert(BaseViewHolder helper, LuckyMoneyRecordsInfo.Record item) {
                    helper.setText(R.id.tv_name, item.getNick())
                            .setText(R.id.tv_timestamp, TimeUtil.getTimeShowString(item.getClaimTime(), false))
                            .setText(R.id.tv_member_amount, String.valueOf((long) item.getAmount()))
                            .setText(R.id.tv_coin_name, coinName)
                            .setGone(R.id.tv_luckiest, false);
                    ImageLoader.loadAvatar(mContext, item.getAvatar(), (HeadImageView) helper.getView(R.id.iv_avatar));
                }
            };
    /**
     * Set only in showRecords, so it is null until the records arrive.
     */
    private String coinName;

    /**
     * Entry point for opening this page for one packet; the id is the only input the page reads.
     */
    public static void start(Context context, String redPacketId) {
        Intent intent = new Intent(context, LuckyMoneyDetailActivity.class);
        intent.putExtra(EXTRA_RED_PACKET_ID, redPacketId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lucky_money_detail);
        initTitleBar(getString(R.string.action_red_packet));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        // bindToLifecycle ties the request to this activity's lifecycle so the callback does not
        // run after it is gone; the callback gets either the records or the error, never both.
        new TeamViewModel().receiveLuckyMoneyRecords(getIntent().getStringExtra(EXTRA_RED_PACKET_ID))
                .compose(bindToLifecycle())
                .subscribe((records, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        showRecords(records);
                    }
                });
    }

    private void showRecords(LuckyMoneyRecordsInfo info) {
        coinName = info.getCoinName();
        binding.tvName.setText(info.getNick());
        ImageLoader.loadAvatar(this, info.getAvatar(), binding.ivAvatar);
        binding.tvLuckyMoneyGreeting.setText(info.getMessage());
        binding.tvLuckyMoneyAmount.setText(String.valueOf((long) info.getAmount()));
        binding.tvCoinName.setText(coinName);
        // A null record list counts as zero claims; e.g. 3 records with getNum() of 10 pass 3 and
        // 10 into rp_get_info.
        int claimed = info.getRecords() == null ? 0 : info.getRecords().size();
        binding.tvLuckyMoneyTips.setText(getString(R.string.rp_get_info, claimed, info.getNum()));
        adapter.setNewData(info.getRecords());
    }
}
