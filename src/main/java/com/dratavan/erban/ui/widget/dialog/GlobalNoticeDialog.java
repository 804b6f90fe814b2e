/*
 * Shows a full-width, undimmed banner near the top of the screen that scrolls a given notice
 * through a MarqueeLayout and closes itself when the scroll animation ends. onCreate registers the
 * dialog as the marquee's end listener before starting it. Showing the dialog therefore starts the
 * animation, and the animation's end drives the dismissal.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.MarqueeLayout;
import com.dratavan.xchat_android_library.utils.DensityUtils;

/**
 * <p> 全服通知 </p>
 */
public class GlobalNoticeDialog extends AppCompatDialog implements MarqueeLayout.AnimatorEndListener {

    private MarqueeLayout marqueeView;
    private CharSequence noticeText;

    public GlobalNoticeDialog(Context context, CharSequence noticeText) {
        // A theme of 0 makes the dialog resolve the context's default dialog theme.
        this(context, 0);
        this.noticeText = noticeText;
    }

    public GlobalNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noble_open_global_notice_layout);

        marqueeView = findViewById(R.id.marquee_view);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            // Converts 62 dp to pixels to push the banner down from the top edge; at density 3
            // this gives 186 px.
            params.y = DensityUtils.dip2px(getContext(), 62);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
        }

        // A null or empty notice has nothing to scroll, so dismissal is requested right away.
        if (TextUtils.isEmpty(noticeText)) dismiss();

        marqueeView.setOnAnimatorListener(this);
        marqueeView.setText(noticeText);
        marqueeView.startMarquee();
    }

    @Override
    public void onAnimationEnd2(Animator animation) {
        // The isShowing check avoids a second dismiss when the dialog was already closed, for
        // example by the empty-text check or by its owner.
        if (isShowing()) dismiss();
    }
}
