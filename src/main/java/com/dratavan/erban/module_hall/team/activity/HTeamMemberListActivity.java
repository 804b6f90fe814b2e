/*
 * Shows one team's members in a paged, refreshable list and, depending on an int list type passed
 * in the launching Intent, lets the user open a profile, kick a member, toggle a mute, or grant or
 * revoke manager rights from each row's operation button. The RefreshRecyclerView calls back into
 * createAdapter, createLayoutManager and getSingle. Each loaded page overwrites the three counters
 * with server totals, and local actions then move the same counters by one, so the header text
 * stays current without a reload. A member-count change event posted on the EventBus reloads the
 * list. Kicking, muting and manager changes first ask for confirmation in a dialog, while unmuting
 * does not, and every such request is bound to the activity lifecycle.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.IRecyclerListener;
import com.dratavan.erban.base.list.LineColorDecoration;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.team.adapter.HallTeamMemberAdapter;
import com.dratavan.erban.team.bean.NimTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListHTeamMember;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamMemberNumChangeEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The list widget asks this activity, through IRecyclerListener, for its adapter, its layout
 * manager and each page of data.
 */
public class HTeamMemberListActivity extends BaseActivity implements IRecyclerListener<HTeamMember, BaseViewHolder> {

    TextView tvListInfo;
    RefreshRecyclerView<ActivityEvent, HTeamMember, BaseViewHolder> refreshRecyclerView;

    private HallTeamMemberAdapter memberAdapter;

    private HTeamInfo teamInfo;

    private int memberCount;     //成员数量
    private int muteCount;       //禁言数量
    private int managerCount;    //管理员数量

    /**
     * Value 3 is also handled: in that mode a row tap sends the tapped member back as an activity
     * result.
     */
    private int listType; //0 成员列表 1 禁言列表 2 管理员列表

    /**
     * Copied from teamInfo in onCreate; values 1 and 2 unlock the add and remove title actions,
     * and the value is also handed to the adapter.
     */
    private int role;

    /**
     * Passes request code 0, so the activity is started without a result request.
     */
    public static void start(Activity activity, HTeamInfo teamInfo, int listType) {
        start(activity, teamInfo, listType, 0);
    }

