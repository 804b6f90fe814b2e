/*
 * Screen for granting or revoking a role on hall members. It loads up to 50 members of the current
 * hall and shows them in a list. On an item child click it asks for confirmation, then calls the
 * presenter's addManager or removeManager with that member's uid. The presenter answers through
 * the ManagerOperationView callbacks. On success the member's role type is flipped locally between
 * 2 and 3 rather than reloaded, the counter label is recomputed, and an UpdateMemberListEvent is
 * posted. selectedUid links the dialog to that later callback, so a success callback changes a row
 * only after the dialog has recorded which member.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.AdminAddPresenter;
import com.dratavan.erban.module_hall.hall.view.ManagerOperationView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.income.event.UpdateMemberListEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(AdminAddPresenter.class)
public class AdminAddActivity extends BaseMvpActivity<ManagerOperationView, AdminAddPresenter> implements ManagerOperationView {
    SwipeRefreshLayout srlGroup;
    RecyclerView recyclerView;
    TextView tvCount;
    private GroupMemberListAdapter adapter;
    /**
     * uid of the member named in the open confirmation dialog, or -1 when there is none.
     * showSureDialog sets it, and toggleManagerRole reads it when the presenter reports success.
     */
    private long selectedUid = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdminAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        initTitleBar("增减高管");

        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than after the load, so a pull only starts
                // loadMembers and never waits on its result.
                srlGroup.setRefreshing(false);
                loadMembers();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and rows arrive through getAllMembersSuccess. Mode 3 is
        // passed to the shared adapter as it stands.
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(3);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> data = AdminAddActivity.this.adapter.getData();
                // Guards against an empty list; position comes from this adapter, so it indexes
                // the same data list.
                if (data.size() > 0) {
                    MemberInfo item = data.get(position);
                    // Role type 2 selects the removal wording and the removeManager call; any
                    // other value selects the grant path.
                    boolean isManager = item.getRoleType() == 2;
                    showSureDialog(item.getUid(), item.getNick(), isManager);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadMembers();
    }

    /**
     * Counts members whose role type is 2 in the adapter's current rows, so the count reflects
     * local toggles as well as loaded data. With no adapter or no rows the label shows 0.
     */
    private void updateSelectedCount() {
        int count = 0;

        if (adapter != null) {
            for (MemberInfo member : adapter.getData()) {
                if (member.getRoleType() == 2) {
                    count++;
                }
            }
        }
        tvCount.setText("已选择人数:" + count + "人");
    }

    private void loadMembers() {
        // Requests page 1 with a page size of 50 for the current hall id, so members beyond the
        // first 50 never appear here.
        HallModel.get().getAllMembers(HallManager.getInstance().getHallId(), 1, 50).compose(RxHelper.bindActivity(this)).subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object o) {
                ListMemberInfo listMemberInfo = ((ListMemberInfo) o);
                if (!ListUtils.isEmpty(listMemberInfo.getMembers())) {
                    getAllMembersSuccess(listMemberInfo.getMembers());
                } else {
                    // An empty result goes to getAllMembersFail, whose body is empty, so the rows
                    // already shown stay in place.
                    getAllMembersFail("no data");
                }

                // The count is recomputed after every load, successful or not, so the label
                // matches whatever the adapter now holds.
                updateSelectedCount();
            }

            @Override
            public void onErrorMsg(String error) {
                getAllMembersFail("no data");
                updateSelectedCount();
            }
        });
    }

    /**
     * Builds the confirmation text with the nick in the app colour and the text around it in dark
     * grey. The offsets depend on the fixed prefixes: "确认设" is 3 characters and "确认删除" is 4. For
     * example, nick "Amy" on the grant path gives start 3, end 6 and a content length of 11, so
     * the spans cover 0–3, 3–6 and 6–11.
     */
    public void showSureDialog(long uid, String nick, boolean isManager) {
        String content = !isManager ? "确认设" + nick + "为高管吗?" : "确认删除" + nick + "的高管身份吗？";
        // Recorded before the dialog opens so the success callback knows which row to flip; cancel
        // resets it to -1.
        selectedUid = uid;

        SpannableString spannable = new SpannableString(content);
        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333));
        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor));
        // A span object can only cover one range, so the trailing text needs its own
        ForegroundColorSpan span3 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333));
        int start = !isManager ? 3 : 4;
        int end = start + nick.length();
        int length = content.length();
        spannable.setSpan(span1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span3, end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getDialogManager().showFourTextDialog("提示", spannable, "确定", "取消", new DialogManager.DialogCallback() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
                selectedUid = -1;
            }

            @Override
            public void onOk() {
                // uid and isManager are captured from this call. The outcome arrives later through
                // setManagerSuccess/Fail or removeManagerSuccess/Fail.
                if (!isManager) {
                    getMvpPresenter().addManager(uid);
                } else {
                    getMvpPresenter().removeManager(uid);
                }
            }
        });
    }

    /**
     * Replaces all rows with the loaded list.
     */
    public void getAllMembersSuccess(List<MemberInfo> members) {
        adapter.setNewData(members);
        adapter.notifyDataSetChanged();
    }

    public void getAllMembersFail(String error) {
    }

    @Override
    public void setManagerSuccess(String result) {
        refreshAfterRoleChange();
    }

    @Override
    public void setManagerFail(String error) {
        // Failures only show the message; the rows, the count and selectedUid are left as they
        // were.
        toast(error);
    }

    @Override
    public void removeManagerSuccess(String result) {
        refreshAfterRoleChange();
    }

    @Override
    public void removeManagerFail(String error) {
        toast(error);
    }

    /**
     * Mirrors a confirmed change on the local row instead of reloading. The member matching
     * selectedUid flips role type 2 to 3, or 3 to 2; other values are left alone, and the search
     * stops at the first match. With no selection it only recounts. selectedUid is cleared
     * afterwards so a later callback cannot reuse it.
     */
    private void toggleManagerRole() {
        if (selectedUid != -1) {
            for (MemberInfo member : adapter.getData()) {
                if (member.getUid() == selectedUid) {
                    int roleType = member.getRoleType();
                    if (roleType == 2) {
                        member.setRoleType(3);
                    } else if (roleType == 3) {
                        member.setRoleType(2);
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        updateSelectedCount();
        selectedUid = -1;
    }

    /**
     * Both success callbacks use this method. The local flip comes first; then
     * UpdateMemberListEvent on the default EventBus lets other subscribers refresh their member
     * lists.
     */
    private void refreshAfterRoleChange() {
        toggleManagerRole();
        EventBus.getDefault().post(new UpdateMemberListEvent());
    }
}
