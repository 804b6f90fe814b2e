/*
 * Frame with three avatars from layout_flicker_avatar that take turns shrinking to nothing and
 * growing back while the view is attached. Every five seconds a timer started in
 * onAttachedToWindow shrinks the first avatar, then the second 500 ms later and the third 1000 ms
 * later. Each shrink takes 800 ms, and its end starts an 800 ms grow. The timer is disposed on
 * detach and created again on the next attach.
 */
package com.dratavan.erban.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.AvatarGroupBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FlickerAvatarView extends FrameLayout {

    private AvatarGroupBinding binding;

    private Disposable timerDisposable;

    public FlickerAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observable.interval ticks on a background scheduler, so its values are moved to the main
        // thread before any view is touched. The first tick comes after 5 s. A whole wave ends at
        // 1000 + 800 + 800 = 2600 ms, before the next tick.
        timerDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long time) -> {
                    shrinkView(binding.firstAvatar);
                    postDelayed(FlickerAvatarView.this::shrinkSecondAvatar, 500);
                    postDelayed(FlickerAvatarView.this::shrinkThirdAvatar, 1000);
                });
    }

    private void shrinkSecondAvatar() {
        shrinkView(binding.secondAvatar);
    }

    private void shrinkThirdAvatar() {
        shrinkView(binding.thirdAvatar);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.layout_flicker_avatar, this);
        // The binding is built from the inflated root so the three avatar fields can be reached.
        // The shrink methods rely on it being set in the constructor.
        binding = DataBindingUtil.bind(findViewById(R.id.root));
    }

    /**
     * 使view从缩小至正常大小
     *
     * @param view 需要改变的view
     */
    private void growView(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1f);
        anim.setDuration(800).start();
        anim.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        anim1.setDuration(800).start();
        anim1.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * 使view缩小直至消失，结束后再恢复正常大小
     *
     * @param view 目标view
     */
    private void shrinkView(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.0f);
        anim.setDuration(800).start();
        anim.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0f);
        anim1.setDuration(800).start();
        anim1.setInterpolator(new AccelerateInterpolator());

        // Only the horizontal animator's end starts the grow. Both scales run 800 ms, so they
        // reach 0 together.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                growView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
