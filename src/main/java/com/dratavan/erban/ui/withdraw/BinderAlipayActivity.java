/*
 * Lets the signed-in user bind a payment account by entering the account, a real name and an SMS
 * code sent to the phone bound to that user. Views are looked up first; initData may prefill
 * fields from a passed WithdrawInfo and shows the masked phone; initListeners wires the buttons
 * and the field watcher. Asking for a code fetches the user, sends the code to the bound phone and
 * starts a resend countdown on the button. Submitting sends the three fields through WithdrawModel
 * and closes the screen on success, while failures from either request appear as toasts.
 */
package com.dratavan.erban.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.login.ResendCountDownTimer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.MessageFormat;

public class BinderAlipayActivity extends BaseActivity {

    private EditText alipayAccountEdit;
    private EditText realNameEdit;
    private EditText smsCodeEdit;
    private ImageView clearNameView;
    private ImageView clearCodeView;
    private Button getCodeButton;
    private Button bindButton;
    private TextWatcher textWatcher;
    private ResendCountDownTimer countDownTimer;
    private TextView phoneNumberView;
    private TextView sendResultView;

    /**
     * The info travels under the "withdrawInfo" key that initData reads back; with a null info no
     * extra is added, so initData gets null and prefills nothing.
     */
    public static void start(Context context, WithdrawInfo withdrawInfo) {
        Intent intent = new Intent(context, BinderAlipayActivity.class);
        if (withdrawInfo != null) { // 如有数据则穿起提现信息
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initTitleBar("绑定支付宝");
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running resend countdown so the timer no longer updates the get-code button once
        // the screen is destroyed.
        cancelCountDown();
    }

    private void initListeners() {
        // 清空真实姓名
        clearNameView.setOnClickListener(this::clearName);
        // 清空验证码
        clearCodeView.setOnClickListener(this::clearSmsCode);
        // 获取验证码
        getCodeButton.setOnClickListener(this::requestSmsCode);
        // 绑定支付宝
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks use trimmed text, so a field holding only spaces counts as empty
                // here even though the watcher enabled the button; the first empty field in the
                // order account, name, code gets its toast and the click ends.
                if (TextUtils.isEmpty(alipayAccountEdit.getText().toString().trim()) ||
                        TextUtils.isEmpty(realNameEdit.getText().toString().trim()) ||
                        TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                    if (TextUtils.isEmpty(alipayAccountEdit.getText().toString().trim())) {
                        ToastUtils.show("支付账号不能为空");
                        return;
                    } else if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())) {
                        ToastUtils.show("真实姓名不能为空");
                        return;
                    } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                        ToastUtils.show("验证码不能为空");
                        return;
                    }
                }

                // The fields are sent as typed, untrimmed. Success shows a toast and finishes the
                // screen; on an error its message is toasted and the entered values stay for
                // another try.
                WithdrawModel.get().binderAlipay(alipayAccountEdit.getText().toString(),
                        realNameEdit.getText().toString(), smsCodeEdit.getText().toString())
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onSuccess(String json) {
                                onBinderAlipay();
                            }

                            @Override
                            public void onErrorMsg(String error) {
                                BinderAlipayActivity.this.onBinderAlipayFail(error);
                            }
                        });
            }
        });

        // One watcher is shared by all three fields and re-checks every field on any edit, so the
        // button reflects their combined state no matter which one changed.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the bind button only while every field has at least one character.
                // initData runs before this watcher is attached, so prefilled text does not
                // trigger it and the button stays disabled until the user edits a field.
                if (alipayAccountEdit.getText() == null ||
                        alipayAccountEdit.getText().length() <= 0 ||
                        realNameEdit.getText() == null ||
                        realNameEdit.getText().length() <= 0 ||
                        smsCodeEdit.getText() == null ||
                        smsCodeEdit.getText().length() <= 0) {
                    bindButton.setEnabled(false);
                    return;
                }
                bindButton.setEnabled(true);
            }
        };

        alipayAccountEdit.addTextChangedListener(textWatcher);
        realNameEdit.addTextChangedListener(textWatcher);
        smsCodeEdit.addTextChangedListener(textWatcher);
    }

    private void clearName(View view) {
        realNameEdit.setText("");
    }

    private void clearSmsCode(View view) {
        smsCodeEdit.setText("");
    }

    private void requestSmsCode(View view) {
        // The countdown starts before the request is made, so it runs whether or not a code is
        // sent; startCountDown replaces any timer still running from an earlier tap.
        startCountDown();
        // The phone found inside flatMap is carried out to onSuccess through this buffer, because
        // a local captured by the anonymous classes must stay effectively final while its contents
        // can still change.
        StringBuffer phoneBuilder = new StringBuffer();
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid()).flatMap(new Function<UserInfo, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(UserInfo userInfo) throws Exception {
                // A user without a bound phone ends the chain with an error whose message onError
                // shows as a toast, and no code is sent.
                if (userInfo.isBindPhone()) {
                    String phone = userInfo.getPhone();
                    phoneBuilder.append(phone);
                    return CodeModel.get().sendCode(phone, 5);
                }
                return Single.error(new Throwable("没有绑定手机号。"));
            }
        })
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The phone passes through MoneyUtils.maskString with the bounds 3 and 7
                        // and is then filled into the string resource by MessageFormat.
                        String phone = MoneyUtils.maskString(phoneBuilder.toString(), 3, 7);
                        String smsCodeFormat = getResources().getString(R.string.tips_bind_alipay_sms_code);
                        String smsCodeNote = MessageFormat.format(smsCodeFormat, phone);
                        onGetSmsCode(smsCodeNote);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onGetSmsCodeFail(e.getMessage());
                    }
                });
        // Empties the old result note once the new request has been subscribed.
        sendResultView.setText("");
    }

    public void onGetSmsCode(String smsCode) {
        sendResultView.setText(smsCode);
    }

    public void onGetSmsCodeFail(String message) {
        toast(message);
    }

    public void onBinderAlipay() {
        toast("绑定成功");
        finish();
    }

    public void onBinderAlipayFail(String message) {
        toast(message);
    }

    private void initData() {
        Intent intent = getIntent();
        WithdrawInfo withdrawInfo = (WithdrawInfo) intent.getSerializableExtra("withdrawInfo");
        RedPacketInfo redPacketInfo = (RedPacketInfo) intent.getSerializableExtra("redPacketInfo");
        // Prefills only when isNotBoundPhone is present and false; the null test comes first so
        // unboxing the Boolean cannot throw.
        if (withdrawInfo != null && withdrawInfo.isNotBoundPhone != null && !withdrawInfo.isNotBoundPhone) {
            alipayAccountEdit.setText(withdrawInfo.alipayAccount);
            realNameEdit.setText(withdrawInfo.alipayAccountName);
        }

        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid()).subscribe(new BeanObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Phones that are empty or shorter than 11 characters are not shown, leaving
                // whatever the layout puts in the view.
                if (TextUtils.isEmpty(userInfo.getPhone())
                        || userInfo.getPhone().length() < 11) {
                    return;
                }
                // Keeps the first three and last four of an eleven-digit run, so 12345678901
                // becomes 123****8901; text with no such run is shown unchanged.
                phoneNumberView.setText(userInfo.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }

            @Override
            public void onErrorMsg(String error) {

            }
        });
    }

    private void initViews() {
        alipayAccountEdit = (EditText) findViewById(R.id.et_phone);
        realNameEdit = (EditText) findViewById(R.id.et_name);
        smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
        smsCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});//设置输入字符长度
        clearNameView = (ImageView) findViewById(R.id.iv_name_delete);
        clearCodeView = (ImageView) findViewById(R.id.iv_code_delete);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        bindButton = (Button) findViewById(R.id.btn_binder);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        sendResultView = (TextView) findViewById(R.id.tv_send_sms_code_result);

        // Starts disabled because the watcher only reacts to later edits and all fields begin
        // empty here.
        bindButton.setEnabled(false);
    }

    private void startCountDown() {
        // Cancelling first means only one countdown drives the button at a time; the new timer
        // gets the get-code button with 60000 ms and 1000 ms.
        cancelCountDown();
        countDownTimer = new ResendCountDownTimer(getCodeButton, 60000L, 1000L);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        // Does nothing when no timer exists; nulling the field lets startCountDown and onDestroy
        // both call this any number of times.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
