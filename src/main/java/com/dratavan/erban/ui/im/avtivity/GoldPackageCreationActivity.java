/*
 * Screen for sending gold coins to one chat partner as a personal gift. A custom keypad edits the
 * amount field. Its done key checks that the amount is at least 100, a multiple of 100 and not
 * above the cached wallet balance, then opens the password dialog. Each PasswordEvent received
 * over the event bus while the screen is registered sends the request with that amount and
 * password. On success the cached gold balance is updated, a custom P2P chat message for the gift
 * is posted as a MessageHolder event, and the screen closes; on failure it offers a recharge,
 * reopens the password dialog, or shows a toast.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.GoldPackageBinding;
import com.dratavan.erban.ui.im.MessageHolder;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.GoldPackageKeyboardView;
import com.dratavan.erban.ui.widget.password.PassWordActivityDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.ChargeListener;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.LuckMoneyInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.activity_gold_package_creation)
public class GoldPackageCreationActivity extends BaseBindingActivity<GoldPackageBinding> implements View.OnClickListener, ChargeListener {

    /**
     * Created in init(); used to reopen the password dialog after a delay when the password was
     * wrong.
     */
    protected Handler handler;

    /**
     * The partner's uid as a string, read from the "session_id" extra and parsed to a long both
     * for the profile lookup and for the send request.
     */
    private String sessionId;
    private GoldPackageKeyboardView keyboardView;
    /**
     * Set on the first onNeedCharge call, so the recharge prompt appears at most once for this
     * screen.
     */
    private boolean chargeRequested;

    /**
     * sessionId must parse as a long, since initSessionInfo and the send request both parse it.
     */
    public static void start(Context context, String sessionId) {
        Intent intent = new Intent(context, GoldPackageCreationActivity.class);
        intent.putExtra("session_id", sessionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onPasswordEvent receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 只有在UI需要销毁时候才移除所有消息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed reopen of the password dialog, so it cannot start a dialog
        // after this screen is destroyed.
        handler.removeCallbacksAndMessages( null );
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        mBinding.setClickListener(this);
        handler = new Handler();
        initTitleBar(getString(R.string.gold_package_action));
        setupListeners();
        initSessionInfo();
        initExtras();
    }

    private void setupListeners() {
        keyboardView = mBinding.keyboardView;
        // The system soft keyboard is kept off this field, so digits arrive only through the
        // keypad listener below.
        keyboardView.disableSoftInput(mBinding.editText);
        mBinding.editText.setOnTouchListener(this :: onEditTouch);
        keyboardView.setIOnKeyboardListener(new GoldPackageKeyboardView.KeyboardActionListener() {

            // The field's own editable buffer, so inserts and deletes made here show in the field
            // at once.
            private final Editable text = mBinding.editText.getText();

            @Override
            public void onInput(String key) {
                //对点击0进行拦截
                if (mBinding.editText.getSelectionStart() == 0 && key.equals("0")) {
                    return ;
                }
                text.insert(mBinding.editText.getSelectionStart(), key);
            }

            @Override
            public void onDelete() {
                // Deletes the character left of the cursor; the guard skips position 0, where the
                // start index would be -1.
                if (text.length() > 0 && mBinding.editText.getSelectionStart() > 0) {
                    text.delete(mBinding.editText.getSelectionStart() - 1, mBinding.editText.getSelectionStart());
                }
            }

            @Override
            public void onDone() {
                String strEdit = mBinding.editText.getText().toString().trim();
                // Worked cases: "" and "50" fail the minimum, "250" fails because 250 % 100 is 50,
                // and "300" passes.
                if (TextUtils.isEmpty(strEdit) || Integer.valueOf(strEdit) < 100 || Integer.valueOf(strEdit) % 100 != 0) {
                    ToastUtils.show("赠送金币数需为100的整数倍");
                    return;
                }
                DecimalFormat df = new DecimalFormat("0");
                // The double balance is formatted with no decimals so it can be parsed as an int.
                // DecimalFormat rounds half-even, so 250.7 becomes "251", and an amount of 300 is
                // then rejected as above the balance.
                String remainMoney = df.format(new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum()));
                if (Integer.valueOf(strEdit) > Integer.valueOf(remainMoney)) {
                    ToastUtils.show("当前余额小于需要赠送的金币");
                    return;
                }
                // Nothing is sent here; sending waits for the PasswordEvent handled in
                // onPasswordEvent.
                PassWordActivityDialog.start(GoldPackageCreationActivity.this, false);
            }
        });
        mTitleBar.setLeftClickListener(this :: onTitleBarBackClick);
        // Title bar action that opens the gold record web page.
        mTitleBar.addAction(new TitleBar.TextAction("金包记录") {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(GoldPackageCreationActivity.this, UriProvider.getGoldRecord());
            }
        });
    }

    /**
     * Shows the keypad on the first touch while it is hidden. Both branches return false, which
     * leaves the touch to the field itself, so cursor placement still works.
     */
    private boolean onEditTouch(View view, MotionEvent motionEvent) {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            keyboardView.setShowInput(true);
        }
        return false;
    }

    /**
     * A visible keypad is hidden first; only a press while it is hidden finishes the screen, the
     * same as onBackPressed.
     */
    private void onTitleBarBackClick(View v) {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setShowInput(false);
        } else {
            finish();
        }
    }

    private void initExtras() {

    }

    private void initSessionInfo() {
        sessionId = getIntent().getStringExtra("session_id");

        // Reminder text in two colours: the multiple-of-100 rule first, then a highlighted warning
        // that the gift message may fail to send.
        SpanBuilder spb = new SpanBuilder();
        spb.appendSpan("赠送金币数需为100的倍数。", new ForegroundColorSpan(Color.parseColor("#999999")));
        spb.appendSpan("金币送出，请以赠送记录为准，金币消息可能发送失败。", new ForegroundColorSpan(Color.parseColor("#F45A83")));
        mBinding.tvReminder.setText(spb.build());

        // Bound to DESTROY, so showUserInfo is not called once the screen has been destroyed.
        UserModel.get().getUserInfo(Long.parseLong(sessionId))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this :: showUserInfo);
    }

    private void showUserInfo(UserInfo data) throws Exception {
        mBinding.tvName.setText(data.getNick());
        ImageLoader.loadAvatar(this, data.getAvatar(), mBinding.avatarView);
    }

    @Override
    public void onBackPressed() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setShowInput(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the description link is handled; it opens the gold package explanation page.
        if (i == R.id.tv_des) {
            CommonWebViewActivity.start(this, UriProvider.getGoldPackageDes());

        }
    }


    @Override
    public void onNeedCharge() {
        // After the first call, later calls return at once, so repeated balance errors do not
        // stack prompts.
        if (chargeRequested) {
            return;
        }
        chargeRequested = true;
        getDialogManager().showOkCancelDialog("余额不足，是否充值？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                ChargeActivity.start(GoldPackageCreationActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PasswordEvent passwordEvent) {
        // Runs on the main thread for each PasswordEvent posted while this screen is registered.
        // The progress dialog stays up until the success or error path dismisses it.
        getDialogManager().showProgress(context, "加载中...");
        final long uid = AuthModel.get().getCurrentUid();
        // 去除左侧的0
        final int amount = Integer.valueOf(mBinding.editText.getText().toString().trim().replaceFirst("^0*", ""));
        // Arguments in order: recipient uid, sender uid, amount, session ticket and the entered
        // password.
        GiftModel.get().sendPersonalLuckMoney(Long.valueOf(sessionId), uid, amount , AuthModel.get().getTicket(), passwordEvent.getPassword())
                .subscribe(new SingleObserver<ServiceResult<LuckMoneyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<LuckMoneyInfo> livingInfoServiceResult) {
                        handleResult(livingInfoServiceResult);
                    }

                    // Order on success: dismiss the progress dialog, store the server's new gold
                    // total in the cached wallet and notify listeners, then post the chat message
                    // and close the screen.
                    public void handleResult(ServiceResult<LuckMoneyInfo> luckMoneyInfoServiceResult) {
                        getDialogManager().dismissDialog();
                        // The new balance comes from the response rather than from subtracting the
                        // amount locally.
                        PayModel.get().getCurrentWalletInfo().setGoldNum(Double.valueOf(luckMoneyInfoServiceResult.getData().getGoldNum()));
                        EventBus.getDefault().post(new UpdateWalletInfoEvent());
                        LuckyAttachment luckyAttachment = new LuckyAttachment(CustomAttachment.CUSTOM_MSG_RED_MSG, CustomAttachment.CUSTOM_MSG_RED_SEND_MSG);
                        luckyAttachment.setUid(uid + "");
                        luckyAttachment.setGlodNum(amount);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enablePush = false;
                        // The message is only built here; it is handed on through a MessageHolder
                        // event rather than sent directly.
                        IMMessage message = MessageBuilder.createCustomMessage(sessionId + "", SessionTypeEnum.P2P, "", luckyAttachment, config);
                        EventBus.getDefault().post(new MessageHolder(message));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        // A low balance leads to the recharge prompt. A wrong password shows the
                        // error and reopens the password dialog after 500 ms so the user can
                        // retry. Any other error only shows its message.
                        if (e instanceof BalanceNotEnoughExeption) {
                            onNeedCharge();
                        } else if (e instanceof PasswordNotRightExeption) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PassWordActivityDialog.start(GoldPackageCreationActivity.this, false);
                                }
                            }, 500);
                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
                        } else {
                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
                        }
                    }
                });
    }
}
