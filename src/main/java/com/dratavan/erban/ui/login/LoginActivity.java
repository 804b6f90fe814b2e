/*
 * Password login screen: the login button enables only when account and password are both
 * non-empty, and tapping it checks the account, lowercases it and calls AuthModel.login. The
 * screen does not close from the request's onSuccess. It closes when an EventBus LoginSuccessEvent
 * arrives, so it registers on the bus in onCreate and unregisters in onDestroy. handleLoginError
 * reports failures to StatisticManager (all but one type) and turns them into a dialog or toast.
 * Other controls open the forget-password screen, clear the account, toggle password visibility or
 * open the protocol pages from click spans.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginSuccessEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private TextView protocolText;
    private Button loginButton;
    private ImageView backIcon;
    private ImageView clearIcon;
    private ImageView eyesIcon;
    private AccountValidator phoneChecker = new AccountValidator();
    /**
     * Created on the first login tap and reused; dismissed when the request succeeds or fails, and
     * force-cancelled by a success event or onDestroy.
     */
    private WaitingDialog loadingDialog;

    /**
     * The login subscription, kept so onDestroy can dispose it if it is still pending.
     */
    private Disposable disposable;

    /**
     * One watcher shared by the account and password fields, so an edit to either one re-runs
     * refreshButtonState.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            refreshButtonState();
        }
    };

    /**
     * Opens this screen from any Context through context.startActivity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViews();
        setListeners();
        // While registered, a LoginSuccessEvent closes this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Sets AuthModel's public isFromLogin flag each time this screen is created; nothing in
        // this class resets it.
        AuthModel.get().isFromLogin = true;

        initData();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        loginButton = (Button) findViewById(R.id.btn_login);
        backIcon = (ImageView) findViewById(R.id.image_back);
        clearIcon = (ImageView) findViewById(R.id.iv_clear_text);
        eyesIcon = (ImageView) findViewById(R.id.iv_eyes);

        // Unlike the forget-password screen, protocolText gets no view click listener here, so
        // only the two spans respond to taps.
        SpanUtils.with(protocolText)
                .append(getString(R.string.text_login_protocol_register))
                .append(getString(R.string.tip_privacy_agreement))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setClickSpan(getResources().getColor(R.color.color_333333), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.start(LoginActivity.this, UriProvider.getPrivacyAgreement());
                    }
                })
                .append("与")
                .append(getString(R.string.tip_user_agreement))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setClickSpan(getResources().getColor(R.color.color_333333), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.start(LoginActivity.this, UriProvider.getUserProtocolUrl());
                    }
                })
                .create();
    }

    /**
     * The login button starts disabled and is enabled only by refreshButtonState once both fields
     * have text.
     */
    private void setListeners() {
        eyesIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginButton.setEnabled(false);
        clearIcon.setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);

        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
    }

    /**
     * The clear icon follows the account text alone, while login needs both fields non-empty;
     * format checks wait for the login tap.
     */
    private void refreshButtonState() {
        if (!TextUtils.isEmpty(accountInput.getText().toString())) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(accountInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens forget-password without finishing this screen, then logs the forget event.
            case R.id.btn_forget:
                ActivityNavigator.openForgetPassword(this);
                StatisticManager.Instance().onEvent(this,
                        StatisticsProtocol.Event.EVENT_LOGIN_PASSWORD_FORGET, "密码登录_忘记密码", null);
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.btn_login:
                // Only the account goes through AccountValidator; the password is sent as typed,
                // checked only for being non-empty before the button was enabled.
                if (!phoneChecker.validateAccount(accountInput.getText().toString())) {
                    toast(phoneChecker.getError());
                    return;
                }

                // The account is lowercased, for example "User01" becomes "user01"; the password
                // is left unchanged.
                String phoneString = accountInput.getText().toString().toLowerCase();
                String passwordString = passwordInput.getText().toString();

                KeyboardUtils.hideKeyboard(LoginActivity.this, accountInput);
                KeyboardUtils.hideKeyboard(LoginActivity.this, passwordInput);

                // The dialog is shown before subscribing here, whereas the forget-password screen
                // shows it from onSubscribe.
                if (loadingDialog == null) {
                    loadingDialog = new WaitingDialog(LoginActivity.this);
                }
                loadingDialog.show();
                AuthModel.get().login(phoneString, passwordString, "", "", "")
                        .compose(bindToLifecycle())
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so onDestroy can dispose the login if it is still
                                // pending.
                                disposable = d;
                            }

                            // Success only dismisses the dialog; closing the screen is left to
                            // onLoginSuccessEvent.
                            @Override
                            public void onSuccess(String json) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissSafely();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissSafely();
                                }
                                handleLoginError(e);
                            }
                        });

                // Logged on every tap that passes account validation, whether or not the login
                // later succeeds.
                StatisticManager.Instance().onEvent(this,
                        StatisticsProtocol.Event.EVENT_LOGIN_PASSWORD_LOGIN, "密码登录", null);

                break;
            case R.id.iv_clear_text:
                accountInput.setText("");
                refreshButtonState();
                break;
            case R.id.iv_eyes:
                // A field of type 129 becomes 145 and shows the open-eye icon; any other type
                // becomes 129 and shows the closed-eye icon.
                if (passwordInput.getInputType() == 129) {
                    passwordInput.setInputType(145);
                    eyesIcon.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    passwordInput.setInputType(129);
                    eyesIcon.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end of the password after the input type change.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
        }
    }

    /**
     * Reports the failure, then picks one reaction by exception type, checked in a fixed order
     * with a plain toast as the fallback.
     */
    private void handleLoginError(Throwable throwable) {

        // Every failure except IsSuperAdminException is reported. The message is appended only
        // when non-empty, so a message "x" yields "登录注册页-登录失败x" and a null message yields the bare
        // prefix.
        if (!(throwable instanceof IsSuperAdminException)) {
            String msg = throwable.getMessage();
            StringBuilder stringBuilder = new StringBuilder("登录注册页-登录失败");
            if (!TextUtils.isEmpty(msg)) {
                stringBuilder.append(msg);
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FAILED_CLICK,
                    stringBuilder.toString());
        }

        if (throwable instanceof BanAccountException) {
            BanAccountException e = (BanAccountException) throwable;
            // Shows the ban message in a dialog with 确定 and 取消 labels; no listener is passed.
            getDialogManager().showFourTextDialog(null, e.getMessage(), "确定", "取消", null);
        } else if (throwable instanceof ShowPhoneCodeException) {
            ShowPhoneCodeException e = (ShowPhoneCodeException) throwable;
            e.isShowPhoneCode();
            toast(e.getMessage());
        } else if (throwable instanceof IsSuperAdminException) {
            // The login button stays disabled until an edit to either field makes
            // refreshButtonState enable it again.
            loginButton.setEnabled(false);
            toast(throwable.getMessage());
        } else if (throwable instanceof UnknownHostException) {
            // An UnknownHostException gets a fixed network message instead of its own text.
            toast("网络异常，请检查你的网络");
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * 点击空白隐藏软件盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses that no view consumed reach here; they hide the keyboard and then go on to
        // super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        accountInput = null;
        passwordInput = null;
        super.onDestroy();
        // Force-cancels the dialog, disposes a pending login and unregisters from EventBus,
        // matching the register in onCreate.
        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Runs on the main thread for each LoginSuccessEvent while registered; it drops the dialog and
     * closes the screen whatever started the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
        finish();
    }

    private void initData() {
    }
}
