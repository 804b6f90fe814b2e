/*
 * Shows a tip popup at the top centre of a view and hides it by itself five seconds after each
 * show. showAt displays the popup and starts a timer kept in hideTask. Each new showAt disposes
 * the previous timer first, so only the latest one can fire, and dismiss disposes it as well. The
 * show and dismiss animators mirror each other: slide, fade and scale run together for 200 ms.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dratavan.erban.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NewMessageTipPopup extends razerdp.basepopup.BasePopupWindow {

    /**
     * Pending auto-hide timer. It is null until the first showAt, and it is disposed on each later
     * show and on dismiss.
     */
    private Disposable hideTask;

    private TextView tipsText;

    public NewMessageTipPopup(Context context) {
        super(context);
        setPopupBackground((Drawable) null);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Touches outside the popup neither close it nor are held back, so the screen behind stays
        // usable while the tip is up.
        setOutSideDismiss(false);
        setOutSideTouchable(true);
        // The text view is looked up once, and setTipsText writes through this reference.
        tipsText = (TextView) findViewById(R.id.tv_tips);
    }


    public void setTipsText(CharSequence tipsText) {
        this.tipsText.setText(tipsText);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_room_message_tips);
    }

    /**
     * Enter animation, 200 ms: slides down from one view height above, fades from 0.4 to 1 and
     * grows from 0. If the animate view is null an empty set is returned. If the height is still 0, there is no
     * slide.
     */
    @Override
    protected Animator onCreateShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        View target = getDisplayAnimateView();
        if (target != null) {
            set
                    .setDuration(200)
                    .playTogether(
                            ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(), 0f),
                            ObjectAnimator.ofFloat(target, "alpha", 0.4f, 1f),
                            ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1f),
                            ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1f)
                    );
        }
        return set;
    }

    @Override
    protected Animator onCreateDismissAnimator() {
        // Reverse of the show animator: the view slides up by its own height, fades to 0.4 and
        // shrinks to 0 over 200 ms. If there is no animate view, an empty set is returned.
        AnimatorSet set = new AnimatorSet();
        View target = getDisplayAnimateView();
        if (target != null) {
            set
                    .setDuration(200)
                    .playTogether(
                            ObjectAnimator.ofFloat(target, "translationY", 0f, -target.getHeight()),
                            ObjectAnimator.ofFloat(target, "alpha", 1f, 0.4f),
                            ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0f),
                            ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0f)
                    );
        }
        return set;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Adds the base class's default alpha animation for showing, alongside
        // onCreateShowAnimator.
        return getDefaultAlphaAnimation(true);
    }

    public void showAt(View rootView) {
        // The popup is shown first and the timer restarted afterwards. Calls at 0 s and 3 s
        // therefore keep the tip up until 8 s.
        showPopupWindow(rootView);
        if (hideTask != null && !hideTask.isDisposed()) {
            hideTask.dispose();
        }
        // 5 秒后自动隐藏
        hideTask = Completable
                .timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> autoDismiss());
    }

    /**
     * The dismiss is guarded by isShowing(), so a timer firing after the popup is gone does nothing.
     */
    private void autoDismiss() throws Exception {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss(boolean dismissWithAnimation) {
        // Stops a pending timer so it cannot fire after this dismiss.
        super.dismiss(dismissWithAnimation);
        if (hideTask != null && !hideTask.isDisposed()) {
            hideTask.dispose();
        }
    }
}
