/*
 * Hosts one password form used in several modes, chosen by the int "type" extra passed through
 * start. init maps the type to a layout. A login-password type becomes either the change form
 * (old, new, confirm) or, when the cached user has no password bound, the set form, which also
 * rewrites pwdType to SET_LOGIN_PWD. The two pay-password types share a six-digit numeric form.
 * commit validates the inputs against the current pwdType and then calls the matching service.
 * Every success path dismisses the progress dialog, refreshes the cached user info, shows a toast
 * and finishes.
 */
package com.dratavan.erban.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PasswordSettingBaseBinding;
import com.dratavan.erban.ui.login.PasswordValidator;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 修改密码界面
 */
@ContentLayout(layoutId = R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<PasswordSettingBaseBinding> {
    /**
     * 登录密码
     */
    public static final int LOGIN_PWD      = 1;
    /**
     * 忘记支付密码
     */
    public static final int FOGERT_PAY_PWD = 3;
    /**
     * 设置登录密码
     */
    public static final int SET_LOGIN_PWD  = 4;
    /**
     * 重置支付密码
     */
    public static final int RESET_PAY_PWD  = 5;

    /**
     * 密码校验
     */
    private PasswordValidator pwdValidator = new PasswordValidator();

    /**
     * Current mode. It starts from the intent extra but may be rewritten by setupSetLoginPwdView
     * or onActivityResult, and commit reads it to choose both the validation and the request.
     */
    private int pwdType;

    /**
     * Only the "type" extra is set here; init falls back to LOGIN_PWD when it is absent.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Values other than 1, 3 and 5 match no branch below, so no form setup runs and only the
        // click listener is bound.
        pwdType = getIntent().getIntExtra("type", LOGIN_PWD);

        if (pwdType == LOGIN_PWD) {
            // Whether a password is already bound decides between changing it, which needs the old
            // one, and setting it for the first time.
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                setupModifyLoginPwdView();
            } else {
                setupSetLoginPwdView();
            }
        } else if (pwdType == FOGERT_PAY_PWD) {
            setupPayPwdView("设置支付密码");
            setupPayPwdInputs();
        } else if (pwdType == RESET_PAY_PWD) {
            setupPayPwdView("设置支付密码");
            setupPayPwdInputs();
        }

        // Bound in every mode so that the forget and commit buttons reach onClick.
        mBinding.setClickListener(this);
    }

    private void setupModifyLoginPwdView() {
        initTitleBar("修改登录密码");
        mBinding.currentPwdEdit.setTitleHint("原密码");
        mBinding.currentPwdEdit.setEditHint("请输入当前登录密码");
        mBinding.pwdEdit.setTitleHint("新密码");
        mBinding.pwdEdit.setEditHint("请输入新的登录密码");
        mBinding.surePwdEdit.setTitleHint("确认密码");
        mBinding.surePwdEdit.setEditHint("再次确认新的登录密码");
        mBinding.tipText.setVisibility(View.VISIBLE);

        // 统计
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FORGET_RESETTING, "重置密码_重置");
    }


    private void setupSetLoginPwdView() {
        // Rewriting the mode here is what later sends commit to setLoginPwd instead of
        // modifyLoginPwd.
        pwdType = SET_LOGIN_PWD;
        initTitleBar("设置登录密码");
        mBinding.currentPwdEdit.setVisibility(View.GONE);
        mBinding.clearButton.setVisibility(View.GONE);
        mBinding.pwdEdit.setTitleHint("设置密码");
        mBinding.pwdEdit.setEditHint("输入登录密码");
        mBinding.surePwdEdit.setTitleHint("确认密码");
        mBinding.surePwdEdit.setEditHint("再次输入登录密码");
        mBinding.tipText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the old-password field, the clear button and the tip, since the pay modes take only
     * the new value and its confirmation.
     */
    private void setupPayPwdView(String title) {
        initTitleBar(title);
        mBinding.currentPwdEdit.setVisibility(View.GONE);
        mBinding.clearButton.setVisibility(View.GONE);
        mBinding.pwdEdit.setTitleHint("设置密码");
        mBinding.pwdEdit.setEditHint("输入支付密码");
        mBinding.surePwdEdit.setTitleHint("确认密码");
        mBinding.surePwdEdit.setEditHint("再次输入支付密码");
        mBinding.tipText.setVisibility(View.GONE);
    }

    /**
     * Pay passwords use numeric input, and a LengthFilter caps both fields at six characters.
     * commit also rejects any length other than six.
     */
    private void setupPayPwdInputs() {
        mBinding.pwdEdit.setNumberPasswordMode();
        mBinding.surePwdEdit.setNumberPasswordMode();
        mBinding.pwdEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.surePwdEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        mBinding.pwdEdit.setPay(true);
        mBinding.surePwdEdit.setPay(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both ids arrive here because init set this activity as the binding's click listener.
        switch (v.getId()) {
            case R.id.btn_forget:
                ActivityNavigator.openForgetPassword(this);
                break;

            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // In the pay-password modes the empty check on the new password is skipped. An empty entry
        // still fails below, because the confirmation must be non-empty and must match it.
        if (TextUtils.isEmpty(mBinding.pwdEdit.getText()) && pwdType != FOGERT_PAY_PWD && pwdType != RESET_PAY_PWD) {
            toast("密码不能为空");
            return;
        }

        if (TextUtils.isEmpty(mBinding.surePwdEdit.getText())) {
            toast("密码不能为空");
            return;
        }

        // Example: a new password "abc123" with confirmation "abc124" stops here, before any
        // length or strength rule is applied.
        if (!mBinding.pwdEdit.getText().equals(mBinding.surePwdEdit.getText())) {
            toast("两次密码不一致");
            return;
        }

        // Pay modes check only the six-digit length. Login modes go through PasswordValidator and
        // show its own error message.
        if (pwdType == FOGERT_PAY_PWD || pwdType == RESET_PAY_PWD) {
            if (mBinding.pwdEdit.getText().length() != 6) {
                toast("密码长度必须为6位");
                return;
            }
        } else if (!pwdValidator.validatePassword(mBinding.pwdEdit.getText())) {
            toast(pwdValidator.getErrorMessage());
            return;
        }


        // The current and new login passwords both pass through DESAndBase64 and are sent with the
        // cached user's phone. The pay password below is passed without DESAndBase64.
        if (pwdType == LOGIN_PWD) {
            getDialogManager().showProgressDialog(ModifyPwdActivity.this, "处理中...");
            AuthModel.get().modifyLoginPwd(
                    UserModel.get().getCacheLoginUserInfo().getPhone(),
                    DESAndBase64(mBinding.currentPwdEdit.getText()),
                    DESAndBase64(mBinding.pwdEdit.getText()))
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String serviceResult) {
                            handleSuccess(serviceResult);
                        }

                        public void handleSuccess(String serviceResult) {
                            getDialogManager().dismissDialog();
                            // Refreshes the cached user info after the change; the result of that
                            // refresh is not observed here.
                            UserModel.get().updateCurrentUserInfo().subscribe();
                            toast("修改成功");
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getDialogManager().dismissDialog();
                            // The progress dialog is dismissed before the error toast so the form
                            // can be used again.
                            toast(e.getMessage());
                        }
                    });
        } else {
            // 设置支付密码
            if (pwdType == FOGERT_PAY_PWD || pwdType == RESET_PAY_PWD) {
                getDialogManager().showProgressDialog(ModifyPwdActivity.this, "处理中...");
                // BeanObserver reports failures through onErrorMsg as a message string rather than
                // as a Throwable.
                UserModel.get().setPayPwd(mBinding.pwdEdit.getText())
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onErrorMsg(String message) {
                                getDialogManager().dismissDialog();
                                toast(message);
                            }

                            @Override
                            public void onSuccess(String serviceResult) {
                                handleSuccess(serviceResult);
                            }

                            public void handleSuccess(String serviceResult) {
                                getDialogManager().dismissDialog();
                                UserModel.get().updateCurrentUserInfo().subscribe();
                                toast("修改成功");
                                finish();
                            }

                        });
            } else if (pwdType == SET_LOGIN_PWD) {
                // 设置登录密码
                getDialogManager().showProgressDialog(ModifyPwdActivity.this, "处理中...");
                // Setting a first login password sends only the phone and the encoded new
                // password, because there is no old one.
                AuthModel.get().setLoginPwd(
                        UserModel.get().getCacheLoginUserInfo().getPhone(),
                        DESAndBase64(mBinding.pwdEdit.getText()))
                        .compose(bindToLifecycle())
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String serviceResult) {
                                handleSuccess(serviceResult);
                            }

                            public void handleSuccess(String serviceResult) {
                                getDialogManager().dismissDialog();
                                UserModel.get().updateCurrentUserInfo().subscribe();
                                toast("修改成功");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                toast(e.getMessage());
                            }
                        });
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 1001 returns RESULT_OK, the screen switches to the pay-password form in
        // forgot mode, using the same setup steps as init.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            pwdType = FOGERT_PAY_PWD;
            setupPayPwdView("设置支付密码");
            setupPayPwdInputs();
        }
    }
}
