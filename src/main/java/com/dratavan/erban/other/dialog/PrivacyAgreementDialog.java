/*
 * Dialog asking the user to accept the privacy and user agreements. onCreate builds the
 * description from a format string holding both agreement titles, colours each title and makes it
 * open its web page, then sizes the window to about 85.5% of screen width. A click on either
 * button tells the listener whether confirm was pressed, then cancels the dialog.
 */
package com.dratavan.erban.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.utils.ScreenUtils;

/**
 * <p> 隐私协议dialog。 </p>
 *
 */
public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, in which case button clicks only close the dialog.
     */
    private PrivacyAgreementListener listener;

    public PrivacyAgreementDialog(Context context) {
        super(context);
    }

    public void setListener(PrivacyAgreementListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView tvDesc = findViewById(R.id.tv_desc);

        String privacyAgreement = getContext().getString(R.string.tip_privacy_agreement_dialog);
        String userAgreement = getContext().getString(R.string.tip_user_agreement_dialog);
        String content = getContext()
                .getString(R.string.tip_privacy_agreement_desc, privacyAgreement, userAgreement);

        SpannableString spannableString = new SpannableString(content);
        // Both titles must appear in content, because indexOf returns -1 for a missing one and
        // setSpan rejects a negative start. Only the first occurrence of each title is styled.
        int index = content.indexOf(privacyAgreement);
        int index2 = content.indexOf(userAgreement);
        // Each title gets two spans over the same range: a colour span, and a clickable span that
        // opens the matching agreement page in CommonWebViewActivity.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#34a7ff")), index, index + privacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(getContext(), UriProvider.getPrivacyAgreement());
            }
        }, index, index + privacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#34a7ff")), index2, index2 + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(getContext(), UriProvider.getUserProtocolUrl()); // 用户协议
            }
        }, index2, index2 + userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDesc.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps on to the clickable spans.
        tvDesc.setMovementMethod(new LinkMovementMethod());

        Window window = getWindow();
        // With no window or no attributes, the dialog keeps its default size and background.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel: a 720 px screen gives 615.6
        // + 0.5 = 616.1, stored as 616.
        params.width = (int) (((double) ScreenUtils.getScreenWidth(getContext())) * 0.855 + 0.5);
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Confirm yields true, and the cancel button, the only other view wired here, yields
            // false; the dialog is cancelled in both cases.
            listener.onFinish(v.getId() == R.id.tv_confirm);
        }
        cancel();
    }

    /**
     * Called once per button click with whether confirm was pressed; SplashActivity implements it.
     */
    public interface PrivacyAgreementListener {
        void onFinish(boolean confirmed);
    }
}
