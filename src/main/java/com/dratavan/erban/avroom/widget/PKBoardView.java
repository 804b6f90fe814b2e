/*
 * Shows a two-team PK scoreboard inside a room: up to four avatars per team, both team scores, and
 * a countdown or start label, all read from the PkModel singleton. Team id 1 drives the blue side
 * and id 2 the red side. refreshView picks between two layouts. During a fight it shows the timer
 * and scores, and only the score board is clickable. When idle it shows add buttons and, for
 * managers, a start button. While the view is attached, EventBus events keep it current, and
 * clicks open selection or score dialogs or are passed to the host's OnActionListener.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.dialog.PkScoreBoardDialog;
import com.dratavan.erban.avroom.dialog.PkSelectDialog;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.event.PKDataUpdateEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeFinishEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeTickEvent;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.BiConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> PK 表盘布局 </p>
 */
public class PKBoardView extends RelativeLayout implements View.OnClickListener {
    //组件
    private LinearLayout scoreBoardLayout;
    private RelativeLayout redAddLayout; //点击添加人员的部分
    private TextView redScoreText; //红色队伍的分数
    private RelativeLayout blueAddLayout; //蓝色队伍添加人员部分
    private TextView blueScoreText;//蓝色队伍的分数
    private TextView timerText; //计时器

    /*RedTeamMemberList 红色队伍的队员*/
    private CircleImageView redMember1;
    private CircleImageView redMember2;
    private CircleImageView redMember3;
    private CircleImageView redMember4;
    /*调出添加用户的+ 图标*/
    private CircleImageView redAddImage;
    /*BlueTeamMemberList 蓝色队伍的队员*/
    private CircleImageView blueMember1;
    private CircleImageView blueMember2;
    private CircleImageView blueMember3;
    private CircleImageView blueMember4;
    /*添加用户的+图标*/
    private CircleImageView blueAddImage;
    /*操作回调：点击计时、PK结束、申请上麦*/
    private OnActionListener actionListener;
    //list 红色队员组
    private List<CircleImageView> redMemberViews = new ArrayList<>();
    //list 蓝色队员组
    private List<CircleImageView> blueMemberViews = new ArrayList<>();

