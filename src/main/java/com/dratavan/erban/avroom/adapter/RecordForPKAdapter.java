/*
 * Renders each settled PK record. A row shows the vote mode label, the start time, each team's
 * score, up to four member nicks per team, and a result badge per team. findTeam picks the red
 * team (team 2) and the blue team (team 1) out of the record's team list. The record's result
 * value recolours both teams' member panels and sets the win, lose or draw badges. The Context
 * passed to the constructor supplies the strings and colours, and a single SimpleDateFormat
 * instance formats the times of all rows.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamMember;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 结算的pk成员记录列表
 */

public class RecordForPKAdapter extends BaseQuickAdapter {

    /**
     * Supplied by the constructor and used only to look up strings and colours.
     */
    private Context context;
    /**
     * The embedded newline puts the date on one line and the time on the next. This one instance
     * is reused for every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");

    public RecordForPKAdapter(Context context, List<PKRecordInfo> datas) {
        super(R.layout.item_record_for_pk, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRecord(helper, (PKRecordInfo) item);
    }


    protected void bindRecord(BaseViewHolder helper, PKRecordInfo info) {

        // vote mode: 1 = total gift value, 2 = gift per member
        if(info.getVoteMode() == 1){
            helper.setText(R.id.tv_pk_type,context.getResources().getString(R.string.vote_type_gift_value));

        }else if(info.getVoteMode() == 2){
            helper.setText(R.id.tv_pk_type,context.getResources().getString(R.string.vote_type_gift_member));
        }
        // beginTime is passed to Date(long), so it is read as epoch milliseconds.
        helper.setText(R.id.tv_time, dateFormat.format(new Date(info.getBeginTime())));
        LinearLayout mLlRedTeamMembers= (LinearLayout) helper.getView(R.id.ll_red_team_members);
        LinearLayout mLlBlueTeamMembers= (LinearLayout) helper.getView(R.id.ll_blue_team_members);
        TextView mTvRedScore = (TextView) helper.getView(R.id.tv_red_team_score);
        TextView mTvRedWinOrLose= (TextView) helper.getView(R.id.tv_red_team_result);
        TextView mTvBlueScore= (TextView) helper.getView(R.id.tv_blue_team_score);
        TextView mTvBlueWinOrLose= (TextView) helper.getView(R.id.tv_blue_team_result);
        // mutate() gives this row its own drawable state, so the setColor calls below do not
        // recolour other views that share the same background resource.
        final GradientDrawable redDrawable=(GradientDrawable)mLlRedTeamMembers.getBackground().mutate();
        final GradientDrawable blueDrawable=(GradientDrawable)mLlBlueTeamMembers.getBackground().mutate();
        final TextView tvRedTeamMember1 = (TextView) helper.getView(R.id.tv_red_team_member_1);
        final TextView tvRedTeamMember2 = (TextView) helper.getView(R.id.tv_red_team_member_3);
        final TextView tvRedTeamMember3 = (TextView) helper.getView(R.id.tv_red_team_member_2);
        final TextView tvRedTeamMember4 = (TextView) helper.getView(R.id.tv_red_team_member_4);
        final TextView tvBlueTeamMember1 = (TextView) helper.getView(R.id.tv_blue_team_member_1);
        final TextView tvBlueTeamMember2 = (TextView) helper.getView(R.id.tv_blue_team_member_3);
        final TextView tvBlueTeamMember3 = (TextView) helper.getView(R.id.tv_blue_team_member_2);
        final TextView tvBlueTeamMember4 = (TextView) helper.getView(R.id.tv_blue_team_member_4);

        // The variables named Member2 and Member3 hold the member_3 and member_2 views. Adding
        // them in the order 1, 3, 2, 4 therefore lists the views in id order, member_1 to
        // member_4. Team member i then fills view member_(i+1).
        List<TextView> redTextViews = new ArrayList<>();
        redTextViews.add(tvRedTeamMember1);
        redTextViews.add(tvRedTeamMember3);
        redTextViews.add(tvRedTeamMember2);
        redTextViews.add(tvRedTeamMember4);

        List<TextView> blueTextViews = new ArrayList<>();
        blueTextViews.add(tvBlueTeamMember1);
        blueTextViews.add(tvBlueTeamMember3);
        blueTextViews.add(tvBlueTeamMember2);
        blueTextViews.add(tvBlueTeamMember4);
        // team 2 = red, team 1 = blue
        PKTeamInfo redTeamInfo = findTeam(2,info.getTeams());
        PKTeamInfo blueTeamInfo = findTeam(1,info.getTeams());

        // If a team is missing, that side's score is cleared and its names are hidden.
        if(redTeamInfo != null){
            // The score is formatted by MoneyUtils with half-up rounding.
            mTvRedScore.setText(MoneyUtils.formatAmountRoundHalfUp(redTeamInfo.getScore()));
            // There are only four slots, so any members after the fourth are not shown. With two
            // members, slots 3 and 4 are set to GONE. Slots that are filled are set VISIBLE again
            // because a recycled row may have hidden them.
            for (int i = 0; i < redTextViews.size(); i++) {
                if(i < redTeamInfo.getTeamMembers().size()){
                    PKTeamMember member = redTeamInfo.getTeamMembers().get(i);
                    redTextViews.get(i).setVisibility(View.VISIBLE);
                    redTextViews.get(i).setText(member.getNick());
                }else{
                    redTextViews.get(i).setVisibility(View.GONE);
                }
            }
        }else{
            mTvRedScore.setText("");
            for (TextView tv : redTextViews) {
                tv.setVisibility(View.GONE);
            }
        }

        // Mirrors the red-team block above for team 1.
        if(blueTeamInfo != null){
            mTvBlueScore.setText( MoneyUtils.formatAmountRoundHalfUp(blueTeamInfo.getScore()));
            for (int i = 0; i < blueTextViews.size(); i++) {
                if(i < blueTeamInfo.getTeamMembers().size()){
                    PKTeamMember member = blueTeamInfo.getTeamMembers().get(i);
                    blueTextViews.get(i).setVisibility(View.VISIBLE);
                    blueTextViews.get(i).setText(member.getNick());
                }else{
                    blueTextViews.get(i).setVisibility(View.GONE);
                }
            }
        }else{
            mTvBlueScore.setText("");
            for (TextView tv : blueTextViews) {
                tv.setVisibility(View.GONE);
            }
        }


        // A result of 2 colours the red panel and greys the blue one. 1 does the opposite, and 0
        // greys both and marks a draw.
        if(2 == info.getResult() ){ //红队胜利
            redDrawable.setColor(context.getResources().getColor(R.color.color_FD4D72));
            blueDrawable.setColor(context.getResources().getColor(R.color.color_CCCCCC));
            mTvRedWinOrLose.setText("胜利");
            mTvRedWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_red_team);
            mTvBlueWinOrLose.setText("失败");
            mTvBlueWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_loser);
        }else if(1 == info.getResult()){
            //蓝队胜利
            redDrawable.setColor(context.getResources().getColor(R.color.color_CCCCCC));
            blueDrawable.setColor(context.getResources().getColor(R.color.color_3B74FE));
            mTvRedWinOrLose.setText("失败");
            mTvRedWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_loser);
            mTvBlueWinOrLose.setText("胜利");
            mTvBlueWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_blue_team);
        }else if(info.getResult() == 0){
            //平局
            redDrawable.setColor(context.getResources().getColor(R.color.color_CCCCCC));
            blueDrawable.setColor(context.getResources().getColor(R.color.color_CCCCCC));
            mTvRedWinOrLose.setText("平局");
            mTvRedWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_loser);
            mTvBlueWinOrLose.setText("平局");
            mTvBlueWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_loser);
        }else{
            // Any other result value greys both panels and labels both teams as lost.
            redDrawable.setColor(context.getResources().getColor(R.color.color_CCCCCC));
            blueDrawable.setColor(context.getResources().getColor(R.color.color_CCCCCC));
            mTvRedWinOrLose.setText("失败");
            mTvRedWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_loser);
            mTvBlueWinOrLose.setText("失败");
            mTvBlueWinOrLose.setBackgroundResource(R.drawable.bg_pk_record_loser);
        }
    }

    /**
     * Returns the first team whose id matches, or null if none does. The list itself must be
     * non-null, since it is iterated directly.
     */
    private PKTeamInfo findTeam(int team, List<PKTeamInfo> teamInfoList) {
        for (PKTeamInfo info : teamInfoList) {
            if (team == info.getTeam()) {
                return info;
            }
        }
        return null;
    }
}
