/*
 * Verifies the user's phone by SMS code, then routes according to the mode flags from the
 * launching intent. A correct code in verify mode does one of three things: it opens the pay
 * password reset (resetPwd), returns RESULT_OK to the caller (isForgetPwd), or turns this same
 * screen into a form for binding a new phone. In that bind form, submit posts the new phone, the
 * code and the ticket, and on success shows a dialog whose close callback finishes the screen.
 * Each sent code starts a resend countdown on the get-code button, which is cancelled on switch
 * and on destroy.
 */
package com.dratavan.erban.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PhoneRegistBaseBinding;
import com.dratavan.erban.ui.login.BindSuccessDialog;
import com.dratavan.erban.ui.login.ResendCountDownTimer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 验证手机号，验证之后重置支付密码页面
 */
@ContentLayout(layoutId = R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<PhoneRegistBaseBinding> implements View.OnClickListener
        ,BindSuccessDialog.DismissListener{
    /**
     * Request code that startForResult passes to startActivityForResult.
     */
    public static final int REQUEST_CHECK_VALID_PHONE = 1001;
    /**
     * At most one timer runs at a time, because startCountDown cancels the old timer before
     * creating a new one.
     */
    private ResendCountDownTimer countDownTimer;
    /**
     * Code type sent with each request. It starts at 6 and becomes 4 after a successful
     * verification, so codes requested in the bind form use type 4.
     */
    private int verifyType = 6;
    private boolean resetPwd;
    /**
     * Set only by switchToBindPhone. It decides whether submit binds a phone or verifies a code.
     */
    private boolean isChangingPhone;// 进入更改绑定手机页面
    private boolean isForgetPwd;// 忘记密码

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires a
     * new task to start an activity from such a context.
     */
    public static void start(Context context, boolean resetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("resetPwd", resetPwd);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, plus isShowToast, which shows a hint only when resetPwd is
     * also true.
     */
    public static void start(Context context, boolean resetPwd, boolean isShowToast) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("resetPwd", resetPwd);
        intent.putExtra("isShowToast", isShowToast);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets only isForgetPwd. resetPwd stays false, and a successful verification answers the
     * caller with RESULT_OK and closes.
     */
    public static void startForResult(Activity activity, boolean isForgetPayPwd) {
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", isForgetPayPwd);
        activity.startActivityForResult(intent, REQUEST_CHECK_VALID_PHONE);
    }



    /**
     * Reads the mode flags once. Missing extras read as false, so a plain start gives the
     * verify-then-bind behavior.
     */
    @Override
    protected void init() {
        initTitleBar("验证身份");
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        resetPwd = getIntent().getBooleanExtra("resetPwd", false);
        boolean isShowToast = getIntent().getBooleanExtra("isShowToast", false);
        if (resetPwd && isShowToast) {
            toast("请前往我的-设置-支付密码页面设置密码");
        }
        // A cached phone is filled in and locked, so the code goes to the phone on record; without
        // one, the field stays editable.
        if (UserModel.get().getCacheLoginUserInfo() != null &&
                !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            mBinding.etPhone.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            mBinding.etPhone.setEnabled(false);
        }
        mBinding.btnGetCode.setOnClickListener(this);
        mBinding.btnRegist.setOnClickListener(this);
        mBinding.ivCodeDelete.setOnClickListener(this);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Forgot-password mode forces type 6 on every send.
        if (isForgetPwd) {//忘记密码
            verifyType = 6;
        }
        // The loading dialog shows on subscribe and is dismissed in doFinally, whether the request
        // succeeds or fails. doOnError toasts any error, and onCodeSent then ignores it.
        CodeModel.get().sendCode(mBinding.etPhone.getText().toString(), verifyType).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError(throwable -> showError(throwable))
                .doOnSubscribe((Consumer<Disposable>) disposable -> showLoadingProgress(disposable))
                .doFinally(() -> dismissLoading())
                .subscribe((s, throwable) -> onCodeSent(s, throwable));
    }

    private void showError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void showLoadingProgress(Disposable disposable) throws Exception {
        getDialogManager().showProgress(this, "加载中...");
    }

    private void dismissLoading() throws Exception {
        getDialogManager().dismissDialog();
    }

    /**
     * Receives either a result or an error. Only a success starts the 60-second resend countdown.
     */
    private void onCodeSent(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            return;
        }
        toast("验证码已发送到您的手机，请注意查收");
        startCountDown();
    }

    private void submit() {
        // Both fields are checked before any request is made; an empty field only produces a
        // toast.
        if (TextUtils.isEmpty(mBinding.etPhone.getText().toString())) {
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.etCode.getText().toString())) {
            toast("验证码不能为空");
            return;
        }
        if (isChangingPhone) { // 绑定手机
            getDialogManager().showProgress(this, "加载中...");
            // In bind mode, the ServiceResult is turned into either a String or an error that
            // carries the server message, so a single observer handles both outcomes.
            PayModel.get()
                    .bindPhone(mBinding.etPhone.getText().toString(),
                            mBinding.etCode.getText().toString(),
                            AuthModel.get().getTicket())
                    .compose(bindToLifecycle())
                    .flatMap((Function<ServiceResult, SingleSource<String>>) serviceResult -> {
                        if (serviceResult.isSuccess()) {
                            return Single.just("修改成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    })
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String str) {
                            // The progress dialog is dismissed before the success dialog appears;
                            // the success dialog's close callback finishes this screen.
                            getDialogManager().dismissDialog();
                            showBindSuccessDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getDialogManager().dismissDialog();
                            toast(e.getMessage());
                        }
                    });
        } else { // 验证手机号
            getDialogManager().showProgress(this, "加载中...");
            // Verify mode posts the phone and the code. BeanObserver delivers failures as a
            // message string.
            PayModel.get()
                    .verifyCode(mBinding.etPhone.getText().toString(), mBinding.etCode.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onErrorMsg(String message) {
                            getDialogManager().dismissDialog();
                            toast(message);
                        }

                        @Override
                        public void onSuccess(String s) {
                            getDialogManager().dismissDialog();
                            verifyType = 4;//验证手机号逻辑,更改type为4
                            // Reset mode hands over to ModifyPwdActivity and closes, forgot-password
                            // mode answers RESULT_OK and closes. Otherwise the same screen switches
                            // to binding a new phone.
                            if (resetPwd) {
                                ModifyPwdActivity.start(VerifyPhoneActivity.this, 5);
                                finish();
                            } else if (isForgetPwd) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                switchToBindPhone();
                            }
                        }
                    });
        }
    }

    /**
     * 切换绑定新手机号UI
     */
    private void switchToBindPhone() {
        // The flag flips first so that the next submit takes the bind branch. The running timer is
        // cancelled and the get-code button restored, so a new code can be requested at once.
        isChangingPhone = true;
        initTitleBar("更改绑定手机");
        if (countDownTimer != null) countDownTimer.cancel();
        mBinding.verifyHintView.setVisibility(View.GONE);
        mBinding.btnGetCode.setText("获取验证码");
        mBinding.btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.appColor));
        mBinding.btnGetCode.setClickable(true);
        mBinding.btnRegist.setText("提交");
        mBinding.etPhone.setText("");
        mBinding.etPhone.setEnabled(true);
        mBinding.etPhone.requestFocus();
        mBinding.etCode.setText("");
        // A ViewStub can be inflated only once. This line runs once per screen, because
        // isChangingPhone sends every later submit to the bind branch.
        mBinding.bindPhoneStub.getViewStub().inflate();
        mBinding.bindPhoneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示绑定成功Dialog
     */
    private void showBindSuccessDialog() {
        BindSuccessDialog dialog = new BindSuccessDialog();
        dialog.setDismissListener(this);
        dialog.show(getSupportFragmentManager(), "bindSuccess");
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the three wired buttons are then handled by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_code_delete:
                mBinding.etCode.setText("");
                break;
            case R.id.btn_get_code:
                sendVerifyCode();
                break;
            case R.id.btn_regist:
                submit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates the button after destroy.
        cancelCountDown();
    }

    /**
     * 成功弹窗关闭回调
     */
    @Override
    public void close() {
        // Closing the bind success dialog ends the flow.
        finish();
    }

    private void startCountDown() {
        cancelCountDown();
        // 60000 ms in total with 1000 ms ticks, which gives 60 one-second ticks on the get-code
        // button.
        countDownTimer = new ResendCountDownTimer(mBinding.btnGetCode, 60000, 1000);
        countDownTimer.start();
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