    public static void start(Activity activity, HTeamInfo teamInfo, int listType, int requestCode) {
        Intent intent = new Intent(activity, HTeamMemberListActivity.class);
        intent.putExtra("extra_data_bean", teamInfo);
        intent.putExtra("extra_hteam_list_type", listType);
        // Only a positive request code uses startActivityForResult; 0 or a negative code starts a
        // plain activity, and the caller then gets no onActivityResult.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hteam_member_list);
        ButterKnife.bind(this);
        // Registration happens before the null check below; the finish() path still reaches
        // onDestroy, which unregisters.
        EventBus.getDefault().register(this);
        this.teamInfo = (HTeamInfo) getIntent().getSerializableExtra("extra_data_bean");
        // A missing extra defaults to 0, the full member list.
        this.listType = getIntent().getIntExtra("extra_hteam_list_type", 0);

        // getSingle builds its request from teamInfo.getChatId(), so without team info the screen
        // shows a toast and closes.
        if (teamInfo == null) {
            toast("群信息为空");
            finish();
            return;
        }

        // Type 2 gets the manager-selection title, 1 the mute-setting title, and anything else,
        // including 3, the view-members title.
        String title = listType == 2 ? "选择群管理" : listType == 1 ? "设置禁言" : "查看群成员";
        initTitleBar(title);

        this.role = teamInfo.getRole();
        // Only roles 1 and 2 count as having manage permission; any other role gets no title
        // actions.
        boolean hasManagePermission = (role == 1 || role == 2);

        if (listType == 0 && hasManagePermission) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_add_hteam_member) {
                @Override
                public void performAction(View view) {
                    SelectTeamMemberActivity.start(context, 1, teamInfo.getChatId());
                }
            });
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_remove_hteam_member) {
                @Override
                public void performAction(View view) {
                    // This only switches the adapter into removable mode and redraws; the kick
                    // itself goes through a row's operation child click.
                    memberAdapter.setRemovable(true);
                    refreshRecyclerView.getWrapper().notifyDataSetChanged();
                }
            });
        }

        // Runs before any page has loaded, so the header shows zero until getSingle fills the
        // counters.
        updateListInfo();
        refreshRecyclerView.addItemDecoration(new LineColorDecoration(this, R.color.line_color, 15, 15));
        // Each getSingle call receives 50 as its pageSize.
        refreshRecyclerView.setPageSize(50);
        // createAdapter reads listType and role, and both are set earlier in this method.
        refreshRecyclerView.setRecyclerListener(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamMemberNumChange(HteamMemberNumChangeEvent event) {
        // The reload goes back through getSingle, which also resets the counters from the
        // response.
        refreshRecyclerView.onRefreshList();
        if (teamInfo != null) {         //刷新群信息
            // The detail result is not used here; subscribing only starts the request.
            HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe();
        }
    }

    @Override
    public CommonAdapter<HTeamMember, BaseViewHolder> createAdapter(final Context context) {
        // Kept in a field because the click handlers, kickMember and onBackPressed read or change
        // its removable flag.
        memberAdapter = new HallTeamMemberAdapter(R.layout.item_hteam_member_common, listType, role);
        // Row taps go to onMemberClick, and taps on the iv_operation child go to
        // onMemberChildClick.
        memberAdapter.setOnItemClickListener((holder, member, position) -> onMemberClick(context, holder, member, position))
                .addChildClickIds(R.id.iv_operation)
                .setOnItemChildClickListener((holder, position, member, childPosition) -> onMemberChildClick(holder, position, member, childPosition));
        return memberAdapter;
    }

    private void onMemberClick(Context context, BaseViewHolder holder, HTeamMember member, int position) {
        if (member == null) return;
        // Type 3 builds a NimTeamMember from the tapped member and the "extra_tid" extra (an empty
        // string if it is absent), returns it with type 2 and RESULT_OK, then closes.
        if (listType == 3) {
            Intent intent = new Intent();
            NimTeamMember nimTeamMember = new NimTeamMember();
            String tid = getIntent().getStringExtra("extra_tid");
            nimTeamMember.setTid(tid == null ? "" : tid);
            nimTeamMember.setAccount(String.valueOf(member.getUid()));
            nimTeamMember.setTeamNick(member.getNick());
            intent.putExtra("data", nimTeamMember);
            intent.putExtra("type", 2);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        if (listType == 0) {
            // In type 0 a tap opens the profile only outside removable mode; types 1 and 2 ignore
            // row taps.
            if (!memberAdapter.isRemovable()) {
                ActivityNavigator.openUserInfo(context, member.getUid());
            }
        }
    }

    /**
     * The holder and both positions are ignored; only the member decides the action.
     */
    private void onMemberChildClick(BaseViewHolder holder, int position, HTeamMember member, int childPosition) {
        handleMemberAction(holder, member);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public Single<List<HTeamMember>> getSingle(int page, int pageSize) {
        // Forwards page and pageSize to the model and unwraps the response into the page's member
        // list.
        return HTeamModel.get().getAllMembers(teamInfo.getChatId(), page, pageSize).flatMap(
                (Function<ListHTeamMember, SingleSource<? extends List<HTeamMember>>>) member -> {
                    List<HTeamMember> members = member.getMembers();
                    // A null list becomes an empty one, so the list widget always gets a non-null
                    // page.
                    members = members == null ? new ArrayList<HTeamMember>() : members;
                    // Every page overwrites the counters with server totals; for example, a page
                    // reporting a count of 120 resets memberCount to 120 even after local
                    // decrements.
                    this.memberCount = member.getCount();
                    this.muteCount = member.getMuteCount();
                    this.managerCount = member.getManagerCount();
                    updateListInfo();
                    return Single.just(members);
                }
        );
    }

    /**
     * Picks the counter for the header: type 1 shows the mute count, type 2 the manager count, and
     * any other type the member count, each through a formatted string resource.
     */
    private void updateListInfo() {
        if (this.listType == 1) {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_has_mute_num, muteCount));
        } else if (this.listType == 2) {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_manager_num, managerCount));
        } else {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_num, memberCount));
        }
    }

    /**
     * Type 3 and any other unlisted type do nothing on an operation tap.
     */
    private void handleMemberAction(BaseViewHolder holder, HTeamMember member) {
        if (listType == 2) {
            toggleManager(member);
        } else if (listType == 1) {
            toggleBanMember(member);
        } else if (listType == 0) {
            kickMember(member);
        }
    }

    private void toggleBanMember(HTeamMember member) {
        // Unmuting skips the dialog; on success the local flag is cleared and muteCount drops by
        // one, e.g. 4 becomes 3, before the redraw.
        if (member.isBannedStatus()) {
            HTeamModel.get().banHteamMember(member.getChatId(), member.getUid(), false)
                    .compose(bindToLifecycle()).subscribe(new BeanObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    member.setBannedStatus(false);
                    muteCount--;
                    updateListInfo();
                    refreshRecyclerView.getWrapper().notifyDataSetChanged();
                }

                @Override
                public void onErrorMsg(String msg) {
                    toast(msg);
                }
            });
        } else {
            // The confirmation text shows the member's nick coloured with appColor.
            MessageView.SpannableBuilder messageBuilder = new MessageView.SpannableBuilder(null);
            messageBuilder.appendText("禁言后不能在群里发消息，确定禁言 ")
                    .appendSpan(member.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText(" 吗？");
            getDialogManager().showDefaultOkCancel(messageBuilder.build(), new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    // The mute request is sent only after OK; on success muteCount rises by one.
                    HTeamModel.get().banHteamMember(member.getChatId(), member.getUid(), true)
                            .compose(bindToLifecycle()).subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            member.setBannedStatus(true);
                            muteCount++;
                            updateListInfo();
                            refreshRecyclerView.getWrapper().notifyDataSetChanged();
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            toast(msg);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * The dialog wording follows the member's admin state when the operation button is tapped.
     */
    private void toggleManager(HTeamMember member) {
        MessageView.SpannableBuilder messageBuilder = new MessageView.SpannableBuilder(null);
        if (member.isAdmin()) {
            messageBuilder.appendText("确认取消 ")
                    .appendSpan(member.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText(" 的管理员身份吗？");
        } else {
            messageBuilder.appendText("确认设 ")
                    .appendSpan(member.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText(" 为管理员吗？");
        }

        getDialogManager().showDefaultOkCancel(messageBuilder.build(), new DialogManager.DialogCallback() {

            @Override
            public void onOk() {
                Single<String> api;
                // Read again when OK is pressed, so the request matches the state at confirm time.
                boolean isAdmin = member.isAdmin();
                if (isAdmin) {
                    api = HTeamModel.get().removeHteamManager(member.getChatId(), member.getUid());
                } else {
                    api = HTeamModel.get().setHteamManager(member.getChatId(), member.getUid());
                }
                api.compose(bindToLifecycle()).subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        toast(s);
                        // Branches on isAdmin() as read after the response: an admin gets roleType
                        // 3 and managerCount minus one, anyone else gets roleType 2 and plus one,
                        // e.g. a count of 2 becomes 3 on promotion.
                        if (member.isAdmin()) {
                            managerCount--;
                            member.setRoleType(3);
                        } else {
                            managerCount++;
                            member.setRoleType(2);
                        }
                        updateListInfo();
                        refreshRecyclerView.getWrapper().notifyDataSetChanged();
                        // Starts a team-detail refresh after the role change; the result is not
                        // used.
                        HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe(); //更新群信息
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void kickMember(HTeamMember member) {
        MessageView.SpannableBuilder messageBuilder = new MessageView.SpannableBuilder(null);
        messageBuilder.appendText("确认把 ")
                .appendSpan(member.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                .appendText(" 移出群吗？");
        getDialogManager().showDefaultOkCancel(messageBuilder.build(), new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // Unlike the other calls, this one passes the uid as a String.
                HTeamModel.get().kickHteamMember(member.getChatId(), String.valueOf(member.getUid()))
                        .compose(bindToLifecycle())
                        .doOnSuccess(s -> onRefreshDetail(s))
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // A successful kick leaves removable mode; an error response
                                // leaves it on.
                                memberAdapter.setRemovable(false);
                                // Found by list equality; if the member is no longer in the data,
                                // nothing is removed but memberCount still drops by one.
                                if (memberAdapter.getData().contains(member)) {
                                    int position = memberAdapter.getData().indexOf(member);
                                    memberAdapter.getData().remove(position);
                                }
                                refreshRecyclerView.getWrapper().notifyDataSetChanged();
                                memberCount--;
                                updateListInfo();
                            }

                            @Override
                            public void onErrorMsg(String msg) {
                                toast(msg);
                            }
                        });
            }

            @Override
            public void onCancel() {
                // Cancelling also leaves removable mode, so the remove action has to be chosen
                // again before the next kick.
                memberAdapter.setRemovable(false);
                refreshRecyclerView.getWrapper().notifyDataSetChanged();
            }

            // Its argument is ignored; it only starts a detail request for the team.
            private void onRefreshDetail(String it) throws Exception {
                HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves removable mode, and the next one closes the screen; the null
        // check covers the case where no adapter was created.
        if (memberAdapter != null && memberAdapter.isRemovable()) {
            memberAdapter.setRemovable(false);
            refreshRecyclerView.getWrapper().notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }
}
