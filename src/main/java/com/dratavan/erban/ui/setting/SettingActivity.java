/*
 * Shows the account settings screen. On create it binds the layout with this activity as the click
 * handler, fills the account rows from the cached login user and starts measuring the app's
 * external cache directory. Each resume fetches fresh user info and withdrawal info and rewrites
 * the phone, certification, parent-mode and withdrawal-account rows from them. onClick dispatches
 * clicks by view id, mostly to other screens. Several routes depend on the cached login user
 * having a bound phone, and the real-name row depends on the certified flag last written by
 * setCertifiedText.
 */
package com.dratavan.erban.ui.setting;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.pelridor.erban.upgrade.UpgradeChecker;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.bank_card.activity.BankCardListActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.SettingActivityBinding;
import com.dratavan.erban.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.login.ShowBindPhoneActivity;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.patriarch.PatriarchModeActivity;
import com.dratavan.erban.ui.user.AboutActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.withdraw.BinderAlipayActivity;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;
import com.dratavan.xchat_android_library.utils.file.FileSizeUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Generated binding for activity_setting. It is set in onCreate before any method that touches
     * views, and all later view access goes through it.
     */
    private SettingActivityBinding binding;

    /**
     * Latest user info from the resume fetch. It is null until that fetch first returns, and while
     * it is null the phone-binding row click does nothing.
     */
    private UserInfo userInfo;
    /**
     * Latest withdrawal info from the resume fetch. It is passed as-is, possibly null, to the
     * account binding screen.
     */
    private WithdrawInfo withdrawInfo;

    /**
     * Mirrors the last value shown by setCertifiedText. While false, the real-name row opens the
     * verification web page; once true, that click only logs the statistic event.
     */
    private boolean certified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        // Inflates the layout and sets it as content in one step. The binding must exist before
        // refreshAccountStatus and initVersionText run, because both write to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setClick(this);
        initTitleBar("设置");
        // This first pass uses only the cached login user; updateUserInfo repeats it after each
        // resume fetch.
        refreshAccountStatus();
        initVersionText();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the current user on each resume. bindToLifecycle ties this subscription to the
        // lifecycle, so a subscription made in onResume is dropped at onPause.
        UserModel.get()
                .updateCurrentUserInfo()
                .compose(bindToLifecycle())
                .subscribe(userInfo -> updateUserInfo(userInfo));

        // Withdrawal info uses bindUntilEvent(DESTROY) instead, so its result can still arrive
        // while the screen is paused.
        WithdrawModel.get()
                .getWithdrawUserInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(withdrawInfo -> updateWithdrawInfo(withdrawInfo));
    }

    /**
     * Stores the user and redraws every user-dependent row. refreshAccountStatus reads the cached
     * login user, not this argument.
     */
    private void updateUserInfo(UserInfo userInfo) throws Exception {
        this.userInfo = userInfo;
        refreshAccountStatus();
        // A null user and a user without a bound phone both render the unbound state, through
        // setPhoneText with an empty string.
        if (userInfo != null && userInfo.isBindPhone()) {
            setPhoneText(userInfo.getPhone());
        } else {
            setPhoneText("");
        }
        // When the user is null, the certification and parent-mode rows keep their previous text.
        if (this.userInfo != null) {
            setCertifiedText(userInfo.isCertified());
            setParentModeText(userInfo.isParentMode());
        }
    }

    /**
     * Only a non-null result changes the row. The literal text "null" in alipayAccount counts as
     * no account. Example: account acc with name nm renders as acc(nm).
     */
    private void updateWithdrawInfo(WithdrawInfo withdrawInfo)throws Exception{
        this.withdrawInfo = withdrawInfo;
        if (withdrawInfo != null){
            if (!TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null")) {
                setAlipayText(withdrawInfo.alipayAccount + "(" + withdrawInfo.alipayAccountName + ")");
            } else {
                setAlipayText("");
            }
        }
    }

    /**
     * An empty phone shows the unbound label in the app color, with the arrow visible. A bound
     * phone shows in grey and hides the arrow, which keeps its space because it is INVISIBLE
     * rather than GONE.
     */
    private void setPhoneText(String phone){
        binding.tvPhone.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
        binding.ivPhoneArrow.setVisibility(TextUtils.isEmpty(phone) ? View.VISIBLE : View.INVISIBLE);
        binding.tvPhone.setTextColor(TextUtils.isEmpty(phone) ?
                getResources().getColor(R.color.appColor) : ContextCompat.getColor(this, R.color.color_999999));
    }

    /**
     * Uses the same empty-versus-filled coloring as setPhoneText, but has no arrow.
     */
    private void setAlipayText(String alipay){
        binding.tvAlipay.setText(TextUtils.isEmpty(alipay) ? "未绑定" : alipay);
        binding.tvAlipay.setTextColor(TextUtils.isEmpty(alipay) ?
                getResources().getColor(R.color.appColor) : ContextCompat.getColor(this, R.color.color_999999));
    }

    /**
     * Also updates the certified field that onClick checks, so the label and the click behavior
     * stay in step. The colors are the reverse of the phone row: here the uncertified state gets
     * the app color.
     */
    private void setCertifiedText(boolean certified){
        this.certified = certified;
        binding.tvCertified.setText(certified ? "已认证" : "未认证");
        binding.tvCertified.setTextColor(certified ?
                ContextCompat.getColor(this, R.color.color_999999) : getResources().getColor(R.color.appColor));
    }

    private void setParentModeText(boolean isParentMode) {
        binding.tvParentMode.setText(isParentMode ? "开启" : "未开启");
    }


    /**
     * Prefixes V to the installed version name; for example, 1.2.3 becomes V1.2.3.
     */
    private void initVersionText() {
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }

    /**
     * Receives clicks for the views wired through binding.setClick. Ids without a case fall to
     * default and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice_setting:
                NoticeSettingActivity.start(context);
                break;
            case R.id.tv_privacy_setting:
                PrivacySettingActivity.start(context);
                break;
            case R.id.rly_clear_cache:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_SETTING_CLEAN_CACHE, "我的_更多_设置_清理缓存");
                SpannableString spValue = new SpannableString("确定清除缓存？");
                // The cache is cleared only after the user confirms; cancel does nothing.
                getDialogManager().showFourTextDialog("提示", spValue, "确定", "取消", new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        clearCache();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.rly_contact_us:
                ActivityNavigator.openContact(this);
                break;
            case R.id.rly_content:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_help:
                ActivityNavigator.openImGuide(this);
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_update:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.btn_login_out:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_SETTING_QUIT, "我的_更多_设置_退出当前账号");
                LogoutHelper.logout(SettingActivity.this);
                finish();
                break;
            case R.id.rly_check:
                UpgradeChecker.checkUpgrade(this, true);
                break;

            case R.id.rly_real_name_binder: // 实名认证
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_SETTING_VERIFICATION, "我的_更多_设置_实名认证");
                // A user who is already certified gets no navigation, only the statistics event
                // above.
                if (!certified) {
                    CommonWebViewActivity.start(this, UriProvider.getTutuRealNamePage());
                }
                break;

            case R.id.rly_binder: // 绑定手机号
                // Acts only once user info has loaded and shows no bound phone. The isBindPhone
                // request then picks the screen: a success opens the page that shows the bound
                // phone, and an error opens the phone binding page.
                if (userInfo != null && !userInfo.isBindPhone()) {
                    AuthModel.get()
                            .isBindPhone()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    ShowBindPhoneActivity.start(SettingActivity.this);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    startActivity(new Intent(SettingActivity.this, BinderPhoneActivity.class));
                                }
                            });
                }
                break;

            case R.id.rly_login_pwd: // 登录密码
                // Each password and account row needs the cached login user. Without it, a toast
                // is shown and onClick returns early.
                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    toast("无当前登录用户信息.");
                    return;
                }
                // With a bound phone, the login password screen opens in mode 1; otherwise the
                // user is sent to bind a phone first.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(this, 1);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;

            case R.id.rly_pay_pwd: // 支付密码
                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    toast("无当前登录用户信息.");
                    return;
                }
                // The pay password flow goes through phone verification with resetPwd true, so
                // after a correct code VerifyPhoneActivity hands over to ModifyPwdActivity.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    VerifyPhoneActivity.start(this, true);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;

            case R.id.rly_alipay_binder: // 绑定支付宝
                if (UserModel.get().getCacheLoginUserInfo() == null) {
                    toast("无当前登录用户信息.");
                    return;
                }

                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    Bundle bundle = new Bundle();
                    // Withdrawal info from the last resume fetch travels as a Serializable extra.
                    // It is null if that fetch has not yet returned.
                    bundle.putSerializable("withdrawInfo",withdrawInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.vg_withdraw_bank_card:
                startActivity(new Intent(context, BindWithdrawBankCardActivity.class));
                break;

            case R.id.tv_black_manager:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_SETTING_BLACKLIST, "我的_更多_设置_黑名单管理");
                BlackListManageActivity.start(this);
                break;

            case R.id.tv_web:
                // Does nothing while the URL text field is empty.
                if (TextUtils.isEmpty(binding.tvWebUrl.getText().toString())) {
                    return;
                }
                CommonWebViewActivity.start(this, binding.tvWebUrl.getText().toString());
                break;
            case R.id.tv_community_norms://社区公约
                CommonWebViewActivity.start(this, UriProvider.getCommnunityNorms());
                break;
            case R.id.tv_patriarch_mode:
            // Both parent-mode rows open the same screen.
            case R.id.tv_patriarch_mode_ispoen:
                startActivity(new Intent(context, PatriarchModeActivity.class));
                break;
            case R.id.tv_bank_card:
                BankCardListActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the current user's search history preference and deletes the app's cache directory
     * under external storage, then resets the size label to 0M. Threading comes from
     * RxHelper.handleSchedulers, and the lifecycle binding drops a late result.
     */
    private void clearCache() {
        try {
            Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    try {
                        // The key is search_history_ followed by the uid, for example
                        // search_history_1001 for uid 1001, so only the current user's history is
                        // removed.
                        SharedPreferenceUtils.remove("search_history_" + AuthModel.get().getCurrentUid());
                        // Builds the path external storage/Android/data/package/cache, the same
                        // directory that refreshAccountStatus measures.
                        File root = new File(Environment.getExternalStorageDirectory(), "Android");
                        File data = new File(root, "data");
                        File cache = new File(data, context.getPackageName());
                        BitmapFileUtil.deleteDir(new File(cache, "cache"));
                        // Emits an empty string only to signal completion; the value is never
                        // read.
                        emitter.onSuccess("");
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                }
            })
                    .compose(RxHelper.handleSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            toast("清除成功");
                            binding.tvCacheSize.setText("0M");
                        }

                        // A failure shows the same toast and the same 0M label as a success.
                        @Override
                        public void onError(Throwable e) {
                            toast("清除成功");
                            binding.tvCacheSize.setText("0M");
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while building the chain; errors raised during
            // deletion reach onError instead.
            e.printStackTrace();
        }
    }

    /**
     * Redraws the account rows from the cached login user and restarts the cache size measurement.
     * It is called from onCreate and after each user info refresh. The debug rows are toggled
     * first, so they are set even when no user is cached.
     */
    private void refreshAccountStatus() {
        if (XChatApplication.isRealDebug()) {
            binding.debugItem.setVisibility(View.VISIBLE);
            binding.debugExtraItem.setVisibility(View.VISIBLE);
        } else {
            binding.debugExtraItem.setVisibility(View.GONE);
            binding.debugItem.setVisibility(View.GONE);
        }

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }

        // Bind type 1 and bind type 2 fill the third-party row. Any other value hides the whole
        // row, and nothing here makes it visible again, so a later refresh on this screen instance
        // cannot bring it back.
        if (userInfo.getBindType() == 1) { // 微信
            binding.tvThirdPartyType.setText("微信");
            binding.tvThirdPartyStatus.setText("已绑定");
        } else if (userInfo.getBindType() == 2) { // QQ
            binding.tvThirdPartyType.setText("QQ");
            binding.tvThirdPartyStatus.setText("已绑定");
        } else { // 未绑定账号，不显示。
            binding.thirdPartyLayout.setVisibility(View.GONE);
        }

        // The label reads set while no password exists and modify once one does. The pay password
        // row below follows the same rule.
        if (!userInfo.isBindPasswd()) {
            binding.tvLoginPwd.setText("设置");
        } else {
            binding.tvLoginPwd.setText("修改");
        }

        if (!userInfo.isBindPaymentPwd()) {
            binding.tvPayPwd.setText("设置");
        } else {
            binding.tvPayPwd.setText("修改");
        }

        // Hidden first, so a refresh after the card is unbound clears the row.
        binding.withdrawBankCardLayout.setVisibility(View.GONE);
        if (userInfo.isBindBankCard()) {
            binding.withdrawBankCardLayout.setVisibility(View.VISIBLE);
            String bankCardNum = userInfo.getBankCardNum();
            String name = userInfo.getBankCardName();
            // Nulls become empty strings so the format string never prints null.
            if (bankCardNum == null) {
                bankCardNum = "";
            }
            if (name == null) {
                name = "";
            }

            binding.tvWithdrawBankCardInfo.setText(getString(R.string.text_setting_withdraw_format_bank_card_info, bankCardNum, name));

        }

        // Measures the cache directory on the io scheduler and posts the formatted size to the
        // main thread. Failures are only logged, which leaves the label unchanged.
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), "Android");
                    File data = new File(dir, "data");
                    File cache = new File(new File(data, context.getPackageName()), "cache");
                    FileSizeUtil.formatSize(FileSizeUtil.getDirSize(cache));
                    emitter.onSuccess(FileSizeUtil.formatSize(FileSizeUtil.getDirSize(cache)));
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        binding.tvCacheSize.setText(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("file_error", e.getMessage());
                    }
                });
    }

    private void initData() {

    }

    public static class MissingPermissionException extends RuntimeException {
        public MissingPermissionException(String message) {
            super(message);
        }
    }
}
