/*
 * Fills one row of the recommend-card list for a card status fixed when the adapter is built.
 * Every row shows the card name and an "X" count. cardType then picks one of four looks (unused,
 * in use, used, expired): background, status stamp, action button, and which helper views are
 * shown. It also builds a time line that reads either "有效期至" plus the valid end time, or "使用时间"
 * plus a start–end range. Only unused cards get a clickable button, which logs a statistics event
 * and opens the recommend-card page through ActivityNavigator.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

/**
 * <p> 推荐卡列表适配器 </p>
 *
 */
public class RecommendCardAdapter extends CommonAdapter<RecommendCard, BaseViewHolder> {

    /**
     * Set once per adapter, and RecommendCardFragment creates one adapter per tab, so every row of
     * a list goes through the same branch of bindCard.
     */
    private int cardType;

    @Override
    protected void convert(BaseViewHolder helper, RecommendCard item) {
        bindCard(helper, item);
    }

    public RecommendCardAdapter(int layoutResId, int cardType) {
        super(layoutResId);
        this.cardType = cardType;
    }

    protected void bindCard(BaseViewHolder helper, RecommendCard recommendCard) {
        helper.setText(R.id.tv_time_title, recommendCard.getCardName());
        // 显示剩余张数
        MessageView.SpannableBuilder builder2 = new MessageView.SpannableBuilder(null);
        // The "X" is drawn at 12sp ahead of the count, so a count of 3 shows as a small "X"
        // followed by "3".
        builder2.appendSpan("X", new AbsoluteSizeSpan(ScreenUtil.sp2px(12.0F)))
                .appendText((CharSequence) String.valueOf(recommendCard.getCount()));
        helper.setText(R.id.tv_card_count, builder2.build());
        SuperTextView stv = (SuperTextView) helper.getView(R.id.stv_card_op);
        Context context = stv.getContext();
        helper.setText(R.id.tv_card_valid_time, "使用时间 2019.01.13  20:00-21:00");
        // Each branch fills this builder, and it is written to tv_card_valid_time after the
        // branches.
        StringBuilder validBuilder = new StringBuilder();
        if (cardType == 1) { // 未使用
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_vaild);
            helper.setVisible(R.id.iv_card_status, false);
            helper.setGone(R.id.ll_valid_day_container, true);
            // The day count gets the suffix "天", so 5 becomes "5天".
            helper.setText(R.id.tv_card_valid_days, recommendCard.getDays() + "天"); // 过期剩余天数
            stv.setVisibility(View.VISIBLE);
            stv.setSolid(context.getResources().getColor(R.color.white));
            stv.setText("立即使用");
            stv.setClickable(true);
            helper.setGone(R.id.view_white_line, false);
            helper.setGone(R.id.tv_card_count, true);
            validBuilder.append("有效期至  ");
            validBuilder.append(TimeFormatUtils.getDateTimeString(recommendCard.getValidEndTime(), "year.mon.day  hour:min"));
            // The listener captures the button's context, which is then passed on to the
            // navigator.
            stv.setOnClickListener(v-> onCardActionClick(context, v));
        } else if (cardType == 2) { // 使用中
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_vaild);
            helper.setVisible(R.id.iv_card_status, false);
            stv.setVisibility(View.VISIBLE);
            // The in-use button keeps its label but gets a 50% transparent white fill and takes no
            // clicks.
            stv.setSolid(context.getResources().getColor(R.color.white_transparent_50));
            stv.setText("使用中");
            stv.setClickable(false);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, false);
            validBuilder.append("使用时间  ");
            validBuilder.append(TimeFormatUtils.getDateTimeString(recommendCard.getUseStartTime(), "year.mon.day  hour:min"));
            // The end time uses the pattern "-hour:min" with no date, so it joins the start to
            // form a range such as "date start-end" on one day.
            validBuilder.append(TimeFormatUtils.getDateTimeString(recommendCard.getUseEndTime(), "-hour:min"));
        } else if (cardType == 3) { // 已使用
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_invaild);
            helper.setVisible(R.id.iv_card_status, true);
            helper.setImageResource(R.id.iv_card_status, R.drawable.ic_card_has_used);
            stv.setVisibility(View.GONE);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, false);
            validBuilder.append("使用时间  ");
            validBuilder.append(TimeFormatUtils.getDateTimeString(recommendCard.getUseStartTime(), "year.mon.day  hour:min"));
            validBuilder.append(TimeFormatUtils.getDateTimeString(recommendCard.getUseEndTime(), "-hour:min"));
        } else { // 已失效
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_invaild);
            helper.setVisible(R.id.iv_card_status, true);
            helper.setImageResource(R.id.iv_card_status, R.drawable.ic_card_invalid);
            stv.setVisibility(View.GONE);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, true);
            validBuilder.append("有效期至  ");
            validBuilder.append(TimeFormatUtils.getDateTimeString(recommendCard.getValidEndTime(), "year.mon.day  hour:min"));
        }

        helper.setText(R.id.tv_card_valid_time, validBuilder.toString());

    }

    /**
     * Static, since it needs only the passed context: it records the h5_recommend_used event with
     * the label "使用推荐卡", then navigates.
     */
    private static void onCardActionClick(Context context, View v) {
        StatisticsProtocol.Event event = StatisticsProtocol.Event.h5_recommend_used;
        String type = "使用推荐卡";
        StatisticManager.Instance().onEvent(event, type);
        ActivityNavigator.openRecommendCard(context);
    }

}
