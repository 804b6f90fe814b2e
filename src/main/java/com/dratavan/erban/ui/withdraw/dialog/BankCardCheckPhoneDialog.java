/*
 * Centered dialog that asks for the SMS code sent to the logged-in user's bound phone and passes
 * the typed code to an OnSureClickListener. The view shows the cached phone, the confirm button is
 * enabled only while the code field is non-empty, and the send button starts a 60-second countdown
 * and requests a code. The request's Disposable, the countdown and the Dialog are held in fields.
 * They are released on dismiss, on view destruction and on destroy, so cleanup can run more than
 * once, and each step checks its field before acting.
 */
package com.dratavan.erban.ui.withdraw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.login.ResendCountDownTimer;
import com.dratavan.erban.ui.widget.SimpleTextWatcher;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;

public class BankCardCheckPhoneDialog extends AppCompatDialogFragment implements View.OnClickListener {
    /**
     * Only one timer exists at a time; startCountDown cancels the old one before creating another.
     */
    private ResendCountDownTimer countDownTimer;

    private TextView sendCodeView;

    private EditText codeEditText;
    private TextView sureView;

    private View rootView;
    private OnSureClickListener listener;

    private TextView phoneNameView;
    /**
     * Set in onSubscribe of the SMS request so that cleanup can dispose the request when the
     * dialog goes away.
     */
    private Disposable disposable;

    public static BankCardCheckPhoneDialog newInstance() {
       return new BankCardCheckPhoneDialog();
    }

    /**
     * The Dialog built in onCreateDialog; cleanup clears it once it has dismissed it.
     */
    private Dialog dialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A transparent window background means the window adds no background of its own
            // behind the layout.
            window.setBackgroundDrawableResource(R.color.transparent);
            layoutParams.gravity = Gravity.CENTER;
            // Width is three quarters of the screen: on a screen 1080 px wide, (int)(1080 * 0.75f)
            // = 810 px; the height follows the content.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_binder_bank_card_check_phone, container);
        phoneNameView = rootView.findViewById(R.id.tv_bank_phone_name);
        codeEditText = rootView.findViewById(R.id.tv_bank_card_phone_check_num);
        sendCodeView = rootView.findViewById(R.id.tv_bank_card_phone_send_num);
        sureView = rootView.findViewById(R.id.tv_sure);

        codeEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty input, even a single character, enables sureView; clearing the
                // field disables it again.
                if(s.length() > 0){
                    sureView.setEnabled(true);
                }else{
                    sureView.setEnabled(false);
                }
            }
        });
        sendCodeView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // Runs once per view creation, so the phone shown reflects the cached user at that moment.
        fillPhone();
        return rootView;
    }

    private void fillPhone(){
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // The phone is shown only when it is non-empty and the user is marked as bound; otherwise
        // the view keeps its layout text and a toast asks the user to bind a phone.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()) && userInfo.isBindPhone()){
            phoneNameView.setText(userInfo.getPhone());
        }else{
            ToastUtils.show("请先绑定手机号");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_bank_card_phone_send_num://获取验证码
               sendCode();
                break;
            case R.id.tv_sure://立即添加
                // The code is read at click time and passed to the listener only when one is set.
                String code = codeEditText.getText().toString();
                if (TextUtils.isEmpty(code)){
                    ToastUtils.show("请输入验证码");
                }
                if(listener != null){
                    listener.onSureClick(code);
                }
                break;
            default:
                break;
        }

    }

    private void sendCode() {
        startCountDown();
        // Uses the same phone conditions as fillPhone; when they fail, no request is made.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if(userInfo == null || TextUtils.isEmpty(userInfo.getPhone()) || !userInfo.isBindPhone()){
            ToastUtils.show("请先绑定手机号");
            return;
        }

        // The Disposable saved in onSubscribe is the only handle that lets cleanup cancel this
        // request.
        CodeModel.get().sendCode(userInfo.getPhone(), 11).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                BankCardCheckPhoneDialog.this.disposable = disposable;
            }

            @Override
            public void onSuccess(String s) {
                showSuccess(s);
            }

            public void showSuccess(String s) {
                // The phone is masked by MoneyUtils.maskString with bounds 3 and 7, then formatted
                // into the tips_bind_alipay_sms_code text with MessageFormat.
                String phone = MoneyUtils.maskString(userInfo.getPhone(), 3, 7);
                ToastUtils.show(MessageFormat.format(getResources().getString(R.string.tips_bind_alipay_sms_code), phone));
            }

            @Override
            public void onError(Throwable e) {
                // The exception message is toasted as it is.
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void startCountDown() {
        cancelCountDown();
        // 60,000 ms in 1,000 ms ticks, driving sendCodeView.
        countDownTimer = new ResendCountDownTimer(sendCodeView, 60 * 1000, 1000);
        countDownTimer.setNormalColor(R.color.color_333333);
        countDownTimer.setTickColor(R.color.color_333333);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    /**
     * Shared by onDestroyView and onDestroy, so it can run twice in a row. Because the listener is
     * cleared here, it has to be set again for a recreated view.
     */
    private void releaseResources() {
        cancelCountDown();
        if(disposable != null){
            disposable.dispose();
        }
        if (listener != null) {
            listener = null;
        }
        // Dismisses only while the dialog is showing; the reference is cleared only in that case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing cancels any pending SMS request and the countdown, so neither reaches the
        // closed dialog.
        if(disposable != null){
            disposable.dispose();
        }
        cancelCountDown();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Replaces any earlier listener; releaseResources clears it.
     */
    public void setOnSureClickListener(OnSureClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the code text from the confirm click.
     */
    public interface OnSureClickListener{
        void onSureClick(String code);
    }
}
