/*
 * Logs an existing account holder in with account and password and links that account to the QQ
 * openId passed in the start intent. Text watchers keep the login button enabled only while both
 * validators pass. A login click validates again, shows a cancelable progress dialog and calls
 * AuthModel.loginForOldMember. Success closes the dialog and finishes; failure closes it and shows
 * a ban dialog with the unban date or a toast. The title text carries a clickable link to the
 * password help page.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.LoginBinding;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 已有用户绑定到QQ登录
 */
@ContentLayout(layoutId = R.layout.activity_erban_qq_bind_login)
public class ErbanQQMemberBindAndLoginActivity extends BaseBindingActivity<LoginBinding> {
    public static final  String KEY_OPEN_ID = "key_open_id";

    private AccountValidator  accountValidator  = new AccountValidator();
    private PasswordValidator passwordValidator = new PasswordValidator();

    /**
     * Set by validateInput when a check fails, and shown as a toast by onClick.
     */
    private String errorMessage;

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    private String openId;
    /**
     * Formats the unban date shown in the ban dialog, in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * The openId travels as an intent extra under KEY_OPEN_ID.
     */
    public static void start(Context context, String openId){
        Intent intent = new Intent(context, ErbanQQMemberBindAndLoginActivity.class);
        intent.putExtra(KEY_OPEN_ID, openId);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        mBinding.setClickListener(this);
        // openId stays null if the extra is missing.
        if(getIntent() != null){
            openId = getIntent().getStringExtra(KEY_OPEN_ID);
        }
        mBinding.etAccount.addTextChangedListener(textWatcher);
        mBinding.etPassword.addTextChangedListener(textWatcher);
        // The link text is inserted into the title resource, and indexOf finds where it starts.
        // The span covers index to index+7, which is exactly the 7 characters of "如何设置密码？".
        String title = context.getString(R.string.text_how_to_set_pwd, "如何设置密码？");
        SpannableString spannableString = new SpannableString(title);
        int index = title.indexOf("如何设置密码？");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/modules/rule/login_tips.html");
            }
        };
        spannableString.setSpan(clickableSpan, index, index + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.design_color)),
                index, index + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBinding.tvLoginTitle.setText(spannableString);
        // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
        mBinding.tvLoginTitle.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_login:
                // The account is lower-cased before validation and login, while the password is
                // used exactly as typed.
                String username = mBinding.etAccount.getText().toString().toLowerCase();
                String password = mBinding.etPassword.getText().toString();
                if(validateInput(username, password)){
                    // The dialog can be canceled by the user, and its dismiss listener does
                    // nothing.
                    showLoadingProgress("正在登录...", true, ErbanQQMemberBindAndLoginActivity::onLoadingDismiss);
                    AuthModel.get().loginForOldMember(username, password, openId)
                            .subscribe(new SingleObserver() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(Object o) {
                                    onLoginSuccess((String) o);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getDialogManager().dismissDialog();
                                    showError(e);
                                }

                                public void onLoginSuccess(String token) {

                                    getDialogManager().dismissDialog();

                                    finish();
                                }
                            });
                }else {
                    toast(errorMessage);
                }
                // The statistics event is recorded on every login click, whether or not validation
                // passed.
                StatisticManager.Instance().onEvent(this,
                        StatisticsProtocol.Event.EVENT_LOGIN_PHONE_CLICK,
                        "点击手机号登录",
                        null);
                break;
        }
    }
    private void showError(Throwable throwable) {
        // For a ban, the message is the reason plus an unban-time label, and index marks where the
        // label ends. Only the appended date, from index to the end, gets the app colour. getDate
        // is used as epoch milliseconds for Date.
        if (throwable instanceof BanAccountException) {
            BanAccountException banAccountException = (BanAccountException) throwable;
            String str = "您的账号因" + banAccountException.getMessage() + "被封禁\n解封时间：";
            int index = str.length();
            str += dateFormat.format(new Date(banAccountException.getDate()));
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                    index,
                    str.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", spannableString, "确定", "取消", null);
        } else {
            toast(throwable.getMessage());
        }

    }
    private static void onLoadingDismiss(DialogInterface dialog){
    }
    private void showLoadingProgress(String message, boolean cancelEnabled, DialogInterface.OnDismissListener listener) {

        //注意： cancelEnabled 还是true

        getDialogManager().showProgressDialog(this, message, cancelEnabled, cancelEnabled, listener);
    }

    /**
     * 表单验证
     */
    private boolean validateInput(String username, String password) {
        // The account is checked before the password, so only the first failing check's message is
        // kept.
        if (accountValidator.validateNotEmpty(username) == false) {
            errorMessage = accountValidator.getError();
            return false;
        }

        if (passwordValidator.validatePassword(password) == false) {
            errorMessage = passwordValidator.getErrorMessage();
            return false;
        }

        return true;
    }
    /**
     * 根据表单验证结果，更新界面
     */
    private void updateLoginButton() {
        // Runs on every text change in either field, so the button always matches the current
        // input.
        String username = mBinding.etAccount.getText().toString();
        if (accountValidator.validateNotEmpty(username) && passwordValidator.validatePassword(mBinding.etPassword.getText().toString())) {
            mBinding.btnLogin.setEnabled(true);
        } else {
            mBinding.btnLogin.setEnabled(false);
        }
    }
}
