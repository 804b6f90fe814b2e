/*
 * Shows a screen offering two kinds of QQ login, each backed by its own AuthModel call. Tapping an
 * option shows a progress dialog and subscribes to the login result, tied to this activity's
 * lifecycle. On success the dialog is dismissed and the screen closes. On failure, an
 * OldMemberException from the second option redirects to a bind-and-login screen with its openid;
 * a BanAccountException shows a dialog with the colored unban date, and any other error becomes a
 * toast.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.DialogButtonsBaseBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.OldMemberException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@ContentLayout(layoutId = R.layout.activity_qq_login_select_member_type)
public class QQLoginSelectMemberTypeActivity extends BaseBindingActivity<DialogButtonsBaseBinding> {
    /**
     * Used only by showError to turn the ban end time into year, month and day text, with the
     * default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    public static void start(Context context) {
        context.startActivity(new Intent(context, QQLoginSelectMemberTypeActivity.class));
    }

    @Override
    protected void init() {
        // Hands this activity to the layout binding, so taps on its views arrive in onClick below.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tutu_member:
                // Each button shows the progress dialog before the request, and every outcome of
                // that request dismisses it.
                getDialogManager().showProgressDialog(this, "请稍后");
                // bindUntilEvent ends the stream at DESTROY, so callbacks do not run against a
                // destroyed activity.
                AuthModel
                        .get()
                        .qqLogin("", "")
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The result is cast to String; any other type would throw
                                    // ClassCastException here.
                                    onLoginSuccess((String)o);
                                }

                                public void onLoginSuccess(String uid) {
                                    getDialogManager().dismissDialog();
                                    finish();
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The disposable also goes into the shared composite, so the
                                    // base class can dispose it alongside its other subscriptions.
                                    mCompositeDisposable.add(d);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getDialogManager().dismissDialog();
                                    showError(e);
                                }
                        });
                // This click event is logged as soon as the request is subscribed, before and
                // regardless of its outcome.
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN_QQ_CLICK,
                        "点击qq登录", null);
                break;
            case R.id.tv_erban_member:
                getDialogManager().showProgressDialog(this, "请稍后");
                AuthModel
                        .get()
                        .qqLoginForErbanOldMember("", "")
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                onLoginSuccess((String)o);
                            }

                            public void onLoginSuccess(String uid) {
                                getDialogManager().dismissDialog();
                                finish();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                // The openid from the exception is passed to the bind-and-login
                                // screen, and this screen finishes so Back does not return to it.
                                if (e instanceof OldMemberException) {
                                    OldMemberException oldMemberException = (OldMemberException) e;
                                    ErbanQQMemberBindAndLoginActivity.start(QQLoginSelectMemberTypeActivity.this, oldMemberException.getOpenid());
                                    QQLoginSelectMemberTypeActivity.this.finish();
                                } else {
                                    // Errors other than OldMemberException get the same handling
                                    // as the first option.
                                    showError(e);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Ban errors get a dialog with the unban date highlighted; all other errors only show their
     * message as a toast.
     */
    private void showError(Throwable e) {
        if (e instanceof BanAccountException) {
            BanAccountException banAccountException = (BanAccountException) e;
            String prefix = "您的账号因" + banAccountException.getMessage() + "被封禁\n解封时间：";
            // Marks where the date starts. If the ban message is two characters long, the prefix
            // is 5 + 2 + 9 = 16 characters. The date pattern always yields 11 characters, so the
            // span covers 16 to 27.
            int prefixLength = prefix.length();
            // getDate is read as epoch milliseconds, because that is what the Date(long)
            // constructor takes.
            String contentMsg = prefix + dateFormat.format(new Date(banAccountException.getDate()));
            SpannableString s = new SpannableString(contentMsg);
            // highlight the unban date
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)), prefixLength, contentMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The listener is null, so both buttons only close the dialog.
            getDialogManager().showOkCancelDialog("您被封号了", s, "确定", "取消", null);
        } else {
            toast(e.getMessage());
        }
    }
}
