/*
 * Lets the user pick hall members from a paged list, then either invites them to a hall team chat
 * or returns them to the caller. The type extra chooses the mode: 1 invites them into the chat
 * given by extra_chat_id, and any other value is plain selection. Members passed in under
 * extra_selected_members are kept by uid, and each loaded page is marked from that map. Ticking a
 * row flips its flag and recounts the loaded rows. The confirm action collects the flagged rows
 * and either sends their uids or sets them as the activity result.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.IRecyclerListener;
import com.dratavan.erban.base.list.LineColorDecoration;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.team.adapter.SelectMemberAdapter;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectTeamMemberActivity extends BaseActivity implements IRecyclerListener<MemberInfo, BaseViewHolder> {
    public static final int TYPE_INVATE_TO_HTEAM = 1;

    /**
     * Plain selection mode with no chat id; this path passes no preselected members.
     */
    public static void start(Context context) {
        start(context, 0,0);
    }

    public static void start(Context context, int type, long chatId) {
        Intent intent = new Intent(context, SelectTeamMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("extra_chat_id", chatId);
        context.startActivity(intent);
    }

    TextView tvHasSelectNum;
    RefreshRecyclerView refreshRecyclerView;
    TitleBar titleBar;

    private SelectMemberAdapter memberAdapter;
    private int inviteType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        ButterKnife.bind(this);
        // If the extras are missing, the activity falls back to selection mode and chat id 0.
        inviteType = getIntent().getIntExtra("type", 0);
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        List<MemberInfo> selectedMemberList = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("extra_selected_members");
        if (selectedMemberList == null) {
            selectedMemberList = new ArrayList<>();
        }
        // Keyed by uid, so a uid listed twice keeps only its last entry.
        for (MemberInfo memberInfo : selectedMemberList) {
            selectedMembers.put(memberInfo.getUid(), memberInfo);
        }
        if (inviteType == TYPE_INVATE_TO_HTEAM) {
            initTitleBar(getString(R.string.lu_invite_group_member));
        } else {
            initTitleBar(getString(R.string.lu_select_group_member));
        }

        refreshRecyclerView.addItemDecoration(new LineColorDecoration(SelectTeamMemberActivity.this, R.color.line_color, 15, 15));
        // getSingle is asked for pages of 50 members at a time.
        refreshRecyclerView.setPageSize(50);
        refreshRecyclerView.setRecyclerListener(this, this);
        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                // The adapter holds only the rows loaded so far, so the selection is built from
                // those pages alone. An empty selection shows a toast and stops.
                if (memberAdapter == null) return;
                ArrayList<MemberInfo> selectedMember = new ArrayList<>();
                List<MemberInfo> data = memberAdapter.getData();
                for (MemberInfo info : data) {
                    if (info.isSelect()) {
                        selectedMember.add(info);
                    }
                }
                if (selectedMember.size() == 0) {
                    toast("至少选中一个成员");
                    return;
                }

                if (inviteType == TYPE_INVATE_TO_HTEAM) {
                    // Joins the uids with commas and no trailing comma: for example 11, 22, 33
                    // becomes '11,22,33'.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selectedMember.size(); i++) {
                        sb.append(selectedMember.get(i).getUid());
                        if (i < selectedMember.size() - 1) {
                            sb.append(",");
                        }
                    }
                    getDialogManager().showProgressDialog(context);
                    // doFinally dismisses the progress dialog after success or error. Success
                    // shows a toast and finishes; an error only shows a toast and keeps the screen
                    // open.
                    HTeamModel.get().invateHteamMember(chatId, sb.toString())
                            .compose(bindToLifecycle()).doFinally(this::dismissProgress)
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    SelectTeamMemberActivity.this.toast(message);
                                    SelectTeamMemberActivity.this.finish();
                                }

                                @Override
                                public void onErrorMsg(String message) {
                                    SelectTeamMemberActivity.this.toast(message);
                                }
                            });
                } else {
                    // Selection mode returns the chosen members as a serializable ArrayList under
                    // the same key used for the input.
                    Intent intent = new Intent();
                    intent.putExtra("extra_selected_members", selectedMember);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            private void dismissProgress() throws Exception {
                getDialogManager().dismissDialog();
            }
        });

        // The count starts at 0 and afterwards changes only when onMemberItemClick recounts.
        updateSelectedCount(0);
    }

    @Override
    public CommonAdapter<MemberInfo, BaseViewHolder> createAdapter(Context context) {
        memberAdapter = new SelectMemberAdapter(R.layout.list_item_common_group_member);

        // The toggle is wired to the iv_select child view only.
        memberAdapter.addChildClickIds(R.id.iv_select)
                .setOnItemChildClickListener((holder, position,
                                              memberInfo, viewId) -> {
                    onMemberItemClick(holder, position, memberInfo, viewId);

                });
        return memberAdapter;
    }

    /**
     * Flips the flag and swaps the icon on the bound holder directly. It then recounts over all
     * loaded rows rather than adding or subtracting one, so the shown count equals the flagged
     * rows. selectedMembers is not changed here.
     */
    private void onMemberItemClick(BaseViewHolder holder, int position, MemberInfo memberInfo, int viewId) {
        memberInfo.setSelect(!memberInfo.isSelect());
        ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
        ivSelect.setImageResource(memberInfo.isSelect() ? R.drawable.ic_hall_member_checked
                : R.drawable.ic_hall_member_unchecked);

        int selectedCount = 0;
        List<MemberInfo> data = memberAdapter.getData();
        for (MemberInfo info : data) {
            if (info.isSelect()) {
                selectedCount++;
            }
        }
        updateSelectedCount(selectedCount);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public Single<List<MemberInfo>> getSingle(int page, int pageSize) {
        Single<ListMemberInfo> memberSingle;
        if (inviteType == TYPE_INVATE_TO_HTEAM) {
            memberSingle = HTeamModel.get().getHallMemberButChat(chatId, page, pageSize);
        } else {
            memberSingle = HallModel.get().getAllMembers(HallManager.getInstance().getHallId(),
                    page, pageSize);
        }
        return memberSingle.flatMap((Function<ListMemberInfo, SingleSource<List<MemberInfo>>>) listMemberInfo -> {
            List<MemberInfo> infoList = listMemberInfo.getMembers();
            if (infoList == null) {
                infoList = new ArrayList<MemberInfo>();
            }
            for (MemberInfo memberInfo : infoList) {
                memberInfo.setSelect(selectedMembers.containsKey(memberInfo.getUid()));
            }
            return Single.just(infoList);
        });
    }

    private void updateSelectedCount(int selectedCount) {
        tvHasSelectNum.setText(getResources().getString(R.string.lu_has_select_num, selectedCount));
    }


    /**
     * Preselected members keyed by uid, filled once in onCreate.
     */
    private Map<Long, MemberInfo> selectedMembers = new ArrayMap<>();
    private long chatId;
}
