/*
 * Lists the members of the family with a member count, pull-to-refresh, paged loading and search,
 * plus per-member actions: remove after confirmation, transfer family currency through a dialog,
 * or open the user's profile. The mode integer from the launch intent is passed to the adapter and
 * to the member search screen. loadMembers is the one full-reload path: it runs on resume while
 * the list is empty, on pull-to-refresh, on the reload and reloadFamilyMember callbacks, and after
 * a successful removal. Paging goes through the presenter's loadMoreFamilyMembers and appends each
 * returned page. Every subscription is added to the activity's shared composite.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.family.view.FamilyMemberView;
import com.dratavan.erban.family.presenter.FamilyMemberListPresenter;
import com.dratavan.erban.family.view.adapter.FamilyMemberListAdapter;
import com.dratavan.erban.family.view.dialog.FamilyTransferDialog;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(FamilyMemberListPresenter.class)
public class FamilyMemberListActivity extends BaseMvpActivity<FamilyMemberView, FamilyMemberListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener
        , BaseQuickAdapter.RequestLoadMoreListener
        , FamilyMemberView {

    /**
     * Stores the mode in an extras bundle under EXTRA_MEMBER_TYPE, which onCreate reads back.
     */
    public static void start(Activity context, int memberType) {
        Intent intent = new Intent(context, FamilyMemberListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MEMBER_TYPE, memberType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Four mode values, 1 through 4. This class does not branch on them; it only forwards the
     * chosen value to the adapter and to the search screen.
     */
    public static final int TYPE_SHOW_MEMBER = 0x0001;
    public static final int TYPE_SELECT_MEMBER = 0X0002;
    public static final int TYPE_REMOVE_MEMBER = 0x0003;
    public static final int TYPE_CHECK_MEMBER_CURRENCY = 0x0004;

    private static final String EXTRA_MEMBER_TYPE = "KEY_EXTRA_1";

    /**
     * Stays TYPE_SHOW_MEMBER when the intent carries no mode extra.
     */
    private int memberType = TYPE_SHOW_MEMBER;

    private LinearLayout searchLayout;
    private TextView memberCountView;
    private RecyclerView memberRecycler;
    private FamilyMemberListAdapter memberAdapter;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberType = getIntent().getIntExtra(EXTRA_MEMBER_TYPE, TYPE_SHOW_MEMBER);
        setContentView(R.layout.activity_family_list_member);
        initTitleBar(getString(R.string.family_member_list));
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        memberRecycler = (RecyclerView) findViewById(R.id.rv_member);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and receives the mode that decides how its rows behave.
        memberAdapter = new FamilyMemberListAdapter(this, null, memberType);
        memberAdapter.setEnableLoadMore(true);
        memberAdapter.setOnLoadMoreListener(this, memberRecycler);
        memberAdapter.setClickListener(new FamilyMemberListAdapter.FamilyMemberClickListener() {
            @Override
            public void onRemoveClick(FamilyMemberInfo memberInfo) {
                //移除成员
                showRemoveConfirm(memberInfo);
            }

            @Override
            public void onItemClick(FamilyMemberInfo memberInfo) {
                //赠送家族币
                showTransferDialog(memberInfo);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo memberInfo) {
                UserInfoActivity.Navigator.start(FamilyMemberListActivity.this, memberInfo.getUid());
            }

            // Tapping apply does nothing on this screen.
            @Override
            public void onApplyClick(FamilyMemberInfo memberInfo) {
            }
        });
        memberRecycler.setAdapter(memberAdapter);

        // searchAction is a field initializer, so it is already built before onCreate runs and is
        // non-null here.
        mTitleBar.addAction(searchAction);
        searchLayout.setOnClickListener(this);
    }

    /**
     * An icon-only title bar action, since getText returns null, that opens member search in the
     * current mode.
     */
    private TitleBar.Action searchAction = new TitleBar.Action() {
        @Override
        public int getDrawable() {
            return R.drawable.ic_family_search;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public void performAction(View view) {
            //搜索
            FamilyMemberSearchActivity.start(FamilyMemberListActivity.this, memberType);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the adapter is empty, so returning from a profile or dialog keeps the
        // current rows and scroll position.
        if(ListUtils.isEmpty(memberAdapter.getData())) {
            loadMembers();
        }
    }

    private void loadMembers() {
        // Shows both the page loading state and the swipe spinner. On success the spinner is
        // stopped in handleMembers; on failure onError stops it.
        showLoading();
        swipeRefresh.setRefreshing(true);
        getMvpPresenter().refreshFamilyMembers().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                handleMembers(respFamilymember);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                swipeRefresh.setRefreshing(false);
                showNetworkErr();
            }
        });
    }

    private void handleMembers(RespFamilymember respFamilymember) {
        swipeRefresh.setRefreshing(false);
        // The count shown comes from the response's total, not from the list size, because the
        // list may hold only the first page. For example, a count of 25 fills the label with "25"
        // even when fewer rows are loaded.
        memberCountView.setText(String.format(getString(R.string.family_member_label2), String.valueOf(respFamilymember.getCount())));
        onLoadData(respFamilymember.getMembers());
    }

    @Override
    public void onClick(View view) {
        //跳转到家族成员搜索
        if (view.getId() == searchLayout.getId()) {
            FamilyMemberSearchActivity.start(this, memberType);
        }
    }

    public void onLoadData(List<FamilyMemberInfo> items) {
        // An empty or null first page shows the no-data state and leaves any earlier rows in the
        // adapter.
        if (!ListUtils.isEmpty(items)) {
            hideStatus();
            memberAdapter.setNewData(items);
            memberAdapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    public void onReloadDate() {
        // Runs the base reload handling first, then fetches the first page again.
        super.onReloadDate();
        loadMembers();
    }

    @Override
    public void reloadFamilyMember() {
        loadMembers();
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMoreFamilyMembers().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                handleMoreMembers(respFamilymember);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                // Marks the footer as failed rather than ended, so paging can be tried again.
                memberAdapter.loadMoreFail();
            }
        });
    }

    private void handleMoreMembers(RespFamilymember respFamilymember) {
        List<FamilyMemberInfo> items = respFamilymember.getMembers();
        // An empty page ends paging with loadMoreEnd(true), which hides the footer. A non-empty
        // page is appended and the footer is made ready for the next request.
        if(!ListUtils.isEmpty(items)) {
            memberAdapter.addData(items);
            memberAdapter.loadMoreComplete();
        } else {
            memberAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    private void showTransferDialog(FamilyMemberInfo item) {
        // The dialog receives the family info held by the presenter and the tapped member. Its
        // confirm callback supplies the amount as a double.
        FamilyTransferDialog dialog = new FamilyTransferDialog(FamilyMemberListActivity.this, getMvpPresenter().getFamilyInfo(), item);
        dialog.setOnTransferListener(new FamilyTransferDialog.OnTransferListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialogInterface, FamilyMemberInfo item, double coins) {
                dialogInterface.dismiss();
                // The observer is raw, so onSuccess receives an Object and casts it to String
                // before handling it.
                getMvpPresenter().transferMemberCurrency(item, coins).subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        String result = (String) o;
                        handleTransferResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    private void handleTransferResult(String result) {
        // The returned text is not shown; a fixed success message is toasted, and the list is not
        // reloaded.
        toast(getResources().getString(R.string.family_transfer_currency_success));
    }

    private void showRemoveConfirm(FamilyMemberInfo item) {
        // The confirmation message is built by joining fixed fragments around the member's name.
        // Removal starts only when the user presses OK.
        getDialogManager().showOkCancelDialog(String.join("", new String[] { "移出后该成员", "家族币", "将不可使用，重新加入后可还原，确定将", item.getName(), "移除本家族？"}), () -> removeMember(item));
    }

    private void removeMember(FamilyMemberInfo item) {
        getMvpPresenter().kickOutMember(item).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(String result) {
                handleRemoveResult(result);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }
        });
    }

    private void handleRemoveResult(String result) {
        // After a removal the whole list is reloaded from the first page, so both the rows and the
        // member count reflect the change.
        toast("移除成功");
        loadMembers();
    }
}
