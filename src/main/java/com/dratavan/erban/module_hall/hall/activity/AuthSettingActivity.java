/*
 * Edits the permissions of one manager, passed in as a serialized MemberInfo. After showing the
 * avatar and nick, it asks the presenter for that member's AuthInfo list and builds one
 * AuthSettingAdapter view per entry. The title-bar action joins the selected codes into a
 * comma-separated string and sends it to saveAuths, and success closes the screen. Leaving by the
 * back key or the title-bar back button compares each adapter's checked value with the loaded
 * status and asks for confirmation if any differ.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.hall.adapter.AuthSettingAdapter;
import com.dratavan.erban.module_hall.hall.presenter.AuthSettingPresenter;
import com.dratavan.erban.module_hall.hall.view.ManagerAuthView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(AuthSettingPresenter.class)
public class AuthSettingActivity extends BaseMvpActivity<ManagerAuthView, AuthSettingPresenter> implements ManagerAuthView {
    ImageView mAvatar;
    TextView tvName;
    LinearLayout mLlAuthGroup;
    private MemberInfo member;
    private List<AuthInfo> authInfos;
    private List<AuthSettingAdapter> authAdapters = new ArrayList<>();


    public static void start(Context context, MemberInfo member) {
        Intent intent = new Intent(context, AuthSettingActivity.class);
        // The "memberInfo" key must match the one read in onCreate.
        intent.putExtra("memberInfo", member);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting);
        ButterKnife.bind(this);
        setupTitleBar();
        member = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        // Without a member there is nothing to load, so the screen closes.
        if (member != null) {
            ImageLoader.loadAvatarThumb(this, member.getAvatar(), mAvatar, true);
            tvName.setText(member.getNick());
            getMvpPresenter().loadAuths(member.getUid());
        } else {
            finish();
        }
    }

    private void setupTitleBar() {
        initTitleBar("权限设置");

        mTitleBar.setActionTextColor(ContextCompat.getColor(this, R.color.appColor));
        mTitleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                submitAuthSettings();
            }
        });
    }

    @Override
    public void getHallManagerAuthsSuccess(List<AuthInfo> authInfos) {
        showAuthGroups(authInfos);
    }

    @Override
    public void getHallManagerAuthsFail(String error) {
        toast(error);
    }

    /**
     * A null or empty list returns early and leaves authInfos unset, which also makes
     * onBackPressed skip its change check. Otherwise the old views and adapters are cleared first,
     * so a repeated load does not stack duplicate groups.
     */
    private void showAuthGroups(List<AuthInfo> authInfos) {
        if (authInfos == null || authInfos.size() == 0) {
            return;
        }
        this.authInfos = authInfos;
        mLlAuthGroup.removeAllViews();
        authAdapters.clear();
        for (AuthInfo authInfo : authInfos) {
            AuthSettingAdapter authGroup = new AuthSettingAdapter(this, mLlAuthGroup, authInfo);
            authAdapters.add(authGroup);
            mLlAuthGroup.addView(authGroup.getView());
        }
    }

    /**
     * Appends each non-empty code followed by a comma, then drops the final comma. For codes "a",
     * "" and "b" the result is "a,b"; if every code is empty, an empty string is sent.
     */
    private void submitAuthSettings() {
        StringBuilder authStrBuilder = new StringBuilder();

        for (AuthSettingAdapter authGroup : authAdapters) {
            String authCode = authGroup.getAuthCode();
            if (!TextUtils.isEmpty(authCode)) {
                authStrBuilder.append(authCode);
                authStrBuilder.append(",");
            }
        }
        if (authStrBuilder.length() > 0) {
            authStrBuilder.deleteCharAt(authStrBuilder.length() - 1);
        }

        getMvpPresenter().saveAuths(member.getUid(), authStrBuilder.toString());
    }

    @Override
    public void setAuthSuccess() {
        toast("设置成功");
        finish();
    }

    @Override
    public void setAuthFail(String error) {
        toast(error);
    }

    @Override
    public void onBackPressed() {
        boolean changed = false;
        // Entries are matched by code, not by position. The first status that differs from its
        // adapter's checked value sets changed; the inner break leaves the code search, and the
        // check at the top of the outer loop ends it.
        if (authInfos != null && authInfos.size() > 0 && authAdapters != null && authAdapters.size() > 0) {
            for (AuthSettingAdapter adapter : authAdapters) {
                if (changed) {
                    break;
                }
                for (AuthInfo authInfo : authInfos) {
                    if (authInfo.getCode().equals(adapter.getCode())) {
                        if (authInfo.getStatus() != adapter.getCheckedValue()) {
                            changed = true;
                            break;
                        }
                    }
                }
            }
        }

        if (changed) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * OK discards the edits by finishing the screen; the cancel handler is empty.
     */
    public void showExitDialog() {
        String content = "你有设置未保存,\n确定直接返回吗?";
        SpannableString spannable = new SpannableString(content);
        getDialogManager().showFourTextDialog("提示", spannable, "确定", "取消", new DialogManager.DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                finish();
            }
        });
    }


    /**
     * Routes the title-bar back button through onBackPressed so it gets the same unsaved-change
     * check.
     */
    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }
}
