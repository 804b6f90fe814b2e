/*
 * Searches the members of a family by keyword and lets the user act on each result. A search
 * starts from the keyboard's search action or the search button. Both paths reject empty text,
 * store the keyword, ask FamilyMemberSearchPresenter for matches and pass them to update, which
 * fills FamilyMemberListAdapter or shows the no-data state. Row callbacks open a transfer dialog,
 * a remove dialog, the user's profile or FamilyMemberCurrencyActivity. The stored keyword is
 * shared state: after a successful removal the same search runs again, so the list is refreshed
 * without the user retyping.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.view.FamilyInviteView;
import com.dratavan.erban.family.presenter.FamilyMemberSearchPresenter;
import com.dratavan.erban.family.view.dialog.FamilyMemberRemoveDialog;
import com.dratavan.erban.family.view.dialog.FamilyTransferDialog;
import com.dratavan.erban.family.view.adapter.FamilyMemberListAdapter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(FamilyMemberSearchPresenter.class)
public class FamilyMemberSearchActivity extends BaseMvpActivity<FamilyInviteView, FamilyMemberSearchPresenter> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyInviteView {

    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private EditText searchEdit;
    private ImageView backView;
    private TextView searchButton;
    private ImageView clearButton;
    /**
     * Read from the intent extra in onCreate, with 1 when the extra is absent, and passed
     * unchanged to FamilyMemberListAdapter. It must be set before initViews builds the adapter.
     */
    private int memberType;
    /**
     * The last non-empty keyword that was searched; showRemoveDialog reuses it to refresh the
     * results after a removal. It is null until the first search.
     */
    private String keyword;

    /**
     * Opens the screen with memberType stored under the "KEY_EXTRA_1" key, which onCreate reads
     * back.
     */
    public static void start(Context context, int memberType) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EXTRA_1", memberType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews runs, because the adapter created there takes memberType.
        memberType = getIntent().getIntExtra("KEY_EXTRA_1", 1);
        setContentView(R.layout.activity_family_member_search);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        // Gives the soft keyboard a search key, whose press reaches the listener below as
        // IME_ACTION_SEARCH.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the search key, or a hardware Enter when a key event comes with it.
                // Returning true consumes the action; false leaves any other action to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = v.getText().toString();
                    // Empty input only shows a prompt toast. The action is still consumed, and the
                    // stored keyword keeps its earlier value.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast("请输入搜索内容!");
                        return true;
                    }
                    // Qualified with the outer class because the local variable of the same name
                    // shadows the field.
                    FamilyMemberSearchActivity.this.keyword = keyword;
                    searchMembers(keyword);
                    hideIME();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds the divider only when none is attached, so the list never carries two.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false));
        }
        // Starts with null data; rows arrive later through update.
        adapter = new FamilyMemberListAdapter(this, null,memberType);
        // Inflated without a parent and added as a fixed header above the member rows.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(view);
        // Routes the adapter's row events. Tapping a row leads to a currency transfer, the remove
        // control to a kick-out, the avatar to the profile and the apply control to
        // FamilyMemberCurrencyActivity. The last two are keyed by the member's uid.
        adapter.setClickListener(new FamilyMemberListAdapter.FamilyMemberClickListener() {
            @Override
            public void onRemoveClick(FamilyMemberInfo familyMemberInfo) {
                showRemoveDialog(familyMemberInfo);
            }

            @Override
            public void onItemClick(FamilyMemberInfo familyMemberInfo) {
                showTransferDialog(familyMemberInfo);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo resMember) {
                UserInfoActivity.Navigator.start(FamilyMemberSearchActivity.this,resMember.getUid());
            }

            @Override
            public void onApplyClick(FamilyMemberInfo resMember) {
                FamilyMemberCurrencyActivity.start(FamilyMemberSearchActivity.this,resMember.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Hidden at start because the field starts empty; textWatcher shows it once text is typed.
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Compares against the ids of the three views wired to this listener; any other id does
        // nothing.
        if (clickId == backView.getId()) {
            finish();
        } else if (clickId == searchButton.getId()) {
            String keyword = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast("请输入搜索内容!");
                return;
            }
            // Same path as the keyboard search: validate the text, remember the keyword, run the
            // query, then hide the keyboard.
            this.keyword = keyword;
            searchMembers(keyword);
            hideIME();
        } else if (clickId == clearButton.getId()) {
            // Clearing the text fires textWatcher, which hides this button again; the results on
            // screen stay.
            searchEdit.setText("");
        }
    }

    private void searchMembers(String keyword) {
        // Each call starts a new request. A result goes to update, and an error shows the
        // throwable's message as a toast.
        getMvpPresenter().searchFamilyMembers(keyword)
                .subscribe(new SingleObserver<List<FamilyMemberInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept in the base activity's mCompositeDisposable, like every other
                        // request on this screen.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<FamilyMemberInfo> familyMemberInfoList) {
                        update(familyMemberInfoList);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                    }
                });
    }

    private void showTransferDialog(FamilyMemberInfo familyMemberInfo) {
        // The dialog receives the family from the presenter and the chosen member. It reports back
        // the member and the amount the user entered.
        FamilyTransferDialog transferDialog = new FamilyTransferDialog(this,getMvpPresenter().getFamilyInfo(),familyMemberInfo);
        transferDialog.setListener(new FamilyTransferDialog.TransferListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo userInfo, double amount) {
                // Dismissed before the request starts, so a failure shows only as a toast and the
                // user must reopen the dialog to try again.
                dialog.dismiss();
                getMvpPresenter().transferMemberCurrency(userInfo,amount)
                        .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(getResources().getString(R.string.family_transfer_currency_success));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                    }
                });
            }
        });
        transferDialog.show();
    }

    private void showRemoveDialog(FamilyMemberInfo familyMemberInfo) {
        FamilyMemberRemoveDialog removeDialog = new FamilyMemberRemoveDialog(this,familyMemberInfo);
        removeDialog.setListener(new FamilyMemberRemoveDialog.RemoveListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo userInfo) {
                // Same pattern as the transfer: close the dialog, then send the kick-out request.
                dialog.dismiss();
                getMvpPresenter().kickOutMember(userInfo)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(String s) {
                                toast("移除成功");
                                // Re-runs the last search with the stored keyword so the list
                                // reflects the removal.
                                searchMembers(keyword);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                            }
                        });
            }
        });
        removeDialog.show();
    }

    /**
     * Initialized with the instance, before onCreate runs, so it already exists when initViews
     * registers it. Only afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Toggles the clear button from the current text: typing "a" shows it, and deleting
            // back to "" hides it.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public void update(List<FamilyMemberInfo> familyMemberInfoList) {
        // A null or empty list shows the no-data state and leaves the adapter's earlier rows in
        // place. Otherwise the status view is hidden and the rows are replaced.
        if(null != familyMemberInfoList && familyMemberInfoList.size() > 0) {
            hideStatus();
            adapter.setNewData(familyMemberInfoList);
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
