/*
 * Shows the bank card binding agreement and, when the user agrees, checks the account before a
 * card can be added. Agreeing shows a progress dialog and asks the presenter to check the account
 * status. Each view method at the bottom first dismisses that dialog, then opens the real-name
 * page, the payment password dialog, the set-password flow, the bind-phone page or the card
 * binding page, or shows an error. A PasswordEvent posted on the default EventBus is received only
 * between registering in onCreate and unregistering in onDestroy. Its password is passed to the
 * presenter for verification.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.bank_card.presenter.AddBankCardAgreementPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.bank_card.view.IAddBankCardAgreementView;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 绑定银行卡协议页面</P>
 *
 */
@RequiresPresenter(value = AddBankCardAgreementPresenter.class)
public class AddBankCardAgreementActivity
    extends BaseMvpActivity<IAddBankCardAgreementView, AddBankCardAgreementPresenter>
    implements View.OnClickListener, IAddBankCardAgreementView {

    /**
     * Public and unassigned here because the generated AddBankCardAgreementActivity_ViewBinding
     * writes the views into them during ButterKnife.bind; they are null before that call.
     */
    public TextView content;
    public TextView disagree;
    public TextView agree;

    /**
     * 调用于开启当前页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddBankCardAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_agreement);

        // Must run after setContentView, which supplies the views to look up, and before
        // setAgreementText and the listeners below, which use the bound fields.
        ButterKnife.bind(this);

        initTitleBar(getString(R.string.title_add_bank_card_agreement));

        setAgreementText();

        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);

        // Paired with the unregister in onDestroy, so the password handler only receives events
        // while this page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void setAgreementText() {
        // The agreement resource is formatted with six arguments in order: the app name four
        // times, then the privacy agreement title, then the user agreement title. The two titles
        // therefore appear in the text exactly as fetched here, which is what the indexOf lookups
        // below depend on.
        String appName = getString(R.string.app_name);
        String privacy = getString(R.string.tip_privacy_agreement);
        String protocol = getString(R.string.tip_user_agreement);
        // 解析完整协议内容
        String text = getString(
            R.string.text_add_bank_card_agreement,
            appName, appName, appName, appName, privacy, protocol
        );
        SpannableString spannable = new SpannableString(text);
        // 高亮显示隐私超链接文字
        int privacyStart = text.indexOf(privacy);
        // indexOf returns the first match, so if the privacy title occurs earlier in the text,
        // that earlier run is the one marked. The colour span and the clickable span below cover
        // the same range, from start up to but not including start + length.
        spannable.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FE4C62)),
            privacyStart, privacyStart + privacy.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getPrivacyAgreement());
            }
        }, privacyStart, privacyStart + privacy.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // 高亮显示用户协议超链接文字
        int protocolStart = text.indexOf(protocol);
        spannable.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FE4C62)),
            protocolStart, protocolStart + protocol.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getUserProtocolUrl());
            }
        }, protocolStart, protocolStart + protocol.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the titles would be coloured but not tappable.
        content.setMovementMethod(new LinkMovementMethod());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The progress dialog stays up until one of the view methods below dismisses it; every
            // one of them does so first.
            case R.id.tv_agree:
                getDialogManager().showProgressDefault(this);
                getMvpPresenter().checkAccountStatus();
                break;
            case R.id.tv_disagree:
                // Declining only closes the page, with no presenter call.
                finish();
                break;
            default:
        }
    }

    /**
     * Delivered on the main thread, where the dialog manager can be used; progress is shown again
     * while the presenter verifies the password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PasswordEvent event) {

        getDialogManager().showProgressDefault(this);
        getMvpPresenter().verifyPassword(event.getPassword());
    }

    /*
     * IAddBankCardAgreementView interface
     */

    @Override
    public void displayError(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);

        LogUtil.e(
            "AddBankCardAgreementAct",
            String.format(Locale.getDefault(), "on bank card list page error, msg: %s", msg)
        );
    }

    @Override
    public void goToRealNamePage() {
        getDialogManager().dismissDialog();

        CommonWebViewActivity.start(this, UriProvider.getTutuRealNamePage());
    }

    @Override
    public void openPaymentPasswordPage() {
        getDialogManager().dismissDialog();

        PasswordDialog.getInstance().show(getSupportFragmentManager());
    }

    @Override
    public void goToSetPasswordActivity() {
        getDialogManager().dismissDialog();

        // 如果密码未设置，则跳转到设置支付密码页面
        VerifyPhoneActivity.start(this, true);
    }

    @Override
    public void goToBindPhoneActivity() {
        getDialogManager().dismissDialog();

        ActivityNavigator.openBindPhone(context);
    }

    @Override
    public void goToAddBankCardPage() {
        getDialogManager().dismissDialog();

        BankCardBindActivity.start(this);
        // Finishing here removes the agreement page from the back stack, so leaving the binding
        // page skips back past it.
        finish();
    }
}
