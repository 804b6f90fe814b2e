/*
 * Screen where the user enters the SMS code sent to a phone number passed in through start. On
 * creation it binds views, puts the number into the description, starts a 60-second resend
 * countdown and registers on EventBus. When the SeparatedEditText is full, it logs in with the
 * code through AuthModel. A failure clears the input and goes to handleLoginError, and the screen
 * closes only when a LoginSuccessEvent arrives.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.SeparatedEditText;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginSuccessEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 注册验证码页 </p>
 *
 */

public class RegisterVerificationCodeActivity extends BaseActivity {

  /**
   * Created the first time a request needs it and shared by login and resend.
   */
  private WaitingDialog loadingDialog;
  private String phoneNumber;  //手机号
  private CountDownTimer countDownTimer; //计时器 读秒


  /**
   * Package-visible so the view binding class can assign them; they stay null until
   * ButterKnife.bind runs in onCreate.
   */
  ImageView imageBack;
  SeparatedEditText codeInputView;
  TextView tvCodeTips;
  TextView tvConsult;
  TextView tvDesc;

  /**
   * The number is sent as the PHONE_VERIFICATION_CODE extra, which initViews reads back.
   */
  public static void start(Context context, String phone) {
    Intent intent = new Intent(context, RegisterVerificationCodeActivity.class);
    intent.putExtra("PHONE_VERIFICATION_CODE", phone);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_verification_code);
    ButterKnife.bind(this);
    initViews();
    startCountDown();
    EventBus.getDefault().register(this);
    // Sets a shared flag on the AuthModel singleton each time the screen is created; nothing here
    // resets it.
    AuthModel.get().isFromLogin = true;

  }

  private void initViews() {
    // A missing extra becomes an empty string, so the tip text and the later requests never get
    // null.
    phoneNumber = getIntent().getStringExtra("PHONE_VERIFICATION_CODE") != null ? getIntent().getStringExtra("PHONE_VERIFICATION_CODE") : "";
    String tipsStr = context.getString(R.string.register_code_tips, phoneNumber);
    SpannableString spannableString = new SpannableString(tipsStr);
    tvDesc.setText(spannableString);
    codeInputView.setShowCursor(true);
    codeInputView.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
      @Override
      public void textChanged(CharSequence s) {
      }

      // Called once the separated input is full; the trimmed code goes straight to login with no
      // further length check.
      @Override
      public void textCompleted(CharSequence s) {
        String code = s.toString().trim();
        loginWithCode(code);
      }
    });
  }


  /**
   * 验证码登录
   */
  private void loginWithCode(String code) {
    if (loadingDialog == null) {
      loadingDialog = new WaitingDialog(this);
    }
    loadingDialog.show();
    // bindToLifecycle ties this request to the activity's lifecycle; the two trailing empty
    // strings are passed as they are.
    AuthModel.get().smsCodeLogin(phoneNumber, code, "", "")
            .compose(this.bindToLifecycle())
            .subscribe(new SingleObserver<String>() {

              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onSuccess(String message) {
                // On success the dialog is hidden and the server message is shown; the screen is
                // closed by onLoginSuccessEvent.
                if (loadingDialog != null) {
                  loadingDialog.dismissSafely();
                }
                toast(message);
              }

              @Override
              public void onError(Throwable e) {
                if (loadingDialog != null) {
                  loadingDialog.dismissSafely();
                }
                // Clearing the input lets the user type a new code, and completing it starts a new
                // login.
                codeInputView.clearText();
                handleLoginError(e);
                Logger.e("RegisterVerificationCod", "获取短信失败!");
              }
            });

  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.image_back:

        finish();

        break;
      case R.id.tv_code_tips://重新发送验证码

        // This runs only after the countdown ends, because onTick makes the view unclickable; the
        // old input is cleared before a new code is requested.
        codeInputView.clearText();
        sendVerificationCode();
        break;
      case R.id.tv_consult:    //登录咨询
        CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/modules/rule/login_tips.html");
        break;
    }

  }


  /*发送短信验证码*/
  private void sendVerificationCode() {
    // Asks for a new code for the stored number. The dialog is shown in onSubscribe, so it appears
    // as soon as the request is subscribed.
    CodeModel.get().sendCode(phoneNumber, 13)
            .compose(bindToLifecycle())
            .subscribe(new SingleObserver<String>() {

              @Override
              public void onSubscribe(Disposable d) {
                if (loadingDialog == null) {
                  loadingDialog = new WaitingDialog(RegisterVerificationCodeActivity.this);
                }
                loadingDialog.show();
              }

              @Override
              public void onSuccess(String message) {
                if (loadingDialog != null) {
                  loadingDialog.dismissSafely();
                }
                toast(message);
                // The countdown restarts only after a successful send, so a failed send leaves the
                // link clickable for another try.
                startCountDown();
              }

              @Override
              public void onError(Throwable e) {
                if (loadingDialog != null) {
                  loadingDialog.dismissSafely();
                }
                toast(e.getMessage());
                Logger.e("RegisterVerificationCod", "获取短信失败!");
              }
            });
  }

  @Override
  protected boolean needSteepStateBar() {
    return true;
  }

  @Override
  protected void setStatusBar() {
    super.setStatusBar();
    StatusBarUtil.transparencyBar(this);
    StatusBarUtil.StatusBarLightMode(this);
  }


  /**
   * 短信验证码 开始读秒
   */
  private void startCountDown() {
    // Cancelling first keeps just one live timer, so a resend never leaves two timers writing to
    // tvCodeTips.
    cancelCountDown();
    countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        tvCodeTips.setClickable(false);
        // Each tick rebuilds the label as a color_bababa prefix followed by the whole seconds left
        // in color_25D3D1. For example, 42500 ms left gives "重新获取 42s", because integer division
        // drops the fraction.
        SpanUtils.with(tvCodeTips).
                append("重新获取 ").setForegroundColor(getResources().getColor(R.color.color_bababa), false, null)
                .append(millisUntilFinished / 1000 + "s").setForegroundColor(getResources().getColor(R.color.color_25D3D1), false, null).create();
      }

      @Override
      public void onFinish() {
        // When the countdown ends, the label goes back to plain text and becomes clickable, which
        // allows a resend.
        tvCodeTips.setText("重新获取");
        tvCodeTips.setClickable(true);
        tvCodeTips.setTextColor(tvCodeTips.getResources().getColor(R.color.color_25D3D1));
      }
    };
    countDownTimer.start();
  }

  /**
   * 关闭定时器
   */
  private void cancelCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * 验证码登录错误
   */
  private void handleLoginError(Throwable throwable) {
    // Every error except IsSuperAdminException is reported to statistics, with the error message
    // appended to "登录注册页-登录失败" when it is not empty.
    if (!(throwable instanceof IsSuperAdminException)) {
      String errorMsg = throwable.getMessage();
      StringBuilder builder = new StringBuilder("登录注册页-登录失败");
      if (!TextUtils.isEmpty(errorMsg)) {
        builder.append(errorMsg);
      }
      StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FAILED_CLICK, builder.toString());
    }

    // A banned account gets an OK/Cancel dialog with the ban message and no click handler; every
    // other error is shown as a toast of its message.
    if (throwable instanceof BanAccountException) {
      BanAccountException banAccountException = (BanAccountException) throwable;
      getDialogManager().showOkCancelDialog(null, banAccountException.getMessage(), "确定", "取消", null);
    } else if (throwable instanceof ShowPhoneCodeException) {
      ShowPhoneCodeException showPhoneCodeException = (ShowPhoneCodeException) throwable;
      showPhoneCodeException.isShowPhoneCode();
      toast(throwable.getMessage());
    } else if (throwable instanceof IsSuperAdminException){
      toast(throwable.getMessage());
    } else {
      toast(throwable.getMessage());
    }
  }

  /**
   * Releases the dialog, stops the timer and removes the EventBus registration made in onCreate,
   * so registration stays balanced.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loadingDialog != null) {
      loadingDialog.forceCancel();
      loadingDialog = null;
    }
    cancelCountDown();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Activity.onTouchEvent gets only the touches that no view consumed, so tapping empty space
    // hides the keyboard.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      ScreenUtils.hideSoftInput(this);
    }
    return super.onTouchEvent(event);
  }


  /**
   * 登录成功
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginSuccessEvent(LoginSuccessEvent event) {
    // The MAIN thread mode delivers this on the UI thread, so the dialog and finish are handled
    // there even if the event was posted from another thread.
    if (loadingDialog != null) {
      loadingDialog.forceCancel();
      loadingDialog = null;
    }
    finish();
  }
}
