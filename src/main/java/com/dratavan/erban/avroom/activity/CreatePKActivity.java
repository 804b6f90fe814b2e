/*
 * Sets up and launches a PK contest in a voice room: the user picks red and blue team members in a
 * selection dialog, chooses a vote mode and a duration, then confirms. The chosen members live in
 * redMembers and blueMembers. They are fed back into the selection dialog through buildPkMembers
 * and passed to the presenter's create calls. onResume writes default mode, vote type and time
 * into the presenter whenever it still holds -1 for them. When the room is already in PK mode,
 * extra controls let the user recreate or close the running PK. Each network action shows a
 * progress dialog, registers its subscription and finishes the screen only on success.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.dialog.PkSelectDialog;
import com.dratavan.erban.avroom.dialog.PkTimePickerDialog;
import com.dratavan.erban.avroom.presenter.CreatePKPresenter;
import com.dratavan.erban.avroom.view.RoomBasicView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names CreatePKPresenter as the presenter type, which the rest of the class
 * reaches through getMvpPresenter().
 */
@CreatePresenter(CreatePKPresenter.class)
public class CreatePKActivity extends BaseMvpActivity<RoomBasicView, CreatePKPresenter> implements RoomBasicView {

    private GridLayout redTeamLayout;
    private GridLayout blueTeamLayout;
    private ImageView redAvatar1;
    private TextView redName1;
    private ImageView redAvatar2;
    private TextView redName2;
    private ImageView redAvatar3;
    private TextView redName3;
    private ImageView redAvatar4;
    private TextView redName4;
    private ImageView blueAvatar1;
    private TextView blueName1;
    private ImageView blueAvatar2;
    private TextView blueName2;
    private ImageView blueAvatar3;
    private TextView blueName3;
    private ImageView blueAvatar4;
    private TextView blueName4;
    private RadioButton voteByValue;
    private RadioButton voteByMember;
    private LinearLayout selectTimeLayout;
    private TextView pkTimeText;
    private TextView okBtn;
    private LinearLayout llInPk;
    private TextView tvRecreatePk;
    private TextView tvClosePk;
    /**
     * The four seat views of each team are held in seat order, so index i here lines up with index
     * i of the confirmed member list in the team callbacks.
     */
    private List<ImageView> redAvatars = new ArrayList<>();
    private List<TextView> redNames = new ArrayList<>();
    private List<ImageView> blueAvatars = new ArrayList<>();
    private List<TextView> blueNames = new ArrayList<>();
    /**
     * These hold the current picks for each team. They are empty until a team dialog is confirmed,
     * so creating a PK without picking sends empty lists to the presenter.
     */
    private List<UserInfo> redMembers = new ArrayList<>();
    private List<UserInfo> blueMembers = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, CreatePKActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pk);
        redTeamLayout = findViewById(R.id.gl_red_team);
        blueTeamLayout = findViewById(R.id.gl_blue_team);
        redAvatar1 = findViewById(R.id.iv_red_avatar_1);
        redName1 = findViewById(R.id.tv_red_name_1);
        redAvatar2 = findViewById(R.id.iv_red_avatar_2);
        redName2 = findViewById(R.id.tv_red_name_2);
        redAvatar3 = findViewById(R.id.iv_red_avatar_3);
        redName3 = findViewById(R.id.tv_red_name_3);
        redAvatar4 = findViewById(R.id.iv_red_avatar_4);
        redName4 = findViewById(R.id.tv_red_name_4);
        blueAvatar1 = findViewById(R.id.iv_blue_avatar_1);
        blueName1 = findViewById(R.id.tv_blue_name_1);
        blueAvatar2 = findViewById(R.id.iv_blue_avatar_2);
        blueName2 = findViewById(R.id.tv_blue_name_2);
        blueAvatar3 = findViewById(R.id.iv_blue_avatar_3);
        blueName3 = findViewById(R.id.tv_blue_name_3);
        blueAvatar4 = findViewById(R.id.iv_blue_avatar_4);
        blueName4 = findViewById(R.id.tv_blue_name_4);
        voteByValue = findViewById(R.id.rb_vote_type_gift_value);
        voteByMember = findViewById(R.id.rb_vote_type_gift_member);
        selectTimeLayout = findViewById(R.id.ll_select_time);
        pkTimeText = findViewById(R.id.tv_pk_time);
        okBtn = findViewById(R.id.ok_btn);
        llInPk = findViewById(R.id.ll_in_pk);
        tvRecreatePk = findViewById(R.id.tv_recreate_btn);
        tvClosePk = findViewById(R.id.tv_close_pk_mode);

        // The order must match seat 1 to 4. The confirm callbacks fill seats by list index, not by
        // view id.
        redAvatars.add(redAvatar1);
        redAvatars.add(redAvatar2);
        redAvatars.add(redAvatar3);
        redAvatars.add(redAvatar4);

        redNames.add(redName1);
        redNames.add(redName2);
        redNames.add(redName3);
        redNames.add(redName4);

        blueAvatars.add(blueAvatar1);
        blueAvatars.add(blueAvatar2);
        blueAvatars.add(blueAvatar3);
        blueAvatars.add(blueAvatar4);

        blueNames.add(blueName1);
        blueNames.add(blueName2);
        blueNames.add(blueName3);
        blueNames.add(blueName4);

        voteByValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked acts. The unchecked partner also fires with
                // isChecked false and is ignored, so each switch causes exactly one setVoteMode
                // call.
                if (isChecked) {
                    // Vote mode 1 is tied to the gift-value button and vote mode 2 to the
                    // gift-member button.
                    getMvpPresenter().setVoteMode(1);
                }
            }
        });

        voteByMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getMvpPresenter().setVoteMode(2);
                }
            }
        });

        selectTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        okBtn.setOnClickListener(this::onOkClick);
        // The whole team grid is the click target, not the individual seats.
        redTeamLayout.setOnClickListener(this::onRedTeamClick);
        blueTeamLayout.setOnClickListener(this::onBlueTeamClick);

        // The recreate and close listeners are attached only when PK mode is already open.
        // Otherwise the row is hidden and those handlers are never wired.
        if(AvRoomDataManager.get().isOpenPKMode()) {
            llInPk.setVisibility(View.VISIBLE);
            tvRecreatePk.setOnClickListener(this::onRecreateClick);
            tvClosePk.setOnClickListener(this::onClosePkClick);
        } else {
            llInPk.setVisibility(View.GONE);
        }
    }

    //创建并开启PK模式
    private void onOkClick(View view) {
        // While the room is in mic-queue mode, the user must confirm the switch before createPk
        // runs. Cancelling leaves everything unchanged.
        if(AvRoomDataManager.get().isQueuingMicro()) {
            //当前正在排麦模式，需要切换
            getDialogManager().showOkCancelDialog("当前正在排麦模式，确认切换为PK模式吗？", true, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    createPk();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            createPk();
        }
    }

    private void onRedTeamClick(View view) {
        // Team id 2 stands for red here, matching setGroupType(2) below and setTeamId(2) in
        // buildPkMembers. The dialog gets both teams' current picks so earlier choices show up.
        PkSelectDialog dialog = new PkSelectDialog(this, 2, buildPkMembers());
        dialog.setConfirmListener(new PkSelectDialog.SelectCallback() {
            @Override
            public void onConfirm(List<PkSelectDialog.SelectMember> members) {
                List<UserInfo> list = new ArrayList<>();
                for (PkSelectDialog.SelectMember m : members) {
                    if(m.selected) {
                        UserInfo u = new UserInfo();
                        // userId must be a decimal string. Long.parseLong throws
                        // NumberFormatException otherwise, and this callback does not catch it.
                        u.setUid(Long.parseLong(m.userId));
                        u.setAvatar(m.avatar);
                        u.setNick(m.nick);
                        u.setGender(m.gender);
                        u.setGroupType(2);
                        list.add(u);
                    }
                }
                // The list is replaced, not merged, so deselecting a member in the dialog drops
                // them from the team.
                redMembers = list;
                // Seats are redrawn on every confirm. For example, with 2 members selected, seats
                // 0 and 1 get avatars and nicknames, while seats 2 and 3 go back to the red seat
                // icon and the waiting text. Without that reset, names from an earlier, larger
                // pick would linger. Members beyond the fourth stay in redMembers but get no seat
                // view.
                for(int i=0; i<redAvatars.size(); i++) {
                    if(i < list.size()) {
                        GlideApp.with(CreatePKActivity.this)
                                .load(list.get(i).getAvatar())
                                .placeholder(R.drawable.default_avatar)
                                .dontAnimate()
                                .into(redAvatars.get(i));
                        redNames.get(i).setText(list.get(i).getNick());
                    } else {
                        redAvatars.get(i).setImageResource(R.mipmap.ic_red_seat);
                        redNames.get(i).setText(R.string.wait_for_mic);
                    }
                }
            }
        });
        dialog.show();
    }

    private void onBlueTeamClick(View view) {
        // Same flow as the red team, with team id 1, group type 1 and the blue seat icon.
        PkSelectDialog dialog = new PkSelectDialog(this, 1, buildPkMembers());
        dialog.setConfirmListener(new PkSelectDialog.SelectCallback() {
            @Override
            public void onConfirm(List<PkSelectDialog.SelectMember> members) {
                List<UserInfo> list = new ArrayList<>();
                for (PkSelectDialog.SelectMember m : members) {
                    if(m.selected) {
                        UserInfo u = new UserInfo();
                        u.setUid(Long.parseLong(m.userId));
                        u.setAvatar(m.avatar);
                        u.setNick(m.nick);
                        u.setGender(m.gender);
                        u.setGroupType(1);
                        list.add(u);
                    }
                }
                blueMembers = list;
                for(int i=0; i<blueAvatars.size(); i++) {
                    if(i < list.size()) {
                        GlideApp.with(CreatePKActivity.this)
                                .load(list.get(i).getAvatar())
                                .placeholder(R.drawable.default_avatar)
                                .dontAnimate()
                                .into(blueAvatars.get(i));
                        blueNames.get(i).setText(list.get(i).getNick());
                    } else {
                        blueAvatars.get(i).setImageResource(R.mipmap.ic_blue_seat);
                        blueNames.get(i).setText(R.string.wait_for_mic);
                    }
                }
            }
        });
        dialog.show();
    }

    private void onRecreateClick(View view) {
        // Recreating goes through createPK2 rather than openAndCreatePK, after the user confirms
        // that the running PK will be overwritten. It sends the same current member lists.
        getDialogManager().showOkCancelDialog("创建此Pk，会覆盖现在进行的PK，\n确定覆盖当前Pk吗？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                getDialogManager().showProgressDialog(CreatePKActivity.this);
                getMvpPresenter().createPK2(redMembers, blueMembers).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the base activity's mCompositeDisposable.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Success logs the "create again" statistic, shows the server message,
                        // dismisses the progress dialog and closes the screen.
                        StatisticManager.Instance().onEvent(CreatePKActivity.this, StatisticsProtocol.Event.ROOM_CREATE_A_PK_AGAIN, "再次创建", null);
                        toast(s);
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with its selections intact, so the user
                        // can retry after the error toast.
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onClosePkClick(View view) {
        // Closing PK needs confirmation and sends no team data. The presenter's closePk result
        // message is toasted on success before the screen finishes.
        getDialogManager().showOkCancelDialog("结束PK，会关闭现在进行的PK并恢复普通房间模式，确定关闭当前PK吗？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                getDialogManager().showProgressDialog(CreatePKActivity.this);
                getMvpPresenter().closePk().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(s);
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        getDialogManager().dismissDialog();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shared by both branches of onOkClick. The progress dialog is shown before subscribing, and
     * each outcome dismisses it.
     */
    private void createPk() {
        getDialogManager().showProgressDialog(CreatePKActivity.this);
        CreatePKPresenter presenter = getMvpPresenter();
        presenter.openAndCreatePK(redMembers, blueMembers).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(String s) {
                // The plain create statistic is logged here, unlike the "create again" event used
                // by onRecreateClick.
                StatisticManager.Instance().onEvent(CreatePKActivity.this, StatisticsProtocol.Event.ROOM_CREATE_A_PK, "创建PK", null);
                toast(s);
                getDialogManager().dismissDialog();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }
        });
    }

    /**
     * Builds the red entries first, then the blue ones, wrapping each UserInfo with its team id (2
     * red, 1 blue) for PkSelectDialog.
     */
    private List<PKMemberInfo> buildPkMembers() {
        List<PKMemberInfo> list = new ArrayList<>();
        for(UserInfo u : redMembers) {
            PKMemberInfo m = new PKMemberInfo();
            m.setTeamId(2);
            m.setUserInfo(u);
            list.add(m);
        }
        for(UserInfo u : blueMembers) {
            PKMemberInfo m = new PKMemberInfo();
            m.setTeamId(1);
            m.setUserInfo(u);
            list.add(m);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CreatePKPresenter p = getMvpPresenter();
        // -1 marks a value the presenter has not set yet. onResume runs on every return to this
        // screen, for example after the PK record page, so the guards keep the user's earlier
        // choices instead of resetting them.
        if(p.getPkMode() == -1) {
            p.setPkMode(1);
        }
        if(p.getVoteMode() == -1) {
            p.setVoteMode(1);
            // Checking the button also fires its listener, which calls setVoteMode(1) again with
            // the same value.
            voteByValue.setChecked(true);
        }
        if(p.getPkTime() == -1) {
            p.setPkTime(30L);
            // The default label reads "30秒", while the picker writes minutes and seconds, so the
            // same 30 seconds shows as "0分30秒" after picking.
            pkTimeText.setText("30秒");
        }
    }

    private void showTimePicker() {
        PkTimePickerDialog dialog = new PkTimePickerDialog(this);
        dialog.setListener(new PkTimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(long second) {
                // The accepted range is 30 to 1800 seconds inclusive. For example, 90 becomes
                // "1分30秒", and 1800 becomes "30分0秒". Any value outside the range only shows a
                // toast and leaves the presenter's time unchanged.
                if(second >= 30 && second <= 30 * 60) {
                    pkTimeText.setText((second / 60) + "分" + (second % 60) + "秒");
                    getMvpPresenter().setPkTime(second);
                } else {
                    toast("PK的时间大于等于30秒,小于等于30分钟");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar(getString(R.string.create_PK));
        // The title bar gets an action that opens RecordForPKActivity, the PK record screen.
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_999999));
        mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.PK_record)) {

            @Override
            public void performAction(View view) {
                RecordForPKActivity.start(CreatePKActivity.this);
            }
        });
    }
}
