/*
 * Builds the end-of-PK result sheet from a RoomPkData snapshot handed in at construction.
 * refreshResult works out which team, if any, the signed-in user is on and which team won (0
 * meaning a tie). It then picks a starting team and result state and hands them to showResult,
 * which fills the member row, score, guardian and titles. The see-other-team link toggles between
 * the two teams by changing the shared currentTeam, resultState and switched fields together, so
 * the titles match the team on screen. Viewers outside the PK get a single tie panel on a tie
 * instead.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpacingItemDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

public class PkResultDialog extends BaseBottomDialog {

    private LinearLayout memberLayout;
    private LinearLayout scoreLayout;
    private ImageView bottomResultImage;
    private ImageView topResultImage;
    private RecyclerView memberList;
    private TextView scoreText;
    private LinearLayout guardianNameLayout;
    private LinearLayout guardianValueLayout;
    private TextView guardianNameText;
    private TextView guardianValueText;

    private TextView teamStatusText;
    private TextView seeOtherTeamText;
    private TextView teamLoseText;
    private LinearLayout tieLayout;
    private TextView tieScoreText;
    private PkResultAdapter adapter;
    /**
     * Snapshot supplied by the caller; every team lookup reads from it, and refreshResult does
     * nothing when it is null.
     */
    private RoomPkData pkData;
    /**
     * Team whose record is on screen; stays null in the tie panel shown to viewers outside the PK.
     */
    private PKTeamInfo currentTeam;

    // -1: 输 0:平局 1:赢
    private int resultState = 0;
    /**
     * True while the team opposite to the first one shown is on screen; each toggle click flips it
     * together with currentTeam and resultState.
     */
    private boolean switched = false;

    /**
     * Uses the full-screen dialog style and stretches the window to screen width with wrapped
     * height, centred; when there is no window the layout params are left alone.
     */
    public PkResultDialog(@NonNull Context context, RoomPkData pkData) {
        super(context, R.style.full_screen_dialog);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度填满屏
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        this.pkData = pkData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_result);

        // The lookups only find views after setContentView, so they must stay below it.
        memberLayout = (LinearLayout) findViewById(R.id.ll_pk_member);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);

        bottomResultImage = (ImageView) findViewById(R.id.iv_result_bottom);
        topResultImage = (ImageView) findViewById(R.id.iv_result_top);

        memberList = (RecyclerView) findViewById(R.id.rv_list);

        scoreText = (TextView) findViewById(R.id.tv_score);

        guardianNameLayout = (LinearLayout) findViewById(R.id.ll_guardian_name);
        guardianValueLayout = (LinearLayout) findViewById(R.id.ll_guardian_value);
        guardianNameText = (TextView) findViewById(R.id.tv_guardian_name);
        guardianValueText = (TextView) findViewById(R.id.tv_guardian_value);

        teamStatusText = (TextView) findViewById(R.id.tv_team_status);
        seeOtherTeamText = (TextView) findViewById(R.id.tv_see_other_team);

        teamLoseText = (TextView) findViewById(R.id.tv_team_lose);
        tieLayout = (LinearLayout) findViewById(R.id.ll_result_tie);
        tieScoreText = (TextView) findViewById(R.id.tv_tie_score);

        // Starts with no data; showResult supplies members through setNewData.
        adapter = new PkResultAdapter(null);
        // Members scroll in a single horizontal row, with a 10dp spacing value passed to the
        // decoration.
        memberList.setLayoutManager(new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        memberList.addItemDecoration(new SpacingItemDecoration(
                0,
                DensityUtil.dp2px(getContext(), 10f),
                0,
                true));
        memberList.setAdapter(adapter);

        seeOtherTeamText.setOnClickListener(this::onSeeOtherTeamClick);
        // Runs after every view is bound because refreshResult writes to them at once.
        refreshResult();
    }

    /**
     * The first click shows the other team, the next returns to the starting team, and so on.
     */
    private void onSeeOtherTeamClick(View view) {
        if (!switched) {
            showOtherTeam();
        } else {
            showPreviousTeam();
        }
    }

    /**
     * Chooses the starting view. Example: a viewer on team 1 with result 2 starts on team 1 with
     * state -1; a viewer on no team with result 2 sees team 2 as a win; on a tie a team member
     * sees their own team under the tie title, while a non-member gets the tie panel.
     */
    private void refreshResult() {
        if (pkData == null) {
            return;
        }
        // Vote mode 2 hides both guardian rows, and showResult never shows them again, so they
        // stay hidden for the dialog's life.
        if (pkData.getVoteMode() == 2) {
            guardianNameLayout.setVisibility(View.GONE);
            guardianValueLayout.setVisibility(View.GONE);
        }
        int mvpTeam = pkData.getResult();
        // 0 means the current user is on no team.
        int team = findTeamIdByUid(String.valueOf(AuthModel.get()
                .getCurrentUid()));
        if (team == 0) { // 非PK选手
            if (mvpTeam == 0) {
                resultState = 0;
                teamStatusText.setText("·势均力敌·");
                memberLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                guardianNameLayout.setVisibility(View.GONE);
                guardianValueLayout.setVisibility(View.GONE);

                tieLayout.setVisibility(View.VISIBLE);
                // The toggle is hidden here because currentTeam stays null on this path and
                // swapTeams reads it.
                seeOtherTeamText.setVisibility(View.GONE);
                // Shows the score of the first team in the list.
                tieScoreText.setText("" + pkData.getTeams()
                        .get(0)
                        .getScore());
                reset();
            } else {
                resultState = 1;
                currentTeam = findTeamById(mvpTeam);
                showResult(resultState, currentTeam);
            }
        } else { // 在PK 的选手中
            // A team member's own team is shown first, whether they won, lost or tied.
            currentTeam = findTeamById(team);
            if (mvpTeam == 0) {
                resultState = 0;
                teamStatusText.setText("·势均力敌·");
                scoreText.setText("" + currentTeam.getScore());
                guardianNameLayout.setVisibility(View.GONE);
                guardianValueLayout.setVisibility(View.GONE);

                teamLoseText.setVisibility(View.GONE);

                showResult(resultState, currentTeam);
            } else {
                // A team member's state is 1 when their team is the winner, otherwise -1.
                resultState = (team == mvpTeam ? 1 : -1);
                showResult(resultState, currentTeam);
            }
        }

    }

    /**
     * Rebuilds the adapter's list from the team's members in their given order, flagging as MVP
     * each member whose uid equals the team's MVP id.
     */
    private void bindMemberList(PKTeamInfo team) {
        List<PkResultMember> members = new ArrayList<>();
        for (PKTeamMember member : team.getTeamMembers()) {
            PkResultMember m = new PkResultMember();
            m.avatar = member.getAvatar();
            m.nick = member.getNick();
            m.mvp = member.getUid()
                    .equals(team.getMvp());
            members.add(m);
        }
        adapter.setNewData(members);
    }

    /**
     * Team 2 uses color_FD4D72 for its score, guardian and title texts and color_59B9FB for the
     * toggle, which leads to the other team; team 1 gets the reverse. Any other team id leaves the
     * colours as they were.
     */
    private void applyTeamColors(PKTeamInfo team) {
        if (team.getTeam() == 2) {
            scoreText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_FD4D72));
            guardianNameText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_FD4D72));
            guardianValueText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_FD4D72));

            teamStatusText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_FD4D72));

            seeOtherTeamText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_59B9FB));
        } else if (team.getTeam() == 1) {
            scoreText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_59B9FB));
            guardianNameText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_59B9FB));
            guardianValueText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_59B9FB));

            teamStatusText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_59B9FB));

            seeOtherTeamText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_FD4D72));
        }
    }

    /**
     * Scans every team's members comparing string uids and returns the first matching team id, or
     * 0 when the uid is on no team; pkData must be non-null here.
     */
    private int findTeamIdByUid(String uid) {
        //不是pk选手，观众查看结果为0
        for (PKTeamInfo team : pkData.getTeams()) {
            for (PKTeamMember member : team.getTeamMembers()) {
                if (member.getUid()
                        .equals(uid)) {
                    return team.getTeam();
                }
            }
        }
        return 0;
    }

    /**
     * Flips currentTeam between ids 1 and 2 and, with it, a win into a loss and back, while a tie
     * (0) stays 0. Example: team 1 with -1 becomes team 2 with 1.
     */
    private void swapTeams() {
        if (currentTeam.getTeam() == 2) {
            currentTeam = findTeamById(1);
        } else if (currentTeam.getTeam() == 1) {
            currentTeam = findTeamById(2);
        }
        if (resultState == 1) {
            resultState = -1;
        } else if (resultState == -1) {
            resultState = 1;
        }
    }

    /**
     * Swaps back only while switched is set, so a call when the starting team is already shown
     * just redraws it.
     */
    private void showPreviousTeam() {
        if (switched) {
            switched = false;
            swapTeams();
        }
        showResult(resultState, currentTeam);
    }

    /**
     * switched is set before swapping so the next click goes to showPreviousTeam.
     */
    private void showOtherTeam() {
        switched = true;
        swapTeams();
        showResult(resultState, currentTeam);
    }

    /**
     * Draws one team: members, colours, score and guardian, then titles that depend on the viewer.
     * Viewers outside the PK get a link naming the other colour; members viewing their own team
     * see the win title or the lose text and a link to the opponent; members viewing the opponent
     * get a link back to their own record.
     */
    private void showResult(int resultState, PKTeamInfo team) {
        reset();
        bindMemberList(team);
        applyTeamColors(team);
        scoreText.setText("" + team.getScore());
        // A missing protector, or one with uid 0, shows the none text with a value of 0.
        if (team.getProtector() == null || team.getProtector()
                .getUid() == 0) {
            guardianNameText.setText("无");
            guardianValueText.setText("0");
        } else {
            guardianNameText.setText(team.getProtector()
                    .getNick());
            guardianValueText.setText("" + team.getProtecScore());
        }
        // Recomputed on each draw by the same scan refreshResult uses, rather than stored.
        int team2 = findTeamIdByUid(String.valueOf(AuthModel.get()
                .getCurrentUid()));
        if (team.getTeam() == 2) {
            teamStatusText.setText("·红队战绩·");
            if (team2 == 0) {
                seeOtherTeamText.setText("查看蓝队战绩>");
            } else if (team2 == team.getTeam()) {
                // resultState only changes the titles when the shown team is the viewer's own.
                if (resultState == 1) {
                    teamStatusText.setText("·您胜利了·");
                } else if (resultState == -1) {
                    teamLoseText.setVisibility(View.VISIBLE);
                }
                seeOtherTeamText.setText("查看对方战绩>");
            } else {
                seeOtherTeamText.setText("查看我的战绩>");
            }
        } else if (team.getTeam() == 1) {
            teamStatusText.setText("·蓝队战绩·");
            if (team2 == 0) {
                seeOtherTeamText.setText("查看红队战绩>");
            } else if (team2 == team.getTeam()) {
                if (resultState == 1) {
                    teamStatusText.setText("·您胜利了·");
                } else if (resultState == -1) {
                    teamLoseText.setVisibility(View.VISIBLE);
                }
                seeOtherTeamText.setText("查看对方战绩>");
            } else {
                seeOtherTeamText.setText("查看我的战绩>");
            }
        } else {
            // Team ids other than 1 and 2 get a neutral title and no toggle.
            teamStatusText.setText("·未知队战绩·");
            seeOtherTeamText.setVisibility(View.GONE);
        }
        // On a tie the viewer's own team keeps the tie title, also after switching back to it.
        if (resultState == 0 && team2 == team.getTeam()) {
            teamStatusText.setText("·势均力敌·");
        }

    }

    /**
     * Returns the first team in pkData with that id, or null when pkData is null or no team
     * matches.
     */
    private PKTeamInfo findTeamById(int team) {
        if (pkData == null) {
            return null;
        }
        for (PKTeamInfo t : pkData.getTeams()) {
            if (team == t.getTeam()) {
                return t;
            }
        }
        return null;
    }

    private void reset() {

    }

    @Data
    class PkResultMember {
        String avatar;
        String nick;
        boolean mvp;

        @Override
        public String toString() {
            return "PKResultDialog.PkResultMember(avatar=" + avatar + ", nick=" + nick + ", isMVP=" + mvp + ")";
        }
    }

    /**
     * Inflates one member cell per entry and hands binding to convertMember.
     */
    class PkResultAdapter extends BaseQuickAdapter<PkResultMember, BaseViewHolder> {
        public PkResultAdapter(@Nullable List<PkResultMember> data) {
            super(R.layout.item_pk_result_member_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PkResultMember item) {
            convertMember(holder, item);
        }

        protected void convertMember(BaseViewHolder holder, PkResultMember item) {
            // Loads the avatar with Glide, showing the default avatar as placeholder and without
            // animation; the MVP mark is visible only for the flagged member.
            CircleImageView image = holder.getView(R.id.civ_avatar);
            GlideApp.with(image)
                    .load(item.avatar)
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(image);
            holder.setVisible(R.id.iv_mvp_mark, item.mvp);
        }


    }
}
