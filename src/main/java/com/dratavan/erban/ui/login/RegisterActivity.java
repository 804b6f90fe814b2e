/*
 * Drives the phone-number screen that starts sign-in or registration: it checks a typed number and
 * requests an SMS code, offers QQ and WeChat sign-in through ShareSDK, and can open a carrier
 * one-key login page. Each server call is an RxJava single bound to the activity lifecycle. All of
 * them share one lazily created waiting dialog that is shown when a request starts and hidden when
 * it returns. Errors from every route go to handleLoginError. The page finishes only when a
 * LoginSuccessEvent arrives on the EventBus; none of the login callbacks here finish it
 * themselves.
 */
package com.dratavan.erban.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.netease.nim.uikit.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.upgrade.UpgradeChecker;
import com.dratavan.config.ServerConfig;
import com.dratavan.erban.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.login.helper.OneKeyLoginViewFactory;
import com.dratavan.erban.ui.setting.LabActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.OneKeyTokenInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.event.LoginSuccessEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.auth.exception.WuJieCode;
import com.dratavan.xchat_android_core.bean.LoginTipsInfo;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 登陆/注册页面。 </p>
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * refreshInputState shows or hides ivClearText and enables or disables btnGetCode together,
     * both based only on whether the phone field is empty.
     */
    ImageView ivClearText;
    ImageView imgWxLogin;
    ImageView imgQqLogin;
    TextView tvPasswordLogin;
    TextView tvAuthLogin;
    TextView tvLoginTip;
    /**
     * The tips callback hides llLoginTip when neither third-party icon is shown, so an empty row
     * never appears.
     */
    LinearLayout llLoginTip;
    EditText etPhone;
    Button btnGetCode;
    RelativeLayout rlGetCode;
    Button btnLab;
    TextView tvTitle;
    TextView tvDesc;
    TextView tvProtocol;
    /**
     * One dialog is shared by every request path and created on first use in showLoadingDialog.
     * onDestroy and onLoginSuccessEvent set it to null, so a later show builds a new one.
     */
    private WaitingDialog loadingDialog;
    /**
     * The number is checked here before a code is requested; getError supplies the toast text when
     * the check fails.
     */
    private AccountValidator phoneValidator = new AccountValidator();
    /**
     * Holds the number the last code was requested for. It is passed to the verification screen,
     * and the clear button empties it.
     */
    private String phoneNumber;
    /**
     * These are requested once at startup. The ad report runs only in the callback handed to
     * checkPermission with them.
     */
    private final String[] requiredPermissions = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * At most one timer is live, because startCountDown cancels the previous one before creating
     * another.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Permissions are asked first; the ad report waits for their callback rather than running
        // directly in onCreate.
        requestPermissions();
        // Passing false pre-opens the carrier page at startup without toasting any result code.
        // Only a tap on tv_auth_login passes true. This runs before onFindViews, so its dialog may
        // already be showing while the views are set up.
        initOneKeyLogin(false);
        onFindViews();

        // If loading the tips fails, both third-party icons stay hidden.
        loadLoginTips();

        UpgradeChecker.checkUpgradeSilently(this);
        // Registering lets onLoginSuccessEvent close the page; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The lab button is visible only in real debug builds and shows the channel name in both
        // cases. onClick checks isRealDebug again, so the lab screen opens only in such builds.
        if (XChatApplication.isRealDebug()) {
            btnLab.setVisibility(View.VISIBLE);
            btnLab.setText(BasicConfig.INSTANCE.getChannel());
        } else {
            btnLab.setVisibility(View.GONE);
            btnLab.setText(BasicConfig.INSTANCE.getChannel());
        }

        // Resets the stored error code to WuJieCode.failed each time this page is created.
        AuthModel.get().setWjLoginErrorCode(WuJieCode.failed);
    }

    private void requestPermissions() {
        checkPermission(
                () -> {
                    reportBaiduAdvert();
                },
                R.string.ask_again,
                requiredPermissions);
    }

    /**
     * 百度广告
     */
    private static void reportBaiduAdvert() {
        InitialModel.get().reportBaiduAdv().subscribe();
    }

    /**
     * Builds the protocol line with two clickable spans, each opening its agreement URL in the web
     * view screen, then attaches the phone watcher. Until the first text change, the clear icon
     * and the code button keep the states set in the layout.
     */
    public void onFindViews() {
        SpanUtils.with(tvProtocol)
                .append(getString(R.string.text_login_protocol_register))
                .append(getString(R.string.tip_privacy_agreement))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setClickSpan(getResources().getColor(R.color.color_333333), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.start(RegisterActivity.this, UriProvider.getPrivacyAgreement());
                    }
                })
                .append("与")
                .append(getString(R.string.tip_user_agreement))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setClickSpan(getResources().getColor(R.color.color_333333), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.start(RegisterActivity.this, UriProvider.getUserProtocolUrl());
                    }
                })
                .create();

        etPhone.addTextChangedListener(new PhoneTextWatcher());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // forceCancel drops the dialog's window before the activity goes away. Cancelling the
        // timer keeps its onFinish from touching views after destroy.
        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
        cancelCountDown();
        // This is the same cleanup call pair the one-key failure paths use, run here when the page is
        // destroyed.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can dismiss the dialog and
        // finish the page for a success reported from any route.
        if (null != loadingDialog) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
        finish();
    }

    /**
     * Dispatches on the tapped view's id; any id not listed falls to default and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_text:
                // Setting empty text also fires the watcher; refreshInputState is then called a
                // second time here, which does no harm.
                etPhone.setText("");
                phoneNumber = "";
                refreshInputState();
                break;
            case R.id.tv_auth_login:
                // Re-runs the one-key setup with toasts on. The statistic is logged even when
                // ServerConfig.enabled is false and nothing opens.
                initOneKeyLogin(true);
                StatisticManager.Instance().onEvent(
                        this,
                        StatisticsProtocol.Event.EVENT_LOGIN_QUICK,
                        "本机号码一键登录", null);
                break;
            case R.id.tv_password_login:
                LoginActivity.start(RegisterActivity.this);

                break;
            case R.id.img_qq_login:
                // QQ登录
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // QQ sign-in needs the client installed. An existing authorization is removed
                // first so that showUser prompts the user again instead of reusing old
                // credentials.
                if (null != qq && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only a completion whose action code equals 8 continues; any other
                            // completion ends silently, with no toast and no login.
                            if (i == 8) {
                                // The platform user id is sent as the token argument and the
                                // stored "unionid" value as the union id. Login type 2 marks QQ,
                                // while WeChat uses 1, and appId and phone are left empty.
                                String accessToken = platform.getDb().getUserId();
                                String accessUnionId = platform.getDb().get("unionid");
                                ThirdUserInfo userInfo = new ThirdUserInfo();
                                userInfo.setUserName(platform.getDb().getUserName());
                                userInfo.setUserGender(platform.getDb().getUserGender());
                                userInfo.setUserIcon(platform.getDb().getUserIcon());
                                thirdLogin(userInfo, accessToken, accessUnionId, 2, "", "");
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            toast("获取QQ登录信息错误");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            toast("QQ登录取消");
                        }
                    });
                    qq.SSOSetting(false);
                    // The result arrives later on the listener set above. The statistic below is
                    // logged as soon as the request starts, not when it succeeds.
                    qq.showUser(null);//授权并获取用户信息
                    StatisticManager.Instance().onEvent(
                            this,
                            StatisticsProtocol.Event.EVENT_LOGIN_QQ,
                            "快捷登录_QQ登录/注册",
                            null);
                } else {
                    toast("未安装腾讯QQ或TIM");
                }
                break;
            case R.id.img_wx_login:
                // Follows the same steps as the QQ branch, but for WeChat and with login type 1.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                if (wx != null && wx.isClientValid()) {
                    if (wx.isAuthValid()) {
                        wx.removeAccount(true);
                    }
                    wx.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (i == 8) {
                                String accessToken = platform.getDb().getUserId();
                                String accessUinonId = platform.getDb().get("unionid");
                                ThirdUserInfo userInfo = new ThirdUserInfo();
                                userInfo.setUserName(platform.getDb().getUserName());
                                userInfo.setUserGender(platform.getDb().getUserGender());
                                userInfo.setUserIcon(platform.getDb().getUserIcon());
                                thirdLogin(userInfo, accessToken, accessUinonId, 1, "", "");
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            toast("获取微信信息失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            toast("微信登录取消");
                        }
                    });
                    wx.SSOSetting(false);
                    wx.showUser(null);//授权并获取用户信息
                    StatisticManager.Instance().onEvent(
                            this,
                            StatisticsProtocol.Event.EVENT_LOGIN_WECHAT,
                            "快捷登录_微信登录/注册",
                            null);
                } else {
                    toast("未安装微信");
                }
                break;
            case R.id.btn_get_code:
                // An invalid number toasts the validator's error and returns at once, which also
                // skips the statistic at the end of this case.
                if (!phoneValidator.validateAccount(etPhone.getText().toString())) {
                    toast(phoneValidator.getError());
                    return;
                } else {

                    phoneNumber = etPhone.getText().toString();
                    KeyboardUtils.hideKeyboard(this, etPhone);
                    // onSubscribe shows the dialog. Success hands the server text to onCodeSent,
                    // and failure hides the dialog and sends the error to the shared handler.
                    CodeModel.get().sendCode(this.phoneNumber, 13)
                            .compose(this.bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoadingDialog();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    onCodeSent(s);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoadingDialog();
                                    handleLoginError(e);
                                    Logger.e("获取短信失败!");
                                }
                            });

                }
                // Reached only for a valid number, and logged right after the request is
                // subscribed, before its result.
                StatisticManager.Instance().onEvent(
                        this,
                        StatisticsProtocol.Event.EVENT_LOGIN_PHONE_NUMBER,
                        "登录/注册_获取验证码", null);
                break;
            case R.id.btn_lab:
                if (XChatApplication.isRealDebug()) {
                    startActivity(new Intent(getApplicationContext(), LabActivity.class));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hides the dialog, toasts the server's message, starts the 60-second timer and opens the
     * verification screen with the stored number.
     */
    private void onCodeSent(String s) {
        hideLoadingDialog();
        toast(s);
        startCountDown();
        RegisterVerificationCodeActivity.start(this, phoneNumber);
    }

    /**
     * Sends the third-party profile and ids to the server. Success only hides the dialog; the page
     * closes only if a LoginSuccessEvent is received.
     */
    private void thirdLogin(ThirdUserInfo userInfo, String accessToken, String accessUnionId, int LoginType, String appId, String phone) {
        AuthModel.get().thirdLogin(userInfo, accessToken, accessUnionId, LoginType, appId, phone)
                .compose(this.bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog is shown through runOnUiThread, so the show always happens on
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String s) {
                        onThirdLoginSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        handleLoginError(e);
                    }
                });
    }

    private void onThirdLoginSuccess(String s) {
        hideLoadingDialog();
    }

    /**
     * 处理登录错误信息
     */
    private void handleLoginError(Throwable throwable) {
        // Every error except IsSuperAdminException is reported with a fixed prefix plus its
        // message. For example, message "timeout" gives "登录注册页-登录失败timeout", and an empty or null
        // message sends the prefix alone. The branches below are then tested in order, so a banned
        // account gets a dialog with OK and Cancel buttons and no listener, an unknown host gets a
        // fixed network toast, and every other error toasts its own message.
        boolean isSuperAdmin = throwable instanceof IsSuperAdminException;
        if (!isSuperAdmin) {
            String message = throwable.getMessage();
            StringBuilder builder = new StringBuilder("登录注册页-登录失败");
            if (!TextUtils.isEmpty(message)) {
                builder.append(message);
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FAILED_CLICK, builder.toString());
        }
        if (throwable instanceof BanAccountException) {
            BanAccountException BanAccountException = (BanAccountException) throwable;
            getDialogManager().showFourTextDialog(null, BanAccountException.getMessage(), "确定", "取消", null);
        } else if (throwable instanceof ShowPhoneCodeException) {

            ShowPhoneCodeException isShowPhoneCode = (ShowPhoneCodeException) throwable;
            //是否显示手机验证码 true 显示 false 不显示
            isShowPhoneCode.isShowPhoneCode();
            toast(throwable.getMessage());
        } else if (isSuperAdmin) {
            toast(throwable.getMessage());
        } else if (throwable instanceof UnknownHostException) {
            toast("网络异常，请检查你的网络");
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * 加载登录提示配置
     */
    private void loadLoginTips() {
        // The BiConsumer receives either a tips object or an error. With showWechat true and
        // showQq false, the row and the WeChat icon become visible and QQ is hidden. On an error,
        // all three are hidden.
        MarketVerifyModel.get().loadLoginTip()
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<LoginTipsInfo, Throwable>() {
                    @Override
                    public void accept(LoginTipsInfo loginTipsInfo, Throwable throwable) throws Exception {
                        updateLoginTips(loginTipsInfo, throwable);
                    }

                    /**
                     * 更新登录tips
                     */
                    public void updateLoginTips(LoginTipsInfo loginTipsInfo, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            llLoginTip.setVisibility(!loginTipsInfo.isShowWechat() && !loginTipsInfo.isShowQq() ?
                                    View.GONE : View.VISIBLE);
                            imgWxLogin.setVisibility(loginTipsInfo.isShowWechat() ? View.VISIBLE : View.GONE);
                            imgQqLogin.setVisibility(loginTipsInfo.isShowQq() ? View.VISIBLE : View.GONE);
                        } else {
                            //屏蔽第三方登录方式
                            llLoginTip.setVisibility(View.GONE);
                            imgWxLogin.setVisibility(View.GONE);
                            imgQqLogin.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 刷新输入框状态信息
     */
    private void refreshInputState() {
        // The countdown's onFinish also calls this, so the button state is recomputed from the
        // current text 60 seconds after a code is sent.
        String etPhoneStr = etPhone.getText().toString();
        if (!TextUtils.isEmpty(etPhoneStr)) {
            ivClearText.setVisibility(View.VISIBLE);
        } else {
            ivClearText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(etPhoneStr)) {
            btnGetCode.setEnabled(false);
        } else {
            btnGetCode.setEnabled(true);
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent, then switches it to light mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键，返回桌面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点触屏幕其他区域，隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach this method. A press there hides the
        // keyboard, and the event still goes to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏键盘
            ScreenUtils.hideKeyboard(this);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 手机号码输入框监听
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change callback acts: each edit recomputes the clear icon and the
            // code button.
            refreshInputState();
        }
    }

    private void startCountDown() {
        // Cancelling first means a second request restarts the 60-second window instead of running
        // two timers.
        cancelCountDown();
        // Runs for 60 * 1000 = 60000 ms with ticks every 1000 ms. onTick is empty, so only
        // onFinish has any effect.
        countDownTimer = new CountDownTimer(60 * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                RegisterActivity.this.refreshInputState();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        // Safe to call repeatedly: the field is null after the first cancel, so later calls do
        // nothing.
        if (this.countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 初始化一键登录
     */
    private void initOneKeyLogin(boolean showToast) {
        // The whole one-key flow depends on ServerConfig.enabled; when it is false, nothing
        // happens here, with no dialog and no toast. When true, the dialog shown here is hidden by
        // whichever listener answers first.
        if (ServerConfig.enabled) {
            showLoadingDialog();
            tvAuthLogin.setVisibility(View.VISIBLE);
            OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginViewFactory.createOneKeyLoginConfig(getApplicationContext()));
            // The first listener reports whether the carrier page opened. The second reports the
            // user's attempt to log in from that page.
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String s) {
                    hideLoadingDialog();
                    // Any result code other than 1000 runs the same cleanup pair used on every
                    // one-key failure path, and it does so whether or not toasts are shown.
                    if (code != 1000) {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                    }
                    if (showToast) {
                        // Code 1000 is silent. 1002 reports that carrier info could not be
                        // fetched, 1023 asks for mobile data, 1031 says requests are too frequent
                        // and 1001 says the carrier channel is closed. Any other code gets the
                        // generic failure text.
                        switch (code) {
                            case 1000:
                                break;
                            case 1002:
                                toast("运营商信息获取失败");
                                break;
                            case 1023:
                                toast("请打开数据网络");
                                break;
                            case 1031:
                                toast("请求过于频繁");
                                break;
                            case 1001:
                                toast("运营商通道关闭");
                                break;
                            default:
                                toast(getString(R.string.one_key_login_fail));
                                break;
                        }
                    }
                }
            }, new OneKeyLoginListener() {

                @Override
                public void getOneKeyLoginStatus(int code, String message) {
                    hideLoadingDialog();
                    // A 1000 code with a non-null message is parsed as JSON into the token holder.
                    // For example, a message with no token field yields a null token and goes to
                    // the failure branch. Any other code also fails, with a generic toast and the
                    // page and listeners released.
                    if (code == 1000 && null != message) {
                        OneKeyTokenInfo oneKeyTokenInfo = new Gson().fromJson(message, OneKeyTokenInfo.class);
                        if (null != oneKeyTokenInfo && null != oneKeyTokenInfo.getToken()) {
                            loginByOneKeyToken(oneKeyTokenInfo.getToken());
                        } else {
                            toast(getString(R.string.one_key_login_fail));
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            OneKeyLoginManager.getInstance().removeAllListener();
                        }
                    } else {
                        toast(getString(R.string.one_key_login_fail));
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                    }
                }
            });
        }
    }

    /**
     * 一键登录
     */
    private void loginByOneKeyToken(String token) {
        // onSubscribe does nothing, so no dialog is shown for this request. Success only toasts
        // the server text and leaves the carrier page open, while failure closes it, releases its
        // listeners and uses the shared error handling.
        AuthModel.get().oneKeyLogin(token)
                .compose(this.bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        OneKeyLoginManager.getInstance().removeAllListener();
                        handleLoginError(e);
                        Logger.e("一键登录失败!");
                    }
                });
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoadingDialog() {
        // dismissSafely keeps the instance for reuse; only onDestroy and the success event drop
        // it.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Creates the dialog only on first use, so repeated shows reuse one window.
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
