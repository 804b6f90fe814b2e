/*
 * Countdown that drives a resend label: while it runs, the label shows the seconds left and
 * ignores clicks, and when it ends, the prompt text, color and clickability come back. Both colors
 * are resource ids and should be set before start.
 */
package com.dratavan.erban.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dratavan.erban.R;

public class ResendCountDownTimer extends CountDownTimer {
    private TextView textView;
    /**
     * These are color resource ids, resolved through getColor each time they are used.
     */
    private int normalColor = R.color.color_333333;
    private int tickColor = R.color.gray;

    public ResendCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重试");
        textView.setTextColor(textView.getResources().getColor(tickColor));

        // Reads back the text just set and paints its first two characters red. At 12000 ms that
        // covers "12", but below ten seconds it covers the digit and "秒".
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextColor(textView.getResources().getColor(normalColor));
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }
}
