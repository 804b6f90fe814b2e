/*
 * Launch screen that starts background initialisation, asks for phone-state permission, and then
 * shows either the privacy agreement dialog or the splash. Once the agreement is accepted, which
 * is stored in a shared preference, a locally cached splash picture is shown with a four-second
 * countdown and a skip button. Without such a picture, MainActivity starts at once. The timer, the
 * skip button and a click on the picture all start MainActivity and finish; the picture click also
 * forwards its link and type. The dialog reports back through onFinish, and onDestroy stops the
 * timer and tears the dialog down.
 */
package com.dratavan.erban.other.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.databinding.SplashAdBaseBinding;
import com.dratavan.erban.other.SplashBitmapTransformation;
import com.dratavan.erban.other.dialog.PrivacyAgreementDialog;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.domain.DomainEvent;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 启动页Activity。 </p>
 *
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, PrivacyAgreementDialog.PrivacyAgreementListener {

    private static final String TAG = "SplashActivity";
    private SplashAdBaseBinding binding;
    private SplashComponent splashComponent;
    private CountDownTimer countDownTimer;
    private PrivacyAgreementDialog privacyDialog;
    private volatile boolean navigating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBarTransparent(this);
        // When this activity is not the root of its task it finishes at once, so initialisation
        // and the splash flow only run for the task's first activity.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        binding.ivActivity.setOnClickListener(this);
        binding.llSkip.setOnClickListener(this);
        // On recreation from saved state the intent is replaced by an empty one, so extras from
        // the original launch are not reused.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }

        initAppServices();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent rather than the one that created the
        // activity.
        setIntent(intent);
    }

    /**
     * The two model calls are subscribed without handlers, so their results and errors are not
     * observed here, and the dialog-or-splash decision does not wait for them.
     */
    protected void initAppServices() {
        InitialModel.get().init(true).subscribe();
        MarketVerifyModel.get().loadVersionConfigFromServer().subscribe();
        requestPhoneStatePermission(Manifest.permission.READ_PHONE_STATE);
        showPrivacyDialogOrSplash();
    }

    private void showPrivacyDialogOrSplash() {
        // Defaults to true, so the dialog keeps appearing until onFinish stores false after
        // acceptance.
        boolean showAgreementDialog = (boolean) SharedPreferenceUtils.get("show_privacy_agreement", true);
        if (showAgreementDialog && !ActivityUtil.isActivityDestroy(this)) {
            if (privacyDialog == null) {
                privacyDialog = new PrivacyAgreementDialog(this);
            }
            // Back key and outside touches cannot cancel the dialog, so it closes only through its
            // buttons, which report to onFinish.
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setListener(this);
            privacyDialog.show();
        } else {
            showSplashOrEnterMain();
        }
    }

    /**
     * getPhoneInfo from the one-key login SDK is called either way; when permission is missing it
     * runs only from the superPermission callback handed to checkPermission. Both listeners ignore
     * the returned status.
     */
    private void requestPhoneStatePermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            checkPermission(new PermissionActivity.PermissionCallback() {
                                @Override
                                public void superPermission() {
                                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                                        @Override
                                        public void getPhoneInfoStatus(int i, String s) {
                                        }
                                    });
                                }
                            },
                    R.string.ask_again,
                    permission
            );
        } else {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int i, String s) {
                }
            });
        }
    }

    private void showSplashOrEnterMain() {
        splashComponent = InitialModel.get().getLocalSplashVo();
        // A missing component or an empty picture URL skips the splash entirely and hides the skip
        // button.
        if (splashComponent == null || TextUtils.isEmpty(splashComponent.getPict())) {
            binding.llSkip.setVisibility(View.GONE);
            MainActivity.start(this);
            finish();
        } else {
            binding.llSkip.setVisibility(View.VISIBLE);
            // The countdown starts before the image load, so the timer runs even if the picture is
            // slow or fails to load.
            startCountdown();

            GlideApp.with(this)
                    .load(splashComponent.getPict())
                    .apply(RequestOptions.bitmapTransform(new SplashBitmapTransformation()))
                    .into(binding.ivActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity:
                // splashComponent is still null only before showSplashOrEnterMain has run, such as
                // while the privacy dialog is up, so clicks then do nothing.
                if (splashComponent == null) {
                    return;
                }

                String url = splashComponent.getLink();
                int type = splashComponent.getType();
                // A picture without a link, or with type 0, does not react to clicks.
                if (TextUtils.isEmpty(url) || type == 0) {
                    return;
                }

                navigating = true;
                // Cancelling first stops the timer's onFinish from starting MainActivity a second
                // time.
                cancelCountdown();
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("type", type);
                MainActivity.start(this, intent);
                finish();
                break;
            case R.id.ll_skip:
                if (splashComponent == null) {
                    return;
                }
                navigating = true;
                cancelCountdown();
                MainActivity.start(this);
                finish();
                break;
            default:
        }
    }

    @Override
    public void onFinish(boolean confirmed) {
        // Accepting stores the choice so later launches skip the dialog, and marks the IM manager
        // as first install. Declining behaves like the back key.
        if (confirmed) {
            SharedPreferenceUtils.put("show_privacy_agreement", false);
            showSplashOrEnterMain();
            IMMessageManager.get().setFirstInstall(true);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its onFinish from starting MainActivity after this activity is
        // gone. The dialog is dismissed so its window does not outlive the activity.
        cancelCountdown();

        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
            privacyDialog.cancel();
            privacyDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private void startCountdown() {
        cancelCountdown();
        // Four seconds with one-second ticks: a first tick at 3998 ms left shows ceil(3.998) = 4,
        // so the label counts down from 4.
        countDownTimer = new CountDownTimer(4000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) Math.ceil(millisUntilFinished / 1000f);
                binding.tvTime.setText(String.valueOf(secondsLeft));
            }

            @Override
            public void onFinish() {
                MainActivity.start(SplashActivity.this);
                finish();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRxNetInit(DomainEvent event) {
        if (event == null) {
            return;
        }

        event.getType();
    }
}