    /**
     * Both constructors bind the layout and then call refreshView, so PkModel and
     * AvRoomDataManager must already answer queries when the view is created.
     */
    public PKBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PKBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Binds every child view and fills the red and blue avatar lists in slot order.
     * refreshMemberAvatars fills slots by list index, so the order added here is the on-screen
     * order.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_pk_board_view, this);
        scoreBoardLayout = findViewById(R.id.ll_pk_score_board);
        redAddLayout = findViewById(R.id.rl_red_team_add_people);
        redScoreText = findViewById(R.id.tv_red_team_score);
        blueAddLayout = findViewById(R.id.rl_blue_team_add_people);
        blueScoreText = findViewById(R.id.tv_blue_team_score);
        timerText = findViewById(R.id.tv_pk_timer);
        redMember1 = findViewById(R.id.civ_red_team_member_1);
        redMember2 = findViewById(R.id.civ_red_team_member_2);
        redMember3 = findViewById(R.id.civ_red_team_member_3);
        redMember4 = findViewById(R.id.civ_red_team_member_4);
        redAddImage = findViewById(R.id.iv_add_red_team_member);
        blueMember1 = findViewById(R.id.civ_blue_team_member_1);
        blueMember2 = findViewById(R.id.civ_blue_team_member_2);
        blueMember3 = findViewById(R.id.civ_blue_team_member_3);
        blueMember4 = findViewById(R.id.civ_blue_team_member_4);
        blueAddImage = findViewById(R.id.iv_add_blue_team_member);

        //将头像加入list中，方便管理
        redMemberViews.add(redMember1);
        redMemberViews.add(redMember2);
        redMemberViews.add(redMember3);
        redMemberViews.add(redMember4);

        blueMemberViews.add(blueMember1);
        blueMemberViews.add(blueMember2);
        blueMemberViews.add(blueMember3);
        blueMemberViews.add(blueMember4);

        refreshView(); //刷新
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered only while attached, so the @Subscribe handlers below run only
        // for a view in a window. Unregistering on detach drops the bus's reference to this view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * <p>事件的状态管理, 刷新界面</p>
     */
    public void refreshView() {
        //判断pk事件是否结束
        if (PkModel.get().isFighting()) {
            // Seconds remaining are split into minutes and seconds; for example, 125 becomes
            // "02:05".
            long pkTime = PkModel.get().getCurPkInfo().getCurPkTimeUntilEnd();
            //计时内容
            timerText.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d",
                    pkTime / 60, pkTime % 60));
            //不允许管理员点击
            redAddImage.setVisibility(View.GONE);
            blueAddImage.setVisibility(View.GONE);
            // Dropping the add and timer listeners during a fight leaves the score board as the
            // only tappable part.
            redAddLayout.setOnClickListener(null);
            blueAddLayout.setOnClickListener(null);
            timerText.setOnClickListener(null);
            scoreBoardLayout.setOnClickListener(this);

            /*刷新头像*/
            refreshMemberAvatars();
            // Team id 1 feeds the blue score and id 2 the red score. If the model has no entry for
            // a team, that team's old score text stays as it was.
            PKTeamInfo blueTeamInfo = PkModel.get().findTeamByTeamId(1);
            if (blueTeamInfo != null) {
                blueScoreText.setText(MoneyUtils.formatAmountRoundHalfUp(blueTeamInfo.getScore()));
            }
            PKTeamInfo redTeamInfo = PkModel.get().findTeamByTeamId(2);
            if (redTeamInfo != null) {
                redScoreText.setText(MoneyUtils.formatAmountRoundHalfUp(redTeamInfo.getScore()));
            }
        } else {
            //判断点击添加上麦的加号是否展示，这里只判断初始状态的时候存没有上麦有数据就不展示

            /*RedTeamAdd*/
            if (!hasTeamMember(2)) {
                redAddImage.setVisibility(View.VISIBLE);
            } else {
                redAddImage.setVisibility(View.GONE);
            }

            /*BlueTeanAdd*/
            if (!hasTeamMember(1)) {
                blueAddImage.setVisibility(View.VISIBLE);
            } else {
                blueAddImage.setVisibility(View.GONE);
            }

            /*刷新头像*/
            refreshMemberAvatars();

            // The add areas stay clickable while idle even when the icon is hidden. onClick then
            // decides between applying for the mic and opening the selector.
            redAddLayout.setOnClickListener(this);
            blueAddLayout.setOnClickListener(this);

            //判断可点击时间事件
            if (AvRoomDataManager.get().isManager()) {//当为管理员 且点击的的时候 状态为开始
                timerText.setText("开始");
                timerText.setOnClickListener(this);
            } else {
                timerText.setText("未开始");
                timerText.setOnClickListener(null);
            }
            scoreBoardLayout.setOnClickListener(null);
            //更新积分了
            if (PkModel.get().getCurPkInfo() == null) return;
            if (PkModel.get().getCurPkInfo().getPkStatus() == 1) {
                //未开始
                blueScoreText.setText("0");
                redScoreText.setText("0");
            }
        }
    }

    /**
     * <p> 是否存在 TeamMember 在上麦 </p>
     */
    private boolean hasTeamMember(int teamId) {
        // Linear scan that returns true as soon as any member has the given team id, and false for
        // an empty list.
        List<PKMemberInfo> member = PkModel.get().getPkMemberInfoList();
        for (PKMemberInfo info : member) {
            if(info.getTeamId() == teamId) return true;
        }
        return false;
    }

    /**
     * <p> 遍历所有MEMBER 设置头像 </p>
     */
    public void refreshMemberAvatars() {
        // First hides every slot, so avatars from an earlier, larger team do not linger. Then it
        // walks the member list in order, filling each team's slots from index 0. For example,
        // team ids 2, 1, 2 show red slots 0 and 1 and blue slot 0. Members whose team id is
        // neither 1 nor 2 are not shown.
        List<PKMemberInfo> memberInfoList = PkModel.get().getPkMemberInfoList();
        for (CircleImageView view : redMemberViews) {
            view.setVisibility(GONE);
        }

        for (CircleImageView view : blueMemberViews) {
            view.setVisibility(GONE);
        }

        int redIndex = 0;
        int blueIndex = 0;
        for (int i = 0; i < memberInfoList.size(); i++) {
            PKMemberInfo teamMemberInfo = memberInfoList.get(i);
            //多余的人不显示
            if (teamMemberInfo.getTeamId() == 2) {
                // Once a team's four slots are filled, its later members are skipped.
                if (redIndex >= redMemberViews.size()) continue;
                redMemberViews.get(redIndex).setVisibility(VISIBLE);
                // Loads the avatar with the default avatar as placeholder; dontAnimate makes the
                // image appear without a transition.
                GlideApp.with(this)
                        .load(teamMemberInfo.getUserInfo().getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .dontAnimate()
                        .into(redMemberViews.get(redIndex));
                // Advances only after a slot is filled, so skipped or other-team members leave no
                // gaps.
                redIndex++;
            } else if (memberInfoList.get(i).getTeamId() == 1) {
                if (blueIndex >= blueMemberViews.size()) continue;
                blueMemberViews.get(blueIndex).setVisibility(VISIBLE);
                GlideApp.with(this)
                        .load(teamMemberInfo.getUserInfo().getAvatar())
                        .placeholder(R.drawable.default_avatar)
                        .dontAnimate()
                        .into(blueMemberViews.get(blueIndex));
                blueIndex++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeTickEvent(PKTimeTickEvent event) {
        // Only the timer text changes on a tick. Team lists and scores are left to the finish and
        // data-update events.
        if (PkModel.get().getCurPkInfo() == null) return;
        long pkTime = PkModel.get().getCurPkInfo().getCurPkTimeUntilEnd();
        timerText.setText(String.format("%1$02d:%2$02d", pkTime / 60, pkTime % 60));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKTimeFinishEvent(PKTimeFinishEvent event) {
        // Rebuilds the whole board from PkModel. If PkModel no longer reports a fight, this
        // switches to the idle layout.
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDataUpdateEvent(PKDataUpdateEvent event) {
        if (PkModel.get().getCurPkInfo() == null) return;
        //更新积分内容 PK的时候
        if (PkModel.get().getCurPkInfo().getPkStatus() == 2) {
                // Status 2 rewrites both scores from the team entries, using the same id-to-colour
                // mapping as refreshView.
                PKTeamInfo blueTeamInfo = PkModel.get().findTeamByTeamId(1);
            if (blueTeamInfo != null) {
                blueScoreText.setText(MoneyUtils.formatAmountRoundHalfUp(blueTeamInfo.getScore()));
            }

            PKTeamInfo redTeamInfo = PkModel.get().findTeamByTeamId(2);
            if (redTeamInfo != null) {
                redScoreText.setText(MoneyUtils.formatAmountRoundHalfUp(redTeamInfo.getScore()));
            }

        }
        //结束
        if (PkModel.get().getCurPkInfo().getPkStatus() == 3) {
            //结束的话
            if (actionListener != null)
                actionListener.onPkEnded();
            // The scores are reset only after the host has been told the PK ended.
            blueScoreText.setText("0");
            redScoreText.setText("0");
        }

        // Status 4 also clears the scores, but with no callback. Statuses other than 2, 3 and 4
        // change nothing here.
        if (PkModel.get().getCurPkInfo().getPkStatus() == 4) {
            //惩罚中
            blueScoreText.setText("0");
            redScoreText.setText("0");
        }
    }


    @Override
    public void onClick(View v) {
        // Each tap target is matched by view id. Targets whose listener was removed by refreshView
        // never reach this method.
        switch (v.getId()) {
            case R.id.rl_red_team_add_people:
                // Non-managers never see the selector. A user already queued for the mic while the
                // member list is non-empty gets a toast. Otherwise the host is asked to apply for
                // the mic.
                if (!AvRoomDataManager.get().isManager()) {
                    if (!(PkModel.get().getPkMemberInfoList().isEmpty()) && AvRoomDataManager.get().myIsInQueue) {
                        //查询下是否在队列了
                        ToastUtils.show("您已经在排麦了~");
                        return;
                    }
                    //点击了申请上麦
                    if (actionListener != null)
                        actionListener.onApplyForMic();

                    return;
                }
                //弹起 pk 选取器
                PkSelectDialog redDialog = new PkSelectDialog(getContext(), 2, PkModel.get().getPkMemberInfoList());
                // The dialog is built for team 2 with the current member list. On confirm, each
                // picked entry becomes one invite record for inviteInTeam.
                redDialog.setConfirmListener(new PkSelectDialog.SelectCallback() {
                    @Override
                    public void onConfirm(List<PkSelectDialog.SelectMember> selectList) {
                        //调用邀请上麦 或者设置队伍接口
                        List<RoomPKInvitedUpMicMember> members = new ArrayList<>();
                        for (PkSelectDialog.SelectMember selectMember : selectList) {
                            // Entries without a user id are skipped, so they never reach the team
                            // request.
                            if (TextUtils.isEmpty(selectMember.userId)) continue;
                            RoomPKInvitedUpMicMember d = new RoomPKInvitedUpMicMember();
                            // Selected users go to the red team, 2. Unselected users keep their
                            // current team, except that current red members are sent with group 0.
                            // For example, an unselected blue member stays 1, and an unselected
                            // red member becomes 0.
                            if (selectMember.selected) {
                                d.setGroupType(2);
                            } else {
                                if (TextUtils.isEmpty(selectMember.userId)) {
                                    d.setGroupType(0);
                                } else {
                                    int groupTag = PkModel.get().getTeamIdInPKMemberList(selectMember.userId);
                                    if (groupTag == 2) groupTag = 0;
                                    d.setGroupType(groupTag);
                                }
                            }
                            d.setUid(selectMember.userId);
                            d.setNick(selectMember.nick);

                            //获取麦上内容的 queue 将原先在麦上的人带入数据，并且设置 position
                            SparseArray<RoomQueueInfo> mic_queue = AvRoomDataManager.get().mMicQueueMemberMap;
                            for (int i = 0; i < mic_queue.size(); i++) {
                                int key = mic_queue.keyAt(i);
                                RoomQueueInfo info = mic_queue.get(key);
                                if (info.mChatRoomMember != null) {
                                    if (String.valueOf(info.mChatRoomMember.getUserId()).equals(selectMember.userId)) {
                                        d.setPosition(key);
                                    }
                                }
                            }
                            members.add(d);
                        }
                        //调用分队接口
                        PkModel.get().inviteInTeam(members).subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String v, Throwable throwable) throws Exception {
                                //将结果回调出去
                                handleResult(v, throwable);
                            }

                            public void handleResult(String v, Throwable throwable) throws Exception {
                                if (throwable != null) {
                                    ToastUtils.show(throwable.getMessage());
                                }
                            }
                        });
                    }
                });
                // The request is sent only from the confirm callback, so cancelling the dialog
                // changes nothing.
                redDialog.show();
                break;
            case R.id.rl_blue_team_add_people:
                // Same flow as the red side, but with team 1, and an already queued non-manager
                // returns without a toast.
                if (!AvRoomDataManager.get().isManager()) {
                    if (!(PkModel.get().getPkMemberInfoList().isEmpty()) && AvRoomDataManager.get().myIsInQueue) {
                        return;
                    }
                    //点击了申请上麦
                    if (actionListener != null)
                        actionListener.onApplyForMic();
                    return;
                }

                //弹起 pk 选取器
                PkSelectDialog dialog = new PkSelectDialog(getContext(), 1, PkModel.get().getPkMemberInfoList());
                dialog.setConfirmListener(new PkSelectDialog.SelectCallback() {
                    @Override
                    public void onConfirm(List<PkSelectDialog.SelectMember> selectList) {
                        //调用邀请上麦 或者设置队伍接口
                        List<RoomPKInvitedUpMicMember> members = new ArrayList<>();
                        for (PkSelectDialog.SelectMember selectMember : selectList) {
                            if (TextUtils.isEmpty(selectMember.userId)) continue;
                            RoomPKInvitedUpMicMember d = new RoomPKInvitedUpMicMember();
                            // Mirror of the red mapping: selected users get 1, and unselected
                            // current blue members are sent with group 0.
                            if (selectMember.selected) {
                                d.setGroupType(1);
                            } else {
                                int groupTag = PkModel.get().getTeamIdInPKMemberList(selectMember.userId);
                                if (groupTag == 1) groupTag = 0;
                                d.setGroupType(groupTag);
                            }
                            d.setUid(selectMember.userId);
                            d.setNick(selectMember.nick);

                            //获取麦上内容的 queue 将原先在麦上的人带入数据，并且设置 position
                            SparseArray<RoomQueueInfo> mic_queue = AvRoomDataManager.get().mMicQueueMemberMap;
                            for (int i = 0; i < mic_queue.size(); i++) {
                                int key = mic_queue.keyAt(i);
                                RoomQueueInfo info = mic_queue.get(key);
                                if (info.mChatRoomMember != null) {
                                    if (String.valueOf(info.mChatRoomMember.getUserId()).equals(selectMember.userId)) {
                                        d.setPosition(key);
                                    }
                                }
                            }
                            members.add(d);
                        }

                        //调用分队接口
                        PkModel.get().inviteInTeam(members).subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String v, Throwable throwable) throws Exception {
                                //将结果回调出去
                                handleResult(v, throwable);
                            }

                            public void handleResult(String v, Throwable throwable) throws Exception {
                                if (throwable != null) {
                                    ToastUtils.show(throwable.getMessage());
                                }
                            }
                        });
                    }
                });
                dialog.show();
                break;
            case R.id.ll_pk_score_board:
                // The board listener exists only in the fighting layout, but the fight may end
                // before refreshView runs again. So the dialog opens only if isFighting still
                // holds at tap time.
                if (PkModel.get().isFighting()) {
                    PkScoreBoardDialog scoreBoard = new PkScoreBoardDialog(getContext());
                    scoreBoard.show();
                }
                break;
            case R.id.tv_pk_timer:
                //开始PK的时候. 让双方开始按钮
                if (actionListener != null) {
                    // Lets the host enable or disable the start label later, switching its text
                    // colour to match. Nothing happens without a listener.
                    TimerCallback callback = new TimerCallback() {
                        @Override
                        public void onTimerDisabled() {
                            //计时器不可点击
                            timerText.setEnabled(false);
                            timerText.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                        }

                        @Override
                        public void onTimerEnabled() {
                            timerText.setEnabled(true);
                            timerText.setTextColor(getContext().getResources().getColor(R.color.color_FC3D74));
                        }
                    };
                    //回调出去
                    actionListener.onTimerClick(callback);
                }
                break;
        }
    }

    /**
     * Kept until replaced; null is allowed, and every call site checks for it.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the host. Timer taps pass a TimerCallback, status 3 data updates call
     * onPkEnded, and add-area taps by non-managers call onApplyForMic.
     */
    public interface OnActionListener {
        /*点击计时器的回调*/
        public void onTimerClick(TimerCallback timerCallback);

        /*PK结束的时候*/
        public void onPkEnded();

        /*申请上麦*/
        public void onApplyForMic();
    }

    /**
     * A new instance is handed to the host on each timer tap; each instance acts on this board's
     * timer label.
     */
    public interface TimerCallback {
        public void onTimerDisabled();

        public void onTimerEnabled();
    }
}
