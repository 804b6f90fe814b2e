/*
 * Edits one profile field chosen by the MODIFY_TYPE extra: the self-introduction (CONTENT_MODIFY,
 * the default) or the nickname (NICK_MODIFY). onCreate finds the views, wires the delete icons and
 * applies the type, which sets the length limit, counter watcher, visible group and confirm
 * action. It then fills the input from the cached login user. On confirm, the introduction is
 * returned to the caller in the CONTENT extra with no request. The nickname is first saved through
 * UserModel.requestUpdateUserInfo and returned in CONTENT_NICK only on success.
 */
package com.dratavan.erban.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 个人中心 -- 修改个人信息
 */
public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 修改的类型
     */
    public static final String MODIFY_TYPE = "modify_type";

    /**
     * 修改个人简介,用于限额
     */
    public static final int CONTENT_MODIFY = 1;

    /**
     * 修改昵称，用于限额
     */
    public static final int NICK_MODIFY = 2;

    /**
     * 传递过来的内容
     */
    public static final String CONTENT = "content";
    /**
     * Result key for the nickname, set only after the server update succeeds.
     */
    public static final String CONTENT_NICK = "contentNick";

    private CoordinatorLayout coordinatorLayout;

    private EditText contentInput;
    private RelativeLayout contentGroup;
    private EditText nickInput;
    private RelativeLayout nickGroup;
    private TextView countText;

    /**
     * 当前的修改类型
     */
    private int modifyType = CONTENT_MODIFY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        // Order matters: applyModifyType attaches countWatcher before fillInputs sets the text, so
        // the cached text already updates countText; for example, a cached 4-character nickname
        // shows 11.
        findViews();
        bindDeleteListeners();
        applyModifyType();
        fillInputs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    /**
     * Only the input for the current type is filled; with no cached user both inputs stay empty
     * and countText is not updated.
     */
    private void fillInputs() {
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        if (info != null) {
            if (modifyType == CONTENT_MODIFY) {
                contentInput.setText(info.getUserDesc());
            } else if (modifyType == NICK_MODIFY) {
                nickInput.setText(info.getNick());
            }
        }
    }

    private void applyModifyType() {
        // Any value other than CONTENT_MODIFY or NICK_MODIFY takes the last branch: an empty
        // title, no length filter or counter, and no group visibility changes.
        modifyType = getIntent().getIntExtra(MODIFY_TYPE, CONTENT_MODIFY);
        if (modifyType == CONTENT_MODIFY) {
            // Caps typed introduction text at 60 characters, the same limit countWatcher subtracts
            // from.
            contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            contentInput.addTextChangedListener(countWatcher);
            nickGroup.setVisibility(View.GONE);
            initTitleBar("修改个人介绍");
        } else if (modifyType == NICK_MODIFY) {
            nickGroup.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.GONE);
            // Caps typed nicknames at 15 characters, the same limit countWatcher subtracts from.
            nickInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            nickInput.addTextChangedListener(countWatcher);
            initTitleBar("修改昵称");
        } else {
            initTitleBar("");
        }
    }

    /**
     * Adds the confirm text action to the title bar on every call; applyModifyType calls it once
     * per onCreate.
     */
    @Override
    public void initTitleBar(String name) {
        super.initTitleBar(name);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.label_modify_info_confirm)) {
            @Override
            public void performAction(View view) {
                if (modifyType == CONTENT_MODIFY) {
                    // The introduction is returned as typed, not trimmed, even when empty.
                    String content = contentInput.getText().toString();
                    Intent data = new Intent();
                    data.putExtra(CONTENT, content);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (modifyType == NICK_MODIFY) {
                    // The nickname is trimmed, so "  Amy " is saved as "Amy", and a
                    // whitespace-only entry counts as empty and shows the toast.
                    final String nick = nickInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(nick)) {
                        UserInfo userInfo = new UserInfo();
                        // Only the uid and nick are set on the new UserInfo sent to UserModel.
                        userInfo.setUid(AuthModel.get().getCurrentUid());
                        userInfo.setNick(nick);
                        UserModel.get().requestUpdateUserInfo(userInfo)
                                .compose(bindToLifecycle())
                                .subscribe(new SingleObserver<UserInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(UserInfo userInfo) {
                                        Intent data = new Intent();
                                        data.putExtra(CONTENT_NICK, nick);
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the screen stays open with the typed
                                        // nickname, so the user can retry.
                                        toast(e.getMessage());
                                    }
                                });
                    } else {
                        ToastUtils.show("所填内容为空！");
                    }
                }
            }
        });
    }

    private void bindDeleteListeners() {
        findViewById(R.id.iv_nick_delete).setOnClickListener(this);
        findViewById(R.id.iv_content_delete).setOnClickListener(this);
    }

    /**
     * Each delete icon clears its input, and countWatcher then resets the counter to the full
     * limit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_content_delete:
                contentInput.setText("");
                break;
            case R.id.iv_nick_delete:
                nickInput.setText("");
                break;
        }

    }

    private void findViews() {
        contentInput = (EditText) findViewById(R.id.et_content);
        contentGroup = (RelativeLayout) findViewById(R.id.rl_content_group);
        nickInput = (EditText) findViewById(R.id.et_content_nick);
        nickGroup = (RelativeLayout) findViewById(R.id.rl_nick_group);
        countText = (TextView) findViewById(R.id.tv_count_down);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.layout_coordinator);
    }

    /**
     * Shows the characters left as the limit minus the current length, for example 60 - 25 = 35
     * for the introduction; for an unknown type the watcher is never attached.
     */
    TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int count = 0;
            if (modifyType == CONTENT_MODIFY) {
                count = 60 - s.length();
            } else if (modifyType == NICK_MODIFY) {
                count = 15 - s.length();
            }
            countText.setText(String.valueOf(count));
        }
    };
}
