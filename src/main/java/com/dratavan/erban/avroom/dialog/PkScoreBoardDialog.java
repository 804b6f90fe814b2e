/*
 * Shows a live scoreboard for the PK currently held by PkModel: vote mode, up to four member slots
 * per team, a countdown, the score split and, for room managers who are not super admins, a
 * restart control. refreshBoard paints everything once on creation; after that, EventBus handlers
 * active while the dialog is started update the scores, timer and end state, and a chat-room event
 * stream can close it. The dialog closes itself when the PK is gone or its status reads 3. Team id
 * 2 is drawn as red and team id 1 as blue throughout.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.erban.ui.widget.dialog.OkCancelDialog;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.event.PKDataUpdateEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeFinishEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeTickEvent;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkScoreBoardDialog extends BaseBottomDialog {

    private TextView voteModeText;
    private TextView closeText;
    private ProgressBar scoreProgress;
    private TextView redScoreText;
    private TextView blueScoreText;
    private TextView timerText;

    private GridLayout redTeamGrid;
    private LinearLayout redParticipant1Layout;
    private CircleImageView redAvatar1;
    private TextView redName1;
    private LinearLayout redParticipant2Layout;
    private CircleImageView redAvatar2;
    private TextView redName2;
    private LinearLayout redParticipant3Layout;
    private CircleImageView redAvatar3;
    private TextView redName3;
    private LinearLayout redParticipant4Layout;
    private CircleImageView redAvatar4;
    private TextView redName4;
    /**
     * Slot views gathered by index in onCreate, so the layout, avatar and name for member i share
     * index i; four entries per team.
     */
    private List<LinearLayout> redParticipantLayouts = new ArrayList<>();
    private List<CircleImageView> redAvatars = new ArrayList<>();
    private List<TextView> redNames = new ArrayList<>();

    private GridLayout blueTeamGrid;
    private LinearLayout blueParticipant1Layout;
    private CircleImageView blueAvatar1;
    private TextView blueName1;
    private LinearLayout blueParticipant2Layout;
    private CircleImageView blueAvatar2;
    private TextView blueName2;
    private LinearLayout blueParticipant3Layout;
    private CircleImageView blueAvatar3;
    private TextView blueName3;
    private LinearLayout blueParticipant4Layout;
    private CircleImageView blueAvatar4;
    private TextView blueName4;
    /**
     * Same index-aligned slot lists for the blue team.
     */
    private List<LinearLayout> blueParticipantLayouts = new ArrayList<>();
    private List<CircleImageView> blueAvatars = new ArrayList<>();
    private List<TextView> blueNames = new ArrayList<>();

    private TextView restartText;

    /**
     * Latest PK read from PkModel; refreshBoard and refreshTimer overwrite it on each call.
     */
    private RoomPkData pkInfo;
    /**
     * Created in onStart and disposed in onStop; null until the dialog first starts.
     */
    private CompositeDisposable disposables;

    public PkScoreBoardDialog(@NonNull Context context) {
        super(context, R.style.easy_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_score_board);
        voteModeText = (TextView) findViewById(R.id.tv_pk_vote_mode);
        closeText = (TextView) findViewById(R.id.tv_close);
        scoreProgress = (ProgressBar) findViewById(R.id.pb_score);
        redScoreText = (TextView) findViewById(R.id.tv_red_team_score);
        blueScoreText = (TextView) findViewById(R.id.tv_blue_team_score);
        timerText = (TextView) findViewById(R.id.tv_pk_timer);

        redTeamGrid = (GridLayout) findViewById(R.id.gl_red_team);
        redParticipant1Layout = (LinearLayout) findViewById(R.id.ll_red_team_participant_1);
        redAvatar1 = (CircleImageView) findViewById(R.id.iv_red_avatar_1);
        redName1 = (TextView) findViewById(R.id.tv_red_name_1);
        redParticipant2Layout = (LinearLayout) findViewById(R.id.ll_red_team_participant_2);
        redAvatar2 = (CircleImageView) findViewById(R.id.iv_red_avatar_2);
        redName2 = (TextView) findViewById(R.id.tv_red_name_2);
        redParticipant3Layout = (LinearLayout) findViewById(R.id.ll_red_team_participant_3);
        redAvatar3 = (CircleImageView) findViewById(R.id.iv_red_avatar_3);
        redName3 = (TextView) findViewById(R.id.tv_red_name_3);
        redParticipant4Layout = (LinearLayout) findViewById(R.id.ll_red_team_participant_4);
        redAvatar4 = (CircleImageView) findViewById(R.id.iv_red_avatar_4);
        redName4 = (TextView) findViewById(R.id.tv_red_name_4);

        blueTeamGrid = (GridLayout) findViewById(R.id.gl_blue_team);
        blueParticipant1Layout = (LinearLayout) findViewById(R.id.ll_blue_team_participant_1);
        blueAvatar1 = (CircleImageView) findViewById(R.id.iv_blue_avatar_1);
        blueName1 = (TextView) findViewById(R.id.tv_blue_name_1);
        blueParticipant2Layout = (LinearLayout) findViewById(R.id.ll_blue_team_participant_2);
        blueAvatar2 = (CircleImageView) findViewById(R.id.iv_blue_avatar_2);
        blueName2 = (TextView) findViewById(R.id.tv_blue_name_2);
        blueParticipant3Layout = (LinearLayout) findViewById(R.id.ll_blue_team_participant_3);
        blueAvatar3 = (CircleImageView) findViewById(R.id.iv_blue_avatar_3);
        blueName3 = (TextView) findViewById(R.id.tv_blue_name_3);
        blueParticipant4Layout = (LinearLayout) findViewById(R.id.ll_blue_team_participant_4);
        blueAvatar4 = (CircleImageView) findViewById(R.id.iv_blue_avatar_4);
        blueName4 = (TextView) findViewById(R.id.tv_blue_name_4);

        restartText = (TextView) findViewById(R.id.tv_restart);

        closeText.setOnClickListener(this::onCloseClick);
        // The add order ties slot i to member i of the team, following participants 1 to 4 in the
        // layout.
        redParticipantLayouts.add(redParticipant1Layout);
        redParticipantLayouts.add(redParticipant2Layout);
        redParticipantLayouts.add(redParticipant3Layout);
        redParticipantLayouts.add(redParticipant4Layout);
        redAvatars.add(redAvatar1);
        redAvatars.add(redAvatar2);
        redAvatars.add(redAvatar3);
        redAvatars.add(redAvatar4);
        redNames.add(redName1);
        redNames.add(redName2);
        redNames.add(redName3);
        redNames.add(redName4);

        blueParticipantLayouts.add(blueParticipant1Layout);
        blueParticipantLayouts.add(blueParticipant2Layout);
        blueParticipantLayouts.add(blueParticipant3Layout);
        blueParticipantLayouts.add(blueParticipant4Layout);
        blueAvatars.add(blueAvatar1);
        blueAvatars.add(blueAvatar2);
        blueAvatars.add(blueAvatar3);
        blueAvatars.add(blueAvatar4);
        blueNames.add(blueName1);
        blueNames.add(blueName2);
        blueNames.add(blueName3);
        blueNames.add(blueName4);
        // Runs after the lists are filled, since refreshBoard indexes into them.
        refreshBoard();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Paints the whole board from PkModel once; later score and time changes arrive through the
     * event handlers.
     */
    private void refreshBoard() {
        pkInfo = PkModel.get()
                .getCurPkInfo();
        if (pkInfo == null) {
            return;
        }
        // Vote modes 1 and 2 fill the same format string with different labels; other modes leave
        // the label as the layout set it.
        if (pkInfo.getVoteMode() == 1) {
            voteModeText.setText(String.format(getContext().getResources()
                            .getString(R.string.pk_score_board_type),
                    getContext().getResources()
                            .getString(R.string.vote_type_gift_value)));
        } else if (pkInfo.getVoteMode() == 2) {
            voteModeText.setText(String.format(getContext().getResources()
                            .getString(R.string.pk_score_board_type),
                    getContext().getResources()
                            .getString(R.string.vote_type_gift_member)));
        }

        PKTeamInfo redTeam = PkModel.get()
                .findTeamByTeamId(2);
        // Each of the four slots is shown when the team has a member at that index and hidden
        // otherwise. Example: a red team of 3 shows slots 0 to 2 and hides slot 3; members past
        // the fourth are not drawn.
        for (int i = 0; i < redParticipantLayouts.size(); i++) {
            if (redTeam != null && i < redTeam.getTeamMembers()
                    .size()) {
                redParticipantLayouts.get(i)
                        .setVisibility(View.VISIBLE);
                // Names and avatars come from PkModel's member info list, matched by uid; when no
                // entry or no user info is found, the slot is shown without its name and avatar
                // being set.
                PKMemberInfo memberInfo = findMemberInfo(redTeam.getTeamMembers()
                        .get(i)
                        .getUid());
                if (memberInfo != null) {
                    if (memberInfo.getUserInfo() != null) {
                        redNames.get(i)
                                .setText(memberInfo.getUserInfo()
                                        .getNick());
                        GlideApp.with(redAvatars.get(i))
                                .load(memberInfo.getUserInfo()
                                        .getAvatar())
                                .placeholder(R.drawable.default_avatar)
                                .dontAnimate()
                                .into(redAvatars.get(i));
                    }
                }
            } else {
                redParticipantLayouts.get(i)
                        .setVisibility(View.GONE);
            }
        }

        // Same slot filling for the blue team, team id 1.
        PKTeamInfo blueTeam = PkModel.get()
                .findTeamByTeamId(1);
        for (int i = 0; i < blueParticipantLayouts.size(); i++) {
            if (blueTeam != null && i < blueTeam.getTeamMembers()
                    .size()) {
                blueParticipantLayouts.get(i)
                        .setVisibility(View.VISIBLE);
                PKMemberInfo memberInfo = findMemberInfo(blueTeam.getTeamMembers()
                        .get(i)
                        .getUid());
                if (memberInfo != null) {
                    if (memberInfo.getUserInfo() != null) {
                        blueNames.get(i)
                                .setText(memberInfo.getUserInfo()
                                        .getNick());
                        GlideApp.with(blueAvatars.get(i))
                                .load(memberInfo.getUserInfo()
                                        .getAvatar())
                                .placeholder(R.drawable.default_avatar)
                                .dontAnimate()
                                .into(blueAvatars.get(i));
                    }
                }
            } else {
                blueParticipantLayouts.get(i)
                        .setVisibility(View.GONE);
            }
        }

        // Restart is offered only to room managers who are not super admins; for everyone else the
        // control is hidden and its listener cleared.
        if (AvRoomDataManager.get()
                .isManager() && !SuperAdminUtil.isSuperAdmin()) {
            restartText.setVisibility(View.VISIBLE);
            restartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is checked again at click time because the PK may have gone or
                    // ended since the board was drawn.
                    if (PkModel.get()
                            .getCurPkInfo() == null) {
                        toast("PK已经不在");
                        dismiss();
                        return;
                    }
                    if (PkModel.get()
                            .getCurPkInfo()
                            .getPkStatus() == 3) {
                        toast("PK已经结束");
                        dismiss();
                        return;
                    }
                    // Asks for confirmation first, since restarting ends the current PK early.
                    OkCancelDialog restartDialog = new OkCancelDialog(getContext());
                    restartDialog.setMessage("重新开始将会提前结束本次PK\n确认重新开始吗?");
                    restartDialog.setListener(new OkCancelDialog.OnOkCancelListener() {
                        @Override
                        public void onOk() {
                            PkModel.get()
                                    .toPKAgain()
                                    .subscribe(new SingleObserver<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Tracked so onStop can dispose a request still in
                                            // flight.
                                            disposables.add(d);
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            // On success the board closes and a restart event is
                                            // logged; on failure the error message is toasted and
                                            // the board stays open.
                                            dismiss();
                                            StatisticManager.Instance()
                                                    .onEvent(getContext(),
                                                            StatisticsProtocol.Event.ROOM_RESTART_PK,
                                                            "重新开始",
                                                            null);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            toast(e.getMessage());
                                        }
                                    });
                        }
                    });
                    restartDialog.show();
                }
            });
        } else {
            restartText.setVisibility(View.GONE);
            restartText.setOnClickListener(null);
        }

        // Draws the timer, then the scores and bar once through the update handler.
        refreshTimer();
        onPKDataUpdateEvent(null);
    }

    /**
     * Returns the first member info whose user uid, as a string, equals uid, or null; every entry
     * is expected to carry user info, since its uid is read directly.
     */
    private PKMemberInfo findMemberInfo(String uid) {
        for (PKMemberInfo m : PkModel.get()
                .getPkMemberInfoList()) {
            if (String.valueOf(m.getUserInfo()
                    .getUid())
                    .equals(uid)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Shows the seconds left as minutes and seconds. Example: 125 gives 02:05; the minutes field
     * widens past two digits, so 6000 gives 100:00.
     */
    private void refreshTimer() {
        pkInfo = PkModel.get()
                .getCurPkInfo();
        if (pkInfo == null) {
            return;
        }

        long time = pkInfo.getCurPkTimeUntilEnd();
        timerText.setText(String.format("%1$02d:%2$02d", time / 60, time % 60));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the subscriber methods only run while the
        // dialog is started.
        EventBus.getDefault()
                .register(this);
        // A fresh composite is needed on each start because a disposed one disposes anything added
        // to it afterwards.
        disposables = new CompositeDisposable();
        disposables.add(IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(event -> {
                    onRoomEvent(event);
                }));
    }

    /**
     * Event code 50 re-reads the current PK and closes the board when its status is 1.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event.getEvent() == 50) {
            pkInfo = PkModel.get()
                    .getCurPkInfo();
            if (pkInfo != null && pkInfo.getPkStatus() == 1) {
                dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault()
                .unregister(this);
        // Ends the room-event subscription and any pending restart request.
        disposables.dispose();
    }

    /**
     * Also called directly from refreshBoard with a null event; the argument is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDataUpdateEvent(PKDataUpdateEvent event) {
        // Closes the board when there is no PK or its status is 3, the same states the restart
        // click treats as gone or ended.
        if (PkModel.get()
                .getCurPkInfo() == null
                || PkModel.get()
                .getCurPkInfo()
                .getPkStatus() == 3) {
            dismiss();
            return;
        }
        PKTeamInfo redTeam = PkModel.get()
                .findTeamByTeamId(2);
        PKTeamInfo blueTeam = PkModel.get()
                .findTeamByTeamId(1);
        // Both teams must exist before the split can be drawn.
        if (redTeam == null || blueTeam == null) {
            return;
        }

        // The bar shows red's share of the combined score. Example: red 30 and blue 10 give 100 *
        // 30 / 40 = 75; the int cast truncates, so red 1 and blue 2 give 33.
        long sum = redTeam.getScore() + blueTeam.getScore();
        int progress;
        // With no points on either side the bar sits at 50 and the score texts are left unchanged.
        if (sum <= 0) {
            progress = 50;
            scoreProgress.setProgress(progress);
        } else {
            redScoreText.setText(MoneyUtils.formatAmountRoundHalfUp(redTeam.getScore()));
            blueScoreText.setText(MoneyUtils.formatAmountRoundHalfUp(blueTeam.getScore()));
            progress = (int) (100 * ((float) redTeam.getScore() / (float) sum));
            scoreProgress.setProgress(progress);
        }
    }

    /**
     * Each tick redraws the countdown from PkModel's remaining time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeTickEvent(PKTimeTickEvent event) {
        refreshTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeFinishEvent(PKTimeFinishEvent event) {
        // On finish the timer is set to zero rather than read from PkModel.
        timerText.setText("00:00");
    }
}
