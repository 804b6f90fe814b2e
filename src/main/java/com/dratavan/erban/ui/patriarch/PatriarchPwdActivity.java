/*
 * Password page for switching teenager mode, driven by the cached login user's parent-mode flag.
 * With the mode off, the user enters a password twice and a matching pair is submitted. With the
 * mode on, a single entry is submitted for verification. On success the cached user's flag is
 * flipped locally and the page closes.
 */
package com.dratavan.erban.ui.patriarch;

import android.text.TextUtils;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.PwdSettingBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.utils.SeparatedEditText;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.activity_patriarch_pwd)
public class PatriarchPwdActivity extends BaseBindingActivity<PwdSettingBinding> {

    /**
     * Holds the first entry while setting a password. While it is empty, the next completed entry
     * counts as the first one.
     */
    private String firstPassword;

    /**
     * Fixed once in init from the cached mode. True means one entry verifies and submits. False
     * means the password is entered twice.
     */
    private boolean verifyMode = false;

    @Override
    protected void init() {
        StatusBarLightModes(true);
        initTitleBar("青少年模式");
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        // Without a cached user there is no mode to read. The page exits before any input handling
        // is wired up.
        if (info == null) {
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }
        mBinding.closePmTips.setVisibility(View.GONE);
        if (info.isParentMode()) {
            //验证密码
            mBinding.closePmTips.setVisibility(View.GONE);
            mBinding.contentText.setVisibility(View.VISIBLE);
            mBinding.contentText.setText("输入密码");
            mBinding.tipText.setVisibility(View.VISIBLE);
            mBinding.tipText.setText("关闭青少年模式需先验证密码");
            mBinding.commitButton.setVisibility(View.GONE);
            verifyMode = true;
        } else {
            //设置密码
            mBinding.closePmTips.setVisibility(View.GONE);
            mBinding.contentText.setVisibility(View.VISIBLE);
            mBinding.contentText.setText("设置密码");
            mBinding.tipText.setVisibility(View.VISIBLE);
            mBinding.tipText.setText("开启青少年模式需先设置密码");
            mBinding.commitButton.setVisibility(View.GONE);
            verifyMode = false;
        }
        mBinding.pwdInput.setShowCursor(true);
        mBinding.pwdInput.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textCompleted(CharSequence s) {
                if (!verifyMode) {
                    // 第一次输入密码
                    if (TextUtils.isEmpty(firstPassword)) {
                        // The first entry is saved and the field cleared, so the same input
                        // collects the confirmation.
                        firstPassword = mBinding.pwdInput.getText().toString();
                        mBinding.pwdInput.clearText();
                        mBinding.contentText.setText("再次输入密码");
                        mBinding.tipText.setText("我们将不提供找回密码服务 请您牢记已设置的密码");
                    } else {
                        // 第二次输入密码
                        if (firstPassword != null && !firstPassword.equals(mBinding.pwdInput.getText().toString())) {
                            // On a mismatch, firstPassword is kept and the field is not cleared.
                            // The next completed entry is compared with the same first password
                            // again.
                            toast("两次密码不一致");
                        } else {
                            // 提交开启/关闭
                            submitPassword();
                        }
                    }
                } else {
                    submitPassword();
                }
            }

            @Override
            public void textChanged(CharSequence s) {

            }
        });
    }

    private void submitPassword() {
        // The flag is 0 when the cached mode is on, asking to turn it off, and 1 when it is off.
        // For example, parentMode true sends 0. The current input is encoded with DESAndBase64.
        // bindUntilEvent drops the result if the activity is destroyed first.
        UserModel.get().openOrClosePatriarchMode(DESAndBase64(mBinding.pwdInput.getText().toString()), UserModel.get().getCacheLoginUserInfo().isParentMode() ? 0 : 1)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(s -> onModeToggled(s));
    }

    private void onModeToggled(String s) throws Exception {
        // The toast reads the mode before it is flipped, so "closed" shows when the mode was on.
        // Only after that is the cached flag inverted and the password marked as set.
        toast(UserModel.get().getCacheLoginUserInfo().isParentMode() ? "青少年模式已关闭" : "青少年模式已开启");
        UserModel.get().getCacheLoginUserInfo().setParentMode(!UserModel.get().getCacheLoginUserInfo().isParentMode());
        UserModel.get().getCacheLoginUserInfo().setHasSetParentPwd(true);
        mBinding.pwdInput.clearText();
        finish();
    }
}
