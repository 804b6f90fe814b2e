/*
 * Resets an account password using a phone number, a new password and a verification code, with a
 * button that requests the code and then locks itself for a 60-second countdown. onFindViews binds
 * the views and, if a cached login phone exists, fills it in and locks the field. onSetListener
 * then sends every click to onClick and every edit to refreshButtonState, which toggles the clear
 * icon and the modify button. onClick checks input with the three validator fields and sends
 * either AuthModel.requestResetPsw or CodeModel.sendCode; both are bound to the DESTROY event and
 * share one lazily created WaitingDialog. onDestroy releases the countdown timer and the dialog.
 */
package com.dratavan.erban.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 忘记密码
 */

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so a new countdown can cancel the old one and onDestroy can stop it; null
     * when no countdown is running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Checks the phone field before both requests; its getError text is what the user sees when
     * the check fails.
     */
    private AccountValidator phoneChecker = new AccountValidator();
    /**
     * The password and code checkers run only when the modify button is tapped, never while
     * typing.
     */
    private PasswordValidator passwordChecker = new PasswordValidator();
    private CodeValidator codeChecker = new CodeValidator();

    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    private Button getCodeButton;
    private TextView protocolText;
    private ImageView backIcon;
    private ImageView clearTextIcon;
    private Button modifyButton;
    /**
     * Created on the first request and reused by every later one; onDestroy force-cancels it and
     * sets it back to null.
     */
    private WaitingDialog loadingDialog;
    /**
     * True when the phone came from the cached login info; the field is then not focusable, and
     * refreshButtonState keeps the clear icon hidden so the locked number cannot be erased.
     */
    private boolean phoneFromCache;
    /**
     * Set by the protocol click spans, so the view click that follows the same tap is skipped.
     */
    private boolean protocolSpanClicked;

    /**
     * Views must be found before onSetListener runs, because it attaches listeners to those
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        onFindViews();
        onSetListener();
        initTitleBar("", false);
    }

    /**
     * Cancelling the countdown here stops onTick and onFinish from touching getCodeButton once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();

        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
    }

    /**
     * The phone prefill below runs before onSetListener attaches the InputWatchers, so its setText
     * does not trigger refreshButtonState.
     */
    public void onFindViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        clearTextIcon = (ImageView) findViewById(R.id.iv_clear_text);
        modifyButton = (Button) findViewById(R.id.btn_modify);

        // Only a cached user with a non-empty phone counts; a null user or an empty phone leaves
        // the field editable and phoneFromCache false.
        if (UserModel.get().getCacheLoginUserInfo() != null &&
                !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            phoneInput.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            phoneInput.clearFocus();
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
            phoneFromCache = true;
        }

        // Builds the protocol line from five appended pieces; only the privacy agreement and user
        // agreement pieces get click spans, and each opens its own page in CommonWebViewActivity.
        SpanUtils.with(protocolText)
                .append(getString(R.string.text_login_protocol_register))
                .append(getString(R.string.tip_privacy_agreement))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setClickSpan(getResources().getColor(R.color.color_4F92FF), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        protocolSpanClicked = true;
                        CommonWebViewActivity.start(ForgetPswActivity.this, UriProvider.getPrivacyAgreement());
                    }
                })
                .append("与")
                .append(getString(R.string.tip_user_agreement))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setClickSpan(getResources().getColor(R.color.color_4F92FF), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        protocolSpanClicked = true;
                        CommonWebViewActivity.start(ForgetPswActivity.this, UriProvider.getUserProtocolUrl());
                    }
                })
                .create();
    }

    public void onSetListener() {
        modifyButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // Apart from its two click spans, the whole protocol view is also wired to onClick, which
        // opens the user protocol when the tap was not on a span.
        protocolText.setOnClickListener(this);
        clearTextIcon.setOnClickListener(this);
        // Each input gets its own InputWatcher, but all three call the same refreshButtonState, so
        // any edit re-checks all three fields.
        phoneInput.addTextChangedListener(new InputWatcher());
        codeInput.addTextChangedListener(new InputWatcher());
        passwordInput.addTextChangedListener(new InputWatcher());
    }

    /**
     * Routes the clicks of the five views registered in onSetListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify:
                // Checks run in the order phone, password, code; the first one that fails shows
                // its message and returns, so later fields are not checked and no request is sent.
                if (!phoneChecker.validateAccount(phoneInput.getText().toString())) {
                    toast(phoneChecker.getError());
                    return;
                }

                String phone = phoneInput.getText().toString();

                if (!passwordChecker.validatePassword(passwordInput.getText().toString())) {
                    toast(passwordChecker.getErrorMessage());
                    return;
                }

                String password = passwordInput.getText().toString();

                if (!codeChecker.validateCode(codeInput.getText().toString())) {
                    toast(codeChecker.getErrorMessage());
                    return;
                }

                String code = codeInput.getText().toString();

                // bindUntilEvent ties this request to the activity's lifecycle and ends it at
                // DESTROY.
                AuthModel.get().requestResetPsw(phone, code, password)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The dialog appears as soon as the request is subscribed and is
                                // dismissed in both onSuccess and onError.
                                if (loadingDialog == null) {
                                    loadingDialog = new WaitingDialog(ForgetPswActivity.this);
                                }
                                loadingDialog.show();
                            }

                            @Override
                            public void onSuccess(String string) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissSafely();
                                }
                                // On success the screen closes; an error only shows the exception
                                // message and leaves the inputs as they are, so the user can
                                // retry.
                                toast("重置密码成功！");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissSafely();
                                }
                                toast(e.getMessage());
                            }
                        });
                break;

            // Requesting a code needs only a valid phone; the password and code fields are ignored
            // here.
            case R.id.btn_get_code:
                if (!phoneChecker.validateAccount(phoneInput.getText().toString())) {
                    toast(phoneChecker.getError());
                    return;
                }

                String util = phoneInput.getText().toString();

                CodeModel.get().sendCode(util, 3)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if (loadingDialog == null) {
                                    loadingDialog = new WaitingDialog(ForgetPswActivity.this);
                                }
                                loadingDialog.show();
                            }

                            @Override
                            public void onSuccess(String string) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissSafely();
                                }
                                // The success string from the request is shown as the toast, and
                                // only a successful send starts the countdown; after an error the
                                // button stays usable.
                                toast(string);
                                startCountDown();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismissSafely();
                                }
                                toast(e.getMessage());
                            }
                        });
                break;

            case R.id.iv_back:
                finish();
                break;

            // The flag is consumed here, so it skips only one view click.
            case R.id.tv_protocol:
                if (protocolSpanClicked) {
                    protocolSpanClicked = false;
                    break;
                }
                CommonWebViewActivity.start(this, UriProvider.getUserProtocolUrl());
                break;

            // Clears only the phone field; refreshButtonState then hides the clear icon and
            // disables the modify button because the phone is empty.
            case R.id.iv_clear_text:
                phoneInput.setText("");
                refreshButtonState();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a 60-second countdown with one-second ticks that blocks the code button until it
     * finishes.
     */
    private void startCountDown() {
        // Cancelling first keeps a single timer driving the button, so a second successful send
        // restarts from 60 instead of two timers writing different texts.
        cancelCountDown();

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {

                getCodeButton.setClickable(false);
                // Shows whole seconds left by integer division; for example, 42500 ms becomes
                // "42秒后重试". The button is made unclickable rather than disabled, so onClick is not
                // reached while ticks run.
                getCodeButton.setText(l / 1000 + "秒后重试");
                getCodeButton.setTextColor(getResources().getColor(R.color.color_A8A8A8));

            }

            @Override
            public void onFinish() {
                // Restores the button's text, colour and clickability; the field still holds the
                // finished timer until the next start or cancel.
                getCodeButton.setText("重新获取");
                getCodeButton.setClickable(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.color_545454));
            }
        };
        countDownTimer.start();
    }

    /**
     * 点击空白隐藏软件盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches no view consumed, so a press outside the
        // inputs hides the keyboard; the event is still passed to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the field to null after cancelling, so repeated calls, such as from startCountDown and
     * then onDestroy, do nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reacts only after a change has been applied; the before and on callbacks are left empty.
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            refreshButtonState();
        }
    }

    /**
     * Recomputes both controls from the current texts, so it can be called after any edit or from
     * the clear action.
     */
    private void refreshButtonState() {
        // A cached phone keeps the icon gone even though the field has text.
        if (!TextUtils.isEmpty(phoneInput.getText().toString()) && !phoneFromCache) {
            clearTextIcon.setVisibility(View.VISIBLE);
        } else {
            clearTextIcon.setVisibility(View.GONE);
        }
        // Only checks that each field is non-empty; whether the values are valid is decided by the
        // validators when the button is tapped.
        if (!TextUtils.isEmpty(codeInput.getText().toString()) &&
                !TextUtils.isEmpty(phoneInput.getText().toString()) &&
                !TextUtils.isEmpty(passwordInput.getText().toString())) {
            modifyButton.setEnabled(true);
        } else {
            modifyButton.setEnabled(false);
        }
    }

    /**
     * Makes the status bar transparent and switches it to light mode after the base setup.
     */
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
