/*
 * Searches the user's contacts by keyword and lists the results so one can be picked for an
 * @-mention. A search starts from the keyboard's search or Enter action, or from the search
 * button. Both paths reject empty input, hide the keyboard and call searchRooms. searchRooms asks
 * ContactModel, binds the request to the activity lifecycle, and passes either the result or the
 * error to onSearchResult. update wraps each result as unselected and hands the list to the
 * adapter, or shows a no-data state when nothing comes back. The screen listens on EventBus from
 * onCreate to onDestroy; a FriendSelectedEvent makes it post SearchCompleteEvent and close.
 */
package com.dratavan.erban.public_chat_hall.activity;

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

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.SearchBaseBinding;
import com.dratavan.erban.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.dratavan.erban.public_chat_hall.event.FriendSelectedEvent;
import com.dratavan.erban.public_chat_hall.event.SearchCompleteEvent;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.contacts.ContactModel;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.KeyboardUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 搜索好友界面
 */
@ContentLayout(layoutId = R.layout.activity_public_chat_hall_search_friends)
public class AitFriendsSearchActivity extends BaseBindingActivity<SearchBaseBinding> {

    /**
     * The view fields are looked up in init and are null until init has run.
     */
    private RecyclerView recyclerView;
    private AitFriendsSearchAdapter adapter;
    private ImageView backButton;
    private TextView searchButton;
    private EditText searchEdit;
    private ImageView clearButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, AitFriendsSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so handleSelected only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        // The watcher shows or hides the clear button as the text changes.
        searchEdit.addTextChangedListener(textWatcher);

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or an Enter key event; event can be null
                // for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchKey = v.getText().toString();
                    // Empty input shows a toast and still returns true, which consumes the action
                    // without searching.
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.show("请输入搜索内容!");
                        return true;
                    }
                    KeyboardUtils.hideSoftInput(AitFriendsSearchActivity.this, searchButton);
                    searchRooms(searchKey);
                    return true;
                }

                // Returning false leaves other editor actions to their default handling.
                return false;
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; results arrive through update.
        adapter = new AitFriendsSearchAdapter(AitFriendsSearchActivity.this, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        // The header is added before the adapter is attached, so it is part of the list from the
        // first layout.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Hidden at first because the box starts empty; afterTextChanged shows it once text
        // appears.
        clearButton.setVisibility(View.GONE);
    }


    /**
     * A null or empty list clears the adapter and shows the no-data state. Otherwise each
     * SearchRoomInfo is wrapped with selected = false and replaces the previous results.
     */
    public void update(List<SearchRoomInfo> searchRoomInfoList) {
        if (searchRoomInfoList != null && searchRoomInfoList.size() > 0) {
            List<PublicChatHallSearchRoomInfo> list = new ArrayList<>();
            for (SearchRoomInfo roomInfo : searchRoomInfoList) {
                PublicChatHallSearchRoomInfo info = new PublicChatHallSearchRoomInfo();
                info.setSelected(false);
                info.setSearchRoomInfo(roomInfo);
                list.add(info);
            }
            hideStatus();
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData();
        }
    }

    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == backButton.getId()) {
            finish();
        } else if (id == searchButton.getId()) {
            // Same empty check and keyboard hiding as the IME search action.
            String searchKey = searchEdit.getText().toString();
            if (TextUtils.isEmpty(searchKey)) {
                ToastUtils.show("请输入搜索内容!");
                return;
            }
            KeyboardUtils.hideSoftInput(AitFriendsSearchActivity.this, searchButton);
            searchRooms(searchKey);
        } else if (id == clearButton.getId()) {
            // Clearing the text fires afterTextChanged, which hides the clear button again.
            searchEdit.setText("");
        }
    }


    /**
     * Set when the object is created, so it already exists when init adds it to searchEdit.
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
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public void searchRooms(String searchKey) {

        // bindToLifecycle ties the request to the activity's lifecycle. The two-argument callback
        // gets either a result or a throwable.
        ContactModel.get().searchContacts(searchKey)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onSearchResult(result, throwable));
    }

    private void onSearchResult(ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            // getData is cast without a check to a List<SearchRoomInfo>; update handles a null
            // list.
            update((List<SearchRoomInfo>) result.getData());
        } else {
            // On failure only the error message is shown; the current list is left as it is.
            toast(throwable.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelected(FriendSelectedEvent e) {
        EventBus.getDefault().post(new SearchCompleteEvent());
        finish();
    }

}
