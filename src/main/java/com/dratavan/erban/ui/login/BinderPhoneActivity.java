/*
 * Binds a phone number: the user requests an SMS code for an 11-digit number, then submits it with
 * a 5-character code. Requesting a code starts a 60-second countdown on the button. A successful
 * bind refreshes the current user info, posts a LoginEvent and finishes, while the back paths log
 * out instead. Both requests share one lazily created WaitingDialog, and onDestroy cancels the
 * countdown and force-cancels that dialog.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import java.text.NumberFormat;

/***
 * 绑定手机
 */
public class BinderPhoneActivity extends BaseActivity implements View.OnClickListener, BindSuccessDialog.DismissListener {

    private EditText smsCodeEdit;
    private Button getCodeButton;
    /**
     * Holds the running code countdown; it is null when none is running and is replaced each time
     * a code is requested.
     */
    private CountDownTimer countDownTimer;
    private EditText phoneEdit;
    private Button modifyButton;
    /**
     * Created by whichever request subscribes first, then reused by later requests.
     */
    private WaitingDialog loadingDialog;
    private ImageView backButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);

        bindViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelCountDown();

        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        smsCodeEdit =(EditText)findViewById(R.id.et_smscode);
        getCodeButton =(Button) findViewById(R.id.btn_get_code);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        backButton = (ImageView)findViewById(R.id.iv_back);
    }

    private void setListeners() {

        // The bind button stays disabled until the watcher sees valid input lengths.
        modifyButton.setEnabled(false);

        getCodeButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        // One watcher serves both fields. It enables binding only when the trimmed phone has
        // exactly 11 characters and the trimmed code exactly 5; a 10-character phone or a
        // 4-character code keeps the button disabled.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEdit.getText() != null
                        && phoneEdit.getText().toString().trim().length() == 11
                        && smsCodeEdit.getText() != null
                        && smsCodeEdit.getText().toString().trim().length() == 5) {
                    modifyButton.setEnabled(true);
                } else {
                    modifyButton.setEnabled(false);
                }
            }
        };
        phoneEdit.addTextChangedListener(watcher);
        smsCodeEdit.addTextChangedListener(watcher);
        backButton.setOnClickListener(this);
    }

    private void bindPhone() {
        // The bind result is passed to flatMap, which switches to updateCurrentUserInfo, so
        // onSuccess receives the refreshed UserInfo rather than the bind response. bindUntilEvent
        // disposes the chain when the activity is destroyed.
        AuthModel.get().bindPhone(phoneEdit.getText().toString(), smsCodeEdit.getText().toString())
                .flatMap((Function) ((Function<UserInfo, SingleSource>) info -> fetchUserInfo(info)))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadingDialog == null) {
                            loadingDialog = new WaitingDialog(BinderPhoneActivity.this);
                        }

                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onBindSuccess((UserInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely();
                        }

                        toast(e.getMessage());
                    }

                    // The LoginEvent is posted before finish, so listeners learn of the bind while
                    // this screen is closing.
                    public void onBindSuccess(UserInfo userInfo) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely();
                        }

                        toast("绑定手机号成功");
                        EventBus.getDefault().post(new LoginEvent());

                        finish();

                    }
                });
    }

    /**
     * Ignores its argument and returns the single that refreshes the current user's info.
     */
    private static SingleSource fetchUserInfo(UserInfo userInfo) throws Exception {
        //首先，更新用户信息
        return UserModel.get().updateCurrentUserInfo();
    }

    /**
     * The trimmed input is parsed as an integer; a parse failure is logged and leaves phoneNumber
     * null. Input is rejected with a toast if it did not parse, parsed to 0, or is not exactly 11
     * characters long.
     */
    private void requestSmsCode() {
        String phone = phoneEdit.getText().toString().trim();

        Number phoneNumber = null;
        try {
            phoneNumber = NumberFormat.getIntegerInstance().parse(phone);
        } catch (Exception e) {
            Log.e("bind phone", e.getMessage(), e);
        }

        if (phoneNumber == null || phoneNumber.intValue() == 0 || phone.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }

        // The countdown starts before the request is sent and keeps running even if sending fails.
        startCountDown();

        // bindToLifecycle disposes the request when the activity lifecycle ends.
        CodeModel.get().sendCode(phone, 14)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        if (loadingDialog == null)

                            loadingDialog = new WaitingDialog(BinderPhoneActivity.this);

                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onSmsSent((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely();
                        }
                    }

                    // Shows the server's reply text as a toast and closes the waiting dialog.
                    public void onSmsSent(String msg) {
                        toast(msg);

                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                requestSmsCode();
                break;
            case R.id.btn_modify:
                bindPhone();
                break;
            case R.id.iv_back:
                exitPage();
                break;
        }
    }

    /**
     * Called by BindSuccessDialog on dismiss; reports RESULT_OK to the caller before finishing.
     */
    @Override
    public void close() {
        setResult(RESULT_OK);
        finish();
    }

    private void startCountDown() {

        cancelCountDown();

        // Runs for 60 seconds with 1-second ticks. Each tick locks the button and shows the
        // remaining whole seconds, so 59000 ms reads "59秒后重试". onFinish makes the button clickable
        // again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                getCodeButton.setClickable(false);
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
                getCodeButton.setTextColor(getResources().getColor(R.color.color_A8A8A8));
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setClickable(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_545454));
            }
        };

        countDownTimer.start();
    }

    /**
     * Does nothing when no timer is running; afterwards a new countdown can be started.
     */
    private void cancelCountDown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Both back actions call LogoutHelper.logout and finish; they do not go through close().
        exitPage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the soft keyboard on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    private void exitPage(){
        LogoutHelper.logout(this);
        finish();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
