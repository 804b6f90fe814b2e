/*
 * Searches families by keyword and lists them with paging. A search from the keyboard or the
 * search button rejects empty text, shows the loading state and asks FamilySearchPresent for the
 * first page. A result replaces the adapter's rows, an empty result shows the no-data state and a
 * failure shows the network-error state. Scrolling to the end calls onLoadMoreRequested, which
 * appends the presenter's next page until an empty page ends paging. Tapping a row opens that
 * family's home page.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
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
import com.dratavan.erban.family.view.FamilyNoticeView;
import com.dratavan.erban.family.presenter.FamilySearchPresent;
import com.dratavan.erban.family.view.adapter.FamilyAdapter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(FamilySearchPresent.class)
public class FamilySearchActivity extends BaseMvpActivity<FamilyNoticeView, FamilySearchPresent> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyNoticeView {

    private RecyclerView recyclerView;
    private FamilyAdapter adapter;
    private EditText searchEdit;
    private ImageView backView;
    private TextView searchButton;
    private ImageView clearButton;
    /**
     * Set from the edit text on every search attempt, before the empty check, so it can hold an
     * empty string.
     */
    private String keyword;

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_search);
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
                // Returning true consumes the action even when the input is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = v.getText().toString();
                    // Empty text only shows a prompt toast; no request is sent and the keyboard
                    // stays up.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast("请输入搜索内容!");
                        return true;
                    }
                    searchFamilies(keyword);
                    hideIME();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds the divider only when none is attached, so the list never has two.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false));
        }
        // Created without data; the first search fills it.
        adapter = new FamilyAdapter(this, null);
        // A header inflated without a parent from layout_search_header and kept above the family
        // rows.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped FamilyInfo from the adapter's data and opens its home page by
                // familyId.
                FamilyInfo familyInfo = (FamilyInfo) adapter.getData().get(position);
                FamilyHomeActivity.start(FamilySearchActivity.this,familyInfo.getFamilyId());
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers this activity as the load-more listener on the same RecyclerView, so reaching
        // the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Hidden at start since the field is empty; textWatcher shows it when text is typed.
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == backView.getId()) {
            finish();
        } else if (clickId == searchButton.getId()) {
            keyword = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast("请输入搜索内容!");
                return;
            }
            // Here the keyboard is hidden before the request, the reverse of the editor-action
            // path. Both paths end with the keyboard closed.
            hideIME();
            searchFamilies(keyword);
        } else if (clickId == clearButton.getId()) {
            // Fires textWatcher, which hides the clear button; the current results stay on screen.
            searchEdit.setText("");
        }
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
    }

    private void searchFamilies(String keyword) {
        // Loading state comes first; each outcome below replaces it with the list, the no-data
        // state or the network-error state.
        showLoading();
        getMvpPresenter().searchFamilies(keyword)
                .subscribe(new SingleObserver<List<FamilyInfo>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<FamilyInfo> familyInfoList) {
                        // A null or empty result shows the no-data state; any rows from an earlier
                        // search remain in the adapter.
                        if(null != familyInfoList && familyInfoList.size() > 0) {
                            hideStatus();
                            adapter.setNewData(familyInfoList);
                            adapter.notifyDataSetChanged();
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showNetworkErr();
                        toast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // No keyword is passed, so the query and page to fetch next come from the presenter's own
        // state.
        getMvpPresenter().loadNextPage()
                .subscribe(new SingleObserver<List<FamilyInfo>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<FamilyInfo> familyInfoList) {
                        // A null or empty page tells the adapter there is no more data, so paging
                        // stops.
                        if(ListUtils.isEmpty(familyInfoList)) {
                            adapter.loadMoreEnd(true);
                            return;
                        }
                        // Appends rather than replaces, then re-arms load-more for the next scroll
                        // to the end.
                        adapter.addData(familyInfoList);
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                        // Marking the load complete after an error lets a later scroll to the end
                        // request again.
                        adapter.loadMoreComplete();
                    }
                });
    }

    /**
     * Created with the instance, before onCreate, so initViews can register it. Only
     * afterTextChanged acts.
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
            // Shows the clear button while the field has text and hides it when the field is
            // empty, for example after the clear button sets "".
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
}
